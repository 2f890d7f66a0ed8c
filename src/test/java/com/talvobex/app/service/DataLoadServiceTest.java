/*
 * Drives DataLoadService's polling thread one round at a time. The thread is found by its stack
 * trace and woken by interrupt, and a round counts as done once a listPhoto file is back in the
 * files dir and the thread sleeps again. Between rounds the test flips favourite flags in news
 * catalog 2 of the stub data. It checks whether notifications 1 and 2 are posted, replaced by a
 * new object, or left the same, and finally that destroy ends the thread.
 */
package com.talvobex.app.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talvobex.app.R;
import com.talvobex.app.Stub;
import com.talvobex.app.ui.JiaoyihuiActivity;
import com.talvobex.app.ui.Main;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DataLoadServiceTest {

	private DataLoadService service;
	private Thread thread;

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	private static boolean inSleep(Thread t) {
		StackTraceElement[] st = t.getStackTrace();
		// A top frame of Thread.sleep means the thread is waiting between rounds; a finished
		// thread has an empty stack and gives false.
		return st.length > 0 && st[0].getClassName().equals("java.lang.Thread") && st[0].getMethodName().equals("sleep");
	}

	/** Wakes the service thread; the round is over once the fair list is fetched again and it sleeps. */
	private void round() throws Exception {
		File[] files = service.getFilesDir().listFiles((d, n) -> n.contains("listPhoto"));
		// Deleting the cached files first makes their reappearance mark this round's fetch;
		// listFiles gives null if the directory is missing.
		for (File f : files == null ? new File[0] : files) f.delete();
		thread.interrupt();
		Stub.waitFor(() -> service.getFilesDir().list((d, n) -> n.contains("listPhoto")).length > 0 && inSleep(thread));
	}

	/** Sets favorite on the rows of news catalog 2 with the given ids. */
	private static void favorite(int fav, long... ids) throws Exception {
		JSONObject d = new JSONObject(new String(Files.readAllBytes(Stub.DATA), "UTF-8"));
		JSONArray rows = d.getJSONObject("news").getJSONArray("2");
		for (int i = 0; i < rows.length(); i++)
			for (long id : ids) if (rows.getJSONObject(i).getLong("id") == id) rows.getJSONObject(i).put("favorite", fav);
		Files.write(Stub.DATA, d.toString().getBytes("UTF-8"));
	}

	@Test
	public void notifiesNewFavourites() throws Exception {
		// One favourite only: with two, the pair count in isNewData re-notifies unchanged lists.
		favorite(0, 2005);
		// Threads alive before the service is created, so the new polling thread can be told
		// apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<DataLoadService> controller = Robolectric.buildService(DataLoadService.class).create();
		service = controller.get();
		// The lambda stores into the field the first new thread whose stack mentions
		// DataLoadService; waitFor retries until one exists.
		Stub.waitFor(() -> (thread = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t)
				&& Arrays.toString(t.getStackTrace()).contains("DataLoadService")).findFirst().orElse(null)) != null);
		ShadowNotificationManager nm = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

		round();
		Notification trade = nm.getNotification(1);
		assertEquals("有新的交易信息，点击查看！", shadowOf(trade).getContentText());
		assertEquals("陕西煤炭交易中心", shadowOf(trade).getContentTitle());
		assertEquals("陕西煤炭交易中心", trade.tickerText);
		assertEquals(R.drawable.notify_icon, trade.getSmallIcon().getResId());
		assertTrue((trade.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The saved intent behind the notification's PendingIntent; it must open Main with notify
		// set.
		Intent open = shadowOf(trade.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("notify", false));
		Notification fair = nm.getNotification(2);
		assertEquals("有新的交易会信息，点击查看！", shadowOf(fair).getContentText());
		assertEquals(JiaoyihuiActivity.class.getName(), shadowOf(fair.contentIntent).getSavedIntent().getComponent().getClassName());

		// A cached non-favourite (id > 127, so a Long == compare would miss it) becomes the favourite.
		favorite(1, 2001);
		favorite(0, 2002);
		round();
		Notification second = nm.getNotification(1);
		// A change in the favourite rows posts a new Notification object under id 1.
		assertNotSame(trade, second);

		round();
		// A round with unchanged data leaves the earlier object in place.
		assertSame(second, nm.getNotification(1));

		// destroying the service ends its polling thread
		controller.destroy();
		// Waits up to 10 s for the loop to notice destroy.
		thread.join(10000);
		assertFalse(thread.isAlive());
		Stub.reset();
	}
}
