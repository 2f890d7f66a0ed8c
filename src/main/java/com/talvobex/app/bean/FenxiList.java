/*
 * Converts JSON text with a "list" array into Fenxi items, each built by Fenxi.parse. Bad JSON or
 * a missing "list" key is caught and printed, and the result is then an empty list. An element
 * whose parse throws is printed and skipped, so the loop goes on with the rest of the array.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体类-分析列表
 */
public class FenxiList extends Entity {
	
	public final static int CATALOG_USER = 1;
	public final static int CATALOG_LATEST = 2;
	public final static int CATALOG_RECOMMEND = 3;
	
	public final static String TYPE_LATEST = "latest";
	public final static String TYPE_RECOMMEND = "recommend";

	private static final long serialVersionUID = 1L;
	
	
	private int blogsCount;
	private int pageSize;

	private List<Fenxi> bloglist = new ArrayList<Fenxi>();
	
	public int getGongyinCount() {
		return blogsCount;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public List<Fenxi> getNewslist() {
		return bloglist;
	}
	
	public static FenxiList parse(String resultJson) throws IOException, AppException{
		FenxiList newslist = new FenxiList();
		try {
			JSONObject jxzb = new JSONObject(resultJson);
			
			JSONArray jsonRs = jxzb.getJSONArray("list");
			for (int i = 0; i < jsonRs.length(); i++) {
				try {
					newslist.getNewslist().add(Fenxi.parse(jsonRs.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Set from the raw array length, so failed elements still count. With 3 entries and 1
			// failure, the list has 2 but pageSize is 3.
			newslist.pageSize = jsonRs.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}
 
}
