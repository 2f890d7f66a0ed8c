/*
 * Collects Xuqiu listings from the "list" array of a JSON response. Elements that fail to parse
 * are skipped, and if the whole document cannot be read, an empty list is returned instead of an
 * exception.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XuqiuList extends Entity {
	
	private static final long serialVersionUID = 1L;

	private int pageSize;
	
	private int blogsCount;
	private List<Xuqiu> bloglist = new ArrayList<Xuqiu>();
	
	public int getBlogsCount() {
		return blogsCount;
	}
	public int getPageSize() {
		return pageSize;
	}
	public List<Xuqiu> getBloglist() {
		return bloglist;
	}
	
	@SuppressWarnings("finally")
	public static XuqiuList parse(String resultJson) throws IOException, AppException {
		XuqiuList newslist = new XuqiuList();
		
		try {
			JSONObject obj = new JSONObject(resultJson);
			JSONArray jsonArray =  obj.getJSONArray("list");
			for(int i = 0; i < jsonArray.length(); i++)
			{
				try {
					newslist.getBloglist().add(Xuqiu.parse(jsonArray.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			// pageSize counts array entries, failed ones included: 10 entries with one bad entry
			// give pageSize 10 but 9 listings. It stays 0 when parsing fails before this line.
			newslist.pageSize = jsonArray.length();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		finally{
		return newslist;
		}
	}
}
