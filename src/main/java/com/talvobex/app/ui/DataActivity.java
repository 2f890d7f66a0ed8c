/*
 * Shows five tabbed pages inside a ScrollLayout, each pairing a chart WebView that loads a bundled
 * HTML page with a pull-to-refresh list of DataTime items fetched page by page from AppContext.
 * Tab buttons and swipes both switch the page, and the first visit to tabs 1 to 4 creates that
 * tab's WebView and starts its first list load; tab 0 is set up and loaded in onCreate. List loads
 * run on plain threads that post a Message to a per-list Handler, with arg1 carrying the action
 * code (1 first load, 2 pull refresh, 3 scroll-to-end load) and arg2 the list code 18 to 22, and
 * handleLvData then replaces or extends the matching data list on the UI thread. Each list view's
 * tag holds its paging state (1 more may follow, 2 loading, 3 all loaded, 4 empty), which the
 * scroll listeners and the handler read and write. Chart pages call back through the activityData
 * JavaScript object, and the chart Handler pushes the escaped result into the matching page by
 * calling its setData or loadDataError function.
 */
package com.talvobex.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvobex.adapter.ListViewDataTimeAdapter;
import com.talvobex.app.AppContext;
import com.talvobex.app.AppException;
import com.talvobex.app.R;
import com.talvobex.app.bean.DataTime;
import com.talvobex.app.bean.DataTimeList;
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
 * 动态内容信息页面
 */
@SuppressLint( { "HandlerLeak", "SetJavaScriptEnabled" })
public class DataActivity extends BaseActivity {

	private ImageView back;
	// Holds the five pages in index order 0 to 4, matching the five buttons below; it is switched
	// by setToScreen or by swiping, and page changes are reported through OnViewChange.
	private ScrollLayout mScrollLayout;
	// Tab buttons: the button for the page on screen is disabled and the others are enabled, so
	// the disabled button marks the current tab.
	private Button framebtn_data_huanbohai;
	private Button framebtn_data_shanxi;
	private Button framebtn_data_taiyuan;
	private Button framebtn_data_neimen;
	private Button framebtn_data_qihuo;

	// Parts for tab 0; each tab has the same four: the pull-to-refresh list, its footer row, the
	// footer text and the footer progress bar shown while a page loads.
	private PullToRefreshListView frame_listview_data_time;
	private View lvHuanbohei_footer;
	private TextView lvHuanbohei_foot_more;
	private ProgressBar lvHuanbohei_foot_progress;

	private PullToRefreshListView frame_listview_shanxi_data_time;
	private View lvShanxi_footer;
	private TextView lvShanxi_foot_more;
	private ProgressBar lvShanxi_foot_progress;

	private PullToRefreshListView frame_listview_taiyuan_data_time;
	private View lvTaiyuan_footer;
	private TextView lvTaiyuan_foot_more;
	private ProgressBar lvTaiyuan_foot_progress;

	private PullToRefreshListView frame_listview_neimen_data_time;
	private View lvNeimen_footer;
	private TextView lvNeimen_foot_more;
	private ProgressBar lvNeimen_foot_progress;

	private PullToRefreshListView frame_listview_qihuo_data_time;
	private View lvQihuo_footer;
	private TextView lvQihuo_foot_more;
	private ProgressBar lvQihuo_foot_progress;

	// Adapters built over the matching lvXxxData lists; after handleLvData changes those lists,
	// the list handlers call notifyDataSetChanged on these adapters.
	private ListViewDataTimeAdapter lvHuanboheiAdapter;
	private ListViewDataTimeAdapter lvShanxiAdapter;
	private ListViewDataTimeAdapter lvTaiyuanAdapter;
	private ListViewDataTimeAdapter lvNeimenAdapter;
	private ListViewDataTimeAdapter lvQihuoAdapter;

	// Per-list result handlers from getLvHandler, created on the UI thread in
	// initFrameListViewData, so handleMessage and every data-list change run there; they are null
	// until that method runs.
	private Handler lvHuanboheiHandler;
	private Handler lvShanxiHandler;
	private Handler lvTaiyuanHandler;
	private Handler lvNeimenHandler;
	private Handler lvQihuoHandler;

	// Passed as catalog to every list load; a load thread posts its result only if this field
	// still equals the catalog the load started with.
	private int curNewsCatalog = 1;
	
	// Count of items received for each list: loads with action 1, 2 or 4 reset it to the returned
	// page size, and scroll loads add to it; divided by AppContext.PAGE_SIZE it gives the next
	// page index.
	private int lvHuanboheiSumData;
	private int lvShanxiSumData;
	private int lvTaiyuanSumData;
	private int lvNeimenSumData;
	private int lvQihuoSumData;

	// Chart pages; chart_web is created in initView, while the other four are created only when
	// their tab is first shown and stay null until then.
	private WebView chart_web;
	private WebView shanxi_chart_web;
	private WebView taiyuan_chart_web;
	private WebView neimen_chart_web;
	private WebView qihuo_chart_web;

	// Handler for chart results; it is created before chart_web loads its page, so a
	// startLoadChartData callback never finds this field null.
	private Handler lvWebViewHandler;

	// Rows of each list, changed only in handleLvData, which runs from the list handlers on the UI
	// thread.
	private List<DataTime> lvHuanboheiData = new ArrayList<DataTime>();
	private List<DataTime> lvShanxiData = new ArrayList<DataTime>();
	private List<DataTime> lvTaiyuanData = new ArrayList<DataTime>();
	private List<DataTime> lvNeimenData = new ArrayList<DataTime>();
	private List<DataTime> lvQihuoData = new ArrayList<DataTime>();

	private AppContext appContext;// 全局Context

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appContext is needed by the adapters and by every loader, so it is set before any init
		// method runs.
		this.appContext = (AppContext) getApplication();
		setContentView(R.layout.data);

		// The five list setups must come before initFrameListViewData, because the handlers built
		// there capture each list's view, adapter, footer text and progress bar.
		this.initView();
		this.initHuanboheiListView();
		this.initShanxiListView();
		this.initTaiyuanListView();
		this.initNeimenListView();
		this.initQihuoListView();

