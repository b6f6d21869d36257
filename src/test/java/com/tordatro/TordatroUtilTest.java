/*
 * Robolectric test of TordatroUtil: it lays out a 300×400 container, records every child added to
 * it, shows the current user's message, then runs 10 s of looper time and checks the one view that
 * flew: its padded text, white colour, track height and top margin, and that it was taken off
 * again.
 */
package com.tordatro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TordatroUtilTest {

	@Test
	public void ownMessageFliesAcrossItsTrackInWhite() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		RelativeLayout container = new RelativeLayout(activity);
		root.addView(container, new FrameLayout.LayoutParams(300, 400));
		activity.setContentView(root);
		// Runs the layout pass so the container has its 300×400 size.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		final List<View> shownViews = new ArrayList<View>();
		// The flying view is removed again by the end, so only this listener can show that it was
		// added.
		container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				shownViews.add(child);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});

		TordatroUtil tordatro = new TordatroUtil(activity);
		tordatro.setView(container);
		tordatro.setShowtanmu(true);
		tordatro.clear();
		tordatro.showCurrentUserTordatro("涨停了");
		// Nothing is added at once; the message appears only from work posted to the looper.
		assertEquals(0, shownViews.size());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertEquals(1, shownViews.size());
		TextView shown = (TextView) shownViews.get(0);
		assertEquals("  涨停了  ", shown.getText().toString());
		assertEquals(Color.WHITE, shown.getCurrentTextColor());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shown.getLayoutParams();
		// 400 px split into 8 tracks; the first message takes track 1
		assertEquals(50, params.height);
		// With 50 px tracks, track 1 starts at 1 × 50 = 50.
		assertEquals(50, params.topMargin);
		// once across the screen the view goes back to the pool
		assertEquals(0, container.getChildCount());
	}
}
