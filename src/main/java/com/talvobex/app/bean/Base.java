/*
 * Abstract serializable root for entities. It holds delete-flag string codes and a Notice that
 * subclasses can read and replace directly, because the field is protected.
 */
package com.talvobex.app.bean;

import java.io.Serializable;

/** 实体类基类，所有实体都实现了序列化接口 */
public abstract class Base implements Serializable {
	public static final String UTF8 = "UTF-8";
	public static final String DEL_FLAG = "delFlag";
	public static final String DEL_FLAG_NORMAL = "0";// 未删除
	public static final String DEL_FLAG_DELETE = "1";// 已删除
	public static final String DEL_FLAG_AUDIT = "2";

	private static final long serialVersionUID = 1L;
	protected Notice notice;

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}
}
