/*
 * Robolectric tests of the ad player view that MainActivity holds. SurfaceView is shadowed so the
 * video view has a Surface to play into. Most tests go through playAd, which records every status
 * the view reports into the shared statuses list, sends an AdEvent and waits until the video
 * position has moved, then expects status 2 to have been seen. Each test then drives one of the
 * view's own controls or the activity lifecycle. It asserts on the views, the AudioManager or the
 * intents Robolectric records.
 */
package com.letv.admodule;

import static com.sysarex.diantuTV.Screens.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lecloud.ad.model.AdEvent;
import com.sysarex.diantuTV.ShadowSurfaceViewWithSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceViewWithSurface.class)
public class AdModuleTest {
	/**
	 * Filled by the callback that playAd installs. JUnit makes a new test instance for each
	 * method, so every test starts with this list empty. Status 2 is expected once playback is
	 * under way, and status 1 once the ad has ended.
	 */
	private final List<Integer> statuses = new ArrayList<Integer>();

	/**
	 * Installs the recording callback before startAd runs, so no status sent while the ad starts
	 * is missed.
	 */
	private ClickableAdView playAd(ActivityController<MainActivity> controller) throws Exception {
		final ClickableAdView adView = controller.get().adView;
		adView.setCallback(new AdStatusCallback() {
			@Override
			public void onStatusChanged(int status) {
				statuses.add(status);
			}
		});
		startAd(adView);
		assertTrue(statuses.contains(2));
		return adView;
	}

	/** Asks for the stand-in's ad and waits until it plays. */
	private static void startAd(final ClickableAdView adView) throws Exception {
		// The adId set here is what the click test later finds at the end of the ad page's URL.
		AdEvent event = new AdEvent();
		event.adId = "ad-2016";
		adView.onAdEvent(event);
		// The condition holds once the position is above zero. awaitTicking moves the clock 100 ms
		// each round so the player's delayed work runs, and it fails after about 15 seconds of
		// wall time.
		awaitTicking(new Callable<Boolean>() {
			public Boolean call() {
				return adView.videoView.getCurrentPosition() > 0;
			}
		});
	}

	/**
	 * Read again on every call, so a polling condition sees each update of the label.
	 */
	private static String countdown(ClickableAdView adView) {
		return ((TextView) adView.findViewById(com.sysarex.diantuTV.R.id.ad_play_duration)).getText().toString();
	}

	@Test
	public void demoScreenOpensWithNoAdForItsEvent() {
		// Without an AdEvent the view has no ad URL yet and starts out interactive.
		MainActivity demo = Robolectric.setupActivity(MainActivity.class);
		assertNull(demo.adView.adUrl);
		assertTrue(demo.adView.interactive);
	}

	@Test
	public void adPlaysWithNoStatusCallback() throws Exception {
		ClickableAdView adView = Robolectric.setupActivity(MainActivity.class).adView;
		// A null callback must not stop playback: startAd still needs the position to advance.
		adView.setCallback(null);
		startAd(adView);
	}

	@Test
	public void adPlaysWithAFallingCountdownAndFinishes() throws Exception {
		final ClickableAdView adView = playAd(Robolectric.buildActivity(MainActivity.class).setup());
		final String first = countdown(adView);
		// The first label is the fixed prefix, three spaces, then 10 to 15 seconds. The message
		// argument prints the actual text if the pattern fails.
		assertTrue(first, first.matches("广告   1[0-5]s"));
		// Waits for any change rather than a given value, since how far the clock has moved is not
		// fixed.
		awaitTicking(new Callable<Boolean>() {
			public Boolean call() {
				return !countdown(adView).equals(first);
			}
		});
		// Status 1 marks the end of the ad, and isFinished must agree with it.
		awaitTicking(new Callable<Boolean>() {
			public Boolean call() {
				return statuses.contains(1);
			}
		});
		assertTrue(adView.isFinished());
	}

	@Test
	public void clickOnTheAdOpensItsWebPage() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ClickableAdView adView = playAd(controller);
		// The click must start WebViewActivity with the ad page in the url extra, ending in the
		// adId that startAd sent.
		adView.clickAdButton.performClick();
		Intent page = Shadows.shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.streamhub.example/ad/ad-2016", page.getStringExtra("url"));

		// The recorded intent is fed to a new WebViewActivity, which must show the title and load
		// exactly that URL.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("广告", ((TextView) web.findViewById(com.sysarex.diantuTV.R.id.tv_title)).getText().toString());
		ShadowWebView webView = Shadows.shadowOf((android.webkit.WebView) web.findViewById(com.sysarex.diantuTV.R.id.webView));
		assertEquals("http://api.streamhub.example/ad/ad-2016", webView.getLastLoadedUrl());
	}

	@Test
	public void muteThenUnmuteRestoresTheVolume() throws Exception {
		ClickableAdView adView = playAd(Robolectric.buildActivity(MainActivity.class).setup());
		AudioManager audio = (AudioManager) adView.getContext().getSystemService(Context.AUDIO_SERVICE);
		// Starting from the stream's maximum makes the restore check meaningful. Muting drops the
		// volume to 0, and unmuting must bring back that same level rather than some default.
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		// The on icon mutes and swaps itself for the off icon; the off icon reverses both.
		adView.soundOnIcon.performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(View.GONE, adView.soundOnIcon.getVisibility());
		assertEquals(View.VISIBLE, adView.soundOffIcon.getVisibility());
		adView.soundOffIcon.performClick();
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(View.VISIBLE, adView.soundOnIcon.getVisibility());
	}

	@Test
	public void fullScreenAndBackSwitchTheSize() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Activity demo = controller.get();
		ClickableAdView adView = playAd(controller);
		// Height at the small size, compared again after the full-screen round trip.
		int small = adView.getHeight();
		// Full screen requests landscape and shows the half-size selector. setQualifiers then
		// switches the configuration as a turning device would.
		adView.pipFullSelector.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, demo.getRequestedOrientation());
		assertEquals(View.VISIBLE, adView.fullHalfSelector.getVisibility());
		org.robolectric.RuntimeEnvironment.setQualifiers("+land");
		// Back while in full screen returns to portrait instead of leaving. A second Back at the
		// small size finishes the activity.
		adView.backIcon.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, demo.getRequestedOrientation());
		assertEquals(View.VISIBLE, adView.pipFullSelector.getVisibility());
		org.robolectric.RuntimeEnvironment.setQualifiers("+port");
		// back at the size it had before full screen, once laid out again
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// The small height must be above 0 and below the window's height, so the equality below
		// cannot pass with an unlaid or full-size view.
		assertTrue(small > 0 && small < demo.getWindow().getDecorView().getHeight());
		assertEquals(small, adView.getHeight());
		adView.backIcon.performClick();
		assertTrue(demo.isFinishing());
	}

	@Test
	public void adPausesAndResumesWithTheActivity() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final ClickableAdView adView = playAd(controller);
		// Pausing the activity must pause the video: after three seconds of clock time the
		// position is unchanged.
		controller.pause();
		final int paused = adView.videoView.getCurrentPosition();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(paused, adView.videoView.getCurrentPosition());
		// After resume the position must move past the point where it stopped.
		controller.resume();
		awaitTicking(new Callable<Boolean>() {
			public Boolean call() {
				return adView.videoView.getCurrentPosition() > paused;
			}
		});
	}
}
