/*
 * Tests JiaoyihuiActivity's four tab lists and its ScrollLayout against the stub server. The first
 * list loads at start, and each tab loads its own list and moves the layout to its page. Row taps
 * start an ACTION_VIEW for an address built from the row id, and a notify extra selects the last
 * tab both at launch and through onNewIntent.
 */
package com.talvobex.app.ui;

import static com.talvobex.app.Stub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.talvobex.app.R;
import com.talvobex.app.Stub;
import com.talvobex.app.bean.Jiaoyuihui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JiaoyihuiActivityTest {

	private JiaoyihuiActivity activity;

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	private ListView list(int id) {
		return activity.findViewById(id);
	}

	private static int rows(ListView lv) {
		// Counts data rows only, leaving out the header and footer.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private void assertCurrent(int button) {
		// Exactly the given button is disabled; the other three stay enabled.
		for (int id : new int[] { R.id.jiaoyihui_btn_lastest, R.id.jiaoyihui_btn_huiyi, R.id.jiaoyihui_btn_yanjiang,
				R.id.jiaoyihui_btn_tuji })
			assertEquals(id != button, activity.findViewById(id).isEnabled());
	}

	/** The first data row, at position 1 after the pull header. */
	private static View firstRow(ListView lv) {
		return lv.getAdapter().getView(1, null, lv);
	}

	private static long firstId(ListView lv) {
		// The row id is read from the Jiaoyuihui tagged on the title view.
		return ((Jiaoyuihui) firstRow(lv).findViewById(R.id.news_listitem_title).getTag()).getId();
	}

	/** Taps the first data row and returns the address opened. */
	private String tapFirstRow(ListView lv) {
		// Clicks position 1 with the row's id, then reads the activity the click started from the
		// application's shadow.
		lv.performItemClick(firstRow(lv), 1, firstId(lv));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		return next.getDataString();
	}

	@Test
	public void opensOnTradeFairAndTabLoadsItsListOnce() throws Exception {
		activity = Robolectric.buildActivity(JiaoyihuiActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.jiaoyihui_back));
		assertNotNull(activity.findViewById(R.id.jiaoyihui_scrolllayout));
		assertCurrent(R.id.jiaoyihui_btn_lastest);
		ListView fair = list(R.id.jiaoyihui_listview);
		waitFor(() -> rows(fair) == 10);
		// The first list opens on its 10 stub rows, the first with id 13101.
		assertEquals(13101, firstId(fair));
		assertEquals(1, fair.getTag());
		MainTest.assertReusedRowDropsEarlierImage(fair.getAdapter(), fair);

		activity.findViewById(R.id.jiaoyihui_btn_huiyi).performClick();
		assertCurrent(R.id.jiaoyihui_btn_huiyi);
		View layout = activity.findViewById(R.id.jiaoyihui_scrolllayout);
		// The second tab is page index 1, one width across, and it is already reached when the
		// click returns.
		assertEquals(layout.getWidth(), layout.getScrollX());
		ListView meetings = list(R.id.jiaoyihui_listview_huiyi);
		waitFor(() -> rows(meetings) == 4);
		assertEquals(13201, firstId(meetings));
		// The first list still holds its 10 rows after the switch.
		assertEquals(10, rows(fair));
	}

	@Test
	public void photoRowOpensPhotoAddressAndSpeechRowOpensArticle() throws Exception {
		activity = Robolectric.buildActivity(JiaoyihuiActivity.class).setup().get();
		activity.findViewById(R.id.jiaoyihui_btn_tuji).performClick();
		ListView photos = list(R.id.jiaoyihui_listview_tuji);
		waitFor(() -> rows(photos) == 5);
		// A photo row opens a photo address with the row id; a speech row below opens an article
		// address.
		assertEquals("http://app.coaltrade.example/app/getPhoto?id=13001", tapFirstRow(photos));

		activity.findViewById(R.id.jiaoyihui_btn_yanjiang).performClick();
		ListView speeches = list(R.id.jiaoyihui_listview_yanjiang);
		waitFor(() -> rows(speeches) == 4);
		assertEquals("http://app.coaltrade.example/app/get?id=13301", tapFirstRow(speeches));
	}

	@Test
	public void notifyOpensPhotoScreenAtLaunchAndOnNewIntent() throws Exception {
		Intent notify = new Intent(RuntimeEnvironment.getApplication(), JiaoyihuiActivity.class)
				.putExtra("notify", true);
		// Launched with notify set, the activity starts on the fourth tab.
		activity = Robolectric.buildActivity(JiaoyihuiActivity.class, notify).setup().get();
		assertCurrent(R.id.jiaoyihui_btn_tuji);
		waitFor(() -> rows(list(R.id.jiaoyihui_listview_tuji)) == 5);
		View layout = activity.findViewById(R.id.jiaoyihui_scrolllayout);
		// Page index 3 of four, three widths across.
		assertEquals(3 * layout.getWidth(), layout.getScrollX());

		ActivityController<JiaoyihuiActivity> controller = Robolectric.buildActivity(JiaoyihuiActivity.class).setup();
		activity = controller.get();
		waitFor(() -> rows(list(R.id.jiaoyihui_listview)) == 10);
		// A running activity started without the extra takes the same notify intent and moves to
		// the same tab and page.
		controller.newIntent(notify);
		assertCurrent(R.id.jiaoyihui_btn_tuji);
		waitFor(() -> rows(list(R.id.jiaoyihui_listview_tuji)) == 5);
		layout = activity.findViewById(R.id.jiaoyihui_scrolllayout);
		assertEquals(3 * layout.getWidth(), layout.getScrollX());
	}
}
