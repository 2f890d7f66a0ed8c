/*
 * Holds the custom permission name string used for the data loading service.
 */
package com.talvobex.app;

/** 自动生成的帮助程序类，这使得到AndroidManifest.xml中的项目应用权限。*/
public final class Manifest {
	public static final class permission {
		public static final String DataLoadService="com.talvobex.app.service.DataLoadService";
	}
}
