/*
 * Static helpers that show toasts, broadcast the notice count and start screens. Detail pages open
 * in an external viewer through an ACTION_VIEW intent on a detail URL built from the entry id.
 * NEW_TASK is added to those intents and to the data screen so they can be started from a context
 * that is not an activity.
 */
package com.talvobex.app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvobex.app.bean.DataTime;
import com.talvobex.app.bean.Jiaoyuihui;
import com.talvobex.app.bean.Notice;
import com.talvobex.app.bean.URLs;
import com.talvobex.app.ui.DataActivity;
import com.talvobex.app.ui.Main;

/**
 * 应用程序UI工具包：封装UI相关的一些操作
 */
public class UIHelper {

	/** 通知广播，由 BroadCast 接收 */
	public final static String ACTION_NOTICE = "com.talvobex.app.action.APPWIDGET_UPDATE";
	/**
	 * Extra key under which the broadcast carries the notice count as an int.
	 */
	public final static String NOTICE_COUNT = "noticeCount";

	/**
	 * 弹出Toast消息
	 */
	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 发送通知广播
	 */
	public static void sendBroadCast(Context context, Notice notice) {
		Intent intent = new Intent(ACTION_NOTICE);
		// notice must not be null; only its count is sent.
		intent.putExtra(NOTICE_COUNT, notice.getNoticeCount());
		context.sendBroadcast(intent);
	}

	/**
	 * 显示首页
	 */
	public static void showHome(Context context) {
		Intent intent = new Intent(context, Main.class);
		// CLEAR_TOP with SINGLE_TOP reuses a running Main, closes the screens above it and
		// delivers the intent to onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * 显示价格数据页面
	 */
	public static void showData(Context context) {
		Intent intent = new Intent(context, DataActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showJiaoyuihuiRedirect(Context context, Jiaoyuihui news) {
		openBrowser(context, URLs.NEWS_DETAIL + "?id=" + news.getId());
	}

	/** 图集的地址 */
	public static void showJiaoyuihuiTujiRedirect(Context context, Jiaoyuihui news) {
		// Uses the picture-set detail address instead of the news detail address.
		openBrowser(context, URLs.TUJI_DETAIL + "?id=" + news.getId());
	}

	public static void showDataTimeRedirect(Context context, DataTime news) {
		openBrowser(context, URLs.NEWS_DETAIL + "?id=" + news.getId());
	}

	/**
	 * 用浏览器打开详情地址
	 */
	private static void openBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
