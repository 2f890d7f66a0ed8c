/*
 * Turns a JSON response into a XiangGuanList by handing each element of its "list" array to
 * XiangGuan.parse and keeping the results in order. Parsing never throws to the caller: a bad
 * element is skipped, and a broken document yields an empty list.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiangGuanList extends Entity {

	private static final long serialVersionUID = 1L;

	public final static String TYPE_RECOMMEND = "recommend";//推荐
	public final static String TYPE_LATEST = "latest";//最新
	
	public final static int CATALOG_USER  = 1;//用户的资讯列表
	public final static int CATALOG_LATEST  = 2;//最新的资讯列表
	public final static int CATALOG_RECOMMEND  = 3;//推荐的资讯列表
	
	private int catalog;
	private int pageSize;
	private int newsCount;
	private List<XiangGuan> newslist = new ArrayList<XiangGuan>();
	
	public int getCatalog() {
		return catalog;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getNewsCount() {
		return newsCount;
	}
	public List<XiangGuan> getNewslist() {
		return newslist;
	}
	
	@SuppressWarnings("finally")
	public static XiangGuanList parse(String resultJson) throws IOException, AppException {
		
		XiangGuanList newslist = new XiangGuanList();
		
		try {
			JSONObject obj = new JSONObject(resultJson);
			JSONArray jsonArray = obj.getJSONArray("list");
			for(int i = 0; i < jsonArray.length(); i++)
			{
				try {
					// A failing element is logged and dropped, so the list can end up shorter than
					// the array.
					newslist.getNewslist().add(XiangGuan.parse(jsonArray.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Returning from finally discards any exception, so a malformed string or a missing
			// "list" key gives an empty list rather than an error.
			return newslist;
		}
	}
}
