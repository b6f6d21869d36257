/*
 * Robolectric test of CountDownTextView: it sets a millisecond count, moves the main looper's
 * clock on by whole seconds to check the hh:mm:ss text, then stops the view and sets one second,
 * which shows the ended text.
 */
package com.sysarex.diantuTV.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextViewTest {

	@Test
	public void countsDownEachSecondAndEndsTheGuess() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountDownTextView view = new CountDownTextView(activity);
		activity.setContentView(view);
		view.setTimes(3724000L);
		assertEquals("01:02:03", view.getText().toString());
		// idleFor advances the main looper's clock, running the ticks the view has posted.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("01:02:02", view.getText().toString());
		// starting again keeps one tick a second
		view.beginRun();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("01:02:00", view.getText().toString());

		view.stopRun();
		view.setTimes(1000L);
		assertEquals("竞猜已结束", view.getText().toString());
	}
}
