/*
 * List entry with an id, title, author, date, link and favorite value. Each subclass passes a new
 * instance of itself to the generic parse, so one routine fills the shared fields and returns the
 * subclass type.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类-新闻，也是价格、交易、相关、交易会和数据条目的基类
 */
public class News extends Entity {

	private static final long serialVersionUID = 1L;

	protected String title;
	protected String author;
	protected String pubDate;
	protected String url;
	protected int favorite;

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getUrl() {
		return url;
	}

	public int getFavorite() {
		return favorite;
	}

	public static News parse(JSONObject jsonObject) throws IOException, AppException, JSONException {
		return parse(jsonObject, new News());
	}

	/**
	 * 填充列表条目的共同字段
	 */
	protected static <T extends News> T parse(JSONObject jsonObject, T news) throws JSONException {
		// id, title and pubDate are required, so a missing key makes getLong or getString throw. A
		// missing author or url becomes an empty string, and a missing favorite becomes 0.
		news.id = jsonObject.getLong("id");
		news.title = jsonObject.getString("title");
		news.author = jsonObject.optString("author");
		news.pubDate = jsonObject.getString("pubDate");
		news.url = jsonObject.optString("url");
		news.favorite = jsonObject.optInt("favorite");
		return news;
	}
}
