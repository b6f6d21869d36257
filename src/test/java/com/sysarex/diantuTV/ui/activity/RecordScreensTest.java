/*
 * Robolectric tests of three paged record screens: messages, transactions and bets. Each paging
 * test gives a new user eleven bets, opens a screen, polls with await until its list holds a first
 * page of 10 rows, asks for more by scrolling or pulling up, waits for the rest, then asks again
 * and waits for the no-more toast.
 */
package com.sysarex.diantuTV.ui.activity;

import static com.sysarex.diantuTV.Screens.await;
import static com.sysarex.diantuTV.Screens.awaitToast;
import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.Screens;
import com.sysarex.diantuTV.net.service.BusinessJsonService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.fresh();
	}

	/** A new user with 11 bets: 14 messages, 12 trades and 11 betting records. */
	private void userWithElevenBets() {
		Screens.registerNew("secret1");
		BusinessJsonService business = new BusinessJsonService(RuntimeEnvironment.getApplication());
		// Takes the first sub-guess of the current TV betting info; every bet below goes on its
		// guessSubId.
		JSONObject up = business.getTvBettingInfo().optJSONObject("guessInfo").optJSONArray("guessSubList").optJSONObject(0);
		for (int i = 0; i < 11; i++) {
			// Each bet must answer code 200, so a refused bet fails setup rather than leaving
			// fewer records than the tests count on.
			assertEquals(200, business.startBetting(up.optString("guessSubId"), 10).optInt("code"));
		}
	}

	private static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the screen attaches one, so the null check keeps the
				// count call from throwing while await polls.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		};
	}

	private static String emptyText(BaseActivity activity) {
		return ((TextView) activity.findViewById(R.id.no_data_textview)).getText().toString();
	}

	@Test
	public void messagesLoadTheNextPageOnceWhenScrolledToTheEnd() throws Exception {
		userWithElevenBets();
		MsgCentreActivity msgs = Robolectric.setupActivity(MsgCentreActivity.class);
		ListView list = (ListView) msgs.findViewById(R.id.listview);
		await(rows(list, 10));
		// Selecting row 9, the last of the first page, scrolls to the end and should load the
		// remaining rows 10 to 13.
		list.setSelection(9);
		await(rows(list, 14));
		list.setSelection(13);
		awaitToast("啊哦，已无更多消息了哟~");
		// Runs any work still queued on the main looper, so a second, duplicate page load would
		// show up in the count below.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(14, list.getAdapter().getCount());
		assertEquals("投注成功", ((JSONObject) list.getAdapter().getItem(0)).optString("title"));
	}

	@Test
	public void transactionRecordsPageOnPullUp() throws Exception {
		userWithElevenBets();
		TransactionRecordActivity trades = Robolectric.setupActivity(TransactionRecordActivity.class);
		PullToRefreshListView view = (PullToRefreshListView) trades.findViewById(R.id.listview);
		ListView list = view.getRefreshableView();
		// When a ListView has header or footer views, its adapter counts them too, so they are
		// added to the 10 data rows.
		await(rows(list, 10 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
		Screens.pullUp(view);
		// 12 trades: 10 on the first page, 2 on the second.
		await(rows(list, 12 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
		Screens.pullUp(view);
		awaitToast("啊哦，已无更多交易记录了哟~");
	}

	@Test
	public void bettingRecordsPageOnPullUp() throws Exception {
		userWithElevenBets();
		BettingRecordActivity bets = Robolectric.setupActivity(BettingRecordActivity.class);
		PullToRefreshListView view = (PullToRefreshListView) bets.findViewById(R.id.betting_rec_lv);
		ListView list = view.getRefreshableView();
		await(rows(list, 10 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
		Screens.pullUp(view);
		await(rows(list, 11 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
		Screens.pullUp(view);
		awaitToast("啊哦，已无更多投注记录了哟~");
	}

	@Test
	public void recordsOfAUserWithNoneShowTheEmptyView() throws Exception {
		Screens.loginAs("13900000004", "123456");
		final MsgCentreActivity msgs = Robolectric.setupActivity(MsgCentreActivity.class);
		final TransactionRecordActivity trades = Robolectric.setupActivity(TransactionRecordActivity.class);
		final BettingRecordActivity bets = Robolectric.setupActivity(BettingRecordActivity.class);
		// The three screens load at once; each empty text stays blank until its load ends, so
		// await polls all three.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return emptyText(msgs).length() > 0 && emptyText(trades).length() > 0 && emptyText(bets).length() > 0;
			}
		});
		assertEquals("您还没有消息哦~", emptyText(msgs));
		assertEquals("您还没有交易记录哟~快去参与竞猜吧~", emptyText(trades));
		assertEquals("您还没有投注记录哟~", emptyText(bets));
	}
}
