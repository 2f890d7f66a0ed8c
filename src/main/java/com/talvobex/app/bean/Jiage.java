/*
 * Price entry with no fields of its own. It passes a new Jiage to the generic News.parse so the
 * shared fields are filled and its type is kept.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类-价格
 */
public class Jiage extends News {

	private static final long serialVersionUID = 1L;

	public static Jiage parse(JSONObject jsonObject) throws IOException, AppException, JSONException {
		return parse(jsonObject, new Jiage());
	}
}
