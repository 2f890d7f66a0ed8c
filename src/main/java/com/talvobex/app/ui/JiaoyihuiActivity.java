/*
 * Shows four paged, pull-to-refresh lists of Jiaoyuihui items on the pages of a ScrollLayout, with
 * four buttons acting as tabs that each select a page and a catalog. A tab click, a page swipe, a
 * pull, or a scroll to a list's footer starts a loader on a new thread. The loader fetches one
 * page through AppContext and posts the row count and the result, or -1 and the AppException, to
 * that list's Handler. The Handler runs on the main thread, merges the page into the list's
 * backing data through handleLvData, then sets the list's tag state and footer text. The field
 * curJiaoyihuiCatalog ties these together: it is the catalog sent with each request and the test
 * that drops a result once it no longer matches. A notify extra in the launching intent opens the
 * fourth page instead of the first.
 */
package com.talvobex.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvobex.adapter.ListViewJiaoyihuiAdapter;
import com.talvobex.app.AppContext;
import com.talvobex.app.AppException;
import com.talvobex.app.R;
import com.talvobex.app.bean.JiaoyihuiList;
import com.talvobex.app.bean.Jiaoyuihui;
import com.talvobex.app.bean.Notice;
import com.talvobex.app.common.StringUtils;
import com.talvobex.app.common.UIHelper;
import com.talvobex.app.widget.NewDataToast;
import com.talvobex.app.widget.PullToRefreshListView;
import com.talvobex.app.widget.ScrollLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Handlers are anonymous inner classes created in getLvHandler, so each keeps a reference to
 * this activity; the annotation silences the lint check for that.
 */
@SuppressLint("HandlerLeak")
public class JiaoyihuiActivity extends  BaseActivity{

	/**
	 * The four tab buttons, in page order 0 to 3. The selected one is disabled and has white text,
	 * and the others are enabled with dark text. A disabled button therefore marks the current tab
	 * and ignores further taps.
	 */
	private Button framebtn_jiaoyihui_lastest;
	private Button framebtn_jiaoyihuihuiyi_lastest;
	private Button framebtn_jiaoyihuiyanjiang_lastest;
	private Button framebtn_jiaoyihuituji_lastest;
	
	private ImageView back;
	
	/**
	 * Footer views, one per list. The scroll listeners compare a footer's position with the last
	 * visible position to detect the bottom, and item clicks on a footer are ignored.
	 */
	private View lvJiaoyihui_footer;	
	private View lvJiaoyihuiHuiyi_footer;
	private View lvJiaoyihuiYanjiang_footer;	
	private View lvJiaoyihuiTuji_footer;
	
	/**
	 * Footer labels that show the load state text set by each list's Handler.
	 */
	private TextView lvJiaoyihui_foot_more;
	private TextView lvJiaoyihuiHuiyi_foot_more;
	private TextView lvJiaoyihuiYanjiang_foot_more;
	private TextView lvJiaoyihuiTuji_foot_more;
	
	/**
	 * Footer spinners, shown when a scroll load starts and hidden by the Handler after every
	 * message.
	 */
	private ProgressBar lvJiaoyihui_foot_progress;
	private ProgressBar lvJiaoyihuiHuiyi_foot_progress;
	private ProgressBar lvJiaoyihuiYanjiang_foot_progress;
	private ProgressBar lvJiaoyihuiTuji_foot_progress;
	
	private ListViewJiaoyihuiAdapter lvJiaoyihuiAdapter;
	private ListViewJiaoyihuiAdapter lvJiaoyihuiHuiyiAdapter;
	private ListViewJiaoyihuiAdapter lvJiaoyihuiYanjiangAdapter;
	private ListViewJiaoyihuiAdapter lvJiaoyihuiTujiAdapter;
	
	/**
	 * Each list's tag is read with StringUtils.toInt by its scroll listener. Only value 1 lets
	 * reaching the footer start another page, and the listener sets 2 at once so later scroll
	 * events cannot start a duplicate load.
	 */
	private PullToRefreshListView lvJiaoyihui;
	private PullToRefreshListView lvJiaoyihuiHuiyi;
	private PullToRefreshListView lvJiaoyihuiYanjiang;
	private PullToRefreshListView lvJiaoyihuiTuji;
	
	private AppContext appContext;// 全局Context
	private ScrollLayout mScrollLayout;
	
	
	/**
	 * Backing rows for the four lists. They are passed to the adapters at construction and are
	 * only changed in place (clear, addAll, add) by handleLvData on the main thread; they are
	 * never reassigned.
	 */
	private List<Jiaoyuihui> lvJiaoyihuiData = new ArrayList<Jiaoyuihui>();
	private List<Jiaoyuihui> lvJiaoyihuiHuiyiData = new ArrayList<Jiaoyuihui>();
	private List<Jiaoyuihui> lvJiaoyihuiYanjiangData = new ArrayList<Jiaoyuihui>();
	private List<Jiaoyuihui> lvJiaoyihuiTujiData = new ArrayList<Jiaoyuihui>();

	
	/**
	 * Built in initFrameListViewData once all list views exist. Each is bound to one list and
	 * receives every result posted for it.
	 */
	private Handler lvJiaoyihuiHandler;
	private Handler lvJiaoyihuiHuiyiHandler;
	private Handler lvJiaoyihuiYanjiangHandler;
	private Handler lvJiaoyihuiTujiHandler;
	
