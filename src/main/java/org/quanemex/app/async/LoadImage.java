/*
 * AsyncTask taking String arguments and progress values, with a Boolean result; doInBackground
 * returns null.
 */
package org.quanemex.app.async;

import android.os.AsyncTask;

public class LoadImage extends AsyncTask <String , String , Boolean> {
    @Override
    protected Boolean doInBackground(String... params) {
        return null;
    }
}
