/*
 * Binds each XiangGuan entry into a news_image_listitem row with title, author, publish date and
 * an optional thumbnail. Recycled rows are reused through a ListItemView holder kept as the row's
 * tag. A thumbnail is fetched with ApiClient.getNetBitmap on a new thread per bind. It comes back
 * through a Handler built in getImageHandler, which sets the bitmap only while that Handler is
 * still the ImageView's tag.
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
import com.talvobex.app.bean.XiangGuan;

import java.util.List;

/**
 * 相关信息适配器
 */
public class ListViewXiangGuanAdapter extends BaseAdapter {
	private AppContext appContext; 
	private List<XiangGuan> listItems;					
	private LayoutInflater listContainer;	
	private int itemViewResource;	
			
		
	/**
	 * Keeps a reference to the caller's list, not a copy, so getCount and getView read its current
	 * contents.
	 */
	public ListViewXiangGuanAdapter(AppContext context, List<XiangGuan> data,int resource) {
		this.appContext = context;		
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

		// Inflates a new row when nothing was passed in for reuse or the passed view has no holder
		// tag.
		if (convertView == null || convertView.getTag() == null) {

			//获取list_item布局文件的视图  
			convertView = listContainer.inflate(R.layout.news_image_listitem, null);
			listItemView = new ListItemView();
			listItemView.item = (LinearLayout) convertView.findViewById(R.id.news_listitem_text_item);
			listItemView.title = (TextView) convertView.findViewById(R.id.news_listitem_title);
			listItemView.author = (TextView) convertView.findViewById(R.id.news_listitem_author);
			listItemView.date = (TextView) convertView.findViewById(R.id.news_listitem_date);
	
			//设置控件集到convertView
			listItemView.img = (ImageView) convertView.findViewById(R.id.news_listitem_image);	
			
			convertView.setTag(listItemView);			

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}    
		
		//设置文字和图片
		XiangGuan news = listItems.get(position);
		listItemView.title.setText(news.getTitle());
		listItemView.title.setTag(news);
		
		// 作者
		listItemView.author.setText(news.getAuthor());
		// 发布时间
		listItemView.date.setText(news.getPubDate());
		
		try {
			// 显示图片
			if(news.getUrl()!=null&&!"".equals(news.getUrl())&&!"".equals(news.getUrl().trim())&&news.getUrl().indexOf("http")!=-1){
				// Clears a reused row's old image; only the handler tagged last may set the new one.
				Handler handler = getImageHandler(listItemView.img, listItemView.item);
				listItemView.img.setImageDrawable(null);
				listItemView.img.setTag(handler);
				loadImgData(news.getUrl(), handler);
				listItemView.img.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams item_params = (FrameLayout.LayoutParams) listItemView.item.getLayoutParams();
				// Each branch sets rightMargin because a recycled row keeps its previous value:
				// 118 pixels beside a visible image, 0 without one.
				item_params.rightMargin = 118;
			} else {
				listItemView.img.setVisibility(View.GONE);
				FrameLayout.LayoutParams item_params = (FrameLayout.LayoutParams) listItemView.item.getLayoutParams();
				item_params.rightMargin = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listItemView.img.setVisibility(View.GONE);
			FrameLayout.LayoutParams item_params = (FrameLayout.LayoutParams) listItemView.item.getLayoutParams();
			item_params.rightMargin = 0;
		}
		
		return convertView;
	}
	
    /** 
     * 异步加载图片 
     * @param url  
     * @param imgHandler 
     */
    private void loadImgData(final String url,final Handler imgHandler){
        // One thread per bind. On AppException nothing is sent, so the ImageView stays cleared; a
        // null bitmap is sent but the handler skips it.
        new Thread(){
            public void run() {
                try {
                    Message msg = new Message();
                    msg.obj = ApiClient.getNetBitmap(appContext, url);
                    // Delivered on the thread that built the handler, the one that ran getView.
                    imgHandler.sendMessage(msg);
                } catch (AppException e) {
                	e.printStackTrace();
                }
            };
        }.start();
    }

	   /**
     * 显示缩略图
     * @param imageView
     * @return
     */
    @SuppressLint("HandlerLeak")
	private Handler getImageHandler(final ImageView imageView,final LinearLayout item){
    	return new Handler() {
            public void handleMessage(Message msg) {
            	// Drops the bitmap when the row has been rebound since the request, because its
            	// tag is then a newer handler.
            	if(msg!=null&&msg.obj!=null&&imageView.getTag()==this){
            		imageView.setImageBitmap((Bitmap) msg.obj);                
            	}
            }
        };
    }
	
	/**
	 * View holder kept as the row's tag, so a reused row skips the findViewById lookups.
	 */
	static class ListItemView{				//自定义控件集合  
		public LinearLayout item;
	        public TextView title;  
	        public TextView author;  
	        public TextView date;
		public ImageView img;
	}	
}
