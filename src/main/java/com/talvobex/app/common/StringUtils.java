/*
 * Converts any object to an int through its string form, giving 0 for null or for text that does
 * not parse.
 */
package com.talvobex.app.common;

/**
 * 字符串操作工具
 */
public class StringUtils {

	/**
	 * 转换为int，null或非数字为0
	 */
	public static int toInt(Object obj) {
		if (obj == null) return 0;
		try {
			return Integer.parseInt(obj.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
