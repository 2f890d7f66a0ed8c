package com.talvobex.app.bean;

import java.io.Serializable;

/**
 * 通知信息：新通知的数量
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private int noticeCount;

	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}
}