	/**
	 * Catalog of the tab in view. The UI thread writes it on each tab change. Loader threads read
	 * it after their fetch and post nothing if it differs from the catalog they were started with.
	 */
	private int curJiaoyihuiCatalog= JiaoyihuiList.CATALOG_ALL;
	/**
	 * Raw row count received for each list. It is set from the page size on actions 1, 2 and 4,
	 * and added to on action 3. Divided by AppContext.PAGE_SIZE it gives the next zero-based page
	 * index.
	 */
	private int lvJiaoyihuiSumData;
	private int lvJiaoyihuiHuiyiSumData;
	private int lvJiaoyihuiYanjiangSumData;
	private int lvJiaoyihuiTujiSumData;
	
	/**
	 * True when the intent carried notify. In that case the fourth tab starts selected and loaded
	 * instead of the first.
	 */
	private boolean isNotify = false;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplication();
		setContentView(R.layout.jiaoyihui_list);
		// Read before initFrameButton and initFrameListView, because both choose the starting tab
		// from it.
		isNotify = this.getIntent().getBooleanExtra("notify",false);
		//初始化Frame按钮
		initFrameButton();		
		//初始化Frame列表的内容
		initFrameListView();	
	}
	
	
	/**
	 * Handles a new intent for an instance that is already running, and acts only on a notify
	 * extra. It selects the fourth tab the same way OnViewChange case 3 does and jumps to page 3.
	 * It then loads page 0 with action 2, so the Handler treats the load as a refresh: it shows
	 * the new-row toast and stamps the pull header.
	 */
	protected void onNewIntent(Intent intent){
		 super.onNewIntent(intent);
	     setIntent(intent);
	     // This local shadows the field, so the field keeps the value read in onCreate.
	     boolean isNotify = intent.getBooleanExtra("notify", false);
	     if(isNotify){
	    	 	framebtn_jiaoyihui_lastest.setEnabled(true);
				framebtn_jiaoyihuiyanjiang_lastest.setEnabled(true);
				framebtn_jiaoyihuihuiyi_lastest.setEnabled(true);
				framebtn_jiaoyihui_lastest.setTextColor(Color.rgb(67, 66, 84));
				framebtn_jiaoyihuiyanjiang_lastest.setTextColor(Color.rgb(67, 66, 84));
				framebtn_jiaoyihuihuiyi_lastest.setTextColor(Color.rgb(67, 66, 84));
				framebtn_jiaoyihuituji_lastest.setEnabled(false);
				framebtn_jiaoyihuituji_lastest.setTextColor(Color.rgb(255, 255, 255));
				curJiaoyihuiCatalog = JiaoyihuiList.CATALOG_tuji;
	        	mScrollLayout.setToScreen(3);
				loadLvJiaoyihuiTujiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiTujiHandler, 2);
	     }
	}
	/**
	 * 初始化Frame列表的内容
	 */
	private void initFrameListView(){
		back = (ImageView)findViewById(R.id.jiaoyihui_back);
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				UIHelper.showHome(JiaoyihuiActivity.this);
			}	
		});
		//初始化各个列表
		initJiaoyihuiListView();
		initHuiyiListView();
		initYanjiangListView();
		initTujiListView();
		
		// The list views must exist before the page listener below and before
		// initFrameListViewData, which passes their footers and adapters to getLvHandler.
		mScrollLayout = (ScrollLayout)findViewById(R.id.jiaoyihui_scrolllayout);
		mScrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener() {
			// Runs when the visible page changes. Each case selects the matching button, sets the
			// catalog and reloads page 0 of that list with action 4, which replaces its rows and
			// scrolls it to the top. Any other index changes nothing.
			public void OnViewChange(int viewIndex) {
				switch (viewIndex) {
					case 0:
						framebtn_jiaoyihuihuiyi_lastest.setEnabled(true);
						framebtn_jiaoyihuiyanjiang_lastest.setEnabled(true);
						framebtn_jiaoyihuituji_lastest.setEnabled(true);
						framebtn_jiaoyihuihuiyi_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuiyanjiang_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuituji_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihui_lastest.setEnabled(false);
						framebtn_jiaoyihui_lastest.setTextColor(Color.rgb(255, 255, 255));
						curJiaoyihuiCatalog = JiaoyihuiList.CATALOG_ALL;
						loadLvJiaoyihuiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiHandler, 4);
						break;
					case 1:		
						framebtn_jiaoyihui_lastest.setEnabled(true);
						framebtn_jiaoyihuiyanjiang_lastest.setEnabled(true);
						framebtn_jiaoyihuituji_lastest.setEnabled(true);
						framebtn_jiaoyihui_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuiyanjiang_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuituji_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuihuiyi_lastest.setEnabled(false);
						framebtn_jiaoyihuihuiyi_lastest.setTextColor(Color.rgb(255, 255, 255));
						curJiaoyihuiCatalog = JiaoyihuiList.CATALOG_huiyi;
						loadLvJiaoyihuiHuiyiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiHuiyiHandler, 4);
						break;
					case 2:
						framebtn_jiaoyihui_lastest.setEnabled(true);
						framebtn_jiaoyihuihuiyi_lastest.setEnabled(true);
						framebtn_jiaoyihuituji_lastest.setEnabled(true);
						framebtn_jiaoyihui_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuihuiyi_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuituji_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuiyanjiang_lastest.setEnabled(false);
						framebtn_jiaoyihuiyanjiang_lastest.setTextColor(Color.rgb(255, 255, 255));
						curJiaoyihuiCatalog = JiaoyihuiList.CATALOG_yanjiang;
						loadLvJiaoyihuiYanjiangData(curJiaoyihuiCatalog, 0, lvJiaoyihuiYanjiangHandler, 4);
						break;
					case 3:
						framebtn_jiaoyihui_lastest.setEnabled(true);
						framebtn_jiaoyihuiyanjiang_lastest.setEnabled(true);
						framebtn_jiaoyihuihuiyi_lastest.setEnabled(true);
						framebtn_jiaoyihui_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuiyanjiang_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuihuiyi_lastest.setTextColor(Color.rgb(67, 66, 84));
						framebtn_jiaoyihuituji_lastest.setEnabled(false);
						framebtn_jiaoyihuituji_lastest.setTextColor(Color.rgb(255, 255, 255));
						curJiaoyihuiCatalog = JiaoyihuiList.CATALOG_tuji;
						loadLvJiaoyihuiTujiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiTujiHandler, 4);
						break;
					default:
						break;
				}
			}
		});
        
        // Runs last because the Handlers capture the list, adapter, footer label and spinner as
        // final parameters, so all four must already be set.
        initFrameListViewData();
	}
	
	/**
	 * 为各个列表初始化Handler并加载数据
	 */
	private void initFrameListViewData(){
		// All four Handlers use PAGE_SIZE as the full-page count. A page with exactly that many
		// rows marks the list as able to load more.
		lvJiaoyihuiHandler = this.getLvHandler(lvJiaoyihui, lvJiaoyihuiAdapter, lvJiaoyihui_foot_more, lvJiaoyihui_foot_progress, AppContext.PAGE_SIZE);
		lvJiaoyihuiHuiyiHandler = this.getLvHandler(lvJiaoyihuiHuiyi, lvJiaoyihuiHuiyiAdapter, lvJiaoyihuiHuiyi_foot_more, lvJiaoyihuiHuiyi_foot_progress, AppContext.PAGE_SIZE);
		lvJiaoyihuiYanjiangHandler = this.getLvHandler(lvJiaoyihuiYanjiang, lvJiaoyihuiYanjiangAdapter, lvJiaoyihuiYanjiang_foot_more, lvJiaoyihuiYanjiang_foot_progress, AppContext.PAGE_SIZE);
		lvJiaoyihuiTujiHandler = this.getLvHandler(lvJiaoyihuiTuji, lvJiaoyihuiTujiAdapter, lvJiaoyihuiTuji_foot_more, lvJiaoyihuiTuji_foot_progress, AppContext.PAGE_SIZE);
		// Without notify, the first list is loaded with action 1, and only while it is empty.
		if(lvJiaoyihuiData.isEmpty()&&!isNotify){			
			loadLvJiaoyihuiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiHandler, 1);
		}
		// With notify, the fourth list is loaded and shown instead, and the first list stays empty
		// until its tab is opened.
		if(isNotify){
			curJiaoyihuiCatalog = JiaoyihuiList.CATALOG_tuji;
			loadLvJiaoyihuiTujiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiTujiHandler, 1);
			mScrollLayout.setToScreen(3);
		}	
	}
	
	/**
	 * 初始化交易会
	 */
	private void initJiaoyihuiListView(){
		// All four lists use the same adapter class and row layout; only the backing list differs.
		lvJiaoyihuiAdapter = new ListViewJiaoyihuiAdapter(appContext, lvJiaoyihuiData, R.layout.news_listitem);
		lvJiaoyihui_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvJiaoyihui_foot_more = (TextView)lvJiaoyihui_footer.findViewById(R.id.listview_foot_more);
		lvJiaoyihui_foot_progress = (ProgressBar)lvJiaoyihui_footer.findViewById(R.id.listview_foot_progress);
		
		lvJiaoyihui = (PullToRefreshListView)findViewById(R.id.jiaoyihui_listview);
		lvJiaoyihui.addFooterView(lvJiaoyihui_footer); //添加底部视图  必须在setAdapter前
		lvJiaoyihui.setAdapter(lvJiaoyihuiAdapter);
		lvJiaoyihui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Position 0 is the pull header and the footer holds no item, so both are skipped. The
			// item is read from the row's tag if the row is itself a TextView, and otherwise from
			// the tag on its title TextView. A missing tag does nothing.
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//点击头部、底部栏无效
				if(position == 0 || view == lvJiaoyihui_footer) return;
				
				Jiaoyuihui news = null;
				//判断是否是TextView
				if(view instanceof TextView){
					news = (Jiaoyuihui)view.getTag();
				}else{
					TextView tv = (TextView)view.findViewById(R.id.news_listitem_title);
					news = (Jiaoyuihui)tv.getTag();
				} 
				if(news == null) return;
				
				//跳转到新的页面
				UIHelper.showJiaoyuihuiRedirect(view.getContext(), news);
			}
		});
		lvJiaoyihui.setOnScrollListener(new AbsListView.OnScrollListener(){
			// Loads the next page when scrolling settles with the footer as the last visible row.
			// The event goes to the pull-to-refresh list first. An empty list skips the paging
			// check entirely, so an empty or failed first load can only be retried by pulling or
			// changing tabs.
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvJiaoyihui.onScrollStateChanged(view, scrollState);
				//数据为空--不用继续下面代码了
				if(lvJiaoyihuiData.isEmpty()) return;
				
				//判断是否滚动到底部
				boolean scrollEnd = false;
				// Any exception while locating the footer counts as not being at the end.
				try {
					if(view.getPositionForView(lvJiaoyihui_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				// State 1 is required: 2 means a load is already running, and 3 or 4 mean there is
				// nothing more to fetch.
				int lvDataState = StringUtils.toInt(lvJiaoyihui.getTag());
				if(scrollEnd && lvDataState==1)
				{
					// Set before the load starts so that scroll events arriving in the meantime
					// fail the state check.
					lvJiaoyihui.setTag(2);
					lvJiaoyihui_foot_more.setText(R.string.load_ing);
					lvJiaoyihui_foot_progress.setVisibility(View.VISIBLE);

					// For example, with PAGE_SIZE 20 and two full pages counted (40 rows),
					// pageIndex is 2. That is the third page, because the first load asks for page
					// 0.
					int pageIndex = lvJiaoyihuiSumData/AppContext.PAGE_SIZE;
					// Action 3 fetches with isRefresh true and appends only rows whose id is not
					// yet shown.
					loadLvJiaoyihuiData(curJiaoyihuiCatalog, pageIndex, lvJiaoyihuiHandler, 3);
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				lvJiaoyihui.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		lvJiaoyihui.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			// A pull reloads page 0 with action 2. That replaces the rows and reports how many ids
			// are new.
			public void onRefresh() {
				loadLvJiaoyihuiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiHandler,
						2);
			}
		});
	}
	
	/**
	 * 初始化交易会会议
	 */
	private void initHuiyiListView(){
		// Same wiring as initJiaoyihuiListView, using the Huiyi fields, Handler and
		// loadLvJiaoyihuiHuiyiData.
		lvJiaoyihuiHuiyiAdapter = new ListViewJiaoyihuiAdapter(appContext, lvJiaoyihuiHuiyiData, R.layout.news_listitem);
		lvJiaoyihuiHuiyi_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvJiaoyihuiHuiyi_foot_more = (TextView)lvJiaoyihuiHuiyi_footer.findViewById(R.id.listview_foot_more);
		lvJiaoyihuiHuiyi_foot_progress = (ProgressBar)lvJiaoyihuiHuiyi_footer.findViewById(R.id.listview_foot_progress);
		
		lvJiaoyihuiHuiyi = (PullToRefreshListView)findViewById(R.id.jiaoyihui_listview_huiyi);
		lvJiaoyihuiHuiyi.addFooterView(lvJiaoyihuiHuiyi_footer); //添加底部视图  必须在setAdapter前
		lvJiaoyihuiHuiyi.setAdapter(lvJiaoyihuiHuiyiAdapter);
		lvJiaoyihuiHuiyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//点击头部、底部栏无效
				if(position == 0 || view == lvJiaoyihuiHuiyi_footer) return;
				
				Jiaoyuihui news = null;
				//判断是否是TextView
				if(view instanceof TextView){
					news = (Jiaoyuihui)view.getTag();
				}else{
					TextView tv = (TextView)view.findViewById(R.id.news_listitem_title);
					news = (Jiaoyuihui)tv.getTag();
				} 
				if(news == null) return;
				
				//跳转到新的页面
				UIHelper.showJiaoyuihuiRedirect(view.getContext(), news);
			}
		});
		lvJiaoyihuiHuiyi.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvJiaoyihuiHuiyi.onScrollStateChanged(view, scrollState);
				//数据为空--不用继续下面代码了
				if(lvJiaoyihuiHuiyiData.isEmpty()) return;
				
				//判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if(view.getPositionForView(lvJiaoyihuiHuiyi_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(lvJiaoyihuiHuiyi.getTag());
				if(scrollEnd && lvDataState==1)
				{
					lvJiaoyihuiHuiyi.setTag(2);
					lvJiaoyihuiHuiyi_foot_more.setText(R.string.load_ing);
					lvJiaoyihuiHuiyi_foot_progress.setVisibility(View.VISIBLE);
					// Uses this list's own count, so each tab pages independently of the others.
					int pageIndex = lvJiaoyihuiHuiyiSumData/AppContext.PAGE_SIZE;
					loadLvJiaoyihuiHuiyiData(curJiaoyihuiCatalog, pageIndex, lvJiaoyihuiHuiyiHandler, 3);
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				lvJiaoyihuiHuiyi.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		lvJiaoyihuiHuiyi.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadLvJiaoyihuiHuiyiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiHuiyiHandler,
						2);
			}
		});
	}
	
	/**
	 * 初始化交易会演讲
	 */
	private void initYanjiangListView(){
		// Same wiring as initJiaoyihuiListView, using the Yanjiang fields, Handler and
		// loadLvJiaoyihuiYanjiangData.
		lvJiaoyihuiYanjiangAdapter = new ListViewJiaoyihuiAdapter(appContext, lvJiaoyihuiYanjiangData, R.layout.news_listitem);
		lvJiaoyihuiYanjiang_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvJiaoyihuiYanjiang_foot_more = (TextView)lvJiaoyihuiYanjiang_footer.findViewById(R.id.listview_foot_more);
		lvJiaoyihuiYanjiang_foot_progress = (ProgressBar)lvJiaoyihuiYanjiang_footer.findViewById(R.id.listview_foot_progress);
		
		lvJiaoyihuiYanjiang = (PullToRefreshListView)findViewById(R.id.jiaoyihui_listview_yanjiang);
		lvJiaoyihuiYanjiang.addFooterView(lvJiaoyihuiYanjiang_footer); //添加底部视图  必须在setAdapter前
		lvJiaoyihuiYanjiang.setAdapter(lvJiaoyihuiYanjiangAdapter);
		lvJiaoyihuiYanjiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//点击头部、底部栏无效
				if(position == 0 || view == lvJiaoyihuiYanjiang_footer) return;
				
				Jiaoyuihui news = null;
				//判断是否是TextView
				if(view instanceof TextView){
					news = (Jiaoyuihui)view.getTag();
				}else{
					TextView tv = (TextView)view.findViewById(R.id.news_listitem_title);
					news = (Jiaoyuihui)tv.getTag();
				} 
				if(news == null) return;
				
				//跳转到新的页面
				UIHelper.showJiaoyuihuiRedirect(view.getContext(), news);
			}
		});
		lvJiaoyihuiYanjiang.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvJiaoyihuiYanjiang.onScrollStateChanged(view, scrollState);
				//数据为空--不用继续下面代码了
				if(lvJiaoyihuiYanjiangData.isEmpty()) return;
				
				//判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if(view.getPositionForView(lvJiaoyihuiYanjiang_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(lvJiaoyihuiYanjiang.getTag());
				if(scrollEnd && lvDataState==1)
				{
					lvJiaoyihuiYanjiang.setTag(2);
					lvJiaoyihuiYanjiang_foot_more.setText(R.string.load_ing);
					lvJiaoyihuiYanjiang_foot_progress.setVisibility(View.VISIBLE);
					int pageIndex = lvJiaoyihuiYanjiangSumData/AppContext.PAGE_SIZE;
					loadLvJiaoyihuiYanjiangData(curJiaoyihuiCatalog, pageIndex, lvJiaoyihuiYanjiangHandler, 3);
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				lvJiaoyihuiYanjiang.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		lvJiaoyihuiYanjiang.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadLvJiaoyihuiYanjiangData(curJiaoyihuiCatalog, 0, lvJiaoyihuiYanjiangHandler,
						2);
			}
		});
	}
	
	/**
	 * 初始化交易会图集
	 */
	private void initTujiListView(){
		// Same wiring as the other lists, with the Tuji fields, except that item clicks open
		// through UIHelper.showJiaoyuihuiTujiRedirect instead of showJiaoyuihuiRedirect.
		lvJiaoyihuiTujiAdapter = new ListViewJiaoyihuiAdapter(appContext, lvJiaoyihuiTujiData, R.layout.news_listitem);
		lvJiaoyihuiTuji_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvJiaoyihuiTuji_foot_more = (TextView)lvJiaoyihuiTuji_footer.findViewById(R.id.listview_foot_more);
		lvJiaoyihuiTuji_foot_progress = (ProgressBar)lvJiaoyihuiTuji_footer.findViewById(R.id.listview_foot_progress);
		
		lvJiaoyihuiTuji = (PullToRefreshListView)findViewById(R.id.jiaoyihui_listview_tuji);
		lvJiaoyihuiTuji.addFooterView(lvJiaoyihuiTuji_footer); //添加底部视图  必须在setAdapter前
		lvJiaoyihuiTuji.setAdapter(lvJiaoyihuiTujiAdapter);
		lvJiaoyihuiTuji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//点击头部、底部栏无效
				if(position == 0 || view == lvJiaoyihuiTuji_footer) return;
				
				Jiaoyuihui news = null;
				//判断是否是TextView
				if(view instanceof TextView){
					news = (Jiaoyuihui)view.getTag();
				}else{
					TextView tv = (TextView)view.findViewById(R.id.news_listitem_title);
					news = (Jiaoyuihui)tv.getTag();
				} 
				if(news == null) return;
				
				//跳转到新的页面
				UIHelper.showJiaoyuihuiTujiRedirect(view.getContext(), news);
			}
		});
		lvJiaoyihuiTuji.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvJiaoyihuiTuji.onScrollStateChanged(view, scrollState);
				//数据为空--不用继续下面代码了
				if(lvJiaoyihuiTujiData.isEmpty()) return;
				
				//判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if(view.getPositionForView(lvJiaoyihuiTuji_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(lvJiaoyihuiTuji.getTag());
				if(scrollEnd && lvDataState==1)
				{
					lvJiaoyihuiTuji.setTag(2);
					lvJiaoyihuiTuji_foot_more.setText(R.string.load_ing);
					lvJiaoyihuiTuji_foot_progress.setVisibility(View.VISIBLE);
					int pageIndex = lvJiaoyihuiTujiSumData/AppContext.PAGE_SIZE;
					loadLvJiaoyihuiTujiData(curJiaoyihuiCatalog, pageIndex, lvJiaoyihuiTujiHandler, 3);
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				lvJiaoyihuiTuji.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		lvJiaoyihuiTuji.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadLvJiaoyihuiTujiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiTujiHandler,
						2);
			}
		});
	}

	/**
	 * 初始化Frame按钮
	 */
	private void initFrameButton() {
		// These ids map the buttons to pages 0 to 3, in the order that OnViewChange and
		// frameJiaoyihuiBtnClick rely on.
		framebtn_jiaoyihui_lastest = (Button)findViewById(R.id.jiaoyihui_btn_lastest);
		framebtn_jiaoyihuihuiyi_lastest = (Button)findViewById(R.id.jiaoyihui_btn_huiyi);
		framebtn_jiaoyihuiyanjiang_lastest = (Button)findViewById(R.id.jiaoyihui_btn_yanjiang);
		framebtn_jiaoyihuituji_lastest = (Button)findViewById(R.id.jiaoyihui_btn_tuji);
		// The starting selection mirrors the load chosen in initFrameListViewData: the first tab
		// normally, the fourth with notify.
		if(!isNotify){
			framebtn_jiaoyihui_lastest.setEnabled(false);
			framebtn_jiaoyihui_lastest.setTextColor(Color.rgb(255, 255, 255));
		}else{
			framebtn_jiaoyihuituji_lastest.setEnabled(false);
			framebtn_jiaoyihuituji_lastest.setTextColor(Color.rgb(255, 255, 255));
		}
		// Each listener is bound to its own button and catalog constant.
		framebtn_jiaoyihui_lastest.setOnClickListener(frameJiaoyihuiBtnClick(framebtn_jiaoyihui_lastest,JiaoyihuiList.CATALOG_ALL));
		framebtn_jiaoyihuihuiyi_lastest.setOnClickListener(frameJiaoyihuiBtnClick(framebtn_jiaoyihuihuiyi_lastest,JiaoyihuiList.CATALOG_huiyi));
		framebtn_jiaoyihuiyanjiang_lastest.setOnClickListener(frameJiaoyihuiBtnClick(framebtn_jiaoyihuiyanjiang_lastest,JiaoyihuiList.CATALOG_yanjiang));
		framebtn_jiaoyihuituji_lastest.setOnClickListener(frameJiaoyihuiBtnClick(framebtn_jiaoyihuituji_lastest,JiaoyihuiList.CATALOG_tuji));
		
	}
	
	/**
	 * Builds a tab listener. It resets every button to the unselected look, marks btn as selected
	 * and stores catalog as current. It then picks the page by comparing btn with the four fields
	 * by identity and reloads page 0 of that list with action 4. The catalog must be set before
	 * the load starts, because the loader thread posts its result only if the current catalog
	 * still equals it.
	 */
	private View.OnClickListener frameJiaoyihuiBtnClick(final Button btn,final int catalog){
		return  new View.OnClickListener(){
			public void onClick(View v) {
				framebtn_jiaoyihui_lastest.setEnabled(true);
				framebtn_jiaoyihuihuiyi_lastest.setEnabled(true);
				framebtn_jiaoyihuiyanjiang_lastest.setEnabled(true);
				framebtn_jiaoyihuituji_lastest.setEnabled(true);
				framebtn_jiaoyihui_lastest.setTextColor(Color.rgb(67, 66, 84));
				framebtn_jiaoyihuihuiyi_lastest.setTextColor(Color.rgb(67, 66, 84));
				framebtn_jiaoyihuiyanjiang_lastest.setTextColor(Color.rgb(67, 66, 84));
				framebtn_jiaoyihuituji_lastest.setTextColor(Color.rgb(67, 66, 84));
				btn.setEnabled(false);
				btn.setTextColor(Color.rgb(255, 255, 255));
				curJiaoyihuiCatalog = catalog;
				if(btn == framebtn_jiaoyihui_lastest)
				{
					mScrollLayout.setToScreen(0);
					loadLvJiaoyihuiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiHandler, 4);
				}else if(btn == framebtn_jiaoyihuihuiyi_lastest)  
				{
					mScrollLayout.setToScreen(1);
					loadLvJiaoyihuiHuiyiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiHuiyiHandler, 4);
			    }else if(btn == framebtn_jiaoyihuiyanjiang_lastest)  
			    {
			    	mScrollLayout.setToScreen(2);
			    	loadLvJiaoyihuiYanjiangData(curJiaoyihuiCatalog, 0, lvJiaoyihuiYanjiangHandler, 4);
				}else if(btn == framebtn_jiaoyihuituji_lastest)  
			    {
			    	mScrollLayout.setToScreen(3);
			    	loadLvJiaoyihuiTujiData(curJiaoyihuiCatalog, 0, lvJiaoyihuiTujiHandler, 4);
				}
			}
		};
	}
	
	/**
	 * listview加载时的处理Handler
	 * 列表tag状态: 1可加载更多 2加载中 3已全部加载 4无数据
	 * @param lv listview对象
	 * @param adapter adapter对象
	 * @param more 更多centext对象
	 * @param progress progress对象
	 * @param pageSize 页面大小
	 * @return 处理加载结果的Handler
	 */
	private Handler getLvHandler(final PullToRefreshListView lv,final BaseAdapter adapter,final TextView more,
								 final ProgressBar progress,final int pageSize){
		// Created on the main thread with the default constructor, so it is bound to the main
		// looper. handleMessage, and with it every change to the lists and views, runs there.
		return new Handler() {
			public void handleMessage(Message msg) {
				// what carries the row count of the fetched page, or -1 after an AppException.
				if(msg.what >= 0){
					Notice notice = handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					
					// For example, with pageSize 20, a page of 7 rows sets state 3 and the full
					// text, and a page of 20 sets state 1 and the more text. A count above
					// pageSize matches neither branch, so the tag, the footer text and the adapter
					// notification are all left as they were.
					if(msg.what < pageSize){
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					}else if(msg.what == pageSize){
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					}
					//发送通知广播
					if(notice != null){
                    	// The notice from the fetched list is broadcast through UIHelper only when
                    	// present.
                    	UIHelper.sendBroadCast(lv.getContext(), notice);
                    }
				}
				else if(msg.what == -1){
					//有异常--显示加载出错 & 弹出错误消息
					lv.setTag(1);
					// State 1 after an error lets the next scroll to the footer try again, and the
					// rows already shown are kept.
					more.setText(R.string.load_error);
					((AppException)msg.obj).makeToast(JiaoyihuiActivity.this);
				}
				// Checked after either branch, so an empty result, or an error with no rows, ends
				// in state 4. That blocks scroll loading until a pull or tab change.
				if(adapter.getCount() == 0){
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				// The spinner is hidden for every message, even one that changed nothing else.
				progress.setVisibility(ProgressBar.GONE);
				// Action 2 ends the pull with an update stamp of the current time, and action 4
				// ends it without one; both scroll back to the top. Actions 1 and 3 keep the
				// scroll position.
				if(msg.arg1 == 2){
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());
					lv.setSelection(0);
				}else if(msg.arg1 == 4){
					lv.onRefreshComplete();
					lv.setSelection(0);
				}	
			}
		};
	}

	/**
	 * 处理listview数据
	 * @param what 数量
	 * @param obj 数据
	 * @param objtype 数据类型 18交易会 19会议 20演讲 21图集
	 * @param actiontype 加载方式 1初始化 2刷新 3滚动加载 4切换分类
	 * @return notice
	 */
	@SuppressWarnings("unused")
	private Notice handleLvData(int what,Object obj,int objtype,int actiontype){
		// Merges a fetched page into the list chosen by objtype and returns its notice. Actions 1,
		// 2 and 4 replace the rows and set the count to what, while action 3 appends rows and adds
		// what to the count. Any other action or objtype changes no list and returns null.
		Notice notice = null;
		switch (actiontype) {
		case 1:
		case 2:
		case 4:
			// Counts rows in a refreshed page whose id is not among the rows shown before the
			// replace, so it must be computed before the clear below.
			int newdata = 0;//新加载数据-只有刷新动作才会使用到
			switch (objtype) {
			case 18:
				JiaoyihuiList nlist = (JiaoyihuiList)obj;
				notice = nlist.getNotice();				
				lvJiaoyihuiSumData = what;			
				// For example, shown ids 1, 2, 3 and refreshed ids 4, 1, 2 give newdata 1. When
				// nothing is shown yet, the count is taken as what, so every row of the page
				// counts as new.
				if(actiontype == 2){
					if(lvJiaoyihuiData.size() > 0){
						for(Jiaoyuihui news1 : nlist.getNewslist()){
							boolean b = false;
							for(Jiaoyuihui news2 : lvJiaoyihuiData){
								if(news1.getId().equals(news2.getId())){
									b = true;
									break;
								}
							}
							if(!b) newdata++;
						}
					}else{
						newdata = what;
					}
				}
				// Replaces the rows rather than merging them, so a refresh or tab change drops
				// pages loaded by scrolling, and the count restarts at what.
				lvJiaoyihuiData.clear();//先清除原有数据
				lvJiaoyihuiData.addAll(nlist.getNewslist());
				break;
			// Cases 19, 20 and 21 repeat case 18, each for its own list and count.
			case 19:
				JiaoyihuiList huiyilist = (JiaoyihuiList)obj;
				notice = huiyilist.getNotice();				
				lvJiaoyihuiHuiyiSumData = what;				
				if(actiontype == 2){
					if(lvJiaoyihuiHuiyiData.size() > 0){
						for(Jiaoyuihui news1 : huiyilist.getNewslist()){
							boolean b = false;
							for(Jiaoyuihui news2 : lvJiaoyihuiHuiyiData){
								if(news1.getId().equals(news2.getId())){
									b = true;
									break;
								}
							}
							if(!b) newdata++;
						}
					}else{
						newdata = what;
					}
				}
				lvJiaoyihuiHuiyiData.clear();//先清除原有数据
				lvJiaoyihuiHuiyiData.addAll(huiyilist.getNewslist());
				break;
			case 20:
				JiaoyihuiList yanjianglist = (JiaoyihuiList)obj;
				notice = yanjianglist.getNotice();				
				lvJiaoyihuiYanjiangSumData = what;				
				if(actiontype == 2){
					if(lvJiaoyihuiYanjiangData.size() > 0){
						for(Jiaoyuihui news1 : yanjianglist.getNewslist()){
							boolean b = false;
							for(Jiaoyuihui news2 : lvJiaoyihuiYanjiangData){
								if(news1.getId().equals(news2.getId())){
									b = true;
									break;
								}
							}
							if(!b) newdata++;
						}
					}else{
						newdata = what;
					}
				}
				lvJiaoyihuiYanjiangData.clear();//先清除原有数据
				lvJiaoyihuiYanjiangData.addAll(yanjianglist.getNewslist());
				break;
			case 21:
				JiaoyihuiList tujilist = (JiaoyihuiList)obj;
				notice = tujilist.getNotice();				
				lvJiaoyihuiTujiSumData = what;				
				if(actiontype == 2){
					if(lvJiaoyihuiTujiData.size() > 0){
						for(Jiaoyuihui news1 : tujilist.getNewslist()){
							boolean b = false;
							for(Jiaoyuihui news2 : lvJiaoyihuiTujiData){
								if(news1.getId().equals(news2.getId())){
									b = true;
									break;
								}
							}
							if(!b) newdata++;
						}
					}else{
						newdata = what;
					}
				}
				lvJiaoyihuiTujiData.clear();//先清除原有数据
				lvJiaoyihuiTujiData.addAll(tujilist.getNewslist());
				break;
			}
			//提示新加载数据
			if(actiontype == 2){
				// The toast only follows a pull refresh. New rows play a sound when
				// appContext.isAppSound() allows it; the none message passes false for the sound
				// flag.
				if(newdata>0){
					NewDataToast.makeText(this, getString(R.string.new_data_toast_message,newdata), appContext.isAppSound()).show();
				}else{
					NewDataToast.makeText(this, getString(R.string.new_data_toast_none),false).show();
				}
			}
			break;
		// Scroll load: nothing is removed, so rows from earlier pages stay in place.
		case 3:
			switch (objtype) {
			case 18:
				JiaoyihuiList list = (JiaoyihuiList)obj;
				notice = list.getNotice();				
				// The raw page count is added even when some rows are dropped as duplicates below,
				// so sum/PAGE_SIZE keeps following the server's paging and not the shown row count.
				lvJiaoyihuiSumData+= what;				
				// Action 3 appends only rows whose id is not already in the list. The nested scans
				// are linear per row.
				if(lvJiaoyihuiData.size() > 0){
					for(Jiaoyuihui news1 : list.getNewslist()){
						boolean b = false;
						for(Jiaoyuihui news2 : lvJiaoyihuiData){
							if(news1.getId().equals(news2.getId())){
								b = true;
								break;
							}
						}
						if(!b) lvJiaoyihuiData.add(news1);
					}
				}else{
					// An empty list takes the whole page with no id check.
					lvJiaoyihuiData.addAll(list.getNewslist());
				}
				break;
			// Cases 19, 20 and 21 follow case 18 for their own list and count.
			case 19:
				JiaoyihuiList huiyilist = (JiaoyihuiList)obj;
				notice = huiyilist.getNotice();				
				lvJiaoyihuiHuiyiSumData+= what;				
				if(lvJiaoyihuiHuiyiData.size() > 0){
					for(Jiaoyuihui news1 : huiyilist.getNewslist()){
						boolean b = false;
						for(Jiaoyuihui news2 : lvJiaoyihuiHuiyiData){
							if(news1.getId().equals(news2.getId())){
								b = true;
								break;
							}
						}
						if(!b) lvJiaoyihuiHuiyiData.add(news1);
					}
				}else{
					lvJiaoyihuiHuiyiData.addAll(huiyilist.getNewslist());
				}
				break;
			case 20:
				JiaoyihuiList yanjianglist = (JiaoyihuiList)obj;
				notice = yanjianglist.getNotice();				
				lvJiaoyihuiYanjiangSumData+= what;				
				if(lvJiaoyihuiYanjiangData.size() > 0){
					for(Jiaoyuihui news1 : yanjianglist.getNewslist()){
						boolean b = false;
						for(Jiaoyuihui news2 : lvJiaoyihuiYanjiangData){
							if(news1.getId().equals(news2.getId())){
								b = true;
								break;
							}
						}
						if(!b) lvJiaoyihuiYanjiangData.add(news1);
					}
				}else{
					lvJiaoyihuiYanjiangData.addAll(yanjianglist.getNewslist());
				}
				break;
			case 21:
				JiaoyihuiList tujilist = (JiaoyihuiList)obj;
				notice = tujilist.getNotice();				
				lvJiaoyihuiTujiSumData+= what;				
				if(lvJiaoyihuiTujiData.size() > 0){
					for(Jiaoyuihui news1 : tujilist.getNewslist()){
						boolean b = false;
						for(Jiaoyuihui news2 : lvJiaoyihuiTujiData){
							if(news1.getId().equals(news2.getId())){
								b = true;
								break;
							}
						}
						if(!b) lvJiaoyihuiTujiData.add(news1);
					}
				}else{
					lvJiaoyihuiTujiData.addAll(tujilist.getNewslist());
				}
				break;
			}
			break;
		}
		return notice;
	}
	
	
	/**
	 * Fetches one page on a new thread, so the network call stays off the main thread, then posts
	 * the result to handler. Actions 2 and 3 ask AppContext with isRefresh true, and actions 1 and
	 * 4 pass false.
	 */
	private void loadLvJiaoyihuiData(final int catalog, final int pageIndex, 
			final Handler handler, final int action){
		new Thread(){
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if(action == 2 || action == 3)
					isRefresh = true;
				try {
					// On success, what is the page size reported by the list, which the Handler
					// compares with PAGE_SIZE.
					JiaoyihuiList list = appContext.getJiaoyihuiList(catalog, pageIndex, isRefresh);					
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					// An AppException becomes what -1 with the exception as obj, which the Handler
					// turns into the error text and a toast.
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;//告知handler当前action
				// 18 tells handleLvData which backing list to merge into.
				msg.arg2 = 18;
				// If the tab changed during the fetch, the result is dropped and the Handler never
				// sees it. A scroll load started before the change then stays in state 2 with its
				// spinner shown, until a pull or a return to the tab reloads the list.
				if(curJiaoyihuiCatalog == catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Same steps as loadLvJiaoyihuiData, calling getJiaoyihuiHuiyiList and marking the message
	 * with 19.
	 */
	private void loadLvJiaoyihuiHuiyiData(final int catalog, final int pageIndex, 
			final Handler handler, final int action){
		new Thread(){
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if(action == 2 || action == 3)
					isRefresh = true;
				try {
					JiaoyihuiList list = appContext.getJiaoyihuiHuiyiList(catalog, pageIndex, isRefresh);					
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;//告知handler当前action
				msg.arg2 = 19;
				if(curJiaoyihuiCatalog == catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Same steps as loadLvJiaoyihuiData, calling getJiaoyihuiYanjiangList and marking the message
	 * with 20.
	 */
	private void loadLvJiaoyihuiYanjiangData(final int catalog, final int pageIndex, 
			final Handler handler, final int action){
		new Thread(){
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if(action == 2 || action == 3)
					isRefresh = true;
				try {
					JiaoyihuiList list = appContext.getJiaoyihuiYanjiangList(catalog, pageIndex, isRefresh);					
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;//告知handler当前action
				msg.arg2 = 20;
				if(curJiaoyihuiCatalog == catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Same steps as loadLvJiaoyihuiData, calling getJiaoyihuiTujiList and marking the message with
	 * 21.
	 */
	private void loadLvJiaoyihuiTujiData(final int catalog, final int pageIndex, 
			final Handler handler, final int action){
		new Thread(){
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if(action == 2 || action == 3)
					isRefresh = true;
				try {
					JiaoyihuiList list = appContext.getJiaoyihuiTujiList(catalog, pageIndex, isRefresh);					
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;//告知handler当前action
				msg.arg2 = 21;
				if(curJiaoyihuiCatalog == catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}

}
