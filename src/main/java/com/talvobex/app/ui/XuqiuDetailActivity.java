/*
 * Shows the details of one record, whose id comes from the launching intent, on two WebView pages
 * inside a swipeable scroll layout, with two tab buttons kept in step with the page on screen.
 * initData() starts a background thread that fetches the record through the application object and
 * posts a Message whose what code (1 found, 0 empty, -1 error) tells the main-thread handler to
 * render both HTML tables, show an empty-result toast, or show the exception's own toast. Field
 * values are HTML-escaped before they go into the markup. A double tap, when the base class allows
 * full screen, toggles full-screen mode and hides or shows the header.
 */
package com.talvobex.app.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvobex.app.AppContext;
import com.talvobex.app.AppException;
import com.talvobex.app.R;
import com.talvobex.app.bean.Notice;
import com.talvobex.app.bean.Xuqiu;
import com.talvobex.app.common.UIHelper;
import com.talvobex.app.widget.ScrollLayout;

/**
 * 需求明细
 */
@SuppressLint("HandlerLeak")
public class XuqiuDetailActivity extends BaseActivity {
	
	/**
	 * Read from the intent extra "xuqiu_id"; it is 0 when the extra is absent.
	 */
	private Long xuqiuId;
	/**
	 * Assigned by the worker thread before it sends its message, so the handler reads the value
	 * that thread stored.
	 */
	private Xuqiu xuqiuDetail;
	private ProgressDialog mProgress;
	/**
	 * Created in initData() before the worker thread starts, because the thread posts its result
	 * through it.
	 */
	private Handler mHandler;
	/**
	 * Built in regOnDoubleEvent(), which onCreate calls last; dispatchTouchEvent feeds events to
	 * it.
	 */
	private GestureDetector gd;
	
	private ImageView back;
	private FrameLayout mHeader;
	private WebView productView;
	private WebView eminfoView;
	private Button framebtn_xuqiu_btn_product;
	private Button framebtn_xuqiu_btn_eminfo;

