/*
 * Drives the personal screens under Robolectric: recharge and its hand-off to the payment screen,
 * feedback, the about page, the large image viewer and publishing a radar post. Each test starts
 * from Screens.fresh, and some log in as a stub account. Intents started by a screen are read from
 * its shadow activity, and results are fed back to it with receiveResult. Native graphics mode
 * lets the radar test draw the picked image into a bitmap and read its pixels.
 */
package com.sysarex.diantuTV.ui.activity;

import static com.sysarex.diantuTV.Screens.await;
import static com.sysarex.diantuTV.Screens.awaitToast;
import static com.sysarex.diantuTV.Screens.click;
import static com.sysarex.diantuTV.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.Screens;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.BusinessJsonService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.fresh();
	}

	@Test
	public void rechargeIsLeftUnpaidByThePaymentScreen() throws Exception {
		Screens.loginAs("13900000002", "123456");
		ReChargeActivity recharge = Robolectric.setupActivity(ReChargeActivity.class);
		// 3100 is the balance shown for this stub account, and the same balance must remain after
		// the payment is cancelled.
		assertEquals("3100", ((TextView) recharge.findViewById(R.id.recharge_golds)).getText().toString());
		GridView grid = (GridView) recharge.findViewById(R.id.recharge_gview);
		// The third package is picked; the charge built for it must carry an amount of 25.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		click(recharge, R.id.recharge_buy);
		final ShadowActivity shadow = Shadows.shadowOf(recharge);
		// The buy step answers asynchronously, so the test waits for the started activity.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
		assertEquals(100, pay.requestCode);
		// The charge travels as a JSON string extra under the payment library's key.
		JSONObject charge = new JSONObject(pay.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
		assertEquals(25, charge.optInt("amount"));

		// The payment activity is set up with the same intent, and whatever result it sets is
		// handed back to the recharge screen. The cancel toast and the unchanged balance follow
		// from that result.
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
		ShadowActivity payShadow = Shadows.shadowOf(payment);
		shadow.receiveResult(pay.intent, payShadow.getResultCode(), payShadow.getResultIntent());
		awaitToast("取消支付");
		assertEquals(3100, UserData.glods);

		click(recharge, R.id.ac_rec_tv_question);
		assertEquals(RabbitMoneyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackIsSubmittedAndEmptyTextRefused() throws Exception {
		FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.textview)).getText().toString());
		// Submitting with no text must be refused with a toast before anything is sent.
		click(feedback, R.id.rightText);
		awaitToast("内容不能为空哟");
		type(feedback, R.id.content_edit, "希望增加夜盘直播");
		click(feedback, R.id.rightText);
		awaitToast("提交成功，感谢您的反馈");
		// A successful submit closes the screen.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aboutPageShowsTheAppAndItsVersion() {
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.textview)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.version_text)).getText().toString().startsWith("电兔TV 1.0"));
	}

	@Test
	public void largeImageLoadsFromItsUrlAndClosesOnTap() throws Exception {
		final ShowLargeImgActivity large = Robolectric.buildActivity(ShowLargeImgActivity.class,
				new Intent().putExtra("img_url", "http://api.streamhub.example/files/studio.png")).setup().get();
		final ImageView img = (ImageView) large.findViewById(R.id.img);
		// The drawable appears only after the download from img_url finishes.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return img.getDrawable() != null;
			}
		});
		// The loaded drawable must be 160 wide.
		assertEquals(160, img.getDrawable().getIntrinsicWidth());
		img.performClick();
		assertTrue(large.isFinishing());
	}

	@Test
	public void radarPostIsPublishedWithItsPictureAndText() throws Exception {
		Screens.loginAs("13900000003", "123456");
		final RadoReleaseInfoActivity release = Robolectric.setupActivity(RadoReleaseInfoActivity.class);
		// Publishing with empty content is refused first.
		click(release, R.id.rightText);
		awaitToast("内容不能为空哟");

		click(release, R.id.selectimg);
		// Item 1 of the picture dialog starts a pick with request code 2.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity shadow = Shadows.shadowOf(release);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		// A 40 by 30 blue picture is written to a file and returned as the pick's result.
		File file = Screens.pictureFile(release, "chart.png", 40, 30, Color.BLUE);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// the picked picture shows in the placeholder's place
		ImageView picked = (ImageView) release.findViewById(R.id.selectimg);
		Screens.assertOnScreen(picked);
		Bitmap shown = Bitmap.createBitmap(picked.getWidth(), picked.getHeight(), Bitmap.Config.ARGB_8888);
		picked.draw(new Canvas(shown));
		// The centre pixel of the drawn view must be blue, which shows that the picked picture
		// took the placeholder's place.
		assertEquals(Color.BLUE, shown.getPixel(picked.getWidth() / 2, picked.getHeight() / 2));

		type(release, R.id.content_edit, "券商板块放量");
		click(release, R.id.rightText);
		// Publishing is asynchronous; the screen finishes once the post is accepted.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return release.isFinishing();
			}
		});
		// The post list is fetched again, with a device id built from nanoTime so that it differs
		// on each call.
		ArrayList<JSONObject> posts = new BusinessJsonService(RuntimeEnvironment.getApplication())
				.getRadoContentList("device-" + System.nanoTime());
		// The newest post comes first in the list.
		JSONObject newest = posts.get(0);
		assertEquals("券商板块放量", newest.optString("content"));
		assertEquals("价值投资者", newest.optString("publisherName"));
		assertTrue(newest.optString("topicImage").startsWith("http://api.streamhub.example/files/"));
	}
}
