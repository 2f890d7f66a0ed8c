/*
 * Checks AppContext's loaders against the stub server: the page sizes of one list, that a saved
 * copy answers until a refresh is asked for, and the toast text each kind of failed request
 * produces.
 */
package com.talvobex.app;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

	private AppContext app;

	@Before
	public void setUp() throws Exception {
		Stub.start();
		app = (AppContext) RuntimeEnvironment.getApplication();
	}

	@Test
	public void loadsPages() throws Exception {
		assertEquals(10, app.getJiaoyihuiList(131, 0, false).getNewslist().size());
		assertEquals(2, app.getJiaoyihuiList(131, 1, false).getNewslist().size());
	}

	@Test
	public void savedCopyUntilRefresh() throws Exception {
		String first = app.getJiaoyihuiList(131, 0, false).getNewslist().get(0).getTitle();
		JSONObject d = new JSONObject(new String(Files.readAllBytes(Stub.DATA), "UTF-8"));
		d.getJSONObject("news").getJSONArray("131").getJSONObject(0).put("title", "新标题");
		// Rewrites the first title in the data file the server was started on.
		Files.write(Stub.DATA, d.toString().getBytes("UTF-8"));
		// Without a refresh, the earlier title still comes back.
		assertEquals(first, app.getJiaoyihuiList(131, 0, false).getNewslist().get(0).getTitle());
		assertEquals("新标题", app.getJiaoyihuiList(131, 0, true).getNewslist().get(0).getTitle());
		Stub.reset();
	}

	private String toastOf(String path) {
		try {
			app.getChartData(path);
			// Reached only if the call did not throw AppException.
			fail("no error for " + path);
		} catch (AppException e) {
			e.makeToast(app);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void failedRequestsToast() throws Exception {
		assertEquals(app.getString(R.string.http_status_code_error, 404), toastOf("listPrice/none"));
		String port = System.getProperty("http.proxyPort");
		// Binds a free port and closes it on leaving the block, so the proxy then points at a port
		// where nothing listens.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			assertEquals(app.getString(R.string.network_not_connected), toastOf("listPrice/b/m"));
		} finally {
			// Restores the port Stub.start set, for the tests that follow.
			System.setProperty("http.proxyPort", port);
		}
	}
}
