package com.talvobex.app.bean;

import java.io.Serializable;

public class URLs implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * HOST, HTTP and URL_SPLITTER are not used to build URL_API_HOST, which is a full literal.
	 * Changing HOST therefore leaves all endpoints unchanged.
	 */
	public final static String HOST = "app.coaltrade.example";  
	public final static String URL_SPLITTER = "/";
	public final static String HTTP = "http://";
	public final static String HTTPS = "https://";
	
	
	/**
	 * It ends with "/", so each path below is appended without a separator.
	 */
	public final static String URL_API_HOST = "http://app.coaltrade.example/app/";

	public final static String SELL_LIST = URL_API_HOST + "listSell";
	public final static String BUY_LIST = URL_API_HOST + "listBuy";

	
	public final static String NEWS_DETAIL = URL_API_HOST + "get";
	public final static String GONGYING_DETAIL = URL_API_HOST + "getCoal";
	public final static String TUJI_DETAIL = URL_API_HOST + "getPhoto";
	
	public final static String NEWS_LIST = URL_API_HOST + "list";//新闻

	public final static String TUJI_LIST = URL_API_HOST + "listPhoto";
	public final static String DATA_LIST = URL_API_HOST + "listpi";
	
	public final static String UPDATE_VERSION = URL_API_HOST + "android/andriod_version.properties";
	
	public final static String DOWNLOAD_URL = URL_API_HOST + "android/3g.qq.com/shanxi-coal-business-android-app.apk";
	
	
	public final static int URL_OBJ_TYPE_NEWS = 1;
	public final static int URL_OBJ_TYPE_SOFTWARE = 2;
	public final static int URL_OBJ_TYPE_QUESTION = 3;
	public final static int URL_OBJ_TYPE_ZONE = 4;
	public final static int URL_OBJ_TYPE_BLOG = 5;
	public final static int URL_OBJ_TYPE_TWEET = 6;
	public final static int URL_OBJ_TYPE_QUESTION_TAG = 7;
	/**
	 * It equals 0, the default of objType, so a new URLs with no type set matches
	 * URL_OBJ_TYPE_OTHER.
	 */
	public final static int URL_OBJ_TYPE_OTHER = 0x00;
	
	/**
	 * Starts as "" rather than null, so getObjKey returns a non-null value until setObjKey is
	 * called.
	 */
	private String objKey = "";
	private int objId;	
	private int objType;
	
	public int getObjId() {
		return objId;
	}
	public void setObjId(int objId) {
		this.objId = objId;
	}
	public String getObjKey() {
		return objKey;
	}
	public void setObjKey(String objKey) {
		this.objKey = objKey;
	}
	public int getObjType() {
		return objType;
	}
	public void setObjType(int objType) {
		this.objType = objType;
	}
}
