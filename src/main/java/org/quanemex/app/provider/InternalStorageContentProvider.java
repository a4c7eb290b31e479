/*
 * Content provider that serves one fixed file, temp_photo.jpg in the app's internal files folder,
 * for any of its Uris. onCreate makes sure the file exists, openFile opens it read-write whatever
 * Uri or mode is passed, and getType always reports JPEG. query, insert, delete and update change
 * nothing and report no rows.
 */
package org.quanemex.app.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets the camera write the app's internal temp_photo.jpg when there is no external storage: any
 * Uri of this provider opens that file for reading and writing. Its authority is the one the
 * manifest declares for it.
 */
public class InternalStorageContentProvider extends ContentProvider {

    /**
     * openFile ignores the Uri, so this base Uri and any path under it reach the same file.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://org.quanemex.app.provider/");

    private static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    @Override
    public boolean onCreate() {
        try {
            File photo = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
            if (!photo.exists()) {
                photo.createNewFile();
            }
            return true;
        } catch (IOException e) {
            // A failed create makes onCreate return false, which tells the system the provider did
            // not start.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File photo = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
        // MODE_CREATE recreates the file if it was deleted after onCreate. The requested mode is
        // ignored, so even a read-only open gets a writable descriptor.
        return ParcelFileDescriptor.open(photo,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
