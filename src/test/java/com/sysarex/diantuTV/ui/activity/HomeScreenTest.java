/*
 * Robolectric tests of MainHomeActivity and its splash, with native graphics and real-time
 * sleeping so background threads and the main looper move together. setUp logs out through
 * Screens.fresh and asks the server for a live programme; tearDown stops the application's chat
 * socket. Tabs are reached through the activity's private mFragments array by reflection. Results
 * of background work are waited for with await or awaitTicking, polling views, UserData statics or
 * server lists. Several tests log in or register partway through, to see the same control act
 * differently once a user exists.
 */
package com.sysarex.diantuTV.ui.activity;

import static com.sysarex.diantuTV.Screens.await;
import static com.sysarex.diantuTV.Screens.awaitTicking;
import static com.sysarex.diantuTV.Screens.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.diantuTV.MyApplication;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.RealSleepSystemClock;
import com.sysarex.diantuTV.Screens;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.BusinessJsonService;
import com.sysarex.diantuTV.net.service.UserJsonService;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealSleepSystemClock.class)
public class HomeScreenTest {
	private MainHomeActivity home;

	@Before
	public void setUp() throws Exception {
		Screens.fresh();
		// liveNow=true makes the server report a programme on air now, so the TV header starts in
		// its live state. One header test later moves the programme an hour ahead instead.
		new DirectConnect().connetSer("http://api.streamhub.example/stub/live?liveNow=true");
	}

	/** The process ends with the test: its chat connection closes. */
	@After
	public void tearDown() {
		((MyApplication) RuntimeEnvironment.getApplication()).mWebSocketServices.stop();
	}

	private void openHome() {
		home = Robolectric.setupActivity(MainHomeActivity.class);
	}

	/**
	 * Reads the private fragment array. Index 0 belongs to tab_tv, 1 to tab_rado and 2 to
	 * tab_person in the calls below. A fragment not created yet gives null instead of a view.
	 */
	private View tab(int index) throws Exception {
		Field f = MainHomeActivity.class.getDeclaredField("mFragments");
		f.setAccessible(true);
		Fragment fragment = ((Fragment[]) f.get(home))[index];
		return fragment == null ? null : fragment.getView();
	}

