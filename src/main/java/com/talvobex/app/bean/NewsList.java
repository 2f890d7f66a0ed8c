/*
 * Parses JSON text whose "list" array holds news items into News objects. Unlike the other list
 * parsers, an element that fails News.parse is dropped without printing anything. Only a
 * document-level failure (bad JSON, no "list") is printed, and it gives an empty list with
 * pageSize 0.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体类-新闻 列表
 */
public class NewsList extends Entity{
	
	public final static int CATALOG_ALL = 1;
	public final static int CATALOG_NEWS = 36;
	
	public final static int CATALOG_hangye = 8;
	/**
	 * CATALOG_jiage and CATALOG_jiaoyi share the value 2, so code comparing a catalog int cannot
	 * tell the two apart.
	 */
	public final static int CATALOG_jiage = 2;
	public final static int CATALOG_jiaoyi = 2;
	public final static int CATALOG_meitan = 21;
	public final static int CATALOG_guoji = 22;
	public final static int CATALOG_xianguan = 38;
	public final static int CATALOG_tuijian = 66;

	/**
	 * parse does not assign catalog or newsCount, so both stay 0.
	 */
	private int catalog;	
	private int pageSize;
	private int newsCount;
	
	private List<News> newslist = new ArrayList<News>();

	private static final long serialVersionUID = 1L;
	
	public int getCatalog() {
		return catalog;
	}
	
	public int getPageSize() {
		return pageSize;
	}

	public int getNewsCount() {
		return newsCount;
	}

	public List<News> getNewslist() {
		return newslist;
	}
	
	public static NewsList parse(String resultJson) throws IOException,
			AppException {
		NewsList newslist = new NewsList();
		try {
			JSONObject jxzb = new JSONObject(resultJson);
			
			JSONArray jsonRs = jxzb.getJSONArray("list");
			for (int i = 0; i < jsonRs.length(); i++) {
				try {
					newslist.getNewslist().add(News.parse(jsonRs.getJSONObject(i)));
				} catch (Exception e) {
				}
			}
			// Counts all array entries, including silently dropped ones. 6 entries with 1 bad one
			// gives 5 items and pageSize 6.
			newslist.pageSize = jsonRs.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}
}
