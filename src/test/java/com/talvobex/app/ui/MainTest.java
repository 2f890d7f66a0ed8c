package com.talvobex.app.ui;

import static com.talvobex.app.Stub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvobex.app.R;
import com.talvobex.app.Stub;
import com.talvobex.app.service.DataLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	private static String rowText(ListView lv, int position, int id) {
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startsServiceAndShowsNews() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DataLoadService.class.getName(), service.getComponent().getClassName());
		ListView lv = main.findViewById(R.id.frame_listview_news);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(11, lv.getAdapter().getCount());
		System.out.println(rowText(lv, 1, R.id.news_listitem_title));
	}
}
