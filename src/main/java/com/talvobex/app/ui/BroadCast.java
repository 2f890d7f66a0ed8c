/*
 * Posts a status-bar notification when a broadcast carries a higher notice count than the last one
 * seen; tapping it opens Main.
 */
package com.talvobex.app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvobex.app.R;
import com.talvobex.app.common.UIHelper;

//监听广播
public class BroadCast extends BroadcastReceiver {

	/**
	 * Static so the last count outlives each receiver instance within the process; starting at 0
	 * means the first positive count notifies.
	 */
	private static int lastNoticeCount = 0;
	private static final int NOTIFICATION_ID = R.layout.main;// 提示消息的ID值


	@Override
	public void onReceive(Context context, Intent intent) {
		int noticeCount = intent.getIntExtra(UIHelper.NOTICE_COUNT, 0);
		// Example: 3 then 5 notifies with 5; 5 then 5 or 5 then 2 does not, yet 2 is stored, so a
		// later 3 notifies.
		if (noticeCount > lastNoticeCount) {
			notification(context, noticeCount);
		}
		lastNoticeCount = noticeCount;
	}

	private void notification(Context context, int newNotices) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, Main.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.notify_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("您有" + newNotices + "条新通知")
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		// The fixed ID makes each post replace the previous notification instead of stacking.
		nm.notify(NOTIFICATION_ID, notification);
	}
}
