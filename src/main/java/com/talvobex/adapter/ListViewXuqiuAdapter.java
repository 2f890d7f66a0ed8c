/*
 * Binds each Xuqiu entry's title, type, count, price and fire value into rows inflated from the
 * layout id given to the constructor. Recycled rows are reused through a ListItemView holder kept
 * as the row's tag. The rows hold text only, and nothing loads in the background.
 */
package com.talvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvobex.app.R;
import com.talvobex.app.bean.Xuqiu;

import java.util.List;

/**
 * 需求信息适配器
 */
public class ListViewXuqiuAdapter extends BaseAdapter {
	private List<Xuqiu> listItems;					
	private LayoutInflater listContainer;	
	private int itemViewResource;	
			
		
	public ListViewXuqiuAdapter(Context context, List<Xuqiu> data,int resource) {
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	public int getCount() {
		return listItems.size();
	}

	/**
	 * Returns null and 0 for every position, so item data is read only inside getView.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	public View getView(int position, View convertView, ViewGroup parent) {   
		//自定义视图
		ListItemView  listItemView = null;

		// A new row is inflated only when nothing tagged can be reused; the supplied layout must
		// contain every gognqiu_listitem id looked up below.
		if (convertView == null || convertView.getTag() == null) {

			//获取list_item布局文件的视图  
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.title = (TextView) convertView.findViewById(R.id.gognqiu_listitem_title);
			TextView tv = (TextView) convertView.findViewById(R.id.gognqiu_listitem_title_label);
			// The label text is constant, so it is set once at inflation and a recycled row keeps
			// it.
			tv.setText("需求方：");
			listItemView.type = (TextView) convertView.findViewById(R.id.gognqiu_listitem_type);
			listItemView.count = (TextView) convertView.findViewById(R.id.gognqiu_listitem_count);
			listItemView.price = (TextView) convertView.findViewById(R.id.gognqiu_listitem_price);
			listItemView.fire = (TextView) convertView.findViewById(R.id.gognqiu_listitem_fire);
			
			convertView.setTag(listItemView);			

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}    
		
		//设置文字
		Xuqiu news = listItems.get(position);
		// Every field is rewritten on each bind, so a recycled row shows no value left from its
		// previous entry.
		listItemView.title.setText(news.getEmTitle());
		listItemView.title.setTag(news);
		
		// 种类
		listItemView.type.setText(news.getType());
		// 数量
		listItemView.count.setText(news.getCount());
		// 价格
		listItemView.price.setText(news.getPrice());
		// 发热量
		listItemView.fire.setText(news.getFire());

		return convertView;
	}
	
	static class ListItemView{				//自定义控件集合  
	        public TextView title;
	        public TextView type;
	        public TextView count;  
	        public TextView price;  
	        public TextView fire; 
	}	
}
