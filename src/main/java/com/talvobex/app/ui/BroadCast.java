package com.talvobex.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvobex.app.R;

//监听广播
public class BroadCast extends BroadcastReceiver {

	/**
	 * Static, so the value is shared by every instance of this receiver.
	 */
	private static int lastNoticeCount = 0;
	private static final int NOTIFICATION_ID = R.layout.main;// 提示消息的ID值


	@Override
	public void onReceive(Context context, Intent intent) {

	}

	private void notification(Context context, int newNotices) {
	}
}
