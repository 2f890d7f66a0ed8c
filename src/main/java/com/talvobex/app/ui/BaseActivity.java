/*
 * Base for the app's activities; it exposes a full-screen flag that starts true and has no setter.
 */
package com.talvobex.app.ui;

import android.app.Activity;

/**
 * 应用程序Activity的基类
 */
public class BaseActivity extends Activity {

	// 是否允许全屏
	private boolean allowFullScreen = true;

	public boolean isAllowFullScreen() {
		return allowFullScreen;
	}
}
