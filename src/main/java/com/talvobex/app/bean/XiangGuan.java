/*
 * Related-information entry with no fields of its own. It passes a new XiangGuan to the generic
 * News.parse so the shared fields are filled and its type is kept.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类-相关信息
 */
public class XiangGuan extends News {

	private static final long serialVersionUID = 1L;

	public static XiangGuan parse(JSONObject jsonObject) throws IOException, AppException, JSONException {
		return parse(jsonObject, new XiangGuan());
	}
}
