/*
 * Holds the app-wide data access. Each getter builds a request URL and hands it, with a parser, to
 * load. load either reads a copy saved in a private file or fetches the text over HTTP and saves
 * it, then parses it and attaches any notice found in the same text. Files are written and read
 * with Java serialization under a name derived from the URL. The getters block on network I/O, so
 * callers such as Main run them on a background thread.
 */
package com.talvobex.app;

import android.app.Application;
import android.content.Context;

import com.talvobex.app.api.ApiClient;
import com.talvobex.app.bean.Base;
import com.talvobex.app.bean.DataTimeList;
import com.talvobex.app.bean.GongyinList;
import com.talvobex.app.bean.JiageList;
import com.talvobex.app.bean.JiaoyiList;
import com.talvobex.app.bean.JiaoyihuiList;
import com.talvobex.app.bean.NewsList;
import com.talvobex.app.bean.Notice;
import com.talvobex.app.bean.Result;
import com.talvobex.app.bean.URLs;
import com.talvobex.app.bean.XiangGuanList;
import com.talvobex.app.bean.Xuqiu;
import com.talvobex.app.bean.XuqiuList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends Application {

	/** 列表每页的条数 */
	public static final int PAGE_SIZE = 10;

	/** 列表数据的解析 */
	private interface Parser<T> {
		/**
		 * Turns the raw response text into an entity; load maps the checked exceptions to
		 * AppException.
		 */
		T parse(String json) throws IOException, AppException, JSONException;
	}

	public NewsList getNewsList(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		// The five catalog lists share NEWS_LIST and differ only in catalog and parser; for
		// example, catalog 3 and page 0 give NEWS_LIST + "?catalog=3&pageIndex=0".
		return load(listUrl(URLs.NEWS_LIST, catalog, pageIndex), NewsList::parse, isRefresh);
	}

	public JiageList getJiageList(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		return load(listUrl(URLs.NEWS_LIST, catalog, pageIndex), JiageList::parse, isRefresh);
	}

	public XiangGuanList getXiangGuanList(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		return load(listUrl(URLs.NEWS_LIST, catalog, pageIndex), XiangGuanList::parse, isRefresh);
	}

	public JiaoyiList getJiaoyiListTuiJian(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		return load(listUrl(URLs.NEWS_LIST, catalog, pageIndex), JiaoyiList::parse, isRefresh);
	}

	public JiaoyihuiList getJiaoyihuiList(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		return load(listUrl(URLs.NEWS_LIST, catalog, pageIndex), JiaoyihuiList::parse, isRefresh);
	}

	public JiaoyihuiList getJiaoyihuiHuiyiList(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		// Delegates unchanged, so it uses the same URL, and therefore the same saved file, as
		// getJiaoyihuiList.
		return getJiaoyihuiList(catalog, pageIndex, isRefresh);
	}

	public JiaoyihuiList getJiaoyihuiYanjiangList(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		return getJiaoyihuiList(catalog, pageIndex, isRefresh);
	}

	/** 交易会图集 */
	public JiaoyihuiList getJiaoyihuiTujiList(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		return load(listUrl(URLs.TUJI_LIST, catalog, pageIndex), JiaoyihuiList::parse, isRefresh);
	}

	/** 推送的交易会图集 */
	public JiaoyihuiList getJiaoyiHuiTuisong(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		// Same URL and saved file as getJiaoyihuiTujiList.
		return getJiaoyihuiTujiList(catalog, pageIndex, isRefresh);
	}

	public DataTimeList getDataTimeList(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		return load(listUrl(URLs.DATA_LIST, catalog, pageIndex), DataTimeList::parse, isRefresh);
	}

	/** 供应列表，按煤种、发热量和省份筛选 */
	public GongyinList getGongyinList(String type, String fire, String shenfen, int pageIndex, boolean isRefresh) throws AppException {
		// filter supplies the leading '?', so the page is appended with '&'; for example, type
		// "A", fire null, shenfen null and page 2 give SELL_LIST +
		// "?type=A&fire=&shenfen=&pageIndex=2".
		return load(URLs.SELL_LIST + filter(type, fire, shenfen) + "&pageIndex=" + pageIndex, GongyinList::parse, isRefresh);
	}

	/** 需求列表，按煤种、发热量和省份筛选 */
	public XuqiuList getXuqiuList(String type, String fire, String shenfen, int pageIndex, boolean isRefresh) throws AppException {
		return load(URLs.BUY_LIST + filter(type, fire, shenfen) + "&pageIndex=" + pageIndex, XuqiuList::parse, isRefresh);
	}

	/** 图表数据，path 接在 URL_API_HOST 之后 */
	public String getChartData(String path) throws AppException {
		// Neither saved nor parsed: every call goes to the network and returns the raw text.
		return ApiClient.http_get(this, URLs.URL_API_HOST + path);
	}

	/**
	 * 需求详情："false" 表示没有该记录，返回null
	 */
	public Xuqiu getXuqiuDetail(Long id, boolean isRefresh) throws AppException {
		// When Result reports no record, the parser returns null and load skips the notice; the
		// text itself is still saved under this id's key.
		return load(URLs.GONGYING_DETAIL + "?id=" + id, json -> Result.parse(json).OK() ? Xuqiu.parse(json) : null, isRefresh);
	}

	/**
	 * isRefresh 为 false 时先读该地址保存的数据，没有再从网络获取并保存；为 true 时总是从网络获取并保存。
	 * 数据中带有通知时设置到返回的实体上
	 */
	private <T extends Base> T load(String url, Parser<T> parser, boolean isRefresh) throws AppException {
		String key = "cache_" + url.replaceAll("[^A-Za-z0-9]", "_");
		// A refresh skips the saved copy; a missing or unreadable file also yields null and falls
		// through to the network.
		String json = isRefresh ? null : (String) readObject(key);
		if (json == null) {
			json = ApiClient.http_get(this, url);
			// The text is saved before parsing, and the save result is ignored, so a failed write
			// does not stop this load.
			saveObject(json, key);
		}
		try {
			T entity = parser.parse(json);
			// Notice.parse returns null when the text carries no notice, so the entity's notice
			// may be null.
			if (entity != null) entity.setNotice(Notice.parse(json));
			return entity;
		} catch (IOException e) {
			// AppException.io splits parser I/O failures into network errors and read errors.
			throw AppException.io(e);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	private static String listUrl(String url, int catalog, int pageIndex) {
		return url + "?catalog=" + catalog + "&pageIndex=" + pageIndex;
	}

	/**
	 * Nulls become empty values and each value is percent-encoded as UTF-8, so a space becomes '+'
	 * and non-ASCII text becomes %XX bytes.
	 */
	private static String filter(String type, String fire, String shenfen) {
		try {
			return "?type=" + URLEncoder.encode(type == null ? "" : type, "UTF-8")
					+ "&fire=" + URLEncoder.encode(fire == null ? "" : fire, "UTF-8")
					+ "&shenfen=" + URLEncoder.encode(shenfen == null ? "" : shenfen, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 保存对象到应用的私有文件
	 */
	public boolean saveObject(Serializable ser, String file) {
		// MODE_PRIVATE replaces any existing file of that name; try-with-resources closes the
		// stream on both paths.
		try (ObjectOutputStream oos = new ObjectOutputStream(openFileOutput(file, Context.MODE_PRIVATE))) {
			oos.writeObject(ser);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取保存的对象，没有或读取失败时返回null
	 */
	public Serializable readObject(String file) {
		// Checking for the file first keeps a plain cache miss from printing a stack trace.
		if (!getFileStreamPath(file).exists()) return null;
		try (ObjectInputStream ois = new ObjectInputStream(openFileInput(file))) {
			// Any failure, including data that no longer deserializes, returns null, which load
			// treats as a miss.
			return (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 是否发出提示音，默认开启
	 */
	public boolean isAppSound() {
		// Reads "app_sound" from the "settings" preferences, which is true until something stores
		// another value.
		return getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("app_sound", true);
	}
}
