package com.sysarex.diantuTV;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.db.service.UserDataService;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.stub.StubServer;
import com.sysarex.tiantuTv.net.directconnet.DirectConnect;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the screen tests share: the server stand-in, a person's taps and typing, and waiting for results. */
public final class Screens {
	/**
	 * Counts the mobiles made in this run, for the last three digits of newMobile.
	 */
	private static int mobileCount;

	private Screens() {
	}

	/** Starts the server stand-in and leaves nobody logged in. */
	public static void fresh() throws Exception {
		StubServer.start();
		ShadowToast.reset();
		// a device of its own, as the server keeps per device which radar posts it has shown
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"device-" + System.nanoTime());
		// Logout keeps the phone number, so it is cleared by hand after the stored data and the
		// login.
		new UserDataService(RuntimeEnvironment.getApplication()).clearData();
		new UserData(RuntimeEnvironment.getApplication()).logout();
		UserData.userPhone = null;
	}

	public static void loginAs(String mobile, String password) {
		// Uses the app's own login service, so the statics and the token are set as after a real
		// login.
		if (!new UserJsonService(RuntimeEnvironment.getApplication()).user_login(mobile, password)) {
			fail("login of " + mobile);
		}
	}

	/** Registers a new user through the app's service (logged in afterwards); answers its mobile. */
	public static String registerNew(String password) {
		UserJsonService service = new UserJsonService(RuntimeEnvironment.getApplication());
		String mobile = newMobile();
		// The server issues the code when it is asked to send it, and smsCode can only read it
		// afterwards.
		service.user2_sendRegCode(mobile);
		// The nickname is the prefix plus the last four digits of the 11-digit mobile; the person
		// tab test expects exactly this name.
		if (!service.user_register(mobile, smsCode(mobile), "用户" + mobile.substring(7), password)) {
			fail("register " + mobile);
		}
		return mobile;
	}

	/** A phone number nobody has registered yet. */
	public static String newMobile() {
		// Microseconds mod 100000 as five digits, then the counter as three: micros 4200123 and
		// count 7 give 13600123007.
		return String.format("136%05d%03d", (System.nanoTime() / 1000) % 100000, ++mobileCount % 1000);
	}

	/** The code the SMS to this mobile would carry. */
	public static String smsCode(String mobile) {
		return new DirectConnect().connetSer("http://api.streamhub.example/stub/sms?mobile=" + mobile);
	}

	/** Runs the main looper until the condition holds (background work comes back through it). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// 15 seconds of wall-clock time. Each round runs the main looper, then gives background
		// threads 20 ms of real time.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** As await, with the clock moving on 100 ms each round (for delayed and animated work). */
	public static void awaitTicking(final Callable<Boolean> condition) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Each round also moves the clock 100 ms, so posted delays and animations fire.
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return condition.call();
			}
		});
	}

	/** Waits for this toast to be the latest one shown, then forgets it. */
	public static void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Reset so a later awaitToast cannot match this same toast again.
		ShadowToast.reset();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the work the click posted before the test looks at the result.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fails unless a person can see the view: shown, laid out with a height, and inside the window. */
	public static void assertOnScreen(View view) {
		Rect visible = new Rect();
		// getGlobalVisibleRect is false when the view lies wholly outside the window or is clipped
		// away.
		assertTrue(view + " is not on screen", view != null && view.isShown() && view.getHeight() > 0
				&& view.getGlobalVisibleRect(visible) && visible.height() > 0);
	}

	/**
	 * Draws the screen's frames for a second, as a device does: a page that a pager scrolls to
	 * moves only while it is drawn.
	 */
	public static void drawFrames(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out: a zero width or height makes createBitmap
		// throw.
		Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// 60 frames of 16 ms, about one second.
		for (int i = 0; i < 60; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(new Canvas(frame));
		}
	}

	/** A finger's tap on the middle of the view, given to the window as a person's touch is. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre in window coordinates, because the events go to the root view.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// UP comes 50 ms after DOWN with no move, so it is a tap, not a long press.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's drag up or down on the view, from the point given to another. */
	public static void drag(View view, float x, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// Coordinates here are in the view's own space, unlike tap. From 300 to 20 the moves land
		// at 244, 188, 132, 76 and 20.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/** A picture file of one colour, as a camera or gallery would leave one. */
	public static File pictureFile(Context context, String name, int width, int height, int color) throws IOException {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		File file = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so pixels read back have exactly the colour given.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Scrolls the list to its end and drags it up, as a finger pulling for more. */
	public static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		for (int i = 0; i < 20; i++) {
			// Twenty scrolls of 200 px reach the end of any list up to about 4000 px long.
			list.scrollListBy(200);
		}
		long t = SystemClock.uptimeMillis();
		// Starts 5 px above the bottom edge, then ten moves of 60 px end 600 px higher.
		float x = view.getWidth() / 2f, y = view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
		// the list springs back to its refreshing position before it asks for more
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
