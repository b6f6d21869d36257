/*
 * Robolectric tests of the multi-live play center that LeTVPlayer builds in a 480×320 layout, run
 * against the stub server. Each test starts an activity by id and waits for the center's play
 * state. It then acts through views: bar buttons, popups, drags, the error panel and the
 * time-shift seek bar. Private fields are read by reflection to reach the controller, popups and
 * seek-bar state. The stub's statistics sink is read over HTTP to count end reports.
 */
package com.lecloud.skin.actionlive;

import static com.sysarex.diantuTV.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braroto.sdk.play.control.PlayController;
import com.lecloud.common.cde.LeCloud;
import com.lecloud.skin.BasePlayCenter;
import com.lecloud.skin.R;
import com.lecloud.skin.widget.LiveSeekBar;
import com.lecloud.skin.widget.StreamSelectPopup;
import com.lecloud.skin.widget.VolumePopup;
import com.sysarex.diantuTV.Screens;
import com.sysarex.diantuTV.ShadowSurfaceViewWithSurface;
import com.sysarex.diantuTV.letv.LeTVPlayer;
import com.sysarex.stub.StubServer;
import com.sysarex.tiantuTv.net.directconnet.DirectConnect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceViewWithSurface.class)
public class MultLivePlayCenterTest {
	private Activity activity;
	private RelativeLayout layout;
	private LeTVPlayer player;
	private MultLivePlayCenter center;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.setupActivity(Activity.class);
		LeCloud.init(activity);
		layout = new RelativeLayout(activity);
		// The layout and the player share the 480×320 size that the drag test's coordinates are
		// measured against.
		activity.setContentView(layout, new ViewGroup.LayoutParams(480, 320));
		player = new LeTVPlayer(activity, layout, 480, 320);
		center = player.getMultLivePlay();
		// Runs pending main-thread work before any test starts.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		player.destroy(layout);
		LeCloud.destory();
	}

	private void awaitState(final int state) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// the player starts 300 ms after its URL is resolved
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// Each poll moves looper time by 100 ms, so the delayed start is reached after a
				// few polls.
				return center.getCurrentPlayState() == state;
			}
		});
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class, so the field must be declared there
		// and not in a superclass.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private PlayController controller() throws Exception {
		return (PlayController) field(center, "mController");
	}

	private TextView barButton(String text) {
		// Child 1 of the player view is searched as the bar; a button is matched by its exact
		// text, and an absent text fails with an AssertionError naming it.
		ViewGroup bar = (ViewGroup) ((ViewGroup) center.getPlayerView()).getChildAt(1);
		for (int i = 0; i < bar.getChildCount(); i++) {
			View child = bar.getChildAt(i);
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return (TextView) child;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** How many end reports the statistics sink has received. */
	private static int ends(DirectConnect http) {
		// Two end reports give three parts, hence the minus one.
		return http.connetSer("http://api.streamhub.example/stub/stats").split("ac=end", -1).length - 1;
	}

	@Test
	public void activityPlaysPausesResumesAndIsReleased() throws Exception {
		player.letv_play("A2016081700000ja");
		awaitState(BasePlayCenter.STATE_PLAYING);
		assertTrue(controller().isPlaying());

		center.pauseVideo();
		// Pausing sets state 3 at once, with no waiting.
		assertEquals(3, center.getCurrentPlayState());
		center.resumeVideo();
		awaitState(BasePlayCenter.STATE_PLAYING);

		final DirectConnect http = new DirectConnect();
		final int ends = ends(http);
		// Kept before destroy so the wait checks the controller that was playing.
		PlayController playing = controller();
		player.destroy(layout);
		// Destroy sets the idle state at once.
		assertEquals(BasePlayCenter.STATE_IDLE, center.getCurrentPlayState());
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !playing.isPlaying() && ends(http) > ends;
			}
		});
		assertEquals(0, layout.getChildCount());
		// one end report for the session
		Thread.sleep(500);
		// The half-second pause gives a second report time to arrive, so the exact count rules one
		// out.
		assertEquals(ends + 1, ends(http));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void definitionIsChangedThroughTheStreamPopup() throws Exception {
		player.letv_play("A2016081700000ja");
		awaitState(BasePlayCenter.STATE_PLAYING);
		// The bar shows the current definition's name, which starts as 流畅.
		TextView definition = barButton("流畅");
		definition.performClick();
		PopupWindow popup = (PopupWindow) field(StreamSelectPopup.getInstance(activity), "popupWindow");
		assertTrue(popup.isShowing());
		LinearLayout rows = (LinearLayout) popup.getContentView().findViewById(R.id.streamLayout);
		// Three rows; clicking row 1 switches the label to 高清 and the definition to 16.
		assertEquals(3, rows.getChildCount());
		// the rows' text is the skin's size in pixels, whatever the screen's density
		TextView row = (TextView) rows.getChildAt(1).findViewById(R.id.item_stream);
		assertEquals(activity.getResources().getDimension(R.dimen.letv_dimens_text_5), row.getTextSize(), 0.01);
		rows.getChildAt(1).performClick();
		assertEquals("高清", definition.getText().toString());
		awaitState(BasePlayCenter.STATE_PLAYING);
		assertEquals("16", controller().getDefinition());
		assertTrue(controller().isPlaying());
	}

	@Test
	public void errorsShowTheirCodeAndRetryPlays() throws Exception {
		player.letv_play("no-such-activity");
		awaitState(BasePlayCenter.STATE_ERROR);
		TextView code = (TextView) center.getPlayerView().findViewById(R.id.tv_error_code);
		// An unknown activity id ends in error code 1.
		assertEquals("错误代码: 1", code.getText().toString());

		// Makes the next playInfo request fail once, so a known activity now ends in code 51.
		new DirectConnect().connetSer("http://api.streamhub.example/stub/fail?path=v3/rtmp/rtmplive/playInfo&times=1");
		player.letv_play("A2016081700000jb");
		awaitState(BasePlayCenter.STATE_ERROR);
		assertEquals("错误代码: 51", code.getText().toString());
		center.getPlayerView().findViewById(R.id.btn_error_flash).performClick();
		awaitState(BasePlayCenter.STATE_PLAYING);
		// After the retry, child 2 of the player view must be GONE.
		assertEquals(View.GONE, ((ViewGroup) center.getPlayerView()).getChildAt(2).getVisibility());
	}

	@Test
	public void dragsSetBrightnessAndVolumeAndTheVolumePopupSetsTheVolume() throws Exception {
		player.letv_play("A2016081700000ja");
		awaitState(BasePlayCenter.STATE_PLAYING);
		View view = center.getPlayerView();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume starts at 0 so the right-hand drag is measured from silence.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

		// from full brightness, half the height down
		Screens.drag(view, 50, 90, 250);
		// The two y values differ by 160, half of the 320 px height, so brightness falls from 1 to
		// about 0.5; the drag at x 50 changes brightness and the one at x 430 changes volume.
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.05f);
		// from silence, half the height up
		Screens.drag(view, 430, 250, 90);
		// Half of the maximum, allowing one step of rounding.
		assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);

		barButton("音量").performClick();
		PopupWindow popup = (PopupWindow) field(VolumePopup.getInstance(activity), "popupWindow");
		assertTrue(popup.isShowing());
		View seekBar = popup.getContentView().findViewById(R.id.vertical_Seekbar);
		// Sized 40×200 by hand, so a drag from y 190 to 0 runs its whole height and ends at the
		// maximum.
		seekBar.layout(0, 0, 40, 200);
		Screens.drag(seekBar, 20, 190, 0);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void timeShiftDragReachesTheController() throws Exception {
		player.letv_play("A2016081700000ja");
		awaitState(BasePlayCenter.STATE_PLAYING);
		ViewGroup bar = (ViewGroup) ((ViewGroup) center.getPlayerView()).getChildAt(1);
		LiveSeekBar live = null;
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof LiveSeekBar) {
				// If the bar holds several, the last LiveSeekBar is kept.
				live = (LiveSeekBar) bar.getChildAt(i);
			}
		}
		SeekBar seekBar = (SeekBar) live.getChildAt(0);
		// At 4800 px wide the press at 2400 is the middle and the release at 1800 lies left of it,
		// which must give a negative seek time.
		seekBar.layout(0, 0, 4800, 40);
		long t = SystemClock.uptimeMillis();
		seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2400, 20, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1800, 20, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1800, 20, 0));
		int offset = controller().seekTime;
		assertTrue(offset < 0);
		// the stream is asked again with the shift, 800 ms later
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The new URL carries the same offset the drag produced.
		assertTrue(((String) field(controller(), "lastUrl")).contains("timeshift=" + offset));
		// off the screen the bar's clock stops
		layout.removeAllViews();
		Object state = field(live, "progressState");
		// progress is read as a public field of the private state object.
		int ticks = state.getClass().getField("progress").getInt(state);
		Thread.sleep(2100);
		// After 2.1 s of real time the value must be unchanged.
		assertEquals(ticks, state.getClass().getField("progress").getInt(state));
	}
}
