/*
 * Data-list entry with no fields of its own. It fills the shared News fields through the generic
 * News.parse, passing a new DataTime so the result keeps its own type.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类-数据
 */
public class DataTime extends News {

	private static final long serialVersionUID = 1L;

	public static DataTime parse(JSONObject jsonObject) throws IOException, AppException, JSONException {
		return parse(jsonObject, new DataTime());
	}
}
