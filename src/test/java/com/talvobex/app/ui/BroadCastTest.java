package com.talvobex.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.talvobex.app.R;
import com.talvobex.app.bean.Notice;
import com.talvobex.app.common.UIHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class BroadCastTest {

	private static void send(Application app, int count) {
		Notice notice = new Notice();
		notice.setNoticeCount(count);
		UIHelper.sendBroadCast(app, notice);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noticeCountPostsNotificationOnce() throws Exception {
		Field last = BroadCast.class.getDeclaredField("lastNoticeCount");
		last.setAccessible(true);
		last.setInt(null, 0);
		Application app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		send(app, 3);
		Notification n = nm.getNotification(R.layout.main);
		assertEquals("您有3条新通知", shadowOf(n).getContentText());
		assertEquals(Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		send(app, 3);
		assertSame(n, nm.getNotification(R.layout.main));
	}
}
