package com.talvobex.app;

/** 自动生成的帮助类，用于访问这个应用程序中已定义的常量*/
public final class BuildConfig {
	/** 这仅仅是一个标志。如果有设定任何调试和错误的代码，
	          这里会是true，例如。规则上，你所需要的只是检查这个值。下面是一个例子：
	          <pre>if (BuildConfig.DEBUG) Log.d(TAG, “I am in debug mode!”);<pre> */
	public final static boolean DEBUG = false;
}