	/**
	 * Idling the main looper after the click lets the tab switch run before the fragment's view is
	 * read.
	 */
	private View select(int tabId, int index) throws Exception {
		home.findViewById(tabId).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return tab(index);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Compares only the start of the text, as the rest varies with the data.
	 */
	private static Callable<Boolean> textStarts(final View root, final int id, final String prefix) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text(root, id).startsWith(prefix);
			}
		};
	}

	/** Every danmaku laid on the screen from now on (each flies across and is taken off again). */
	private static List<TextView> shownDanmaku(View tv) {
		// Setting this listener replaces any listener set before on the container. Children added
		// before the call are not recorded.
		final List<TextView> shown = new ArrayList<TextView>();
		((ViewGroup) tv.findViewById(R.id.tammu_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				shown.add((TextView) child);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return shown;
	}

	@Test
	public void startGoesFromSplashToTheHomeScreenWhoseTabsShowTheirScreens() throws Exception {
		Activity splash = Robolectric.setupActivity(SplashActivity.class);
		// 2.5 seconds of clock time covers the splash delay. The next intent must then go to the
		// home screen, and the splash must be finishing.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Back during the splash: no home screen follows
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		// Destroying the splash before its delay runs out must cancel it, so nothing is started
		// even after the same 2.5 seconds.
		left.pause().stop().destroy();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(null, Shadows.shadowOf(left.get()).getNextStartedActivity());

		openHome();
		// The TV tab is selected at start. Switching to radar hides the TV fragment's view instead
		// of leaving both shown.
		assertTrue(home.findViewById(R.id.tab_tv).isSelected());
		assertTrue(tab(0).findViewById(R.id.rl_topview) != null);
		View rado = select(R.id.tab_rado, 1);
		assertEquals("股市雷达", text(rado, R.id.textview));
		assertEquals(View.GONE, tab(0).getVisibility());
		View person = select(R.id.tab_person, 2);
		assertTrue(person.isShown());
		// While logged out, the person tab shows its login entry.
		assertEquals(View.VISIBLE, person.findViewById(R.id.login_text).getVisibility());
	}

	@Test
	public void tvHeaderShowsLiveOrNextProgrammeAndOpensTheLiveScreen() throws Exception {
		openHome();
		View tv = tab(0);
		// The header is filled by background work, so it is awaited. In the live state the
		// header's click opens LiveActivity.
		await(textStarts(tv, R.id.recharge_flag_tv, "正在直播"));
		assertEquals("早盘直击", text(tv, R.id.tv_name));
		assertEquals("小兔纸", text(tv, R.id.presenter_name));
		tv.findViewById(R.id.rl_topview).performClick();
		assertEquals(LiveActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// startsIn=3600 moves the next programme an hour ahead. The server's time string, with
		// seconds, is reformatted to month, day, hour and minute, which the header must show.
		String next = new JSONObject(new DirectConnect().connetSer("http://api.streamhub.example/stub/live?startsIn=3600"))
				.getJSONObject("data").getString("nextLiveTimeString");
		// A new home screen is opened so the header loads the changed programme.
		openHome();
		tv = tab(0);
		await(textStarts(tv, R.id.presenter_name, "休息,休息一会~"));
		assertEquals(LocalDateTime.parse(next, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
				.format(DateTimeFormatter.ofPattern("MM-dd HH:mm")), text(tv, R.id.recharge_flag_tv));
	}

	@Test
	public void indexChartShowsItsPricesThenTheHistoryDanmakuPlays() throws Exception {
		openHome();
		final View tv = tab(0);
		// The price labels are checked as the screen lays them out: the top label carries the
		// lowest index and the bottom label the highest.
		await(textStarts(tv, R.id.current_shangzheng, "上证指数:"));
		assertTrue(text(tv, R.id.top_price_tv).startsWith("最低指数:"));
		assertTrue(text(tv, R.id.bom_price_tv).startsWith("最高指数:"));
		// the line starts at its first point: nothing is drawn above the top line at the left edge
		View wave = tv.findViewById(R.id.waveView);
		Bitmap drawn = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
		wave.draw(new Canvas(drawn));
		// Alpha 0 at (0, 10) means neither line nor fill reached that pixel at the chart's left
		// edge.
		assertEquals(0, Color.alpha(drawn.getPixel(0, 10)));
		// Recording starts only after the chart has loaded, so what it counts are the danmaku
		// added from then on.
		final List<TextView> shown = shownDanmaku(tv);
		awaitTicking(new Callable<Boolean>() {
			public Boolean call() {
				return shown.size() > 0;
			}
		});
		assertTrue(shown.get(0).getText().toString().trim().length() > 0);
		// The screen must not end up with a dialog showing over it.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void danmakuSentComesBackAsOwnOrAsksToLogIn() throws Exception {
		openHome();
		View tv = tab(0);
		EditText input = (EditText) tv.findViewById(R.id.send_tordatro_et);
		// Opening the input shows the bottom bar and hides the tab bar. The Back key below must
		// reverse both without finishing the activity.
		tv.findViewById(R.id.send_tordatro).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tv.findViewById(R.id.bottom_view).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tab_bar).getVisibility());
		// Back while typing closes the input, not the home screen
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, tv.findViewById(R.id.bottom_view).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.tab_bar).getVisibility());
		assertTrue(!home.isFinishing());
		tv.findViewById(R.id.send_tordatro).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		input.setText("看多");
		// Action 4 is EditorInfo.IME_ACTION_SEND. While logged out, sending opens LoginActivity
		// instead.
		input.onEditorAction(4);
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		Screens.loginAs("13900000002", "123456");
		// After loginAs the same send goes through and the input closes. The own danmaku comes
		// back padded with two spaces on each side and coloured white.
		input.onEditorAction(4);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.tab_bar).getVisibility());
		final List<TextView> shown = shownDanmaku(tv);
		awaitTicking(new Callable<Boolean>() {
			public Boolean call() {
				for (TextView danmaku : shown) {
					if (danmaku.getText().toString().equals("  看多  ") && danmaku.getCurrentTextColor() == Color.WHITE) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void subTabsSwitchByClickAndBySwipe() throws Exception {
		openHome();
		View tv = tab(0);
		ViewPager pager = (ViewPager) tv.findViewById(R.id.chat_container);
		LinearLayout tabs = (LinearLayout) tv.findViewById(R.id.id_stickynavlayout_indicator);
		// The first sub-tab is the guessing tab. Clicking the second moves the pager to page 1
		// once a second of clock lets the scroll finish.
		assertEquals("大盘竞猜", text(tabs.getChildAt(0), R.id.content_text));
		tabs.getChildAt(1).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).findViewById(R.id.content_text).isSelected());
		// A drag from x 20 to x 270, in ten moves of 25 pixels over 110 ms, pulls the content
		// right. The pager takes that as going back to page 0.
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20 + 25 * i, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 270, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).findViewById(R.id.content_text).isSelected());
	}

	/**
	 * A fixed 360 by 740 dp screen gives a known layout, so the betting views can be checked as
	 * inside the window.
	 */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void guessShowsTheRoundAndBetsWithSideAndAmount() throws Exception {
		// A newly registered user starts with 1000 coins, which the balance check at the end
		// builds on.
		String mobile = Screens.registerNew("secret1");
		openHome();
		final View tv = tab(0);
		// The views are found from the window, and the wait lasts until the participant count
		// label has been filled.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.betting_goal_num) != null && text(home.getWindow().getDecorView(), R.id.betting_num_count).endsWith("参与");
			}
		});
		View root = home.getWindow().getDecorView();
		Screens.assertOnScreen(root.findViewById(R.id.betting_goal_num));
		Screens.assertOnScreen(root.findViewById(R.id.betting_rightnow));
		// The goal value and the side label come from the round the server gives. The countdown is
		// either a clock-style time or the ended text.
		assertEquals("3160", text(root, R.id.betting_goal_num));
		assertTrue(text(root, R.id.betting_time_discount).matches("\\d\\d:\\d\\d:\\d\\d|竞猜已结束"));
		assertTrue(text(root, R.id.wave_tv_left).endsWith("看高指数"));

		root.findViewById(R.id.betting_rightnow).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog checks the amount before the side: first an empty amount, then a missing
		// side, then a bet of 200 with both.
		dialog.findViewById(R.id.betting_start).performClick();
		awaitToast("投注数不能为空");
		((EditText) dialog.findViewById(R.id.betting_et)).setText("200");
		dialog.findViewById(R.id.betting_start).performClick();
		awaitToast("请选择投注观点");
		dialog.findViewById(R.id.betting_guess_up_rl).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_up_top_select).getVisibility());
		dialog.findViewById(R.id.betting_start).performClick();
		awaitToast("投注成功");
		// a new dialog asks for the side again, and an amount that is not a whole number is no bet
		dialog.dismiss();
		root.findViewById(R.id.betting_rightnow).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.betting_et)).setText("1.5");
		// 1.5 is refused with the same toast as an empty amount. The side chosen in the closed
		// dialog is not carried over to the new one.
		dialog.findViewById(R.id.betting_start).performClick();
		awaitToast("投注数不能为空");
		((EditText) dialog.findViewById(R.id.betting_et)).setText("200");
		dialog.findViewById(R.id.betting_start).performClick();
		awaitToast("请选择投注观点");

		// 我的 reloads the user, and the recharge screen then shows the balance left after the bet
		select(R.id.tab_person, 2);
		// Opening the person tab reloads the user. The wait ends once the balance is no longer the
		// starting 1000, and 1000 less the 200 bet gives the 800 the recharge screen must show.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return UserData.glods != 1000;
			}
		});
		ReChargeActivity recharge = Robolectric.setupActivity(ReChargeActivity.class);
		assertEquals("800", text(recharge.getWindow().getDecorView(), R.id.recharge_golds));
		// The first record on page 1 of the betting list must hold the 200 staked.
		JSONObject record = new UserJsonService(RuntimeEnvironment.getApplication()).beeting_recordList(1).get(0);
		assertEquals(200, record.optInt("betGoldQuantity"));
		assertTrue(mobile.length() == 11);
	}

	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void weeklyRankingListsTheUsersWithTheOwnRowFirst() throws Exception {
		// This seeded user's own row comes first in the list, ahead of the top-ranked user in the
		// row after it.
		Screens.loginAs("13900000003", "123456");
		openHome();
		View tv = tab(0);
		((LinearLayout) tv.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(1).performClick();
		// The second sub-tab holds the ranking list, and a second of clock lets the pager scroll
		// there.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ListView list = (ListView) home.findViewById(R.id.cup_listview);
		// the rows laid out in the list are what a person sees
		awaitTicking(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 1;
			}
		});
		// Drawing frames lets the pager finish moving to the page, so the rows are inside the
		// window when they are checked.
		Screens.drawFrames(home);
		View own = list.getChildAt(0);
		Screens.assertOnScreen(own);
		assertEquals("价值投资者", text(own, R.id.current_username));
		assertTrue(text(own, R.id.current_userchart).startsWith("排位:"));
		View first = list.getChildAt(1);
		Screens.assertOnScreen(first);
		assertEquals("股海老王", text(first, R.id.chart_name));
		// the own row, used again for the first place, shows its medal
		View reused = list.getAdapter().getView(1, own, list);
		// Giving the own row to the adapter as the recycled view for position 1 checks that a
		// reused row turns the medal image back on.
		assertEquals(View.VISIBLE, reused.findViewById(R.id.cup_chart_img).getVisibility());
	}

	@Test
	public void leavingTheHomeScreenUnregistersTheAvatarReceiver() throws Exception {
		ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
		home = controller.get();
		select(R.id.tab_person, 2);
		Intent picked = new Intent(MainHomeActivity.ACTION_HEAD_PIC);
		// Exactly one receiver for ACTION_HEAD_PIC is registered once the person tab is open, and
		// none is left after destroy.
		assertEquals(1, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(picked).size());
		controller.pause().stop().destroy();
		assertEquals(0, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(picked).size());
	}

	@Test
	public void radarCardsAreVotedBySwipingAndPublishNeedsLogin() throws Exception {
		openHome();
		final View rado = select(R.id.tab_rado, 1);
		// Waits until the first radar card's text has loaded.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rado.findViewById(R.id.publishtext) != null && text(rado, R.id.publishtext).length() > 0;
			}
		});
		final String first = text(rado, R.id.publishtext);
		View cards = rado.findViewById(R.id.rado_parentview);
		// An upward drag from y 300 to y 20 at x 100 votes on the top card. A different card text
		// must then come up, and the server's list must show likes above 0 for the voted text.
		Screens.drag(cards, 100, 300, 20);
		awaitTicking(new Callable<Boolean>() {
			public Boolean call() {
				return !text(rado, R.id.publishtext).equals(first);
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll uses a new id. The server keeps track per device of which posts it has
				// shown, so a new id sees posts already shown to another.
				for (JSONObject post : new BusinessJsonService(RuntimeEnvironment.getApplication())
						.getRadoContentList("checker-" + System.nanoTime())) {
					if (post.optString("content").equals(first)) {
						return post.optInt("likes") > 0;
					}
				}
				return false;
			}
		});

		// The publish button opens LoginActivity while logged out, and the release screen once
		// loginAs has succeeded.
		rado.findViewById(R.id.righttv).performClick();
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Screens.loginAs("13900000001", "123456");
		rado.findViewById(R.id.righttv).performClick();
		assertEquals(RadoReleaseInfoActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personCentreRowsLogoutAndAvatarUpload() throws Exception {
		openHome();
		View person = select(R.id.tab_person, 2);
		// While logged out, recharge asks for a login, while feedback opens directly.
		person.findViewById(R.id.recharge_ll).performClick();
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		person.findViewById(R.id.feed_back_ll).performClick();
		assertEquals(FeedBackActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// registerNew logs the user in, and a new home screen shows the person tab logged in. The
		// default name is built from the last four digits of the 11-digit number.
		String mobile = Screens.registerNew("secret1");
		openHome();
		person = select(R.id.tab_person, 2);
		assertEquals(View.GONE, person.findViewById(R.id.login_text).getVisibility());
		assertEquals("用户" + mobile.substring(7), text(person, R.id.username_text));
		// Each row pairs by index with the screen it must start; the password row starts
		// ForgetPwdActivity.
		int[] rows = { R.id.recharge_ll, R.id.transaction_record_ll, R.id.betting_record_ll, R.id.msg_centre_ll,
				R.id.modify_pwd_ll, R.id.about_us_ll };
		Class<?>[] screens = { ReChargeActivity.class, TransactionRecordActivity.class, BettingRecordActivity.class,
				MsgCentreActivity.class, ForgetPwdActivity.class, AboutUsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			person.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(),
					Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		person.findViewById(R.id.head_img).performClick();
		// Item 1 of the head dialog asks for a picture as an activity result. Answering with a 30
		// by 30 file's URI makes the app upload it and store the returned file URL as the head.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
		File file = Screens.pictureFile(home, "me.png", 30, 30, Color.MAGENTA);
		Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		awaitToast("头像上传成功~");
		assertTrue(UserData.user_head.startsWith("http://api.streamhub.example/files/"));

		person.findViewById(R.id.exit_login_text).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming logout shows the login entry again and clears the user id.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(View.VISIBLE, person.findViewById(R.id.login_text).getVisibility());
		assertEquals(null, UserData.userId);
	}
}
