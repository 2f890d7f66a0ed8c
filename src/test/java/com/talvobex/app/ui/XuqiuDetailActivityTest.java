/*
 * Runs XuqiuDetailActivity under Robolectric and checks what it shows for a given "xuqiu_id".
 * Before each launch the tests may edit the JSON file at Stub.DATA, so the pages, notification or
 * toast reflect that data. Each test launches through start, and most then poll with waitFor until
 * a WebView has received HTML. The last test drives the horizontal scroll layout with synthetic
 * swipes and button clicks and checks the scroll offset and which button is enabled.
 */
package com.talvobex.app.ui;

import static com.talvobex.app.Stub.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.talvobex.app.R;
import com.talvobex.app.Stub;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class XuqiuDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test begins from the state Stub.start sets up.
		Stub.start();
	}

	private static XuqiuDetailActivity start(long id) {
		// The id is put as a long extra; the activity reads it under the key "xuqiu_id".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XuqiuDetailActivity.class).putExtra("xuqiu_id", id);
		// setup() drives the activity through create, start and resume, so its views exist once
		// this returns.
		return Robolectric.buildActivity(XuqiuDetailActivity.class, intent).setup().get();
	}

	private static String page(XuqiuDetailActivity a, int id) {
		// Takes the HTML from the last loadDataWithBaseURL call, or null if none has happened yet,
		// so callers can use it as a loaded check.
		ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL();
		return d == null ? null : d.data;
	}

	@Test
	public void showsOffer() throws Exception {
		JSONObject d = new JSONObject(new String(Files.readAllBytes(Stub.DATA), "UTF-8"));
		// The first "buy" entry's price is rewritten; the assertion below expects the ¥ prefix to
		// be shown as a 元 suffix.
		d.getJSONArray("buy").getJSONObject(0).put("price", "¥600.5/吨");
		Files.write(Stub.DATA, d.toString().getBytes("UTF-8"));
		XuqiuDetailActivity a = start(6001);
		waitFor(() -> page(a, R.id.xuqiu_detail_eminfo) != null);
		assertTrue(page(a, R.id.xuqiu_detail_product).contains("600.5元/吨"));
		assertTrue(page(a, R.id.xuqiu_detail_eminfo).contains("武汉江城电力"));
	}

	@Test
	public void noticeInAnswerPostsNotificationOnce() throws Exception {
		Field last = BroadCast.class.getDeclaredField("lastNoticeCount");
		last.setAccessible(true);
		// The field is static and may still hold a count from an earlier test, which could stop
		// the notification below from being posted.
		last.setInt(null, 0);
		JSONObject d = new JSONObject(new String(Files.readAllBytes(Stub.DATA), "UTF-8"));
		Files.write(Stub.DATA, d.put("noticeCount", 5).toString().getBytes("UTF-8"));
		ShadowNotificationManager nm = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));

		start(6001);
		// The notification is looked up by the id R.layout.main, so the wait ends once one is
		// posted under that id.
		waitFor(() -> nm.getNotification(R.layout.main) != null);
		Notification n = nm.getNotification(R.layout.main);
		assertEquals("您有5条新通知", shadowOf(n).getContentText());
		assertEquals(Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// the same count again posts nothing new
		XuqiuDetailActivity again = start(6001);
		waitFor(() -> page(again, R.id.xuqiu_detail_eminfo) != null);
		// Drains pending main-looper work so a late second post would be seen before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// assertSame proves the same object is still there, so nothing was reposted for an
		// unchanged count.
		assertSame(n, nm.getNotification(R.layout.main));
	}

	@Test
	public void unknownIdToastsEmpty() throws Exception {
		start(9999);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_load_is_null), ShadowToast.getTextOfLatestToast());
	}

	private static void touch(XuqiuDetailActivity a, long t, int action, float x, float y) {
		// All events share down time 0; only the event time t changes.
		a.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x, y, 0));
	}

	private static void swipe(XuqiuDetailActivity a, float from, float to, float y) {
		touch(a, 0, MotionEvent.ACTION_DOWN, from, y);
		// With from 300 and to 20, the moves fall at about 206.7 and 113.3, so the gesture reads
		// as a steady drag.
		touch(a, 10, MotionEvent.ACTION_MOVE, from + (to - from) / 3, y);
		touch(a, 20, MotionEvent.ACTION_MOVE, from + (to - from) * 2 / 3, y);
		touch(a, 30, MotionEvent.ACTION_UP, to, y);
		// Idles for one second so any scroll animation settles before the caller checks scrollX.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void buttonsSwitchPages() throws Exception {
		XuqiuDetailActivity a = start(6001);
		waitFor(() -> page(a, R.id.xuqiu_detail_eminfo) != null);
		View product = a.findViewById(R.id.xuqiu_detail_product), eminfo = a.findViewById(R.id.xuqiu_detail_eminfo);
		View scroll = a.findViewById(R.id.xuqiu_scrolllayout);
		int[] at = new int[2];
		scroll.getLocationInWindow(at);
		// The swipe runs along the vertical centre of the scroll layout, in window coordinates.
		float y = at[1] + scroll.getHeight() / 2f;
		// Swipe left to the company page, then tap 产品信息: its page must be scrolled into view.
		swipe(a, 300, 20, y);
		assertTrue(a.findViewById(R.id.xuqiu_btn_product).isEnabled());
		assertNotEquals(0, scroll.getScrollX());
		a.findViewById(R.id.xuqiu_btn_product).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, scroll.getScrollX());

		// Tap 企业信息, then swipe back right: both pages stay for the swipe to reach.
		a.findViewById(R.id.xuqiu_btn_eminfo).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The second page starts one layout width to the right, so a scroll offset equal to the
		// width shows it.
		assertEquals(scroll.getWidth(), scroll.getScrollX());
		swipe(a, 20, 300, y);
		// The button for the page now on screen is disabled, so after swiping back to the product
		// page its button is off.
		assertFalse(a.findViewById(R.id.xuqiu_btn_product).isEnabled());
		assertEquals(View.VISIBLE, product.getVisibility());
		assertEquals(View.VISIBLE, eminfo.getVisibility());
	}
}
