/*
 * Macro-data entity built from a JSON object. Only the required "id" is read, and a missing or
 * non-numeric id throws a JSONException.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类-宏观数据
 */
public class HongGuan extends Entity {

	private static final long serialVersionUID = 1L;

	public static HongGuan parse(JSONObject jsonObject) throws IOException, AppException, JSONException {
		HongGuan entity = new HongGuan();
		entity.id = jsonObject.getLong("id");
		return entity;
	}
}
