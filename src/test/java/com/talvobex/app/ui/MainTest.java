/*
 * Tests Main against the stub server: that it starts DataLoadService, the news list with its
 * banner row, each tab's row count and texts, and row taps that open DataActivity and
 * XuqiuDetailActivity. It also covers the supply filter round trip through GongqiuSearchActivity,
 * the notify extra, and the toast on a failed first load. start and tap treat a load as done when
 * the list's adapter object changes. assertReusedRowDropsEarlierImage is also used by the
 * DataActivity and JiaoyihuiActivity tests.
 */
package com.talvobex.app.ui;

import static com.talvobex.app.Stub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvobex.app.R;
import com.talvobex.app.Stub;
import com.talvobex.app.service.DataLoadService;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The ListView that all of Main's tabs fill, found again by each start.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	private Main start(Intent intent) throws Exception {
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		list = main.findViewById(R.id.frame_listview_news);
		// The list has no adapter until the first load is in.
		waitFor(() -> list.getAdapter() != null);
		return main;
	}

	/** Taps a tab and waits for its list to replace the one shown. */
	private void tap(Main main, int button) throws Exception {
		// Kept for an identity comparison: the tap is done when a different adapter is set.
		Adapter before = list.getAdapter();
		main.findViewById(button).performClick();
		waitFor(() -> list.getAdapter() != before);
	}

	private String text(int position, int id) {
		// A null convertView gives a freshly bound row on each call.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startsServiceAndShowsNewsWithBanner() throws Exception {
		start(null);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DataLoadService.class.getName(), service.getComponent().getClassName());
		// banner row, then the first page of catalog 36
		assertEquals(11, list.getAdapter().getCount());
		View banner = list.getAdapter().getView(0, null, list);
		assertEquals(2, ((android.support.v4.view.ViewPager) banner.findViewById(R.id.frame_banner)).getAdapter().getCount());
		assertEquals("动力煤价格小幅上涨", text(1, R.id.news_listitem_title));
		// No dialog may be left showing once the list is in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Binds the row and waits for the thumbnail loads that this started. */
	private static View bind(Adapter a, int position, View row, ViewGroup parent) throws Exception {
		// Threads alive before binding; the new ones named Thread-N, Java's default names, are
		// taken as the thumbnail loads and joined for up to 10 s each.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		row = a.getView(position, row, parent);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
		return row;
	}

	/**
	 * Binds a row to the first item with a thumbnail, then, with the network down, reuses it for
	 * the next one: the first item's late bitmap must not show in it.
	 */
	static void assertReusedRowDropsEarlierImage(Adapter a, ViewGroup parent) throws Exception {
		List<Integer> withImage = new ArrayList<>();
		// Scans positions from 0 until two rows show a visible thumbnail view; the pattern
		// variable img binds only when the view is an ImageView.
		for (int i = 0; withImage.size() < 2; i++)
			if (a.getView(i, null, parent).findViewById(R.id.news_listitem_image) instanceof ImageView img
					&& img.getVisibility() == View.VISIBLE) withImage.add(i);
		// Bound with the network up; the main looper is not idled until after the rebind, so
		// anything the first load posts runs only then.
		View row = bind(a, withImage.get(0), null, parent);
		String port = System.getProperty("http.proxyPort");
		// A different proxy port, so the second item's thumbnail cannot load and cannot hide the
		// first one's image.
		System.setProperty("http.proxyPort", "9");
		try {
			bind(a, withImage.get(1), row, parent);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// No drawable means the first item's bitmap was not put into the reused row.
		assertNull(((ImageView) row.findViewById(R.id.news_listitem_image)).getDrawable());
	}

	@Test
	public void reusedRowsDropTheirEarlierImage() throws Exception {
		Main main = start(null);
		assertReusedRowDropsEarlierImage(list.getAdapter(), list);
		// Repeated on three more tabs, each with its own adapter.
		for (int tab : new int[] { R.id.frame_btn_news_jiage, R.id.frame_btn_news_jiaoyi, R.id.frame_btn_news_xianguan }) {
			tap(main, tab);
			assertReusedRowDropsEarlierImage(list.getAdapter(), list);
		}
	}

	@Test
	public void eachTabShowsItsStubRows() throws Exception {
		JSONObject d = new JSONObject(new String(Files.readAllBytes(Stub.DATA), "UTF-8"));
		d.getJSONArray("sell").getJSONObject(0).put("price", "¥560.5/吨");
		d.getJSONArray("buy").getJSONObject(0).put("price", "¥600.5/吨");
		// The first sell and buy prices are rewritten with a ¥ prefix, to see how rows format
		// them.
		Files.write(Stub.DATA, d.toString().getBytes("UTF-8"));
		Main main = start(null);
		// Each pair is a tab button and the adapter count expected after tapping it.
		int[][] tabs = { { R.id.frame_btn_news_jiage, 9 }, { R.id.frame_btn_news_jiaoyi, 8 },
				{ R.id.frame_btn_news_xianguan, 5 }, { R.id.gongqiu_btn_lastest, 8 }, { R.id.gongqiu_btn_need, 6 } };
		for (int[] tab : tabs) {
			tap(main, tab[0]);
			assertEquals(tab[1], list.getAdapter().getCount());
			assertFalse(main.findViewById(tab[0]).isEnabled());
		}
		// The loop ends on gongqiu_btn_need, whose first row shows the buy price, stored as
		// "¥600.5/吨" and shown as "600.5元/吨".
		assertEquals("需求方：", text(0, R.id.gognqiu_listitem_title_label));
		assertEquals("600.5元/吨", text(0, R.id.gognqiu_listitem_price));
		tap(main, R.id.gongqiu_btn_lastest);
		// The other supply tab shows the sell price the same way.
		assertEquals("560.5元/吨", text(0, R.id.gognqiu_listitem_price));
	}

	@Test
	public void priceListFirstRowOpensDataScreen() throws Exception {
		Main main = start(null);
		tap(main, R.id.frame_btn_news_jiage);
		// Clicks a view inside row 0 rather than the row itself.
		list.getAdapter().getView(0, null, list).findViewById(R.id.frame_listview_news_jiaoyihui).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DataActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void demandRowOpensItsDetail() throws Exception {
		Main main = start(null);
		tap(main, R.id.gongqiu_btn_need);
		// The detail intent carries xuqiu_id 6002 from the row's data, not the id 0 passed here.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(XuqiuDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6002L, next.getLongExtra("xuqiu_id", 0));
	}

	@Test
	public void filterFromSearchNarrowsSupplyAndStaysOnCancel() throws Exception {
		Main main = start(null);
		main.findViewById(R.id.main_gongqiu_search).performClick();
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		// The search screen is built from the requested intent, and its result is handed back
		// through receiveResult, as the system would do.
		Activity search = Robolectric.buildActivity(GongqiuSearchActivity.class, open).setup().get();
		search.findViewById(R.id.type_donglimei).performClick();
		search.findViewById(R.id.shenfen_sanxi).performClick();
		search.findViewById(R.id.gongying_btn_use).performClick();
		Adapter before = list.getAdapter();
		shadowOf(main).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		waitFor(() -> list.getAdapter() != before);
		// Two supply rows match both picks.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("神木恒达煤业", text(0, R.id.gognqiu_listitem_title));
		assertEquals("榆林金泰煤业", text(1, R.id.gognqiu_listitem_title));

		main.findViewById(R.id.main_gongqiu_search).performClick();
		open = shadowOf(main).getNextStartedActivityForResult().intent;
		// Reopening passes the applied filter back as extras, with the untouched fire choice as
		// "不限".
		assertEquals("动力煤", open.getStringExtra("type"));
		assertEquals("不限", open.getStringExtra("fire"));
		// reopened with the 不限 it returned, the heat group still shows its one red option
		Activity again = Robolectric.buildActivity(GongqiuSearchActivity.class, open).setup().get();
		assertEquals(Color.rgb(255, 107, 107), ((TextView) again.findViewById(R.id.fire_buxian)).getCurrentTextColor());
		// A cancelled search keeps the last filter: the next open still carries shenfen "陕西".
		shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
		main.findViewById(R.id.main_gongqiu_search).performClick();
		assertEquals("陕西", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("shenfen"));
	}

	@Test
	public void notifyOpensOnTradeAtStartAndAsNewIntent() throws Exception {
		Intent notify = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("notify", true);
		Main main = start(notify);
		// The notify extra selects the jiaoyi tab, with 8 rows.
		assertFalse(main.findViewById(R.id.frame_btn_news_jiaoyi).isEnabled());
		assertEquals(8, list.getAdapter().getCount());

		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		list = main.findViewById(R.id.frame_listview_news);
		waitFor(() -> list.getAdapter() != null);
		Adapter before = list.getAdapter();
		// Delivered to a running Main, the same extra switches its list to the jiaoyi tab.
		controller.newIntent(notify);
		waitFor(() -> list.getAdapter() != before);
		assertFalse(main.findViewById(R.id.frame_btn_news_jiaoyi).isEnabled());
		assertEquals(8, list.getAdapter().getCount());
	}

	@Test
	public void failedLoadShowsItsToast() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// With proxy port 9 the first load fails; its toast must read network_not_connected, and
		// no dialog may stay open.
		System.setProperty("http.proxyPort", "9");
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(main.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
