/*
 * Drives LiveActivity under Robolectric against a stub server. It checks that a live programme
 * plays in the player box, that a programme not yet live counts down and then plays, that the
 * chat, ranking and anchor tabs fill and page, and that the player's controls, definitions,
 * rotation and Back behave. Each test first calls DirectConnect.connetSer with a stub address
 * whose query sets the schedule or a failing path, then builds the activity, often through open.
 * Posted work runs only when a test idles or steps the shadow main looper, so every wait does
 * that. Private state is reached by reflection: the activity's mPlayerView, the skin's popup
 * window and the window manager's root views.
 */
package com.sysarex.diantuTV.ui.activity;

import static com.sysarex.diantuTV.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lecloud.skin.actionlive.MultLivePlayCenter;
import com.lecloud.skin.widget.StreamSelectPopup;
import com.sysarex.diantuTV.MyApplication;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.Screens;
import com.sysarex.diantuTV.ShadowSurfaceViewWithSurface;
import com.sysarex.tiantuTv.net.directconnet.DirectConnect;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The surface view shadow is replaced by ShadowSurfaceViewWithSurface for every test in this
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceViewWithSurface.class)
public class LiveScreenTest {
	/**
	 * Set by open and rebuilt by hand in the last test; it drives pause, resume, configuration
	 * changes and destroy.
	 */
	private ActivityController<LiveActivity> controller;
	/**
	 * The activity under test, read by every helper; it is null until open runs or the last test
	 * builds one.
	 */
	private LiveActivity live;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, ahead of any stub address a test sets.
		Screens.fresh();
	}

	/** The process ends with the test: its chat connection closes. */
	@After
	public void tearDown() {
		((MyApplication) RuntimeEnvironment.getApplication()).mWebSocketServices.stop();
	}

	/**
	 * The stub address is given before the activity is built, so it is in place for the requests
	 * the activity makes while it starts.
	 */
	private void open(String schedule) throws Exception {
		new DirectConnect().connetSer("http://api.streamhub.example/stub/live?" + schedule);
		controller = Robolectric.buildActivity(LiveActivity.class).setup();
		live = controller.get();
	}

	/**
	 * Reflection on the private mPlayerView; the field can still be null while the activity is
	 * loading, which is why awaitPlayState checks for null before reading the state.
	 */
	private MultLivePlayCenter center() throws Exception {
		Field f = LiveActivity.class.getDeclaredField("mPlayerView");
		f.setAccessible(true);
		return (MultLivePlayCenter) f.get(live);
	}

	/**
	 * Each poll first moves the looper clock on by 100 ms so that posted and delayed tasks run,
	 * then compares the state; Screens.await repeats the poll.
	 */
	private void awaitPlayState(final int state) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return center() != null && center().getCurrentPlayState() == state;
			}
		});
	}

	/**
	 * Clicks the tab in the indicator and idles the looper so the click's work runs, then waits
	 * for a matching page with rows. The list is looked up again after the wait, since the
	 * callable only reports that one exists.
	 */
	private ListView tabList(final int tab) throws Exception {
		((LinearLayout) live.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(tab).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		final ViewGroup pager = (ViewGroup) live.findViewById(R.id.id_stickynavlayout_viewpager);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return pagerList(pager, tab) != null;
			}
		});
		return pagerList(pager, tab);
	}

	/** The list of the page now shown: the tab whose fragment has its adapter filled. */
	private ListView pagerList(ViewGroup pager, int tab) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Every page in the pager is expected to hold this inner list.
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.id_stickynavlayout_innerscrollview);
			boolean chat = pager.getChildAt(i).findViewById(R.id.content_edit) != null;
			boolean info = list.getAdapter() != null && list.getAdapter().getClass().getSimpleName().startsWith("HomeInfo");
			// Tab 0 must be the page with the chat input, and tab 2 the page whose adapter class
			// name starts with HomeInfo; tab 1 is the page with neither. For example, for tab 1 a
			// page with the chat input fails the first test and is skipped. Pages with no adapter
			// or no rows are passed over, so null means not ready yet.
			if ((tab == 0) == chat && (tab == 2) == info && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
				return list;
			}
		}
		return null;
	}

	/**
	 * Reads the label of the tab at the given index in the indicator.
	 */
	private static String navText(LiveActivity live, int tab) {
		View item = ((LinearLayout) live.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(tab);
		return ((TextView) item.findViewById(R.id.content_text)).getText().toString();
	}

	@Test
	public void liveProgrammePlaysInTheBox() throws Exception {
		open("liveNow=true");
		awaitPlayState(2);
		assertEquals(View.VISIBLE, live.findViewById(R.id.layout_player).getVisibility());
		// While playing, the player container holds one child; the release checks below expect
		// zero after leaving.
		assertEquals(1, ((ViewGroup) live.findViewById(R.id.layout_player)).getChildCount());
		// in portrait the box is two thirds of the width high, and the tabs and their page show below it
		View box = live.findViewById(R.id.letv_player_rl);
		// For example, a box 480 wide must be 320 high; integer division drops any remainder.
		assertEquals(box.getWidth() * 2 / 3, box.getHeight());
		Screens.assertOnScreen(live.findViewById(R.id.id_stickynavlayout_indicator));
		Screens.assertOnScreen(live.findViewById(R.id.id_stickynavlayout_viewpager));
	}

	@Test
	public void notLiveCountsDownThenReloadsAndPlays() throws Exception {
		// The stub is told the programme starts in 20 seconds.
		open("startsIn=20");
		final TextView countdown = (TextView) live.findViewById(R.id.countdown_time_text);
		// One second on the looper clock brings 20 down to 19, which matches the 00:00:1 prefix
		// checked below.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return countdown.getText().toString().startsWith("距离下一场直播倒计时：00:00:1");
			}
		});
		assertEquals(View.GONE, live.findViewById(R.id.layout_player).getVisibility());
		// Before the countdown ends the stub is switched to live, so the reload at zero finds the
		// programme playing.
		new DirectConnect().connetSer("http://api.streamhub.example/stub/live?liveNow=true");
		// 21 seconds covers the rest of the countdown with a second to spare.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		awaitPlayState(2);
		assertEquals(View.GONE, countdown.getVisibility());
	}

	@Test
	public void tabsShowHeatChatCountAndTopRankAvatars() throws Exception {
		open("liveNow=true");
		final TextView heat = (TextView) live.findViewById(R.id.hot_value_text);
		// The heat text is filled only after a request answers, so the test waits for its prefix.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return heat.getText().toString().startsWith("热度值  ");
			}
		});
		// The chat tab's label carries a count in parentheses.
		assertTrue(navText(live, 0).matches("聊天\\(\\d+\\)"));
		assertEquals("榜单", navText(live, 1));
		View rankImages = ((LinearLayout) live.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(1)
				.findViewById(R.id.rank_img);
		assertEquals(View.VISIBLE, rankImages.getVisibility());
		final View first = rankImages.findViewById(R.id.img1);
		// The first avatar counts as loaded once it has either a background or an image drawable.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return first.getBackground() != null || ((android.widget.ImageView) first).getDrawable() != null;
			}
		});
	}

	@Test
	public void chatShowsHistoryAndOwnMessageOrAsksToLogIn() throws Exception {
		open("liveNow=true");
		ListView chat = tabList(0);
		// The row count before sending, so that the own message shows up as growth.
		int history = chat.getAdapter().getCount();
		EditText input = (EditText) live.findViewById(R.id.content_edit);
		awaitPlayState(2);
		Screens.assertOnScreen(chat.getChildAt(0));
		Screens.assertOnScreen(input);
		input.setText("大家好");
		// Sending while logged out must start the login screen instead of posting.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(live).getNextStartedActivity().getComponent().getClassName());

		// After login the same send posts the message.
		Screens.loginAs("13900000001", "123456");
		input.setText("大家好");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		final ListView list = chat;
		final int before = history;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > before;
			}
		});
		// The newest row is last, and its item is a JSONObject with the text in msg.
		JSONObject mine = (JSONObject) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
		assertEquals("大家好", mine.optString("msg"));
		// The row is built from the adapter, so it exists even when the list has not laid it out.
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("我：", ((TextView) row.findViewById(R.id.nickname_text)).getText().toString());
	}

	@Test
	public void rankingShowsTopThreeHeaderAndPagesOnScroll() throws Exception {
		open("liveNow=true");
		final ListView rank = tabList(1);
		// 20 entries: the header row holds the first three
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The three entries held by the header leave 17 rows, and together with the header
				// row the count is 18.
				return rank.getAdapter().getCount() == 18;
			}
		});
		// Drawing lays out the list, so getChildAt(0) returns the header.
		Screens.drawFrames(live);
		View header = rank.getChildAt(0);
		Screens.assertOnScreen(header);
		assertEquals("股海老王", ((TextView) header.findViewById(R.id.tv_username1)).getText().toString());
		// Selecting the last row, index 17, makes the list load the next page, taking the count to
		// 24.
		rank.setSelection(17);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rank.getAdapter().getCount() == 24;
			}
		});
		// past the last page the rows loaded stay
		rank.setSelection(23);
		// Idles the looper every 20 ms for about 1.5 seconds of wall-clock time, giving any load
		// past the last page time to answer.
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, rank.getVisibility());
	}

	@Test
	public void tabsSwitchThoughTheProgrammeFailedToLoad() throws Exception {
		// The stub fails the next node/index request once, before the activity opens.
		new DirectConnect().connetSer("http://api.streamhub.example/stub/fail?path=node/index&times=1");
		open("liveNow=true");
		tabList(1);
		assertEquals("榜单", navText(live, 1));
	}

	@Test
	public void chatShowsNewMessagesThoughItsHistoryFailed() throws Exception {
		// The chat history request fails once; the message sent after login must then be item 0 of
		// the chat list.
		new DirectConnect().connetSer("http://api.streamhub.example/stub/fail?path=api/index/chat&times=1");
		Screens.loginAs("13900000001", "123456");
		open("liveNow=true");
		EditText input = (EditText) live.findViewById(R.id.content_edit);
		input.setText("大家好");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView chat = tabList(0);
		assertEquals("大家好", ((JSONObject) chat.getAdapter().getItem(0)).optString("msg"));
	}

	@Test
	public void theLeftButtonLeavesAndReleasesThePlayer() throws Exception {
		open("liveNow=true");
		awaitPlayState(2);
		// The left button finishes the activity, and destroying it through the controller must
		// empty the player container.
		live.findViewById(R.id.leftImg).performClick();
		assertTrue(live.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(0, ((ViewGroup) live.findViewById(R.id.layout_player)).getChildCount());
	}

	@Test
	public void anchorTabShowsTheAnchorsWithTheirPictures() throws Exception {
		open("liveNow=true");
		ListView anchors = tabList(2);
		assertEquals(2, anchors.getAdapter().getCount());
		View row = anchors.getAdapter().getView(0, null, anchors);
		assertEquals("小兔纸", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
		assertEquals(2, ((ViewGroup) row.findViewById(R.id.img_group)).getChildCount());
	}

	@Test
	public void controlsToggleSwitchDefinitionRotateAndBackReleases() throws Exception {
		open("liveNow=true");
		awaitPlayState(2);
		View leftImg = live.findViewById(R.id.leftImg);
		// One click on the body hides the controls, and a second click shows them again.
		live.findViewById(R.id.body).performClick();
		assertEquals(View.GONE, leftImg.getVisibility());
		live.findViewById(R.id.body).performClick();
		assertEquals(View.VISIBLE, leftImg.getVisibility());

		// the definition already playing changes nothing
		TextView spinner = (TextView) live.findViewById(R.id.video_spinner);
		spinner.performClick();
		// The definition list lives in the popup's own window, not in the activity's window.
		ListView rates = (ListView) popupRoot().findViewById(R.id.video_lv);
		rates.performItemClick(rates.getChildAt(0), 0, 0);
		assertEquals(2, center().getCurrentPlayState());
		spinner.performClick();
		rates = (ListView) popupRoot().findViewById(R.id.video_lv);
		// Row 2 picks another definition; the spinner then shows its label, and playback is
		// awaited again.
		rates.performItemClick(rates.getChildAt(2), 2, 2);
		assertEquals("超清", spinner.getText().toString());
		awaitPlayState(2);

		controller.pause();
		// Pausing the activity moves the player out of its playing state, and resuming brings it
		// back.
		assertEquals(3, center().getCurrentPlayState());
		controller.resume();
		awaitPlayState(2);

		// The scale button only requests landscape, so the qualifiers are switched and a
		// configuration change is run by hand.
		live.findViewById(R.id.turnScale).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View box = live.findViewById(R.id.letv_player_rl);
		// In landscape the box fills the root view's height.
		assertEquals(box.getRootView().getHeight(), box.getHeight());
		// The first Back, taken in landscape, returns to portrait instead of leaving.
		pressBack();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(box.getWidth() * 2 / 3, box.getHeight());
		// The second Back, now in portrait, releases the player and finishes the activity.
		pressBack();
		assertEquals(0, ((ViewGroup) live.findViewById(R.id.layout_player)).getChildCount());
		assertTrue(live.isFinishing());

		// Back while the activity's live id or its auth is still on its way: the late answer changes nothing
		Field controllerField = MultLivePlayCenter.class.getDeclaredField("mController");
		controllerField.setAccessible(true);
		for (String waitingFor : new String[] { "actionInfo", "auth" }) {
			new DirectConnect().connetSer("http://api.streamhub.example/stub/live?liveNow=true");
			// This build stops at resume, before the activity is made visible.
			controller = Robolectric.buildActivity(LiveActivity.class).create().start().postCreate(null).resume();
			live = controller.get();
			// a task at a time (not yet drawn, which would run them all), so that Back comes between the
			// request and its answer
			for (long end = System.currentTimeMillis() + 15000; center() == null || center().getCurrentPlayState() != 1
					|| (controllerField.get(center()) != null) != waitingFor.equals("auth");) {
				assertTrue("loading not seen in time", System.currentTimeMillis() < end);
				if (Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
					Thread.sleep(2);
				} else {
					Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
				}
			}
			pressBack();
			for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
			// The late answer must leave the player at state 0; waitingFor names which case
			// failed.
			assertEquals(waitingFor, 0, center().getCurrentPlayState());
		}
	}

	@Test
	public void aFingerReachesTheSkinUnderTheControlsAndATapTogglesThem() throws Exception {
		// Play-info fails once, so the player reaches state 4 first, and a tap on the skin's retry
		// button brings it to 2.
		new DirectConnect().connetSer("http://api.streamhub.example/stub/fail?path=v3/rtmp/rtmplive/playInfo&times=1");
		open("liveNow=true");
		awaitPlayState(4);
		Screens.tap(live.findViewById(com.lecloud.skin.R.id.btn_error_flash));
		awaitPlayState(2);

		// the skin's bar: its definition button opens the definition popup
		ViewGroup bar = (ViewGroup) ((ViewGroup) center().getPlayerView()).getChildAt(1);
		Screens.tap(bar.getChildAt(2));
		Field popup = StreamSelectPopup.class.getDeclaredField("popupWindow");
		popup.setAccessible(true);
		PopupWindow definitions = (PopupWindow) popup.get(StreamSelectPopup.getInstance(live));
		assertTrue(definitions.isShowing());
		definitions.dismiss();

		// a drag down the left half dims the screen
		View box = live.findViewById(R.id.letv_player_rl);
		// A drag at x 40, from 20% to 70% of the box height: on a box 320 high that is 64 to 224.
		Screens.drag(box.getRootView(), 40, box.getHeight() * 0.2f, box.getHeight() * 0.7f);
		float brightness = live.getWindow().getAttributes().screenBrightness;
		assertTrue(String.valueOf(brightness), brightness >= 0 && brightness < 1);

		// a tap on the video hides the activity's own controls, and another shows them again
		View leftImg = live.findViewById(R.id.leftImg);
		// Screens.tap goes through touch handling, unlike performClick, so the tap must pass the
		// skin and reach the activity's controls.
		Screens.tap(box);
		assertEquals(View.GONE, leftImg.getVisibility());
		Screens.tap(box);
		assertEquals(View.VISIBLE, leftImg.getVisibility());
	}

	private void pressBack() {
		// A key down and then a key up, as a real press sends, so handlers on either event see it.
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The newest window that is not the activity's: the definition popup. */
	@SuppressWarnings("unchecked")
	private static View popupRoot() throws Exception {
		// Reflection into WindowManagerGlobal's mViews, the root views of the windows that have
		// been added.
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		Field views = global.getDeclaredField("mViews");
		views.setAccessible(true);
		List<View> roots = (List<View>) views.get(instance);
		// The last root is taken as the most recently added window.
		return roots.get(roots.size() - 1);
	}
}
