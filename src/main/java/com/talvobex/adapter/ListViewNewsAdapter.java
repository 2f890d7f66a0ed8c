/*
 * Feeds a list where position 0, and any null entry, shows an auto-scrolling ViewPager banner with
 * two dots, and every other entry shows a news row with title, author, date and an optional
 * thumbnail. Binding the banner starts a single-thread scheduled executor. Its ScrollTask flips
 * mainCurrentItem between 0 and 1 and posts to mainDotsTurnHandler, which moves the pager; the
 * page listener then refocuses the matching dot. Thumbnails load on a new thread per bind and come
 * back through a Handler that applies the bitmap only while it is still the ImageView's tag. The
 * pager, dots and executor are shared fields, so each banner bind replaces the previous ones.
 */
package com.talvobex.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.talvobex.app.bean.News;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 新闻适配器
 */
@SuppressLint("HandlerLeak")
public class ListViewNewsAdapter extends BaseAdapter {
	private AppContext appContext;
	private List<News> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	private ViewPager pager;
	private View pointView1;
	private View pointView2;

	/**
	 * Keeps a reference to the caller's list, not a copy, so getCount and getView always read its
	 * current contents.
	 */
	public ListViewNewsAdapter(AppContext context, List<News> data, int resource) {
		appContext = context;
		listContainer = LayoutInflater.from(context);
		itemViewResource = resource;
		listItems = data;
	}

	/**
	 * Each call shuts down the running executor and makes a new single-thread one: first tick
	 * after 1 second, then one every 5 seconds.
	 */
	public void startScroll() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	/**
	 * Counts every entry, including index 0, whose slot is drawn as the banner rather than as a
	 * news row.
	 */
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

	/*
	 * 第一项为轮播横幅，其余为新闻条目
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entry at index 0 is never shown as news: its slot, and any null entry's slot, gets a
		// freshly inflated banner that ignores convertView. The code sets no tag on the banner, so
		// the news branch inflates a new row instead of reusing it.
		if (position == 0 || listItems.get(position) == null) {
			convertView = LayoutInflater.from(appContext).inflate(
					R.layout.frame_banner_service, null);
			pager = (ViewPager) convertView.findViewById(R.id.frame_banner);
			pager.setAdapter(new FrameBannerAdapter(appContext));
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					// Both dots are reset before one is focused, so exactly one shows as focused:
					// the selected page's, whether the timer or a swipe selected it.
					pointView1
							.setBackgroundResource(R.drawable.dot_normal);
					pointView2
							.setBackgroundResource(R.drawable.dot_normal);
					if (arg0 == 0) {
						pointView1
								.setBackgroundResource(R.drawable.dot_focused);
					} else {
						pointView2
								.setBackgroundResource(R.drawable.dot_focused);
					}
				}
			});
			// Stops the timer of an earlier banner bind or startScroll call, so only one timer
			// drives the shared pager. A rebind restarts the 1-second delay, but mainCurrentItem
			// keeps its value.
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
				scheduledExecutorService = null;
			}
			// The listener reads these fields when a page is selected, not when it is created, so
			// it always uses the dots of the latest banner.
			pointView1 = convertView.findViewById(R.id.f_dot0);
			pointView2 = convertView.findViewById(R.id.f_dot1);
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1,
					5, TimeUnit.SECONDS);
		} else {
			ListItemView listItemView = null;
			// A recycled view is reused only if it carries a holder tag; otherwise a new row is
			// inflated and tagged.
			if (convertView != null && convertView.getTag() != null) {
				listItemView = (ListItemView) convertView.getTag();
			} else {
				convertView = listContainer.inflate(R.layout.news_image_listitem, null);
				listItemView = new ListItemView();
				listItemView.item = (LinearLayout) convertView.findViewById(R.id.news_listitem_text_item);
				listItemView.title = (TextView) convertView.findViewById(R.id.news_listitem_title);
				listItemView.author = (TextView) convertView.findViewById(R.id.news_listitem_author);
				listItemView.date = (TextView) convertView.findViewById(R.id.news_listitem_date);
				listItemView.img = (ImageView) convertView.findViewById(R.id.news_listitem_image);	
				convertView.setTag(listItemView);
			}
			News news = listItems.get(position);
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
					// Both branches set rightMargin because a recycled row keeps its old value:
					// 118 pixels while the image shows, 0 when it is gone.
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

			
		}
		return convertView;
	}

    /** 
     * 异步加载图片 
     * @param url  
     * @param imgHandler 
     */
    private void loadImgData(final String url,final Handler imgHandler){
        // One thread per bind. On AppException nothing is sent, so the ImageView stays cleared.
        new Thread(){
            public void run() {
                try {
                    Message msg = new Message();
                    // If getNetBitmap returns null the message is still sent and the handler skips
                    // it. sendMessage hands the result to the thread the handler was built on, the
                    // one that ran getView.
                    msg.obj = ApiClient.getNetBitmap(appContext, url);
                    imgHandler.sendMessage(msg);
                } catch (AppException e) {
                	e.printStackTrace();
                }
            };
        }.start();
    }

	/**
	 * 显示缩略图
	 * 
	 * @param imageView
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	private Handler getImageHandler(final ImageView imageView,final LinearLayout item) {
		return new Handler() {
			public void handleMessage(Message msg) {
				// Identity check on the tag: if the row was rebound before this download finished,
				// the tag is a newer handler and the stale bitmap is dropped.
				if (msg != null && msg.obj != null && imageView.getTag() == this) {
					imageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
	}

	/**
	 * View holder kept as the row's tag, so a reused row skips the findViewById lookups.
	 */
	static class ListItemView { // 自定义控件集合
		public LinearLayout item;
		public TextView title;
		public TextView author;
		public TextView date;
		public ImageView img;
	}

	// 当前的页
	private int mainCurrentItem = 0;

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (pager) {
				try {
					// Runs on the executor thread and yields 0, 1, 0, 1…, so the timer only ever
					// selects pages 0 and 1.
					mainCurrentItem = (mainCurrentItem + 1) % 2;
					// A view must be changed on its own thread, so the page change is posted to
					// mainDotsTurnHandler instead of being made here.
					mainDotsTurnHandler.obtainMessage().sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Replaced by both startScroll and the banner bind, and each of them shuts down the previous
	 * executor first.
	 */
	public ScheduledExecutorService scheduledExecutorService;

	/**
	 * Built with the no-argument Handler constructor during field initialization, so it runs on
	 * the looper of the thread that constructs the adapter.
	 */
	private Handler mainDotsTurnHandler = new Handler() {
		public void handleMessage(Message msg) {
			pager.setCurrentItem(mainCurrentItem);
		};
	};
}