	private ScrollLayout mScrollLayout;
	/**
	 * Starts false, so the first double tap enters full screen and the next one leaves it.
	 */
	private boolean isFullScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuqiu_detail);
		
		xuqiuId = getIntent().getLongExtra("xuqiu_id", 0);
		
		// initView runs first so that productView and eminfoView are already found when the
		// handler fills them.
		initView();
		initData();
		
		regOnDoubleEvent();
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.xuqiu_detail_home);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mHeader = (FrameLayout) findViewById(R.id.xuqiu_detail_header);
		
		framebtn_xuqiu_btn_product = (Button) findViewById(R.id.xuqiu_btn_product);
		framebtn_xuqiu_btn_eminfo = (Button) findViewById(R.id.xuqiu_btn_eminfo);
		
		// Marks the product tab as current. Throughout the class, the button for the page on
		// screen is disabled and drawn in the highlight colour, and the other button is enabled
		// and drawn in the normal colour.
		framebtn_xuqiu_btn_product.setEnabled(false);
		framebtn_xuqiu_btn_product.setTextColor(Color.rgb(76, 173, 255));
		
		framebtn_xuqiu_btn_product.setOnClickListener(frameBtnClick(framebtn_xuqiu_btn_product));
		framebtn_xuqiu_btn_eminfo.setOnClickListener(frameBtnClick(framebtn_xuqiu_btn_eminfo));
		
		productView = (WebView) findViewById(R.id.xuqiu_detail_product);
		eminfoView = (WebView) findViewById(R.id.xuqiu_detail_eminfo);
		
		mScrollLayout = (ScrollLayout) findViewById(R.id.xuqiu_scrolllayout);
		// Keeps the buttons in step when the page changes by swiping: index 0 is the product page,
		// 1 the eminfo page, and any other index changes nothing.
		mScrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener() {
			public void OnViewChange(int viewIndex) {
				switch (viewIndex) {
				case 0:
					framebtn_xuqiu_btn_eminfo.setEnabled(true);
					framebtn_xuqiu_btn_eminfo.setTextColor(Color.rgb(67, 66, 84));
					framebtn_xuqiu_btn_product.setTextColor(Color.rgb(76, 173, 255));
					framebtn_xuqiu_btn_product.setEnabled(false);
					break;
				case 1:
					framebtn_xuqiu_btn_product.setEnabled(true);
					framebtn_xuqiu_btn_product.setTextColor(Color.rgb(67, 66, 84));
					framebtn_xuqiu_btn_eminfo.setTextColor(Color.rgb(76, 173, 255));
					framebtn_xuqiu_btn_eminfo.setEnabled(false);
					break;
				}
			}
		});
	}
	
	/**
	 * Builds the shared tab listener. It first resets both buttons to enabled and the normal
	 * colour, then marks btn as current and scrolls to its page. For example, tapping the eminfo
	 * button re-enables the product button, highlights and disables eminfo, and calls
	 * setToScreen(1).
	 */
	private View.OnClickListener frameBtnClick(final Button btn) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				framebtn_xuqiu_btn_product.setEnabled(true);
				framebtn_xuqiu_btn_eminfo.setEnabled(true);
				framebtn_xuqiu_btn_product.setTextColor(Color.rgb(67, 66, 84));
				framebtn_xuqiu_btn_eminfo.setTextColor(Color.rgb(67, 66, 84));
				
				btn.setTextColor(Color.rgb(76, 173, 255));
				btn.setEnabled(false);
				// Both pages stay in the scroll layout, so a swipe can still reach the other one.
				if (btn == framebtn_xuqiu_btn_product) {
					mScrollLayout.setToScreen(0);
				}
				if (btn == framebtn_xuqiu_btn_eminfo) {
					mScrollLayout.setToScreen(1);
				}
			}
		};
	}

	private void initData() {
		// A Handler built with no arguments binds to the current thread's Looper, here the main
		// thread, so handleMessage can touch the WebViews safely.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Codes come from the worker thread: 1 means a usable record, 0 means none was
				// found, and -1 means an AppException is carried in obj.
				if (msg.what == 1) {
					// Each value passes through html(), so characters such as < or & in the data
					// appear as text instead of becoming markup.
					String text ="<table style='border-top:1px solid #eee;width:110%;margin-left:-10px;margin-top:-8px;margin-right:-10px;padding:0px' cellpadding='0' cellspacing='0'>" +
							"<tr><td style='font-size:16px;width:80px;height:60px;color:#999999;padding-left:15px' valign='middle'>煤种</td><td style='font-size:18px;color:#6c6b7d;'>" + html(xuqiuDetail.getType()) + "</td></tr>" +
							"<tr><td style='font-size:16px;width:80px;height:60px;padding-left:15px;color:#999999;border-top:1px solid #eee' valign='middle'>数量</td><td style='font-size:18px;color:#6c6b7d;border-top:1px solid #eee'>" + html(xuqiuDetail.getCount()) + "</td></tr>" +
							"<tr><td style='font-size:16px;width:80px;height:60px;padding-left:15px;color:#999999;border-top:1px solid #eee' valign='middle'>热量</td><td style='font-size:18px;color:#6c6b7d;border-top:1px solid #eee'>" + html(xuqiuDetail.getFire()) + "</td></tr>" +
							"<tr><td style='font-size:16px;width:80px;height:60px;padding-left:15px;color:#999999;border-top:1px solid #eee' valign='middle'>等级</td><td style='font-size:18px;color:#6c6b7d;border-top:1px solid #eee'>" + html(xuqiuDetail.getSource()) + "</td></tr>" +
							"<tr><td style='font-size:16px;width:80px;height:60px;padding-left:15px;color:#999999;border-top:1px solid #eee' valign='middle'>价格</td><td style='font-size:18px;color:#6c6b7d;border-top:1px solid #eee'>" + html(xuqiuDetail.getPrice()) + "</td></tr>" +
							"<tr><td style='font-size:16px;width:80px;height:60px;padding-left:15px;color:#999999;border-top:1px solid #eee;border-bottom:1px solid #eee' valign='middle'>港口</td><td style='font-size:18px;color:#6c6b7d;border-top:1px solid #eee;border-bottom:1px solid #eee'>" + html(xuqiuDetail.getGangkou()) + "</td></tr>" +
							"</table>";
					
					// The table is loaded as inline data with a null base URL, so no page is
					// fetched.
					productView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
					
					// The contact number is escaped twice, once as the tel: link target and once
					// as the visible link text.
					text = "<table style='border-top:1px solid #eee;width:110%;margin-left:-10px;margin-top:-8px;margin-right:-10px;padding:0px' cellpadding='0' cellspacing='0'>" +
							"<tr><td style='font-size:16px;width:100px;height:60px;padding-left:15px;color:#999999;' valign='middle' >企业名称</td><td style='font-size:18px;color:#6c6b7d;'>" + html(xuqiuDetail.getEmTitle()) + "</td></tr>" +
							"<tr><td style='font-size:16px;width:100px;height:60px;padding-left:15px;color:#999999;border-top:1px solid #eee' valign='middle' >企业地址</td><td style='font-size:18px;color:#6c6b7d;border-top:1px solid #eee'>" + html(xuqiuDetail.getEmAddress()) + "</td></tr>" +
							"<tr><td style='font-size:16px;width:100px;height:60px;padding-left:15px;color:#999999;border-top:1px solid #eee' valign='middle' >联系人</td><td style='font-size:18px;color:#6c6b7d;border-top:1px solid #eee'>" + html(xuqiuDetail.getEmContact()) + "</td></tr>" +
							"<tr><td style='font-size:16px;width:100px;height:60px;padding-left:15px;color:#999999;border-top:1px solid #eee;border-bottom:1px solid #eee' valign='middle'>联系方式</td><td style='font-size:18px;color:#6c6b7d;border-top:1px solid #eee;border-bottom:1px solid #eee'><a href='tel:" + html(xuqiuDetail.getEmContactType()) + "'>" + html(xuqiuDetail.getEmContactType()) + "</a></td></tr>" +
							"</table>";
							
					eminfoView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
					
					// obj holds the record's notice, which may be null; it is broadcast only when
					// one is present.
					if (msg.obj != null) {
						UIHelper.sendBroadCast(XuqiuDetailActivity.this, (Notice)msg.obj);
					}
				}
				else if (msg.what == 0) {
					UIHelper.ToastMessage(XuqiuDetailActivity.this, R.string.msg_load_is_null);
				}
				else if (msg.what == -1 && msg.obj != null) {
					 ((AppException)msg.obj).makeToast(XuqiuDetailActivity.this);
				}
			}
		};
		
		// The initial load always passes true for isRefresh.
		initData(xuqiuId, true);
	}
	
	private void initData(final Long news_id, final boolean isRefresh) {
		// The dialog is indeterminate and cancelable, so the user can dismiss it while loading
		// continues.
		mProgress = ProgressDialog.show(XuqiuDetailActivity.this, null, "加载中···", true, true);
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// Runs off the main thread. A record counts as found only if it is non-null
					// and has a non-null id of at least 0, so an id of -1 yields what = 0.
					xuqiuDetail = ((AppContext)getApplication()).getXuqiuDetail(news_id, isRefresh);
					msg.what = (xuqiuDetail != null && xuqiuDetail.getId() != null && xuqiuDetail.getId() >= 0) ? 1 : 0;
					// The notice is attached even when what is 0, but the handler uses obj only
					// for codes 1 and -1.
					msg.obj = (xuqiuDetail != null) ? xuqiuDetail.getNotice() : null;
				} catch(AppException e) {
					e.printStackTrace();
					msg.what = -1;
					// The exception travels in obj so the handler can show its toast on the main
					// thread.
					msg.obj = e;
				}
				// The message is queued before the dialog is dismissed.
				mHandler.sendMessage(msg);
				if(mProgress != null) mProgress.dismiss();
			}
		}.start();
	}
	
	/**
	 * String.valueOf turns null into the text "null", and htmlEncode then escapes characters such
	 * as <, >, & and quotes.
	 */
	private static String html(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	private void regOnDoubleEvent() {
		gd = new GestureDetector(this,
               new GestureDetector.SimpleOnGestureListener(){
                  @Override
                  public boolean onDoubleTap(MotionEvent e) {  
                	  // The flag is flipped first, and the branch below applies the new state.
                	  isFullScreen = !isFullScreen;
                	  if(!isFullScreen) {
	              		WindowManager.LayoutParams params = XuqiuDetailActivity.this.getWindow().getAttributes();
	              		// Leaving full screen clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and
	              		// shows the header again.
	              		params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	              		XuqiuDetailActivity.this.getWindow().setAttributes(params);
	              		XuqiuDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
	              		mHeader.setVisibility(View.VISIBLE);
                	  }
                	  else {
                		 WindowManager.LayoutParams params = XuqiuDetailActivity.this.getWindow().getAttributes();  
	              		 // Entering full screen sets the same two flags and removes the header
	              		 // from the layout with GONE.
	              		 params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
	              		 XuqiuDetailActivity.this.getWindow().setAttributes(params);  
	              		 XuqiuDetailActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
	              		 mHeader.setVisibility(View.GONE);
                	  }
                	  // Returning true marks the double tap as handled.
                	  return true;                  
                  }
          });
	}
	
	@Override  
    public boolean dispatchTouchEvent(MotionEvent event) {  
        // The detector sees events only when isAllowFullScreen() returns true, while super is
        // always called so scrolling and WebView touches work either way.
        if (isAllowFullScreen()) 
        	gd.onTouchEvent(event);  
        return super.dispatchTouchEvent(event);  
    }
}
