/*
 * Home screen whose six tabs share one ListView. Choosing a tab records it as current, disables
 * its button, shows a loading dialog and fetches page 0 on a new thread. That thread posts either
 * the list or the error to a Handler on the UI thread, which builds the adapter only if the tab is
 * still current. The supply and demand tabs use filters returned by the search screen. A "notify"
 * extra opens the trade tab with a forced refresh, both at creation and when a running instance is
 * reused.
 */
package com.talvobex.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.talvobex.adapter.ListViewGongyinAdapter;
import com.talvobex.adapter.ListViewJiageAdapter;
import com.talvobex.adapter.ListViewJiaoyiAdapter;
import com.talvobex.adapter.ListViewNewsAdapter;
import com.talvobex.adapter.ListViewXiangGuanAdapter;
import com.talvobex.adapter.ListViewXuqiuAdapter;
import com.talvobex.app.AppContext;
import com.talvobex.app.AppException;
import com.talvobex.app.R;
import com.talvobex.app.bean.GongyinList;
import com.talvobex.app.bean.Jiage;
import com.talvobex.app.bean.JiageList;
import com.talvobex.app.bean.JiaoyiList;
import com.talvobex.app.bean.News;
import com.talvobex.app.bean.NewsList;
import com.talvobex.app.bean.XiangGuanList;
import com.talvobex.app.bean.Xuqiu;
import com.talvobex.app.bean.XuqiuList;
import com.talvobex.app.service.DataLoadService;
import com.talvobex.app.widget.LoadingDialog;

import java.util.List;

/**
 * 首页：启动后台服务，按标签显示资讯、价格、交易、相关、供应和需求列表
 */
@SuppressLint("HandlerLeak")
public class Main extends BaseActivity {

	/**
	 * Tab numbers double as indexes into tabButtons and as Message.what, so they must stay 0 to 5
	 * in the order of tabIds; -1 is reserved for errors.
	 */
	private final static int TAB_NEWS = 0;
	private final static int TAB_JIAGE = 1;
	private final static int TAB_JIAOYI = 2;
	private final static int TAB_XIANGGUAN = 3;
	private final static int TAB_GONGYING = 4;
	private final static int TAB_XUQIU = 5;

	private AppContext appContext;
	private ListView lvNews;
	private Button[] tabButtons;
	private LoadingDialog loading;
	/**
	 * Written on the UI thread and compared in the handler, so results for a tab the user has
	 * already left are dropped.
	 */
	private int curTab;

