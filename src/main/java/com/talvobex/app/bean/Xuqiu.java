/*
 * Holds one coal listing as display-ready strings and builds it from JSON. Both parse overloads
 * read id, weight, price, calorific, delivery and corname, and both apply the same coal-type
 * grouping and price formatting. They differ in where source, description, contact and contact
 * type come from: the JSONObject overload fills them from "delivery", while the String overload
 * reads "volatiles", "propertys", "contacts" and "telephone". A missing key makes org.json throw
 * JSONException, which neither overload catches, so no partly built object is returned.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Xuqiu extends Entity {
	/**
	 * Every field is text ready for display; after parsing, count carries the 吨 unit and price
	 * carries the 元/吨 unit.
	 */
	private String emAddress;
	private String type;
	private String source;
	private String count;
	private String price;
	private String fire;
	private String gangkou;
	private String emContact;
	private String emContactType;
	private String emTitle;
	private String emType;
	private String emDescript;
	

	private static final long serialVersionUID = 1L;
	
	

	
	
	public String getEmAddress() {
		return emAddress;
	}

	public void setEmAddress(String emAddress) {
		this.emAddress = emAddress;
	}

	

	public String getEmContact() {
		return emContact;
	}

	public void setEmContact(String emContact) {
		this.emContact = emContact;
	}

	public String getEmContactType() {
		return emContactType;
	}

	public void setEmContactType(String emContactType) {
		this.emContactType = emContactType;
	}

	public String getEmTitle() {
		return emTitle;
	}

	public void setEmTitle(String emTitle) {
		this.emTitle = emTitle;
	}

	public String getEmType() {
		return emType;
	}

	public void setEmType(String emType) {
		this.emType = emType;
	}

	public String getEmDescript() {
		return emDescript;
	}

	public void setEmDescript(String emDescript) {
		this.emDescript = emDescript;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFire() {
		return fire;
	}

	public void setFire(String fire) {
		this.fire = fire;
	}

	public String getGangkou() {
		return gangkou;
	}

	public void setGangkou(String gangkou) {
		this.gangkou = gangkou;
	}

	/**
	 * Builds a listing from one element of a list response; XuqiuList calls this for each array
	 * entry.
	 */
	public static Xuqiu parse(JSONObject jsonObject) throws IOException,
	AppException, JSONException {
		Xuqiu blog = new Xuqiu();
		blog.id = jsonObject.getLong("id");
		// Maps the coaltype code to a group name. Codes 2 and 6 to 15 give 动力煤, 4 and 26 to 28
		// give 无烟煤, and 3, 17 to 19 and 21 to 24 give 炼焦煤. Every other code, such as 16, 20 or 25,
		// gives 其它. The comparison is on strings, so "06" also falls to 其它.
		if("6".equals(jsonObject.getString("coaltype"))||"7".equals(jsonObject.getString("coaltype"))||"2".equals(jsonObject.getString("coaltype"))||"8".equals(jsonObject.getString("coaltype"))||"9".equals(jsonObject.getString("coaltype"))||"10".equals(jsonObject.getString("coaltype"))||"11".equals(jsonObject.getString("coaltype"))||"12".equals(jsonObject.getString("coaltype"))||"13".equals(jsonObject.getString("coaltype"))||"14".equals(jsonObject.getString("coaltype"))||"15".equals(jsonObject.getString("coaltype"))){
			  blog.type = "动力煤";
		  }else if("26".equals(jsonObject.getString("coaltype"))||"4".equals(jsonObject.getString("coaltype"))||"27".equals(jsonObject.getString("coaltype"))||"28".equals(jsonObject.getString("coaltype"))){
			  blog.type = "无烟煤";
		  }else if("17".equals(jsonObject.getString("coaltype"))||"3".equals(jsonObject.getString("coaltype"))||"18".equals(jsonObject.getString("coaltype"))||"19".equals(jsonObject.getString("coaltype"))||"21".equals(jsonObject.getString("coaltype"))||"22".equals(jsonObject.getString("coaltype"))||"23".equals(jsonObject.getString("coaltype"))||"24".equals(jsonObject.getString("coaltype"))){
			  blog.type = "炼焦煤";
		  }else{
			  blog.type = "其它";
		  }
		blog.source = jsonObject.getString("delivery");
		// Appends the ton unit to the raw weight text, so "30" becomes "30吨".
		blog.count = jsonObject.getString("weight")+"吨";
		blog.price = jsonObject.getString("price");
		// Keeps only ASCII digits and the decimal point, then adds the unit. "¥550" gives
		// "550元/吨", "550.5" gives "550.5元/吨", and text with no digits gives just "元/吨". An
		// empty price stays empty.
		if(blog.price!=null&&!"".equals(blog.price)){
			String priceTem = "";
			for(int i=0;i<blog.price.length();i++){
				if(blog.price.charAt(i)>='0'&&blog.price.charAt(i)<='9'||blog.price.charAt(i)=='.'){
					priceTem+=blog.price.charAt(i);
					}
				}
			blog.price = priceTem+"元/吨";
		}else{
			blog.price = "";
		}
		// fire holds the calorific value exactly as given, with no unit added.
		blog.fire = jsonObject.getString("calorific");
		blog.gangkou = jsonObject.getString("delivery");
		// emTitle and emType both hold the company name from "corname".
		blog.emTitle = jsonObject.getString("corname");
		blog.emType = jsonObject.getString("corname");
		// In this overload the description, contact, contact type and address all repeat the
		// delivery text.
		blog.emDescript = jsonObject.getString("delivery");
		blog.emContact = jsonObject.getString("delivery");
		blog.emContactType = jsonObject.getString("delivery");
		blog.emAddress = jsonObject.getString("delivery");
		return blog;
	}
	/**
	 * Parses a whole JSON string holding one listing; its type grouping and price rule match the
	 * other overload.
	 */
	public static Xuqiu parse(String resultJson) throws JSONException {
		
		JSONObject jsonObject = new JSONObject(resultJson);
		Xuqiu blog = new Xuqiu();
		blog.id = jsonObject.getLong("id");
		if("6".equals(jsonObject.getString("coaltype"))||"7".equals(jsonObject.getString("coaltype"))||"2".equals(jsonObject.getString("coaltype"))||"8".equals(jsonObject.getString("coaltype"))||"9".equals(jsonObject.getString("coaltype"))||"10".equals(jsonObject.getString("coaltype"))||"11".equals(jsonObject.getString("coaltype"))||"12".equals(jsonObject.getString("coaltype"))||"13".equals(jsonObject.getString("coaltype"))||"14".equals(jsonObject.getString("coaltype"))||"15".equals(jsonObject.getString("coaltype"))){
			  blog.type = "动力煤";
		  }else if("26".equals(jsonObject.getString("coaltype"))||"4".equals(jsonObject.getString("coaltype"))||"27".equals(jsonObject.getString("coaltype"))||"28".equals(jsonObject.getString("coaltype"))){
			  blog.type = "无烟煤";
		  }else if("17".equals(jsonObject.getString("coaltype"))||"3".equals(jsonObject.getString("coaltype"))||"18".equals(jsonObject.getString("coaltype"))||"19".equals(jsonObject.getString("coaltype"))||"21".equals(jsonObject.getString("coaltype"))||"22".equals(jsonObject.getString("coaltype"))||"23".equals(jsonObject.getString("coaltype"))||"24".equals(jsonObject.getString("coaltype"))){
			  blog.type = "炼焦煤";
		  }else{
			  blog.type = "其它";
		  }
		// Here source is the "volatiles" value, not the delivery text used by the other overload.
		blog.source = jsonObject.getString("volatiles");
		blog.count = jsonObject.getString("weight")+"吨";
		blog.price = jsonObject.getString("price");
		// Uses the same digit-and-point filter as the JSONObject overload, so "600-650" becomes
		// "600650元/吨".
		if(blog.price!=null&&!"".equals(blog.price)){
			String priceTem = "";
			for(int i=0;i<blog.price.length();i++){
				if(blog.price.charAt(i)>='0'&&blog.price.charAt(i)<='9'||blog.price.charAt(i)=='.'){
					priceTem+=blog.price.charAt(i);
					}
				}
			blog.price = priceTem+"元/吨";
		}else{
			blog.price = "";
		}
		blog.fire = jsonObject.getString("calorific");
		blog.gangkou = jsonObject.getString("delivery");
		blog.emTitle = jsonObject.getString("corname");
		blog.emType = jsonObject.getString("corname");
		// Description, contact name and phone come from "propertys", "contacts" and "telephone" in
		// turn.
		blog.emDescript = jsonObject.getString("propertys");
		blog.emContact = jsonObject.getString("contacts");
		blog.emContactType = jsonObject.getString("telephone");
		blog.emAddress = jsonObject.getString("delivery");
		return blog;
	}
}
