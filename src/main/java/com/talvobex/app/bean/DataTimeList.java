/*
 * Builds a list of DataTime entries from JSON text that carries a "list" array. parse does not
 * throw for bad input. Text that is not JSON, or that has no "list", is printed and gives an empty
 * list with pageSize 0. Any element that fails DataTime.parse is printed and left out.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体类 列表列表
 */
public class DataTimeList extends Entity {
	
	public final static int CATALOG_huanbohei = 1;
	public final static int CATALOG_shanxi = 2;
	public final static int CATALOG_taiyuan = 3;
	public final static int CATALOG_neimen = 4;
	public final static int CATALOG_qihuo = 5;

	private static final long serialVersionUID = 1L;
	
	private int blogsCount;
	
	private int pageSize;

	private List<DataTime> bloglist = new ArrayList<DataTime>();
	
	public int getBlogsCount() {
		return blogsCount;
	}
	
	public int getPageSize() {
		return pageSize;
	}

	public List<DataTime> getBloglist() {
		return bloglist;
	}
	
	public static DataTimeList parse(String resultJson) throws IOException, AppException{
		DataTimeList newslist = new DataTimeList();
		try {
			JSONObject jxzb = new JSONObject(resultJson);
			
			JSONArray jsonRs = jxzb.getJSONArray("list");
			for (int i = 0; i < jsonRs.length(); i++) {
				try {
					newslist.getBloglist().add(DataTime.parse(jsonRs.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This counts array entries, not parsed items. If 10 entries arrive and 1 fails,
			// bloglist holds 9 but pageSize is 10.
			newslist.pageSize = jsonRs.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}
}