	// 供求列表的筛选条件
	private String searchType;
	/**
	 * All three filters stay null until the search screen returns OK, and filter sends null as an
	 * empty value.
	 */
	private String searchFire;
	private String searchShenfen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplication();
		setContentView(R.layout.main);
		// 启动后台推送检查
		startService(new Intent(this, DataLoadService.class));
		loading = new LoadingDialog(this);
		lvNews = (ListView) findViewById(R.id.frame_listview_news);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only demand rows open a detail screen; taps on other tabs do nothing.
				if (curTab != TAB_XUQIU) return;
				// Reads the Xuqiu stored as the tag of the row's title view.
				Xuqiu xuqiu = (Xuqiu) view.findViewById(R.id.gognqiu_listitem_title).getTag();
				Intent intent = new Intent(Main.this, XuqiuDetailActivity.class);
				intent.putExtra("xuqiu_id", xuqiu.getId());
				startActivity(intent);
			}
		});
		int[] tabIds = { R.id.frame_btn_news_lastest, R.id.frame_btn_news_jiage, R.id.frame_btn_news_jiaoyi,
				R.id.frame_btn_news_xianguan, R.id.gongqiu_btn_lastest, R.id.gongqiu_btn_need };
		tabButtons = new Button[tabIds.length];
		for (int i = 0; i < tabIds.length; i++) {
			// Copied into a final local so each listener keeps its own tab index.
			final int tab = i;
			tabButtons[i] = (Button) findViewById(tabIds[i]);
			tabButtons[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tab buttons accept saved data; only the notify path and a new search force a
					// refresh.
					loadTab(tab, false);
				}
			});
		}
		findViewById(R.id.main_jiaoyihui).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Main.this, JiaoyihuiActivity.class));
			}
		});
		findViewById(R.id.main_gongqiu_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, GongqiuSearchActivity.class);
				intent.putExtra("type", searchType);
				intent.putExtra("fire", searchFire);
				intent.putExtra("shenfen", searchShenfen);
				// onActivityResult treats every OK result as search output, because it does not
				// check the request code.
				startActivityForResult(intent, 0);
			}
		});
		// 从交易通知进入时显示最新的交易信息
		if (getIntent().getBooleanExtra("notify", false)) {
			// A forced refresh, so the trade list comes from the network rather than the saved
			// copy.
			loadTab(TAB_JIAOYI, true);
		} else {
			loadTab(TAB_NEWS, false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent.
		setIntent(intent);
		if (intent.getBooleanExtra("notify", false)) {
			loadTab(TAB_JIAOYI, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消时保留原有筛选条件
		if (resultCode != RESULT_OK) return;
		// String.valueOf turns a missing extra into the four-letter text "null", not a null
		// reference.
		searchType = String.valueOf(data.getCharSequenceExtra("type"));
		searchFire = String.valueOf(data.getCharSequenceExtra("fire"));
		searchShenfen = String.valueOf(data.getCharSequenceExtra("shenfen"));
		// Stays on demand if demand was showing; from any other tab, the supply list opens.
		loadTab(curTab == TAB_XUQIU ? TAB_XUQIU : TAB_GONGYING, true);
	}

	/**
	 * 线程加载标签的第一页数据
	 */
	private void loadTab(final int tab, final boolean isRefresh) {
		// Set before the thread starts so the handler compares each result against the latest
		// choice.
		curTab = tab;
		for (int i = 0; i < tabButtons.length; i++) {
			// Disables only the chosen tab's button, so tapping it again cannot reload the list it
			// already shows.
			tabButtons[i].setEnabled(i != tab);
		}
		loading.setLoadText(getString(R.string.load_ing));
		loading.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				// what carries the tab so the handler knows which request answered.
				msg.what = tab;
				try {
					switch (tab) {
					case TAB_NEWS:
						msg.obj = appContext.getNewsList(NewsList.CATALOG_NEWS, 0, isRefresh);
						break;
					case TAB_JIAGE:
						msg.obj = appContext.getJiageList(NewsList.CATALOG_jiage, 0, isRefresh);
						break;
					case TAB_JIAOYI:
						msg.obj = appContext.getJiaoyiListTuiJian(NewsList.CATALOG_jiaoyi, 0, isRefresh);
						break;
					case TAB_XIANGGUAN:
						msg.obj = appContext.getXiangGuanList(NewsList.CATALOG_xianguan, 0, isRefresh);
						break;
					case TAB_GONGYING:
						msg.obj = appContext.getGongyinList(searchType, searchFire, searchShenfen, 0, isRefresh);
						break;
					// TAB_XUQIU is served by this default branch.
					default:
						msg.obj = appContext.getXuqiuList(searchType, searchFire, searchShenfen, 0, isRefresh);
						break;
					}
				} catch (AppException e) {
					e.printStackTrace();
					// -1 marks an error because no tab uses that value; obj then holds the
					// AppException.
					msg.what = -1;
					msg.obj = e;
				}
				// Queues the message to the UI thread's looper, where mHandler was created.
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created during field initialization on the UI thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply, stale or not, dismisses the dialog.
			loading.dismiss();
			if (msg.what == -1) {
				((AppException) msg.obj).makeToast(Main.this);
			} else if (msg.what == curTab) {
				lvNews.setAdapter(getAdapter(msg.what, msg.obj));
			}
		}
	};

	/**
	 * 标签对应的列表适配器；资讯和价格的第一项是横幅和数据入口
	 */
	private BaseAdapter getAdapter(int tab, Object list) {
		switch (tab) {
		case TAB_NEWS:
			List<News> news = ((NewsList) list).getNewslist();
			// The null at index 0 shifts every real item down by one and changes the list held by
			// the result object itself.
			news.add(0, null);
			return new ListViewNewsAdapter(appContext, news, R.layout.news_image_listitem);
		case TAB_JIAGE:
			List<Jiage> jiage = ((JiageList) list).getNewslist();
			jiage.add(0, null);
			return new ListViewJiageAdapter(appContext, NewsList.CATALOG_jiage, jiage, R.layout.news_image_listitem);
		case TAB_JIAOYI:
			return new ListViewJiaoyiAdapter(appContext, ((JiaoyiList) list).getNewslist(), R.layout.news_image_listitem);
		case TAB_XIANGGUAN:
			return new ListViewXiangGuanAdapter(appContext, ((XiangGuanList) list).getNewslist(), R.layout.news_image_listitem);
		case TAB_GONGYING:
			return new ListViewGongyinAdapter(this, ((GongyinList) list).getGongyinlist(), R.layout.gognqiu_listitem);
		default:
			return new ListViewXuqiuAdapter(this, ((XuqiuList) list).getBloglist(), R.layout.gognqiu_listitem);
		}
	}
}
