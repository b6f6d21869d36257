/*
 * Robolectric tests that drive PlayController against the stub server. setUp starts the stub,
 * builds an activity with a surface view, and records every listener event as a code plus its
 * argument array. Each test sets a Config and calls startAuth, then waits for events by code. It
 * then checks their arguments, playback state, the last stream URL or the statistics the stub
 * collects. Waits poll a condition through Screens.await, and timed main-thread steps are reached
 * by advancing the looper's clock.
 */
package com.braroto.sdk.play.control;

import static com.sysarex.diantuTV.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.braroto.sdk.bi.StatsReporter;
import com.braroto.sdk.play.e.PlayerDatabase;
import com.braroto.sdk.play.entity.Config;
import com.braroto.sdk.play.listener.ControlListener;
import com.lecloud.common.cde.LeCloud;
import com.letv.player.BasePlayer;
import com.letv.player.BaseSurfaceView;
import com.sysarex.diantuTV.ShadowSurfaceViewWithSurface;
import com.sysarex.stub.StubServer;
import com.sysarex.tiantuTv.net.directconnet.DirectConnect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowSurfaceViewWithSurface.class)
public class PlayControllerTest {
	/**
	 * Each entry is {event code, varargs array}; awaitEvent returns the array at index 1.
	 */
	private final List<Object[]> events = new ArrayList<Object[]>();
	private Activity activity;
	private PlayController controller;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.setupActivity(Activity.class);
		LeCloud.init(activity);
		BaseSurfaceView surface = new BaseSurfaceView(activity, null);
		activity.setContentView(surface);
		controller = new PlayController(activity);
		controller.setControlListener(new ControlListener() {
			@Override
			public void onEvent(int event, Object... args) {
				events.add(new Object[] { event, args });
			}
		});
		controller.setSurfaceView(surface);
		controller.init();
		// Set after init, so it overrides any value init gives this field.
		controller.mIsHLS = true;
	}

	@After
	public void tearDown() {
		LeCloud.destory();
	}

	/**
	 * Polls until an event with this code is recorded, then returns its argument array; with
	 * several matches the first one recorded is returned.
	 */
	private Object[] awaitEvent(final int event) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return find(event) != null;
			}
		});
		return (Object[]) find(event)[1];
	}

	private Object[] find(int event) {
		for (Object[] e : events) {
			if ((Integer) e[0] == event) {
				return e;
			}
		}
		return null;
	}

	private void awaitStopped() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !controller.isPlaying();
			}
		});
	}

	/** The URL is resolved: the host makes the player and lets it start (PlayTask runs 300 ms later). */
	private void playWhenResolved() throws Exception {
		awaitEvent(10000);
		// Cleared so that the next wait for 91, and the next call's wait for 10000, cannot match
		// events from an earlier round.
		events.clear();
		controller.createOnePlayer();
		// 400 ms of looper time passes the 300 ms delay, so the start task runs without real
		// waiting.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		awaitEvent(91);
		assertTrue(controller.isPlaying());
	}

	@Test
	public void liveStreamIsAuthorisedPlayedSwitchedAndStopped() throws Exception {
		Config config = new Config();
		config.setLiveId("201608173000000ja");
		controller.setConfig(config);
		controller.startAuth();
		Object[] auth = awaitEvent(90);
		assertEquals(0, auth[0]);
		// Copying the set into a list compares its iteration order as well as its members.
		assertEquals(Arrays.asList("10", "16", "19"), new ArrayList<Object>((Set<?>) auth[1]));
		assertEquals("早盘直击", auth[2]);

		controller.playVideoByDefinition("10");
		playWhenResolved();

		controller.pauseVideo();
		awaitEvent(92);
		// Resume only follows once playback has stopped as well as the event arriving.
		awaitStopped();
		controller.resumeVideo();
		awaitEvent(93);
		playWhenResolved();

		controller.setDefinition("16");
		// 900 ms of looper time are run before waiting for the new URL.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		playWhenResolved();
		assertEquals("16", controller.getDefinition());
		assertTrue(controller.lastUrl.contains("_16.m3u8"));
		// the switch is over: a later URL from CDE is not taken
		controller.getUrlSuceeful("http://cdn.example/late.m3u8");
		assertTrue(controller.lastUrl.contains("_16.m3u8"));
		// a player made again replaces the one playing, which stops
		final BasePlayer first = controller.player;
		controller.createOnePlayer();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !first.isPlaying();
			}
		});

		controller.stopVideo();
		awaitEvent(94);
		awaitStopped();
	}

	@Test
	public void unknownLiveIdGivesItsErrorEvent() throws Exception {
		Config config = new Config();
		config.setLiveId("no-such-live");
		controller.setConfig(config);
		controller.startAuth();
		// The auth result here is -1, and event 97 then arrives with 5 as its first argument.
		assertEquals(-1, awaitEvent(90)[0]);
		assertEquals(5, awaitEvent(97)[0]);
	}

	@Test
	public void failedLiveAndVodAuthWithoutAListenerAreOnlyReported() throws Exception {
		// Waits for event 912 while the listener is still set, then removes the listener.
		awaitEvent(912);
		controller.setControlListener(null);
		Config live = new Config();
		live.setLiveId("no-such-live");
		Config vod = new Config();
		vod.setUserUnique("u851230");
		vod.setVideoUnique("no-such-video");
		for (Config config : new Config[] { live, vod }) {
			controller.setConfig(config);
			controller.startAuth();
			// Runs the main looper for 1.5 s of real time in 20 ms steps. The test asserts
			// nothing, so both failing auths must run through with no listener and without an
			// exception.
			for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	@Test
	public void vodVideoIsAuthorisedWithItsDefinitionsAndPlayed() throws Exception {
		Config config = new Config();
		config.setUserUnique("u851230");
		config.setVideoUnique("v2f3a9c01");
		controller.setConfig(config);
		controller.startAuth();
		Object[] auth = awaitEvent(90);
		assertEquals(0, auth[0]);
		// Here too the definitions must come in this order.
		assertEquals(Arrays.asList("1", "2", "3"), new ArrayList<Object>((Set<?>) auth[1]));
		assertEquals("复盘：北向资金的一周", auth[2]);
		controller.playVideoByDefinition("2");
		playWhenResolved();
		assertTrue(controller.lastUrl.contains("v2f3a9c01_2.mp4"));
		// the seeded video is 1260 s long: it says so, and ends with 96 when that time has played
		assertEquals(1260, controller.getTotalDuration());
		// 1261 s is one second past the 1260 s length, so the end point is crossed.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1261));
		awaitEvent(96);
	}

	@Test
	public void reportsReachTheSinkAndAFailedOneIsResentByTheHeartbeat() throws Exception {
		Config config = new Config();
		config.setLiveId("201608173000000jb");
		controller.setConfig(config);
		controller.startAuth();
		awaitEvent(90);
		final DirectConnect http = new DirectConnect();
		// the block report that playing sends is in before the next report is made to fail
		final int blocks = http.connetSer("http://api.streamhub.example/stub/stats").split("ac=block", -1).length;
		controller.playVideoByDefinition("10");
		playWhenResolved();
		await(new Callable<Boolean>() {
			public Boolean call() {
				String sink = http.connetSer("http://api.streamhub.example/stub/stats");
				// The sink must hold launch, init and play reports, an env/? request, and more
				// block reports than before playing.
				return sink.contains("ac=launch") && sink.contains("ac=init") && sink.contains("ac=play") && sink.contains("env/?")
						&& sink.split("ac=block", -1).length > blocks;
			}
		});

		// Asks the stub to fail one request to cloud_pl/, which the end report sent on stop then
		// hits.
		http.connetSer("http://api.streamhub.example/stub/fail?path=cloud_pl/&times=1");
		controller.stopVideo();
		final PlayerDatabase db = PlayerDatabase.getInstance(activity);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return db.getActionTracker() != null;
			}
		});
		// The failed end report is kept in the player database as the action tracker.
		assertEquals("end", db.getActionTracker().get("ac"));

		// The heartbeat resends the kept report; the tracker then clears and the sink shows
		// ac=end.
		StatsReporter.getInstance(activity).sendHeartbeat();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return db.getActionTracker() == null;
			}
		});
		assertTrue(http.connetSer("http://api.streamhub.example/stub/stats").contains("ac=end"));
	}
}
