/*
 * Exercises DataActivity against the stub server: each region tab's list, which tab button is
 * disabled as current, the chart WebView's script bridge, pull-to-refresh, load-more from the
 * footer, and a swipe on its ScrollLayout. touch sends raw MotionEvents through
 * dispatchTouchEvent. The list helpers read the HeaderViewListAdapter that wraps the data adapter,
 * so the header and footer can be counted in or out. tearDown restores the data file because some
 * tests rewrite it.
 */
package com.talvobex.app.ui;

import static com.talvobex.app.Stub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvobex.app.R;
import com.talvobex.app.Stub;
import com.talvobex.app.bean.DataTime;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

	private DataActivity activity;

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	@After
	public void tearDown() throws Exception {
		Stub.reset();
	}

	private DataActivity open() {
		// as on a touch screen; out of touch mode the list selects row 1 and lays out without its
		// (zero-high) pull header, so a pull can never start
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// setup drives the activity to resumed, and the field lets list find views in it.
		return activity = Robolectric.buildActivity(DataActivity.class).setup().get();
	}

	private ListView list(int id) {
		return activity.findViewById(id);
	}

	/** Ids of the rows the list shows, header and footer left out. */
	private static List<Long> ids(ListView lv) {
		List<Long> ids = new ArrayList<>();
		// Positions 0 and count-1 are the pull header and the footer; each row's id comes from the
		// DataTime tagged on its title view.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			ids.add(((DataTime) row.findViewById(R.id.news_listitem_title).getTag()).getId());
		}
		return ids;
	}

	private static int rows(ListView lv) {
		// The wrapped adapter's count holds data rows only.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private static void touch(View v, int action, long time, float x, float y) {
		// Down time and meta state are 0; only the event time, action and position vary.
		MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void opensOnFirstListWithStubRows() throws Exception {
		open();
		for (int id : new int[] { R.id.data_back, R.id.data_scrolllayout, R.id.chart_web, R.id.data_btn_shanxi,
				R.id.data_btn_taiyuan, R.id.data_btn_neimen, R.id.data_btn_qihuo, R.id.frame_listview_shanxi_data_time,
				R.id.frame_listview_taiyuan_data_time, R.id.frame_listview_neimeng_data_time,
				R.id.frame_listview_qihuo_data_time })
			assertNotNull(activity.findViewById(id));
		// The disabled button marks the current tab, here at start.
		assertFalse(activity.findViewById(R.id.data_btn_huanbohei).isEnabled());
		ListView lv = list(R.id.frame_listview_data_time);
		// The first page of the opening list is 10 rows.
		waitFor(() -> rows(lv) == 10);
		assertEquals(Long.valueOf(100001), ids(lv).get(0));
		assertEquals(1, lv.getTag());
		MainTest.assertReusedRowDropsEarlierImage(lv.getAdapter(), lv);
	}

	@Test
	public void neimenAndQihuoTabsShowTheirRows() throws Exception {
		open();
		activity.findViewById(R.id.data_btn_neimen).performClick();
		ListView neimen = list(R.id.frame_listview_neimeng_data_time);
		waitFor(() -> rows(neimen) == 6);
		assertEquals(Long.valueOf(400001), ids(neimen).get(0));
		// The current tab's button stays disabled until another tab is chosen, as the check after
		// the qihuo click shows.
		assertFalse(activity.findViewById(R.id.data_btn_neimen).isEnabled());
		activity.findViewById(R.id.data_btn_qihuo).performClick();
		ListView qihuo = list(R.id.frame_listview_qihuo_data_time);
		waitFor(() -> rows(qihuo) == 3);
		assertEquals(Arrays.asList(500001L, 500002L, 500003L), ids(qihuo));
		assertTrue(activity.findViewById(R.id.data_btn_neimen).isEnabled());
	}

	@Test
	public void chartPageGetsBridgeAndSeries() throws Exception {
		open();
		activity.findViewById(R.id.data_btn_shanxi).performClick();
		WebView web = activity.findViewById(R.id.chart_web_shanxi);
		assertEquals("file:///android_asset/chart/shanxi.html", shadowOf(web).getLastLoadedUrl());
		// The page's script reaches the activity through the interface named activityData.
		Object bridge = shadowOf(web).getJavascriptInterface("activityData");
		assertNotNull(bridge);
		// Called by reflection, as the page would call it, with a path argument.
		bridge.getClass().getMethod("startLoadChartData", String.class).invoke(bridge, "p/sn");
		// The answer comes back as a javascript:setData( call loaded into the WebView, carrying
		// the stub's price.
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:setData("));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"price\": 470"));
	}

	@Test
	public void pullRefreshWithSameRowsSaysNothingNew() throws Exception {
		open();
		ListView lv = list(R.id.frame_listview_data_time);
		waitFor(() -> rows(lv) == 10);
		// a pull from the top of the list, well past three header heights
		long t = SystemClock.uptimeMillis();
		// One 590 px move 100 ms after the down, then release at the same point.
		touch(lv, MotionEvent.ACTION_DOWN, t, 100, 10);
		touch(lv, MotionEvent.ACTION_MOVE, t + 100, 100, 600);
		touch(lv, MotionEvent.ACTION_UP, t + 200, 100, 600);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// The refresh result is shown in a toast with its own view, read by its message id.
		TextView msg = ShadowToast.getLatestToast().getView().findViewById(R.id.new_data_toast_message);
		assertEquals(activity.getString(R.string.new_data_toast_none), msg.getText().toString());
		// Nothing was added by the refresh.
		assertEquals(10, rows(lv));
	}

	@Test
	public void scrollLoadRetriesAfterErrorAndAddsEachRowOnce() throws Exception {
		open();
		ListView lv = list(R.id.frame_listview_data_time);
		waitFor(() -> rows(lv) == 10);
		// Brings the footer on screen, so the next drag reaches the end of the list and starts a
		// load.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		waitFor(() -> lv.getLastVisiblePosition() == lv.getAdapter().getCount() - 1);
		String data = new String(Files.readAllBytes(Stub.DATA), StandardCharsets.UTF_8);
		Files.write(Stub.DATA, "{".getBytes()); // the stub answers 500
		dragUp(lv);
		// After the failed page, the footer shows load_error and the tag is back to 1, so another
		// drag retries.
		waitFor(() -> lv.getTag().equals(1));
		assertEquals(activity.getString(R.string.load_error),
				((TextView) lv.findViewById(R.id.listview_foot_more)).getText().toString());
		// page 1 now repeats an id of page 0
		Files.write(Stub.DATA, data.replace("{\"id\":100011,", "{\"id\":100003,").getBytes(StandardCharsets.UTF_8));
		dragUp(lv);
		waitFor(() -> lv.getTag().equals(3));
		List<Long> want = new ArrayList<>();
		for (long id = 100001; id <= 100010; id++) want.add(id);
		want.add(100012L);
		// Rows 100001 to 100010 come from page 0, then only 100012: the repeated 100003 is not
		// added twice, and 100011 no longer exists.
		assertEquals(want, ids(lv));
	}

	/** A drag up inside the list: a real scroll, reported to the list's scroll listener. */
	private static void dragUp(ListView lv) {
		// Drags three quarters of the height upward in one move, e.g. from y 700 to y 100 for a
		// height of 800.
		int h = lv.getHeight();
		long t = SystemClock.uptimeMillis();
		touch(lv, MotionEvent.ACTION_DOWN, t, 100, h * 7 / 8);
		touch(lv, MotionEvent.ACTION_MOVE, t + 100, 100, h / 8);
		touch(lv, MotionEvent.ACTION_UP, t + 200, 100, h / 8);
	}

	@Test
	public void swipeMovesToShanxi() throws Exception {
		open();
		View layout = activity.findViewById(R.id.data_scrolllayout);
		int w = layout.getWidth();
		// A laid-out width is needed; with 0, every swipe distance below would be 0.
		assertTrue(w > 0);
		long t = SystemClock.uptimeMillis();
		int y = layout.getHeight() / 2;
		touch(layout, MotionEvent.ACTION_DOWN, t, w - 10, y);
		// Five leftward moves of w/8, 50 ms apart, starting 10 px from the right edge: 5w/8 in
		// all, e.g. 300 px for w 480, enough to reach the next page.
		for (int i = 1; i <= 5; i++)
			touch(layout, MotionEvent.ACTION_MOVE, t + 50 * i, w - 10 - i * w / 8, y);
		touch(layout, MotionEvent.ACTION_UP, t + 300, w - 10 - 5 * w / 8, y);
		// Index 1 of the layout is the shanxi page, so its button is disabled and huanbohei's is
		// enabled again.
		assertFalse(activity.findViewById(R.id.data_btn_shanxi).isEnabled());
		assertTrue(activity.findViewById(R.id.data_btn_huanbohei).isEnabled());
		ListView shanxi = list(R.id.frame_listview_shanxi_data_time);
		// Switching pages loads the shanxi list, 4 rows in the stub data.
		waitFor(() -> rows(shanxi) == 4);
	}
}
