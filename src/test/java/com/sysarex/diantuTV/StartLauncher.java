/*
 * Runs the app once from its launcher entry and reports the result as printed texts and a PNG
 * snapshot, not assertions. The launch intent comes from the package manager. The splash's
 * recorded next intent decides which screen is built next. The main looper is run with both clock
 * steps and real sleeps, so background work can post its results before the snapshot is taken.
 */
package com.sysarex.diantuTV;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: runs the app as its host would. Starts the server stand-in, launches the
 * manifest's LAUNCHER activity, lets the splash pass, prints the texts of the screen it lands on
 * and writes a screenshot to target/start-screen.png. Run with
 * mvn -q test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { RealSleepSystemClock.class, ShadowSurfaceViewWithSurface.class })
public class StartLauncher {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Class.forName on the component name keeps activity classes unnamed here. asSubclass
		// throws at once if the class is not an Activity.
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		// 2.6 seconds of clock time lets the splash's delay pass before its next started intent is
		// read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// 50 rounds of 100 ms clock plus 20 ms of real sleep move the clock 5 seconds, and give
		// background threads, which sleep for real under RealSleepSystemClock, time to answer.
		for (int i = 0; i < 50; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		View root = home.getWindow().getDecorView();
		System.out.println("Screen: " + home.getClass().getSimpleName());
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	// Depth first: a view that is not VISIBLE is skipped together with all its children, and only
	// non-empty texts are printed.
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
