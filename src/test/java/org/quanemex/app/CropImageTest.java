/*
 * Checks CropImage on real pixels. GraphicsMode NATIVE makes Robolectric draw, encode and decode
 * bitmaps for real, so the saved file can be read back and its colours tested. picture() writes a
 * 300x200 JPEG with known colour regions. open() starts the crop screen on it with a 5:5 aspect
 * and scaling. Each test clicks save or discard, then inspects the result code and the file.
 */
package org.quanemex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.quanemex.app.customcrop.CropImage;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The crop screen: a 5:5 crop is written back to the picture's file; Discard leaves it alone. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest extends JobTestBase {

	/** A 300x200 picture: red in the middle 200 columns, green at both sides. */
	private static File picture() throws Exception {
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.GREEN);
		// clipRect limits the second drawColor to columns 50 to 249. A centred 200x200 square
		// therefore covers only red, and the outer 50 columns on each side stay green.
		c.clipRect(50, 0, 250, 200);
		c.drawColor(Color.RED);
		File f = new File(app().getCacheDir(), uniq("crop") + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Quality 95 JPEG blurs colour edges slightly, which is why the pixel checks use
			// thresholds and probe a few pixels inside the square's edges.
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return f;
	}

	private static CropImage open(File f) {
		// CropImage reads these extras by key. aspectX and aspectY of 5 ask for a square crop.
		Intent i = new Intent(app(), CropImage.class).putExtra("image-path", f.getPath()).putExtra("scale", true)
				.putExtra("aspectX", 5).putExtra("aspectY", 5);
		return Robolectric.buildActivity(CropImage.class, i).setup().get();
	}

	@Test
	public void savesTheCentredSquareCropBackToThePicture() throws Exception {
		File f = picture();
		CropImage crop = open(f);
		crop.findViewById(R.id.save).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertEquals(f.getPath(), shadowOf(crop).getResultIntent().getStringExtra("image-path"));
		Bitmap out = BitmapFactory.decodeFile(f.getPath());
		// A square crop of the 200-high picture, centred across the width, spans source columns 50
		// to 249. Output columns 2 and 197 then fall on source columns 52 and 247, both red.
		assertEquals(200, out.getWidth());
		assertEquals(200, out.getHeight());
		for (int x : new int[] { 2, 197 })
			assertTrue("red, not the green sides", Color.red(out.getPixel(x, 100)) > 200 && Color.green(out.getPixel(x, 100)) < 60);
	}

	@Test
	public void discardLeavesThePictureAsItWas() throws Exception {
		File f = picture();
		byte[] before = Files.readAllBytes(f.toPath());
		CropImage crop = open(f);
		crop.findViewById(R.id.discard).performClick();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		// Byte-for-byte equality shows that discard neither rewrote nor re-encoded the file.
		assertArrayEquals(before, Files.readAllBytes(f.toPath()));
	}
}
