/*
 * Turns JSON text holding a "list" array into Jiaoyi items. Malformed text or a missing "list" is
 * printed and returns an empty list with pageSize 0. An element that throws is printed and
 * skipped.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体类-交易列表
 */
public class JiaoyiList extends Entity {

	public final static int CATALOG_USER = 1;
	public final static int CATALOG_LATEST = 2;
	public final static int CATALOG_RECOMMEND = 3;

	public final static String TYPE_LATEST = "latest";
	public final static String TYPE_RECOMMEND = "recommend";

	private static final long serialVersionUID = 1L;

	/**
	 * parse assigns neither catalog nor newsCount, so on a parsed list getCatalog and getNewsCount
	 * return 0.
	 */
	private int catalog;
	private int pageSize;
	private int newsCount;

	private List<Jiaoyi> newslist = new ArrayList<Jiaoyi>();

	public int getCatalog() {
		return catalog;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getNewsCount() {
		return newsCount;
	}

	public List<Jiaoyi> getNewslist() {
		return newslist;
	}

	public static JiaoyiList parse(String resultJson) throws IOException, AppException{
		JiaoyiList newslist = new JiaoyiList();
		try {
			JSONObject jxzb = new JSONObject(resultJson);
			
			JSONArray jsonRs = jxzb.getJSONArray("list");
			for (int i = 0; i < jsonRs.length(); i++) {
				try {
					newslist.getNewslist().add(Jiaoyi.parse(jsonRs.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This is the array length, not the number of items added.
			newslist.pageSize = jsonRs.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}
}
