/*
 * Holds one trade listing (category, source, weight, price, calorific value, delivery place,
 * company text) as display-ready Strings, with units already appended. Two static parsers build
 * it: one from a JSONObject, which GongyinList uses for each array element, and one from raw JSON
 * text. Both turn the coaltype string into one of four category labels, add "吨" to weight, and
 * reduce price to digits and dots plus "元/吨". They differ only in which keys fill source and
 * emDescript.
 */
package com.talvobex.app.bean;

import com.talvobex.app.AppException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类-供应实体
 */
public class Gongyin extends Entity {

	private static final long serialVersionUID = 1L;

	private String emTitle;
	private String emType;

	private String emDescript;
	private String type;
	private String source;
	private String count;
	private String price;
	private String fire;
	private String gangkou;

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
	 * Any missing key makes getLong or getString throw JSONException, and the whole record is
	 * abandoned; GongyinList catches this and skips the element. Here source and gangkou both come
	 * from "delivery", and emTitle, emType and emDescript all repeat "corname".
	 */
	public static Gongyin parse(JSONObject jsonObject) throws IOException, AppException, JSONException {
		Gongyin blog = new Gongyin();	
		blog.id = jsonObject.getLong("id");
		// The code is compared as text, and coaltype is read again in every test. Example: "4"
		// gives "无烟煤", "17" gives "炼焦煤", and "5" is in no group, so it falls through to "其它".
		if ("6".equals( jsonObject.getString("coaltype"))
				|| "7".equals( jsonObject.getString("coaltype"))
				|| "2".equals( jsonObject.getString("coaltype"))
				|| "8".equals( jsonObject.getString("coaltype"))
				|| "9".equals( jsonObject.getString("coaltype"))
				|| "10".equals( jsonObject.getString("coaltype"))
				|| "11".equals( jsonObject.getString("coaltype"))
				|| "12".equals( jsonObject.getString("coaltype"))
				|| "13".equals( jsonObject.getString("coaltype"))
				|| "14".equals( jsonObject.getString("coaltype"))
				|| "15".equals( jsonObject.getString("coaltype"))) {
			blog.setType("动力煤");
		} else if ("26".equals( jsonObject.getString("coaltype"))
				|| "4".equals( jsonObject.getString("coaltype"))
				|| "27".equals( jsonObject.getString("coaltype"))
				|| "28".equals( jsonObject.getString("coaltype"))) {
			blog.setType("无烟煤");
		} else if ("17".equals( jsonObject.getString("coaltype"))
				|| "3".equals( jsonObject.getString("coaltype"))
				|| "18".equals( jsonObject.getString("coaltype"))
				|| "19".equals( jsonObject.getString("coaltype"))
				|| "21".equals( jsonObject.getString("coaltype"))
				|| "22".equals( jsonObject.getString("coaltype"))
				|| "23".equals( jsonObject.getString("coaltype"))
				|| "24".equals( jsonObject.getString("coaltype"))) {
			blog.setType("炼焦煤");
		} else {
			blog.setType("其它");
		}
		blog.setSource(jsonObject.getString("delivery"));
		// Weight "300" is stored as "300吨"; an empty weight leaves just "吨".
		blog.setCount(jsonObject.getString("weight") + "吨");
		blog.setPrice(jsonObject.getString("price"));
		String digits = "";
		
		// 只保留价格中的数字和小数点
		if (blog.getPrice()!=null&&!"".equals(blog.getPrice())) {
			for (int i = 0; i < blog.getPrice().length(); i++) {
				if (blog.getPrice().charAt(i) >= '0'&& blog.getPrice().charAt(i)<='9' || blog.getPrice().charAt(i) == '.') {
					digits = digits + blog.getPrice().charAt(i);
				}
			}
			blog.setPrice(digits+"元/吨");
		}else{
			blog.setPrice("");
		}
		// The calorific value is kept exactly as sent, with no unit added.
		blog.setFire(jsonObject.getString("calorific"));
		
		blog.setGangkou(jsonObject.getString("delivery"));
		blog.setEmTitle(jsonObject.getString("corname"));
		blog.setEmType(jsonObject.getString("corname"));
		blog.setEmDescript(jsonObject.getString("corname"));
		return blog;
	}

	/**
	 * Parses standalone JSON text with the same category, weight and price rules as the overload
	 * above. Here source comes from "volatiles" and emDescript from "propertys", not from
	 * "delivery" and "corname". Nothing is caught in this method, so invalid text or a missing key
	 * throws JSONException to the caller.
	 */
	public static Gongyin parse(String resultJson) throws JSONException {
		JSONObject jsonObject = new JSONObject(resultJson);
		Gongyin blog = new Gongyin();
		blog.id = jsonObject.getLong("id");
		if ("6".equals( jsonObject.getString("coaltype"))
				|| "7".equals( jsonObject.getString("coaltype"))
				|| "2".equals( jsonObject.getString("coaltype"))
				|| "8".equals( jsonObject.getString("coaltype"))
				|| "9".equals( jsonObject.getString("coaltype"))
				|| "10".equals( jsonObject.getString("coaltype"))
				|| "11".equals( jsonObject.getString("coaltype"))
				|| "12".equals( jsonObject.getString("coaltype"))
				|| "13".equals( jsonObject.getString("coaltype"))
				|| "14".equals( jsonObject.getString("coaltype"))
				|| "15".equals( jsonObject.getString("coaltype"))) {
			blog.setType("动力煤");
		} else if ("26".equals( jsonObject.getString("coaltype"))
				|| "4".equals( jsonObject.getString("coaltype"))
				|| "27".equals( jsonObject.getString("coaltype"))
				|| "28".equals( jsonObject.getString("coaltype"))) {
			blog.setType("无烟煤");
		} else if ("17".equals( jsonObject.getString("coaltype"))
				|| "3".equals( jsonObject.getString("coaltype"))
				|| "18".equals( jsonObject.getString("coaltype"))
				|| "19".equals( jsonObject.getString("coaltype"))
				|| "21".equals( jsonObject.getString("coaltype"))
				|| "22".equals( jsonObject.getString("coaltype"))
				|| "23".equals( jsonObject.getString("coaltype"))
				|| "24".equals( jsonObject.getString("coaltype"))) {
			blog.setType("炼焦煤");
		} else {
			blog.setType("其它");
		}
		
		blog.setSource(jsonObject.getString("volatiles"));

		blog.setCount(jsonObject.getString("weight") + "吨");
		blog.setPrice(jsonObject.getString("price"));
		String digits = "";
		
		// 只保留价格中的数字和小数点
		if (blog.getPrice()!=null&&!"".equals(blog.getPrice())) {
			for (int i = 0; i < blog.getPrice().length(); i++) {
				if (blog.getPrice().charAt(i) >= '0'&& blog.getPrice().charAt(i)<='9' || blog.getPrice().charAt(i) == '.') {
					digits = digits + blog.getPrice().charAt(i);
				}
			}
			blog.setPrice(digits+"元/吨");
		}else{
			blog.setPrice("");
		}
		blog.setFire(jsonObject.getString("calorific"));
		blog.setGangkou(jsonObject.getString("delivery"));
		blog.setEmTitle(jsonObject.getString("corname"));
		blog.setEmType(jsonObject.getString("corname"));
		blog.setEmDescript(jsonObject.getString("propertys"));

		return blog;
	}

}
