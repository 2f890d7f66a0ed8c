/*
 * Reads a JSON "list" array into Jiage items using Jiage.parse. Problems with the whole document
 * are printed and give an empty result. A failing element is printed and omitted.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体类-价格列表
 */
public class JiageList extends Entity {

	public final static int CATALOG_USER = 1;
	public final static int CATALOG_LATEST = 2;
	public final static int CATALOG_RECOMMEND = 3;

	private static final long serialVersionUID = 1L;

	private int blogsCount;

	private int pageSize;

	private List<Jiage> bloglist = new ArrayList<Jiage>();

	public int getGongyinCount() {
		return blogsCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<Jiage> getNewslist() {
		return bloglist;
	}

	public static JiageList parse(String resultJson) throws IOException, AppException{
		JiageList newslist = new JiageList();
		try {
			JSONObject jxzb = new JSONObject(resultJson);
			
			JSONArray jsonRs = jxzb.getJSONArray("list");
			for (int i = 0; i < jsonRs.length(); i++) {
				try {
					newslist.getNewslist().add(Jiage.parse(jsonRs.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Counts every array entry, so failed elements are included. For example, 4 entries
			// with 1 failure gives pageSize 4 and a list of 3.
			newslist.pageSize = jsonRs.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}

}
