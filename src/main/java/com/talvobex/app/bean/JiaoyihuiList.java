/*
 * Builds a list of Jiaoyuihui items from the "list" array of a JSON response. Any document-level
 * failure is printed and leaves the list empty. Failures in one element are printed, and only that
 * element is skipped.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体类-交易会列表
 */
public class JiaoyihuiList extends Entity {
	
	/**
	 * The catalog codes run from 130 to 133, so none collide with one another.
	 */
	public final static int CATALOG_tuji = 130;
	public final static int CATALOG_ALL = 131;

	public final static int CATALOG_huiyi = 132;
	public final static int CATALOG_yanjiang = 133;
	

	private static final long serialVersionUID = 1L;
	
	/**
	 * parse never sets catalog or newsCount, so getCatalog and getJiaoyuihuiCount return 0 for
	 * parsed lists.
	 */
	private int catalog;
	private int pageSize;
	private int newsCount;

	private List<Jiaoyuihui> jiaoyuihuilist = new ArrayList<Jiaoyuihui>();
	
	public int getCatalog() {
		return catalog;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public int getJiaoyuihuiCount() {
		return newsCount;
	}
	
	public List<Jiaoyuihui> getNewslist() {
		return jiaoyuihuilist;
	}
	
	public static JiaoyihuiList parse(String resultJson) throws IOException, AppException{
		JiaoyihuiList newslist = new JiaoyihuiList();
		try {
			JSONObject jxzb = new JSONObject(resultJson);
			
			JSONArray jsonRs = jxzb.getJSONArray("list");
			for (int i = 0; i < jsonRs.length(); i++) {
				try {
					newslist.getNewslist().add(Jiaoyuihui.parse(jsonRs.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Uses the raw array length, so entries that failed still count.
			newslist.pageSize = jsonRs.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}
}
