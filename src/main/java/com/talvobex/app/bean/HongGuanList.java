/*
 * Collects HongGuan records from the "list" array of a JSON string. When the text cannot be parsed
 * or has no "list", the exception is printed and an empty list with pageSize 0 is returned. A
 * single bad element is printed and skipped, and the items that parse keep their array order.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体类-宏观数据列表
 */
public class HongGuanList extends Entity {

	public final static int CATALOG_USER = 1;
	public final static int CATALOG_LATEST = 2;
	public final static int CATALOG_RECOMMEND = 3;

	public final static String TYPE_LATEST = "latest";
	public final static String TYPE_RECOMMEND = "recommend";

	private static final long serialVersionUID = 1L;

	private int blogsCount;
	private int pageSize;

	private List<HongGuan> bloglist = new ArrayList<HongGuan>();

	public int getGuojisCount() {
		return blogsCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<HongGuan> getGuojilist() {
		return bloglist;
	}

	public static HongGuanList parse(String resultJson) throws IOException, AppException{
		HongGuanList newslist = new HongGuanList();
		try {
			JSONObject jxzb = new JSONObject(resultJson);
			
			JSONArray jsonRs = jxzb.getJSONArray("list");
			for (int i = 0; i < jsonRs.length(); i++) {
				try {
					newslist.getGuojilist().add(HongGuan.parse(jsonRs.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This can be larger than getGuojilist().size(): 5 entries with 2 failures leave 3
			// items but pageSize 5.
			newslist.pageSize = jsonRs.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}
}
