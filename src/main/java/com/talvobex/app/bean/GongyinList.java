/*
 * Parses a JSON response's "list" array into Gongyin listings. A failure of the whole document is
 * printed and gives an empty list. A failure in one element is printed and only that element is
 * dropped.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体类-供应列表
 */
public class GongyinList extends Entity {
	
	public final static int CATALOG_gongying = 1;
	public final static int CATALOG_xuqiu = 2;

	private static final long serialVersionUID = 1L;
	
	
	private int blogsCount;
	private int pageSize;

	private List<Gongyin> bloglist = new ArrayList<Gongyin>();
	
	public int getGongyinCount() {
		return blogsCount;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public List<Gongyin> getGongyinlist() {
		return bloglist;
	}
	
	public static GongyinList parse(String resultJson) throws IOException, AppException{
		GongyinList newslist = new GongyinList();
		try {
			JSONObject jxzb = new JSONObject(resultJson);
			
			JSONArray jsonRs = jxzb.getJSONArray("list");
			for (int i = 0; i < jsonRs.length(); i++) {
				try {
					// This goes through the JSONObject overload, so each item's source comes from
					// "delivery".
					newslist.getGongyinlist().add(Gongyin.parse(jsonRs.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The full array length is stored, counting elements that failed to parse.
			newslist.pageSize = jsonRs.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}
 
}
