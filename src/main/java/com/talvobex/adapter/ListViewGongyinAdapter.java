/*
 * Binds a list of Gongyin beans to rows inflated from the layout resource given to the
 * constructor, filling five text views per row with no images or background work. getView reuses
 * the ListItemView holder stored as a row's tag, so the supplied layout must contain all five
 * gognqiu_listitem views.
 */
package com.talvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvobex.app.R;
import com.talvobex.app.bean.Gongyin;

import java.util.List;

/**
 * 列表适配器
 */
public class ListViewGongyinAdapter extends BaseAdapter {
	
	private List<Gongyin> listItems;//数据集合
	private LayoutInflater listContainer;//视图容器
	private int itemViewResource;//自定义项视图源
	
	/**
	 * Cached on each row view so its five TextViews are found once per inflation.
	 */
	static class ListItemView{//自定义控件集合  
        public TextView title;
        public TextView type;
        public TextView count;
        public TextView price;
        public TextView fire;
    }

	/**
	 * 实例化Adapter
	 * @param context
	 * @param data
	 * @param resource
	 */
	public ListViewGongyinAdapter(Context context, List<Gongyin> data,int resource) {
		this.listContainer = LayoutInflater.from(context);	//创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		// No item lookup: every position maps to null and id 0; the bean travels as the title
		// view's tag instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//自定义视图
		ListItemView  listItemView = null;
		
		// A view with no holder tag gets a fresh inflation, since the later setText calls need a
		// non-null holder.
		if (convertView == null || convertView.getTag() == null) {
			//获取list_item布局文件的视图
			convertView = listContainer.inflate(itemViewResource, null);
			
			listItemView = new ListItemView();
			//获取控件对象
			listItemView.title = (TextView)convertView.findViewById(R.id.gognqiu_listitem_title);
			listItemView.type = (TextView)convertView.findViewById(R.id.gognqiu_listitem_type);
			listItemView.count = (TextView)convertView.findViewById(R.id.gognqiu_listitem_count);
			listItemView.price = (TextView)convertView.findViewById(R.id.gognqiu_listitem_price);
			listItemView.fire = (TextView)convertView.findViewById(R.id.gognqiu_listitem_fire);
			
			
			//设置控件集到convertView
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		
		//设置文字
		Gongyin news =  listItems.get(position);
		listItemView.title.setText(news.getEmTitle());//title
		// Stores the bean on the title so code holding the row can get the Gongyin back.
		listItemView.title.setTag(news);
		listItemView.type.setText(news.getType());//类型
		listItemView.count.setText(news.getCount());//数量
		listItemView.price.setText(news.getPrice());//价格
		listItemView.fire.setText(news.getFire());
				
		
        return convertView;
	}

}
