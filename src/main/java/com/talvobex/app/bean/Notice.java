/*
 * Carries the count of new notices that any response may include in a nested "notice" object,
 * which load attaches to the parsed entity.
 */
package com.talvobex.app.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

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

	/**
	 * 读取接口返回数据中的通知 "notice": {"noticeCount": N}，没有时返回null
	 */
	public static Notice parse(String json) {
		try {
			// Text that is not a JSON object, or a notice without an integer noticeCount, returns
			// null instead of throwing.
			JSONObject obj = new JSONObject(json).optJSONObject("notice");
			if (obj == null) return null;
			Notice notice = new Notice();
			notice.noticeCount = obj.getInt("noticeCount");
			return notice;
		} catch (JSONException e) {
			return null;
		}
	}
}
