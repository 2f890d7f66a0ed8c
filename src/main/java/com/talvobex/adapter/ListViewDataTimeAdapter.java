/*
 * Binds a list of DataTime beans to news_image_listitem rows showing title and publication date
 * and, when the bean's URL contains "http", a thumbnail fetched off the UI thread. getView rebinds
 * a holder cached as the row's tag. For image rows it builds a Handler, tags the ImageView with
 * it, and starts loadImgData, whose thread posts the bitmap back to that Handler. The Handler
 * draws the bitmap only while it is still the ImageView's tag, so a recycled row does not show an
 * image meant for an earlier item.
 */
package com.talvobex.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvobex.app.AppContext;
import com.talvobex.app.AppException;
import com.talvobex.app.R;
import com.talvobex.app.api.ApiClient;
import com.talvobex.app.bean.DataTime;

import java.util.List;

/**
 * 新闻data列表适配器
 */
public class ListViewDataTimeAdapter extends BaseAdapter {
	
	/**
	 * Passed to ApiClient.getNetBitmap on the loader thread.
	 */
	private AppContext appContext;
	private List<DataTime> listItems;//数据集合
	private LayoutInflater listContainer;//视图容器
	private int itemViewResource;//自定义项视图源
	
	/**
	 * Holder cached as the row view's tag so findViewById runs once per inflated row, not on every
	 * bind.
	 */
	static class ListItemView{//自定义控件集合  
		public LinearLayout item;
        public TextView title;
        public TextView author;
        public TextView date;
        public ImageView img;
    }

	/**
	 * 实例化Adapter
	 * @param appConText
	 * @param data
	 * @param resource
	 */
	public ListViewDataTimeAdapter(AppContext appConText, List<DataTime> data,int resource) {
		this.appContext = appConText;
		this.listContainer = LayoutInflater.from(appConText);	//创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, and getItemId returns 0; the row's bean is kept as the
		// title view's tag instead.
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
		
		if (convertView == null || convertView.getTag() == null) {
			//获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.news_image_listitem, null);
			
			listItemView = new ListItemView();
			//获取控件对象
			listItemView.item = (LinearLayout)convertView.findViewById(R.id.news_listitem_text_item);
			listItemView.title = (TextView)convertView.findViewById(R.id.news_listitem_title);
			listItemView.date = (TextView)convertView.findViewById(R.id.news_listitem_date);
			listItemView.img = (ImageView)convertView.findViewById(R.id.news_listitem_image);
			
			//设置控件集到convertView
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		
		//设置文字和图片
		DataTime news =  listItems.get(position);
		listItemView.title.setText(news.getTitle());
		listItemView.title.setTag(news);
		listItemView.date.setText(news.getPubDate());
		try {
			if (news.getUrl() == null || "".equals(news.getUrl()) || news.getUrl().indexOf("http") == -1) {
				listItemView.img.setVisibility(View.GONE);
				((FrameLayout.LayoutParams) listItemView.item.getLayoutParams()).rightMargin = 0;
			}else {
				//异步加载缩略图图片
				// Clears a reused row's old image; only the handler tagged last may set the new one.
				Handler handler = getImageHandler(listItemView.img,listItemView.item);
				listItemView.img.setImageDrawable(null);
				listItemView.img.setTag(handler);
				loadImgData(news.getUrl(),handler);
				// The 118 right margin keeps the text clear of the visible thumbnail; the cast
				// expects the text block's layout params to be FrameLayout.LayoutParams.
				listItemView.img.setVisibility(View.VISIBLE);
				((FrameLayout.LayoutParams) listItemView.item.getLayoutParams()).rightMargin = 118;
			}
		} catch (Exception e) {
			// Any failure here, including the layout-params cast, falls back to the text-only row.
			e.printStackTrace();
			listItemView.img.setVisibility(View.GONE);
			((FrameLayout.LayoutParams) listItemView.item.getLayoutParams()).rightMargin = 0;
		}
				
        return convertView;
	}
	
	/**
	 * 开新线程加载缩略图
	 * @param url
	 * @param handler
	 */
	private void loadImgData(final String url, final Handler handler) {
		// One new thread per call; on AppException nothing is sent, so the image stays cleared.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					//设置新闻缩略图
					Message msg = new Message();
					msg.obj = ApiClient.getNetBitmap(appContext, url);
					handler.sendMessage(msg);
		        } catch (AppException e) {
		        	e.printStackTrace();
		        }
			}
		}).start();
	}
	
	/**
	 * 获取异步加载Handler
	 * @param img
	 * @param item
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	private Handler getImageHandler(final ImageView img,final LinearLayout item){
		// The no-argument Handler binds to the looper of the thread that creates it, the UI thread
		// in getView, so handleMessage can touch the ImageView; null bitmaps are ignored.
		return new Handler() {
      		public void handleMessage(Message msg) {
	        	 if (msg != null && msg.obj != null && img.getTag() == this) {
	        		 img.setImageBitmap((Bitmap)msg.obj);
				}
      		}
      	};
	}
}
