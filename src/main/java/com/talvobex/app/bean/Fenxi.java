/*
 * Analysis entity built from a JSON object. Only the required "id" is read, and a missing or
 * non-numeric id throws a JSONException.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类-分析
 */
public class Fenxi extends Entity {

	private static final long serialVersionUID = 1L;

	public static Fenxi parse(JSONObject jsonObject) throws IOException, AppException, JSONException {
		Fenxi entity = new Fenxi();
		entity.id = jsonObject.getLong("id");
		return entity;
	}
}
