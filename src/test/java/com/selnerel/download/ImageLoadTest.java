/*
 * Checks the application's shared ImageLoad with two paths. A local PNG path ends up as the
 * ImageView's background bitmap, with the file's own size and colour. An empty path leaves a
 * BitmapDrawable set as the image, from the resource given as the last argument.
 */
package com.selnerel.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sysarex.diantuTV.MyApplication;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTest {

	@Test
	public void localFileIsDrawnAndEmptyUrlShowsTheDefaultHead() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoad imgLoad = ((MyApplication) activity.getApplication()).mImgLoad;
		// A 12 by 8 all-red file, so a width of 12 and a red pixel at (3, 3) show the file itself
		// was decoded.
		File file = Screens.pictureFile(activity, "red.png", 12, 8, Color.RED);

		ImageView img = new ImageView(activity);
		imgLoad.loadImg(activity, img, file.getAbsolutePath(), R.drawable.default_head);
		// The loaded picture is read from the background, not from the image drawable.
		Bitmap shown = ((BitmapDrawable) img.getBackground()).getBitmap();
		assertEquals(12, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(3, 3));

		ImageView empty = new ImageView(activity);
		imgLoad.loadImg(activity, empty, "", R.drawable.default_head);
		assertTrue(empty.getDrawable() instanceof BitmapDrawable);
	}
}