		this.mScrollLayout = (ScrollLayout) findViewById(R.id.data_scrolllayout);// 获得滚动的布局
		// Mirrors the button click logic for page changes such as swipes: it enables every button,
		// disables the current one and, on the first visit to tabs 1 to 4, creates that chart
		// WebView and starts a first load (action 1) if the list is still empty.
		this.mScrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener() {
			public void OnViewChange(int viewIndex) {
				switch (viewIndex) {
				// Page 0's chart and list are prepared in onCreate, so only the buttons change
				// here.
				case 0:
					framebtn_data_huanbohai.setEnabled(true);
					framebtn_data_shanxi.setEnabled(true);
					framebtn_data_taiyuan.setEnabled(true);
					framebtn_data_neimen.setEnabled(true);
					framebtn_data_qihuo.setEnabled(true);
					framebtn_data_huanbohai.setEnabled(false);
					break;
				case 1:
					framebtn_data_huanbohai.setEnabled(true);
					framebtn_data_taiyuan.setEnabled(true);
					framebtn_data_neimen.setEnabled(true);
					framebtn_data_qihuo.setEnabled(true);
					framebtn_data_shanxi.setEnabled(false);
					// The null check makes the WebView setup run once per tab, whichever path
					// reaches it first; a second loadUrl would reload the page.
					if (shanxi_chart_web == null) {
						shanxi_chart_web = (WebView) findViewById(R.id.chart_web_shanxi);
						WebSettings wSet = shanxi_chart_web.getSettings();
						// JavaScript must be on both for the page to call activityData and for the
						// javascript: URLs sent by the chart handler to run.
						wSet.setJavaScriptEnabled(true);
						wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
						// Exposes a new JavaScriptInterface as the page's activityData object; the
						// page calls activityData.startLoadChartData to ask for its data.
						shanxi_chart_web.addJavascriptInterface(
								new JavaScriptInterface(), "activityData");
						shanxi_chart_web.setVerticalScrollBarEnabled(false);
						shanxi_chart_web
								.loadUrl("file:///android_asset/chart/shanxi.html");
					}
					// An empty list means no load has filled it yet; a list left empty by a load
					// that returned nothing also passes this check and is fetched again on the
					// next visit.
					if (lvShanxiData.isEmpty()) {
						loadLvShanxiData(curNewsCatalog, 0, lvShanxiHandler, 1);
					}
					break;
				// Tabs 2 to 4 repeat tab 1's steps with their own WebView, asset page, data list
				// and handler.
				case 2:
					framebtn_data_huanbohai.setEnabled(true);
					framebtn_data_shanxi.setEnabled(true);
					framebtn_data_neimen.setEnabled(true);
					framebtn_data_qihuo.setEnabled(true);
					framebtn_data_taiyuan.setEnabled(false);
					if (taiyuan_chart_web == null) {
						taiyuan_chart_web = (WebView) findViewById(R.id.chart_web_taiyuan);
						WebSettings wSet = taiyuan_chart_web.getSettings();
						wSet.setJavaScriptEnabled(true);
						wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
						taiyuan_chart_web.addJavascriptInterface(
								new JavaScriptInterface(), "activityData");
						taiyuan_chart_web.setVerticalScrollBarEnabled(false);
						taiyuan_chart_web
								.loadUrl("file:///android_asset/chart/taiyuan.html");
					}
					if (lvTaiyuanData.isEmpty()) {
						loadLvTaiyuanData(curNewsCatalog, 0, lvTaiyuanHandler, 1);
					}
					break;
				case 3:
					framebtn_data_huanbohai.setEnabled(true);
					framebtn_data_shanxi.setEnabled(true);
					framebtn_data_taiyuan.setEnabled(true);
					framebtn_data_qihuo.setEnabled(true);
					framebtn_data_neimen.setEnabled(false);
					if (neimen_chart_web == null) {
						neimen_chart_web = (WebView) findViewById(R.id.chart_web_neimen);
						WebSettings wSet = neimen_chart_web.getSettings();
						wSet.setJavaScriptEnabled(true);
						wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
						neimen_chart_web.addJavascriptInterface(
								new JavaScriptInterface(), "activityData");
						neimen_chart_web.setVerticalScrollBarEnabled(false);
						neimen_chart_web
								.loadUrl("file:///android_asset/chart/neimen.html");
					}
					if (lvNeimenData.isEmpty()) {
						loadLvNeimenData(curNewsCatalog, 0, lvNeimenHandler, 1);
					}
					break;
				case 4:
					framebtn_data_huanbohai.setEnabled(true);
					framebtn_data_shanxi.setEnabled(true);
					framebtn_data_taiyuan.setEnabled(true);
					framebtn_data_neimen.setEnabled(true);
					framebtn_data_qihuo.setEnabled(false);
					if (qihuo_chart_web == null) {
						qihuo_chart_web = (WebView) findViewById(R.id.chart_web_qihuo);
						WebSettings wSet = qihuo_chart_web.getSettings();
						wSet.setJavaScriptEnabled(true);
						wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
						qihuo_chart_web.addJavascriptInterface(
								new JavaScriptInterface(), "activityData");
						qihuo_chart_web.setVerticalScrollBarEnabled(false);
						qihuo_chart_web
								.loadUrl("file:///android_asset/chart/qihuo.html");
					}
					if (lvQihuoData.isEmpty()) {
						loadLvQihuoData(curNewsCatalog, 0, lvQihuoHandler, 1);
					}
					break;
				}
			}
		});
		// Builds the list handlers and starts tab 0's first load; it runs after the listener is
		// registered, but the listener reads the handler fields only when it fires.
		this.initFrameListViewData();
	}

	// 初始化控件

	@SuppressLint("JavascriptInterface")
	private void initView() {
		back = (ImageView) findViewById(R.id.data_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		this.lvWebViewHandler = this.getLvChartHandler();
		this.chart_web = (WebView) findViewById(R.id.chart_web);
		// Same settings as the lazily created pages: JavaScript on and cache mode LOAD_NO_CACHE.
		WebSettings wSet = chart_web.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		chart_web.addJavascriptInterface(new JavaScriptInterface(),
				"activityData");
		chart_web.setVerticalScrollBarEnabled(false);
		// Tab 0's chart page loads at once; its startLoadChartData callback posts to
		// lvWebViewHandler, assigned above.
		chart_web.loadUrl("file:///android_asset/chart/chart.html");
		framebtn_data_huanbohai = (Button) findViewById(R.id.data_btn_huanbohei);
		framebtn_data_shanxi = (Button) findViewById(R.id.data_btn_shanxi);
		framebtn_data_taiyuan = (Button) findViewById(R.id.data_btn_taiyuan);
		framebtn_data_neimen = (Button) findViewById(R.id.data_btn_neimen);
		framebtn_data_qihuo = (Button) findViewById(R.id.data_btn_qihuo);
		// Tab 0 is current at start, so its button begins disabled.
		framebtn_data_huanbohai.setEnabled(false);
		// Each button gets its own listener from frameBtnClick, which compares the captured button
		// with the five fields to find its page index.
		framebtn_data_huanbohai.setOnClickListener(frameBtnClick(framebtn_data_huanbohai));
		framebtn_data_shanxi.setOnClickListener(frameBtnClick(framebtn_data_shanxi));
		framebtn_data_taiyuan.setOnClickListener(frameBtnClick(framebtn_data_taiyuan));
		framebtn_data_neimen.setOnClickListener(frameBtnClick(framebtn_data_neimen));
		framebtn_data_qihuo.setOnClickListener(frameBtnClick(framebtn_data_qihuo));

	}

	// Returns a click listener for one tab button: it re-enables every button, disables the
	// clicked one, moves the ScrollLayout to that button's page (0 to 4) and, for pages 1 to 4,
	// does the same one-time WebView setup and first load as OnViewChange.
	private View.OnClickListener frameBtnClick(final Button btn) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				framebtn_data_huanbohai.setEnabled(true);
				framebtn_data_shanxi.setEnabled(true);
				framebtn_data_taiyuan.setEnabled(true);
				framebtn_data_neimen.setEnabled(true);
				framebtn_data_qihuo.setEnabled(true);
				btn.setEnabled(false);
				// Separate if statements rather than else-if; btn equals at most one of the five
				// fields, so at most one block runs.
				if (btn == framebtn_data_huanbohai) {
					mScrollLayout.setToScreen(0);
				}
				if (btn == framebtn_data_shanxi) {
					mScrollLayout.setToScreen(1);
					// Same null and empty checks as in OnViewChange, so a tab reached first by a
					// swipe and later by its button is not set up or loaded twice.
					if (shanxi_chart_web == null) {
						shanxi_chart_web = (WebView) findViewById(R.id.chart_web_shanxi);
						WebSettings wSet = shanxi_chart_web.getSettings();
						wSet.setJavaScriptEnabled(true);
						wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
						shanxi_chart_web.addJavascriptInterface(
								new JavaScriptInterface(), "activityData");
						shanxi_chart_web.setVerticalScrollBarEnabled(false);
						shanxi_chart_web
								.loadUrl("file:///android_asset/chart/shanxi.html");
					}
					if (lvShanxiData.isEmpty()) {
						loadLvShanxiData(curNewsCatalog, 0, lvShanxiHandler, 1);
					}
				}
				if (btn == framebtn_data_taiyuan) {
					mScrollLayout.setToScreen(2);
					if (taiyuan_chart_web == null) {
						taiyuan_chart_web = (WebView) findViewById(R.id.chart_web_taiyuan);
						WebSettings wSet = taiyuan_chart_web.getSettings();
						wSet.setJavaScriptEnabled(true);
						wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
						taiyuan_chart_web.addJavascriptInterface(
								new JavaScriptInterface(), "activityData");
						taiyuan_chart_web.setVerticalScrollBarEnabled(false);
						taiyuan_chart_web
								.loadUrl("file:///android_asset/chart/taiyuan.html");
					}
					// Action 1 is a first load, which passes isRefresh false to AppContext.
					if (lvTaiyuanData.isEmpty()) {
						loadLvTaiyuanData(curNewsCatalog, 0, lvTaiyuanHandler,
								1);
					}
				}
				if (btn == framebtn_data_neimen) {
					mScrollLayout.setToScreen(3);
					if (neimen_chart_web == null) {
						neimen_chart_web = (WebView) findViewById(R.id.chart_web_neimen);
						WebSettings wSet = neimen_chart_web.getSettings();
						wSet.setJavaScriptEnabled(true);
						wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
						neimen_chart_web.addJavascriptInterface(
								new JavaScriptInterface(), "activityData");
						neimen_chart_web.setVerticalScrollBarEnabled(false);
						neimen_chart_web
								.loadUrl("file:///android_asset/chart/neimen.html");
					}
					if (lvNeimenData.isEmpty()) {
						loadLvNeimenData(curNewsCatalog, 0, lvNeimenHandler, 1);
					}
				}
				if (btn == framebtn_data_qihuo) {
					mScrollLayout.setToScreen(4);
					if (qihuo_chart_web == null) {
						qihuo_chart_web = (WebView) findViewById(R.id.chart_web_qihuo);
						WebSettings wSet = qihuo_chart_web.getSettings();
						wSet.setJavaScriptEnabled(true);
						wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
						qihuo_chart_web.addJavascriptInterface(
								new JavaScriptInterface(), "activityData");
						qihuo_chart_web.setVerticalScrollBarEnabled(false);
						qihuo_chart_web
								.loadUrl("file:///android_asset/chart/qihuo.html");
					}
					if (lvQihuoData.isEmpty()) {
						loadLvQihuoData(curNewsCatalog, 0, lvQihuoHandler, 1);
					}
				}
			}
		};
	}

	/**
	 * frame content listview 初始化
	 */
	private void initFrameListViewData() {
		// All five handlers compare each result with AppContext.PAGE_SIZE to decide whether more
		// pages may follow.
		this.lvHuanboheiHandler = this.getLvHandler(
				this.frame_listview_data_time, this.lvHuanboheiAdapter,
				this.lvHuanbohei_foot_more, this.lvHuanbohei_foot_progress,
				AppContext.PAGE_SIZE);
		this.lvShanxiHandler = this.getLvHandler(
				this.frame_listview_shanxi_data_time, this.lvShanxiAdapter,
				this.lvShanxi_foot_more, this.lvShanxi_foot_progress,
				AppContext.PAGE_SIZE);
		this.lvTaiyuanHandler = this.getLvHandler(
				this.frame_listview_taiyuan_data_time, this.lvTaiyuanAdapter,
				this.lvTaiyuan_foot_more, this.lvTaiyuan_foot_progress,
				AppContext.PAGE_SIZE);
		this.lvNeimenHandler = this.getLvHandler(
				this.frame_listview_neimen_data_time, this.lvNeimenAdapter,
				this.lvNeimen_foot_more, this.lvNeimen_foot_progress,
				AppContext.PAGE_SIZE);
		this.lvQihuoHandler = this.getLvHandler(
				this.frame_listview_qihuo_data_time, this.lvQihuoAdapter,
				this.lvQihuo_foot_more, this.lvQihuo_foot_progress,
				AppContext.PAGE_SIZE);
		
		// Only tab 0 loads at start; the other tabs load on their first visit.
		if (this.lvHuanboheiData.isEmpty()) {
			this.loadLvHuanboheiData(this.curNewsCatalog, 0,
					this.lvHuanboheiHandler, 1);
		}
	}

	/**
	 * 初始化Huanbohai列表数据
	 */
	private void initHuanboheiListView() {

		// The adapter is given lvHuanboheiData, the same list that handleLvData later clears,
		// refills or appends to.
		lvHuanboheiAdapter = new ListViewDataTimeAdapter(this.appContext,
				lvHuanboheiData, R.layout.news_listitem);

		// The footer is inflated with no parent; it is the last row, whose text and progress bar
		// the handler updates after each load.
		lvHuanbohei_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvHuanbohei_foot_more = (TextView) lvHuanbohei_footer.findViewById(R.id.listview_foot_more);
		lvHuanbohei_foot_progress = (ProgressBar) lvHuanbohei_footer.findViewById(R.id.listview_foot_progress);

		frame_listview_data_time = (PullToRefreshListView) findViewById(R.id.frame_listview_data_time);
		frame_listview_data_time.addFooterView(lvHuanbohei_footer);// 添加底部视图
		// 必须在setAdapter前
		frame_listview_data_time.setAdapter(lvHuanboheiAdapter);
		// Opens the tapped DataTime through UIHelper.showDataTimeRedirect.
		frame_listview_data_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 点击头部、底部栏无效
				if (position == 0 || view == lvHuanbohei_footer)
					return;

				DataTime blog = null;

				// 判断是否是TextView
				if (view instanceof TextView) {
					// The DataTime is read from a view tag; a row without one returns at the null
					// check below.
					blog = (DataTime) view.getTag();
				} else {
					// Otherwise the row is a layout, and the DataTime is read from the tag of its
					// news_listitem_title TextView.
					TextView tv = (TextView) view.findViewById(R.id.news_listitem_title);
					blog = (DataTime) tv.getTag();
				}
				if (blog == null)
					return;

				UIHelper.showDataTimeRedirect(view.getContext(), blog);
			}
		});
		// Forwards every scroll event to the PullToRefreshListView so its pull header keeps
		// working, then uses scroll-state changes to start loading the next page.
		frame_listview_data_time.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				frame_listview_data_time.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (lvHuanboheiData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The list has reached its end when the footer's position equals the last
					// visible position; if the lookup throws, the list is treated as not at the
					// end.
					if (view.getPositionForView(lvHuanbohei_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// The tag is an Integer state set by the handler; any state other than 1 blocks a
				// new load, so a load in flight (2), a finished list (3) or an empty one (4) is
				// not requested again.
				int lvDataState = StringUtils.toInt(frame_listview_data_time.getTag());
				// 1: 可加载更多, 2: 加载中
				if (scrollEnd && lvDataState == 1) {
					// Setting state 2 before starting the thread stops repeated scroll events from
					// starting a second load of the same page.
					frame_listview_data_time.setTag(2);
					lvHuanbohei_foot_more.setText(R.string.load_ing);
					lvHuanbohei_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvHuanboheiSumData / AppContext.PAGE_SIZE;
					// Action 3 makes handleLvData append the page instead of replacing the list.
					loadLvHuanboheiData(curNewsCatalog, pageIndex,
							lvHuanboheiHandler, 3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				frame_listview_data_time.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		// A pull refresh reloads page 0 with action 2, which replaces the list and shows a toast
		// counting the ids not seen before.
		frame_listview_data_time.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadLvHuanboheiData(curNewsCatalog, 0, lvHuanboheiHandler,
						2);
			}
		});
	}

	/**
	 * 初始化山西列表数据
	 */
	private void initShanxiListView() {

		// This method and the three after it repeat initHuanboheiListView, each with its own list
		// view, footer, data list, sum counter and handler.
		lvShanxiAdapter = new ListViewDataTimeAdapter(this.appContext,
				lvShanxiData, R.layout.news_listitem);

		lvShanxi_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvShanxi_foot_more = (TextView) lvShanxi_footer.findViewById(R.id.listview_foot_more);
		lvShanxi_foot_progress = (ProgressBar) lvShanxi_footer.findViewById(R.id.listview_foot_progress);

		frame_listview_shanxi_data_time = (PullToRefreshListView) findViewById(R.id.frame_listview_shanxi_data_time);
		frame_listview_shanxi_data_time.addFooterView(lvShanxi_footer);// 添加底部视图
		// 必须在setAdapter前
		frame_listview_shanxi_data_time.setAdapter(lvShanxiAdapter);
		frame_listview_shanxi_data_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 点击头部、底部栏无效
				if (position == 0 || view == lvShanxi_footer)
					return;

				DataTime blog = null;

				// 判断是否是TextView
				if (view instanceof TextView) {
					blog = (DataTime) view.getTag();
				} else {
					TextView tv = (TextView) view.findViewById(R.id.news_listitem_title);
					blog = (DataTime) tv.getTag();
				}
				if (blog == null)
					return;

				UIHelper.showDataTimeRedirect(view.getContext(), blog);
			}
		});
		frame_listview_shanxi_data_time.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				frame_listview_shanxi_data_time.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (lvShanxiData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(lvShanxi_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(frame_listview_shanxi_data_time.getTag());
				if (scrollEnd && lvDataState == 1) {
					frame_listview_shanxi_data_time.setTag(2);
					lvShanxi_foot_more.setText(R.string.load_ing);
					lvShanxi_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvShanxiSumData / AppContext.PAGE_SIZE;
					loadLvShanxiData(curNewsCatalog, pageIndex,
							lvShanxiHandler, 3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				frame_listview_shanxi_data_time.onScroll(view,
						firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		frame_listview_shanxi_data_time.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadLvShanxiData(curNewsCatalog, 0, lvShanxiHandler,
						2);
			}
		});
	}

	/**
	 * 初始化太原列表数据
	 */
	private void initTaiyuanListView() {

		// Same setup as initHuanboheiListView for the taiyuan list, its footer and
		// lvTaiyuanSumData.
		lvTaiyuanAdapter = new ListViewDataTimeAdapter(this.appContext,
				lvTaiyuanData, R.layout.news_listitem);

		lvTaiyuan_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvTaiyuan_foot_more = (TextView) lvTaiyuan_footer.findViewById(R.id.listview_foot_more);
		lvTaiyuan_foot_progress = (ProgressBar) lvTaiyuan_footer.findViewById(R.id.listview_foot_progress);

		frame_listview_taiyuan_data_time = (PullToRefreshListView) findViewById(R.id.frame_listview_taiyuan_data_time);
		frame_listview_taiyuan_data_time.addFooterView(lvTaiyuan_footer);// 添加底部视图
		// 必须在setAdapter前
		frame_listview_taiyuan_data_time.setAdapter(lvTaiyuanAdapter);
		frame_listview_taiyuan_data_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 点击头部、底部栏无效
				if (position == 0 || view == lvTaiyuan_footer)
					return;

				DataTime blog = null;

				// 判断是否是TextView
				if (view instanceof TextView) {
					blog = (DataTime) view.getTag();
				} else {
					TextView tv = (TextView) view.findViewById(R.id.news_listitem_title);
					blog = (DataTime) tv.getTag();
				}
				if (blog == null)
					return;

				UIHelper.showDataTimeRedirect(view.getContext(), blog);
			}
		});
		frame_listview_taiyuan_data_time.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				frame_listview_taiyuan_data_time.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (lvTaiyuanData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(lvTaiyuan_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(frame_listview_taiyuan_data_time.getTag());
				if (scrollEnd && lvDataState == 1) {
					frame_listview_taiyuan_data_time.setTag(2);
					lvTaiyuan_foot_more.setText(R.string.load_ing);
					lvTaiyuan_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvTaiyuanSumData / AppContext.PAGE_SIZE;
					loadLvTaiyuanData(curNewsCatalog, pageIndex,
							lvTaiyuanHandler, 3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				frame_listview_taiyuan_data_time.onScroll(view,
						firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		frame_listview_taiyuan_data_time.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadLvTaiyuanData(curNewsCatalog, 0, lvTaiyuanHandler,
						2);
			}
		});
	}

	/**
	 * 初始化内蒙列表数据
	 */
	private void initNeimenListView() {

		// Same setup as initHuanboheiListView for the neimen list, its footer and lvNeimenSumData.
		lvNeimenAdapter = new ListViewDataTimeAdapter(this.appContext,
				lvNeimenData, R.layout.news_listitem);

		lvNeimen_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvNeimen_foot_more = (TextView) lvNeimen_footer.findViewById(R.id.listview_foot_more);
		lvNeimen_foot_progress = (ProgressBar) lvNeimen_footer.findViewById(R.id.listview_foot_progress);

		frame_listview_neimen_data_time = (PullToRefreshListView) findViewById(R.id.frame_listview_neimeng_data_time);
		frame_listview_neimen_data_time.addFooterView(lvNeimen_footer);// 添加底部视图
		// 必须在setAdapter前
		frame_listview_neimen_data_time.setAdapter(lvNeimenAdapter);
		frame_listview_neimen_data_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 点击头部、底部栏无效
						if (position == 0 || view == lvNeimen_footer)
							return;

						DataTime blog = null;

						// 判断是否是TextView
						if (view instanceof TextView) {
							blog = (DataTime) view.getTag();
						} else {
							TextView tv = (TextView) view.findViewById(R.id.news_listitem_title);
							blog = (DataTime) tv.getTag();
						}
						if (blog == null)
							return;

						UIHelper.showDataTimeRedirect(view.getContext(), blog);
					}
				});
		frame_listview_neimen_data_time.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				frame_listview_neimen_data_time.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (lvNeimenData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(lvNeimen_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(frame_listview_neimen_data_time.getTag());
				if (scrollEnd && lvDataState == 1) {
					frame_listview_neimen_data_time.setTag(2);
					lvNeimen_foot_more.setText(R.string.load_ing);
					lvNeimen_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvNeimenSumData / AppContext.PAGE_SIZE;
					loadLvNeimenData(curNewsCatalog, pageIndex,
							lvNeimenHandler, 3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				frame_listview_neimen_data_time.onScroll(view,
						firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		frame_listview_neimen_data_time.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						loadLvNeimenData(curNewsCatalog, 0, lvNeimenHandler,
								2);
					}
				});
	}

	/**
	 * 初始化期货列表数据
	 */
	private void initQihuoListView() {

		// Same setup as initHuanboheiListView for the qihuo list, its footer and lvQihuoSumData.
		lvQihuoAdapter = new ListViewDataTimeAdapter(this.appContext,
				lvQihuoData, R.layout.news_listitem);

		lvQihuo_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvQihuo_foot_more = (TextView) lvQihuo_footer.findViewById(R.id.listview_foot_more);
		lvQihuo_foot_progress = (ProgressBar) lvQihuo_footer.findViewById(R.id.listview_foot_progress);

		frame_listview_qihuo_data_time = (PullToRefreshListView) findViewById(R.id.frame_listview_qihuo_data_time);
		frame_listview_qihuo_data_time.addFooterView(lvQihuo_footer);// 添加底部视图
		// 必须在setAdapter前
		frame_listview_qihuo_data_time.setAdapter(lvQihuoAdapter);
		frame_listview_qihuo_data_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 点击头部、底部栏无效
						if (position == 0 || view == lvQihuo_footer)
							return;

						DataTime blog = null;

						// 判断是否是TextView
						if (view instanceof TextView) {
							blog = (DataTime) view.getTag();
						} else {
							TextView tv = (TextView) view.findViewById(R.id.news_listitem_title);
							blog = (DataTime) tv.getTag();
						}
						if (blog == null)
							return;

						UIHelper.showDataTimeRedirect(view.getContext(), blog);
					}
				});
		frame_listview_qihuo_data_time.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				frame_listview_qihuo_data_time.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (lvQihuoData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(lvQihuo_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(frame_listview_qihuo_data_time.getTag());
				if (scrollEnd && lvDataState == 1) {
					frame_listview_qihuo_data_time.setTag(2);
					lvQihuo_foot_more.setText(R.string.load_ing);
					lvQihuo_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvQihuoSumData / AppContext.PAGE_SIZE;
					loadLvQihuoData(curNewsCatalog, pageIndex,
							lvQihuoHandler, 3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				frame_listview_qihuo_data_time.onScroll(view,
						firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		frame_listview_qihuo_data_time.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						loadLvQihuoData(curNewsCatalog, 0, lvQihuoHandler,
								2);
					}
				});
	}

	/**
	 * 线程加载Huanbohei数据
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	private void loadLvHuanboheiData(final int catalog, final int pageIndex,
			final Handler handler, final int action) {
		// Fetches one page on a new thread to keep the network call off the UI thread; the result
		// or the AppException is posted to handler, which runs handleMessage on the UI thread.
		new Thread() {
			public void run() {
				Message msg = new Message();
				// Pull refresh (2) and scroll load (3) pass isRefresh true to
				// AppContext.getDataTimeList; first loads (1) pass false.
				boolean isRefresh = false;
				// 2: 下拉刷新, 3: 滚动加载
				if (action == 2 || action == 3)
					isRefresh = true;
				try {
					DataTimeList list = appContext.getDataTimeList(DataTimeList.CATALOG_huanbohei,
							pageIndex, isRefresh);
					// what holds the returned list's getPageSize(), which the handler compares
					// with PAGE_SIZE; -1 below marks a failure, and obj then holds the exception.
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前action状态
				// 18 selects the huanbohei branch in handleLvData; the other loaders use 19 to 22.
				msg.arg2 = 18;// 告知handler当前listview类型
				// A result whose catalog no longer equals curNewsCatalog is dropped without
				// reaching the handler.
				if (curNewsCatalog == catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 线程加载山西数据
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	private void loadLvShanxiData(final int catalog, final int pageIndex,
			final Handler handler, final int action) {
		// Same as loadLvHuanboheiData, but for DataTimeList.CATALOG_shanxi, with results tagged
		// 19.
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if (action == 2 || action == 3)
					isRefresh = true;
				try {
					DataTimeList list = appContext.getDataTimeList(DataTimeList.CATALOG_shanxi,
							pageIndex, isRefresh);
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前action状态
				msg.arg2 = 19;// 告知handler当前listview类型
				if (curNewsCatalog == catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 线程加载太原数据
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	private void loadLvTaiyuanData(final int catalog, final int pageIndex,
			final Handler handler, final int action) {
		// Same as loadLvHuanboheiData, but for DataTimeList.CATALOG_taiyuan, with results tagged
		// 20.
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if (action == 2 || action == 3)
					isRefresh = true;
				try {
					DataTimeList list = appContext.getDataTimeList(DataTimeList.CATALOG_taiyuan,
							pageIndex, isRefresh);
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前action状态
				msg.arg2 = 20;// 告知handler当前listview类型
				if (curNewsCatalog == catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 线程加载内蒙数据
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	private void loadLvNeimenData(final int catalog, final int pageIndex,
			final Handler handler, final int action) {
		// Same as loadLvHuanboheiData, but for DataTimeList.CATALOG_neimen, with results tagged
		// 21.
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if (action == 2 || action == 3)
					isRefresh = true;
				try {
					DataTimeList list = appContext.getDataTimeList(DataTimeList.CATALOG_neimen,
							pageIndex, isRefresh);
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前action状态
				msg.arg2 = 21;// 告知handler当前listview类型
				if (curNewsCatalog == catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 线程加载期货数据
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	private void loadLvQihuoData(final int catalog, final int pageIndex,
			final Handler handler, final int action) {
		// Same as loadLvHuanboheiData, but for DataTimeList.CATALOG_qihuo, with results tagged 22.
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if (action == 2 || action == 3)
					isRefresh = true;
				try {
					DataTimeList list = appContext.getDataTimeList(DataTimeList.CATALOG_qihuo,
							pageIndex, isRefresh);
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前action状态
				msg.arg2 = 22;// 告知handler当前listview类型
				if (curNewsCatalog == catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * listview数据处理Handler
	 * 
	 * @param lv
	 * @param adapter
	 * @param more
	 * @param progress
	 * @param pageSize
	 */
	private Handler getLvHandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		// Runs on the UI thread. On success it lets handleLvData update the data, then sets the
		// paging state: fewer than pageSize items means the last page (3), and exactly pageSize
		// means more may follow (1). Example: with pageSize 20, a page of 7 sets state 3 and
		// load_full, while a page of 20 sets state 1 and load_more.
		return new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					Notice notice = handleLvData(msg.what, msg.obj, msg.arg2,
							msg.arg1);
					if (msg.what < pageSize) {
						// 3: 已全部加载
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					}
					// 发送通知广播
					if (notice != null) {
						// The Notice carried by the loaded list, when present, is broadcast
						// through UIHelper.sendBroadCast.
						UIHelper.sendBroadCast(lv.getContext(), notice);
					}
				} else if (msg.what == -1) {
					// 有异常--显示加载出错 & 弹出错误消息
					lv.setTag(1);
					// After an error the state is 1, so the next scroll to the end retries the
					// same page index, since the sum counter did not change; the footer shows
					// load_error and the exception shows its own toast.
					more.setText(R.string.load_error);
					((AppException) msg.obj).makeToast(DataActivity.this);
				}
				// Checked after every result: an adapter with no rows overrides the state with 4
				// and load_empty.
				if (adapter.getCount() == 0) {
					// 4: 无数据
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				// The footer spinner shown by the scroll listener is hidden for every result,
				// success or failure.
				progress.setVisibility(ProgressBar.GONE);
				// Action 2 closes the pull header with an update time and jumps to the top; action
				// 4 closes it without a time.
				if (msg.arg1 == 2) {
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				} else if (msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}
		};
	}

	/**
	 * 列表数据处理UI
	 * 
	 * @param what
	 *            数量
	 * @param obj
	 *            数据
	 * @param objtype
	 *            数据类型
	 * @param actiontype
	 *            操作类型
	 * @return 通知信息
	 */
	private Notice handleLvData(int what, Object obj, int objtype,
			int actiontype) {
		// Applies a loaded page to one of the five data lists, chosen by objtype 18 to 22, and
		// returns the list's Notice. Actions 1, 2 and 4 replace the list with the page and reset
		// the sum counter to what; action 3 appends only items whose id is not already present and
		// adds what to the counter.
		Notice notice = null;
		switch (actiontype) {
		case 1:
		case 2:
		case 4:
			int newdata = 0;// 新加载数据-只有刷新动作才会使用到
			switch (objtype) {
			case 18:
				DataTimeList nlist = (DataTimeList) obj;
				notice = nlist.getNotice();
				lvHuanboheiSumData = what;
				// For a pull refresh, counts returned items whose getId() matches no current row,
				// using a nested scan. Example: current ids 1, 2, 3 and refreshed ids 0, 1, 2 give
				// newdata 1; with an empty current list, the count is simply what.
				if (actiontype == 2) {
					if (lvHuanboheiData.size() > 0) {
						for (DataTime news1 : nlist.getBloglist()) {
							boolean b = false;
							for (DataTime news2 : lvHuanboheiData) {
								// Ids are compared with equals, so each returned item needs a
								// non-null getId().
								if (news1.getId().equals(news2.getId())) {
									b = true;
									break;
								}
							}
							if (!b)
								newdata++;
						}
					} else {
						newdata = what;
					}
				}
				// The count above must be taken before clear(), because it compares against the
				// old rows.
				lvHuanboheiData.clear();// 先清除原有数据
				lvHuanboheiData.addAll(nlist.getBloglist());
				break;
			// Cases 19 to 22 repeat case 18 for their own data list and sum counter.
			case 19:
				DataTimeList shanxilist = (DataTimeList) obj;
				notice = shanxilist.getNotice();
				lvShanxiSumData = what;
				if (actiontype == 2) {
					if (lvShanxiData.size() > 0) {
						for (DataTime news1 : shanxilist.getBloglist()) {
							boolean b = false;
							for (DataTime news2 : lvShanxiData) {
								if (news1.getId().equals(news2.getId())) {
									b = true;
									break;
								}
							}
							if (!b)
								newdata++;
						}
					} else {
						newdata = what;
					}
				}
				lvShanxiData.clear();// 先清除原有数据
				lvShanxiData.addAll(shanxilist.getBloglist());
				break;
			case 20:
				DataTimeList taiyuanlist = (DataTimeList) obj;
				notice = taiyuanlist.getNotice();
				lvTaiyuanSumData = what;
				if (actiontype == 2) {
					if (lvTaiyuanData.size() > 0) {
						for (DataTime news1 : taiyuanlist.getBloglist()) {
							boolean b = false;
							for (DataTime news2 : lvTaiyuanData) {
								if (news1.getId().equals(news2.getId())) {
									b = true;
									break;
								}
							}
							if (!b)
								newdata++;
						}
					} else {
						newdata = what;
					}
				}
				lvTaiyuanData.clear();// 先清除原有数据
				lvTaiyuanData.addAll(taiyuanlist.getBloglist());
				break;
			case 21:
				DataTimeList neimenlist = (DataTimeList) obj;
				notice = neimenlist.getNotice();
				lvNeimenSumData = what;
				if (actiontype == 2) {
					if (lvNeimenData.size() > 0) {
						for (DataTime news1 : neimenlist.getBloglist()) {
							boolean b = false;
							for (DataTime news2 : lvNeimenData) {
								if (news1.getId().equals(news2.getId())) {
									b = true;
									break;
								}
							}
							if (!b)
								newdata++;
						}
					} else {
						newdata = what;
					}
				}
				lvNeimenData.clear();// 先清除原有数据
				lvNeimenData.addAll(neimenlist.getBloglist());
				break;
			case 22:
				DataTimeList qihuolist = (DataTimeList) obj;
				notice = qihuolist.getNotice();
				lvQihuoSumData= what;
				if (actiontype == 2) {
					if (lvQihuoData.size() > 0) {
						for (DataTime news1 : qihuolist.getBloglist()) {
							boolean b = false;
							for (DataTime news2 : lvQihuoData) {
								if (news1.getId().equals(news2.getId())) {
									b = true;
									break;
								}
							}
							if (!b)
								newdata++;
						}
					} else {
						newdata = what;
					}
				}
				lvQihuoData.clear();// 先清除原有数据
				lvQihuoData.addAll(qihuolist.getBloglist());
				break;
			}
			// Only a pull refresh shows a toast; appContext.isAppSound() is passed as the third
			// argument when new items were found, and false otherwise.
			if (actiontype == 2) {
				if (newdata > 0) {
					NewDataToast.makeText(
							this,
							getString(R.string.new_data_toast_message,
									newdata), appContext.isAppSound()).show();
				} else {
					NewDataToast.makeText(this,
							getString(R.string.new_data_toast_none), false)
							.show();
				}
			}
			break;
		// Scroll load: existing rows are kept, and only returned items with unseen ids are
		// appended, so an overlapping page adds no duplicates. The counter still grows by the full
		// what. Example: with rows 1 to 20, a page of ids 20 to 39 and what 20, 19 rows are added
		// and the counter grows by 20.
		case 3:
			switch (objtype) {
			case 18:
				DataTimeList huanboheilist = (DataTimeList) obj;
				notice = huanboheilist.getNotice();
				lvHuanboheiSumData += what;
				if (lvHuanboheiData.size() > 0) {
					for (DataTime p1 : huanboheilist.getBloglist()) {
						boolean b = false;
						for (DataTime p2 : lvHuanboheiData) {
							if (p1.getId().equals(p2.getId())) {
								b = true;
								break;
							}
						}
						if (!b)
							lvHuanboheiData.add(p1);
					}
				} else {
					lvHuanboheiData.addAll(huanboheilist.getBloglist());
				}
				break;
			// Cases 19 to 22 repeat case 18 for their own data list and sum counter.
			case 19:
				DataTimeList shanxilist = (DataTimeList) obj;
				notice = shanxilist.getNotice();
				lvShanxiSumData += what;
				if (lvShanxiData.size() > 0) {
					for (DataTime p1 : shanxilist.getBloglist()) {
						boolean b = false;
						for (DataTime p2 : lvShanxiData) {
							if (p1.getId().equals(p2.getId())) {
								b = true;
								break;
							}
						}
						if (!b)
							lvShanxiData.add(p1);
					}
				} else {
					lvShanxiData.addAll(shanxilist.getBloglist());
				}
				break;
			case 20:
				DataTimeList taiyuanlist = (DataTimeList) obj;
				notice = taiyuanlist.getNotice();
				lvTaiyuanSumData += what;
				if (lvTaiyuanData.size() > 0) {
					for (DataTime p1 : taiyuanlist.getBloglist()) {
						boolean b = false;
						for (DataTime p2 : lvTaiyuanData) {
							if (p1.getId().equals(p2.getId())) {
								b = true;
								break;
							}
						}
						if (!b)
							lvTaiyuanData.add(p1);
					}
				} else {
					lvTaiyuanData.addAll(taiyuanlist.getBloglist());
				}
				break;
			case 21:
				DataTimeList neimenlist = (DataTimeList) obj;
				notice = neimenlist.getNotice();
				lvNeimenSumData += what;
				if (lvNeimenData.size() > 0) {
					for (DataTime p1 : neimenlist.getBloglist()) {
						boolean b = false;
						for (DataTime p2 : lvNeimenData) {
							if (p1.getId().equals(p2.getId())) {
								b = true;
								break;
							}
						}
						if (!b)
							lvNeimenData.add(p1);
					}
				} else {
					lvNeimenData.addAll(neimenlist.getBloglist());
				}
				break;
			case 22:
				DataTimeList qihuolist = (DataTimeList) obj;
				notice = qihuolist.getNotice();
				lvQihuoSumData += what;
				if (lvQihuoData.size() > 0) {
					for (DataTime p1 : qihuolist.getBloglist()) {
						boolean b = false;
						for (DataTime p2 : lvQihuoData) {
							if (p1.getId().equals(p2.getId())) {
								b = true;
								break;
							}
						}
						if (!b)
							lvQihuoData.add(p1);
					}
				} else {
					lvQihuoData.addAll(qihuolist.getBloglist());
				}
				break;
			}
			break;
		}
		// Stays null when actiontype or objtype matches no case, and then no list changes.
		return notice;
	}

	/**
	 * 线程加载图表数据
	 * 
	 * @param catalog
	 * @param handler
	 */
	private void loadLvChartData(final String catalog, final Handler handler) {
		// Fetches the chart data for listPrice/ plus catalog on a new thread and posts it to
		// handler, with what 0 and the data string, or -1 and the AppException.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					String chartdata = appContext.getChartData("listPrice/" + catalog);
					msg.what = 0;
					msg.obj = chartdata;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// arg2 picks the target WebView in the chart handler, from 1 for chart_web to 5
				// for qihuo_chart_web; a catalog matching none of the five strings leaves arg2 at
				// 0, so no page receives the data.
				if("b/m".equals(catalog)){
					msg.arg2 = 1;
				}else if("p/sn".equals(catalog)){
					msg.arg2 = 2;
				}else if("p/sx".equals(catalog)){
					msg.arg2 = 3;
				}else if("p/nm".equals(catalog)){
					msg.arg2 = 4;
				}else if("p/qh".equals(catalog)){
					msg.arg2 = 5;
				}
				// Sent without a curNewsCatalog check, unlike the list loaders.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 转义后放入javascript单引号字符串
	 */
	private static String escapeJs(Object obj) {
		// Backslashes are doubled first, because doubling them after the quote replacement would
		// also double the backslash just added before each quote. Example: a'b\c becomes a\'b\\c,
		// which stays one literal inside single quotes. String.valueOf turns a null obj into the
		// text null.
		return String.valueOf(obj).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	// Runs on the UI thread, where WebView calls must be made. It escapes msg.obj (chart text on
	// success, the exception's string form on failure) and calls the page's setData or
	// loadDataError through a javascript: URL on the WebView chosen by arg2.
	private Handler getLvChartHandler() {
		return new Handler() {

			public void handleMessage(Message msg) {
				String data = escapeJs(msg.obj);

				if (msg.what >= 0) {
					if(msg.arg2 == 1){
						chart_web.loadUrl("javascript:setData('" + data + "')");
					}else if(msg.arg2 == 2){
						shanxi_chart_web.loadUrl("javascript:setData('" + data + "')");
					}else if(msg.arg2 == 3){
						taiyuan_chart_web.loadUrl("javascript:setData('" + data + "')");
					}else if(msg.arg2 == 4){
						neimen_chart_web.loadUrl("javascript:setData('" + data + "')");
					}else if(msg.arg2 == 5){
						qihuo_chart_web.loadUrl("javascript:setData('" + data + "')");
					}
				} else if (msg.what == -1) {
					if(msg.arg2 == 1){
						chart_web.loadUrl("javascript:loadDataError('" + data + "')");
					}else if(msg.arg2 == 2){
						shanxi_chart_web.loadUrl("javascript:loadDataError('" + data + "')");
					}else if(msg.arg2 == 3){
						taiyuan_chart_web.loadUrl("javascript:loadDataError('" + data + "')");
					}else if(msg.arg2 == 4){
						neimen_chart_web.loadUrl("javascript:loadDataError('" + data + "')");
					}else if(msg.arg2 == 5){
						qihuo_chart_web.loadUrl("javascript:loadDataError('" + data + "')");
					}
					((AppException) msg.obj).makeToast(DataActivity.this);
				}
			}
		};
	}

	// Object each chart page sees as activityData; startLoadChartData carries @JavascriptInterface
	// so page scripts can call it.
	@SuppressLint("SimpleDateFormat")
	final class JavaScriptInterface {
		@JavascriptInterface
		public void startLoadChartData(String chartType) {
			// Called on the WebView's JavaScript thread, not the UI thread; it only starts a
			// background load, and the result reaches the page through lvWebViewHandler on the UI
			// thread.
			loadLvChartData(chartType, lvWebViewHandler);
		}
	}
}
