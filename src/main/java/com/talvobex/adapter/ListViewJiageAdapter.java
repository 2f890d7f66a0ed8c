/*
 * Binds a list of Jiage beans to a ListView whose first position is a clickable banner image
 * rather than a data row. Position 0, or any null entry, inflates the jiaoyihui_image_listitem
 * layout and opens UIHelper.showData on tap. Other positions bind title, author, date and an
 * optional thumbnail through a ListItemView holder kept in the row's tag. Thumbnails load on a new
 * thread per row and come back through a Handler that the ImageView carries as its tag, so only
 * the latest request for that view is drawn.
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
import com.talvobex.app.bean.Jiage;
import com.talvobex.app.common.UIHelper;

import java.util.List;

/**
 * 新闻列表适配器
 */
public class ListViewJiageAdapter extends BaseAdapter {
	
	private AppContext appContext;
	private List<Jiage> listItems;//数据集合
	private LayoutInflater listContainer;//视图容器
	private int itemViewResource;//自定义项视图源
	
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
	 * @param blogtype
	 * @param data
	 * @param resource
	 */
	public ListViewJiageAdapter(AppContext appConText, int blogtype, List<Jiage> data,int resource) {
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
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean at index 0 is never shown as text: that slot always becomes the banner, as does
		// any null entry; the banner is inflated anew on every call.
		if (position == 0 || listItems.get(position) == null) {
			//首项显示图片入口
		    convertView = LayoutInflater.from(appContext).inflate(R.layout.jiaoyihui_image_listitem, null);
			ImageView frame_listview_news_jiaoyihui = (ImageView) convertView.findViewById(R.id.frame_listview_news_jiaoyihui);
			frame_listview_news_jiaoyihui.setImageResource(R.drawable.xuqiu_xiangqing);
			
			// The listener uses the clicked view's own context to open the next screen.
			frame_listview_news_jiaoyihui.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
				UIHelper.showData(view.getContext());
			    }
			});
		}else {
			//自定义视图
			ListItemView  listItemView = null;
			
			// Only views carrying a holder, which only data rows set, are reused; a recycled
			// banner has no tag and is replaced by a fresh row.
			if (convertView != null && convertView.getTag() != null) {
				listItemView = (ListItemView)convertView.getTag();
			}else {
				//获取list_item布局文件的视图
				convertView = listContainer.inflate(R.layout.news_image_listitem, null);
				
				listItemView = new ListItemView();
				//获取控件对象
				listItemView.item = (LinearLayout)convertView.findViewById(R.id.news_listitem_text_item);
				listItemView.title = (TextView)convertView.findViewById(R.id.news_listitem_title);
				listItemView.author = (TextView)convertView.findViewById(R.id.news_listitem_author);
				listItemView.date = (TextView)convertView.findViewById(R.id.news_listitem_date);
				listItemView.img = (ImageView)convertView.findViewById(R.id.news_listitem_image);
				
				//设置控件集到convertView
				convertView.setTag(listItemView);
			}
			
			if (listItemView != null) 
			{
				//设置文字和图片
				Jiage blog =  listItems.get(position);
				listItemView.title.setText(blog.getTitle());
				listItemView.title.setTag(blog);
				listItemView.author.setText(blog.getAuthor());
				listItemView.date.setText(blog.getPubDate());
				try {
					// Thumbnail only when the URL is non-empty and contains "http"; e.g.
					// "/img/1.png" hides the image and resets the right margin to 0.
					if (blog.getUrl() == null || "".equals(blog.getUrl()) || blog.getUrl().indexOf("http") == -1) {
						listItemView.img.setVisibility(View.GONE);
						((FrameLayout.LayoutParams) listItemView.item.getLayoutParams()).rightMargin = 0;
					}else {
						//异步加载缩略图图片
						// Clears a reused row's old image; only the handler tagged last may set the new one.
						Handler handler = getImageHandler(listItemView.img,listItemView.item);
						listItemView.img.setImageDrawable(null);
						listItemView.img.setTag(handler);
						loadImgData(blog.getUrl(),handler);
						// Right margin 118 reserves room beside the text for the visible
						// thumbnail.
						listItemView.img.setVisibility(View.VISIBLE);
						((FrameLayout.LayoutParams) listItemView.item.getLayoutParams()).rightMargin = 118;
					}
					
				} catch (Exception e) {
					// Any failure, such as the FrameLayout.LayoutParams cast, degrades the row to
					// text only.
					e.printStackTrace();
					listItemView.img.setVisibility(View.GONE);
					((FrameLayout.LayoutParams) listItemView.item.getLayoutParams()).rightMargin = 0;
				}
			}
			
		}
		
        return convertView;
	}
	
	/**
	 * 开新线程加载缩略图
	 * @param url
	 * @param handler
	 */
	private void loadImgData(final String url, final Handler handler) {
		// One thread per bind, with no cancelling; on AppException no message is sent and the
		// cleared ImageView stays blank.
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
		return new Handler() {
      		public void handleMessage(Message msg) {
	        	 // Drops null bitmaps and results whose ImageView has since been tagged with a
	        	 // newer handler; this Handler runs on the thread that built it in getView.
	        	 if (msg != null && msg.obj != null && img.getTag() == this) {
	        		 img.setImageBitmap((Bitmap)msg.obj);
				}
      		}
      	};
	}
}
