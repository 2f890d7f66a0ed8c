/*
 * Runs a background polling thread for as long as the service instance lives. onCreate starts the
 * thread, which wakes every ten minutes and fetches the trade list, then the meeting list, through
 * AppContext. When a fetched list holds an item whose favorite is 1, the thread compares it with
 * the copy last saved under that list's cache key. A positive count or a missing cache posts a
 * status-bar notice (id 1 for trades, id 2 for meetings) and stores the fetched list as the new
 * cache. The volatile threadIsRun flag is shared with onDestroy, which clears it and interrupts
 * the thread to end the loop.
 */
package com.talvobex.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.talvobex.app.AppContext;
import com.talvobex.app.AppException;
import com.talvobex.app.R;
import com.talvobex.app.bean.Jiaoyi;
import com.talvobex.app.bean.JiaoyiList;
import com.talvobex.app.bean.JiaoyihuiList;
import com.talvobex.app.bean.Jiaoyuihui;
import com.talvobex.app.bean.NewsList;
import com.talvobex.app.ui.JiaoyihuiActivity;
import com.talvobex.app.ui.Main;

public class DataLoadService extends Service {

	private final static String TAG = "DataLoadService";
	private AppContext appContext;
	/**
	 * Clients in the same process bind here to reach this instance through LocalBinder.
	 */
	private IBinder binder = new LocalBinder();
	/**
	 * The flag is written on the main thread and read by the worker thread, hence volatile.
	 */
	private volatile boolean threadIsRun = false;
	private Thread loadThread;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");
		super.onCreate();
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(1);
		appContext = (AppContext)getApplicationContext();
		loadTuisongDataThread();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed, and onCreate
		// then starts a fresh thread.
		return START_STICKY; 
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(1);
		// Polling ends with this instance; a new one starts its own thread in onCreate.
		threadIsRun = false;
		// Interrupting cuts the ten-minute sleep short, so the loop checks the cleared flag at
		// once.
		if(loadThread!=null) loadThread.interrupt();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}
	
	/** 数据加载线程*/
	private void loadTuisongDataThread(){
		// The flag is set before the thread starts and cleared by onDestroy, which ends the loop.
		if(!threadIsRun){
			threadIsRun = true;
			loadThread = new Thread(new Runnable(){
				public void run() {
					//开始获取推送数据
					while(true){
						try{
							// The sleep comes first, so the first fetch happens ten minutes
							// (600000 ms) after the thread starts.
							Thread.sleep(1000*60*10);//每10分钟获取一次信息
						}catch(InterruptedException e1){
							// An interrupt lands here; the flag check below decides whether to
							// stop.
							e1.printStackTrace();
						}
						if(!threadIsRun) return;
						//交易信息
						try {
							JiaoyiList jiaoyiList = appContext.getJiaoyiListTuiJian(NewsList.CATALOG_jiaoyi,0,true);
							boolean has_tuijian_news = false;//判断tuijian是否有信息
							if(jiaoyiList!=null){
								if(jiaoyiList.getNewslist()!=null&&jiaoyiList.getNewslist().size()>0){
									// Only the presence of one favorite item matters, so the scan
									// stops at the first one.
									for(int i=0;i<jiaoyiList.getNewslist().size();i++){
										if(jiaoyiList.getNewslist().get(i).getFavorite()==1){
											has_tuijian_news=true;
											break;
										}
									}
								}
							}
							if(has_tuijian_news){
								//获取本地上一次获取的缓存数据
								JiaoyiList cache_data = null;
								try{
									// A failed read is treated the same as having no cache.
									cache_data = (JiaoyiList)appContext.readObject("jiaoyihui_tuisong_data");
								}catch(Exception e){
									e.printStackTrace();
								}
								//如果本地存在缓存数据
								if(cache_data!=null&&cache_data.getNewslist()!=null&&cache_data.getNewslist().size()>0){
									//与本地缓存数据做对比，看看有没有最新信息
									int count = isNewData(jiaoyiList,cache_data);
									// The cache is replaced only when a notice is posted, so later
									// rounds keep comparing against the list that last produced
									// one.
									if(count>0){
										//桌面通知显示最新信息
										notifyStatus(count);
										appContext.saveObject(jiaoyiList,"jiaoyihui_tuisong_data");
									}
								}else{
									//第一次没有缓存数据的情况也显示新消息通知
									notifyStatus(0);
									// With no usable cache, the fetched list becomes the baseline
									// after the notice.
									appContext.saveObject(jiaoyiList,"jiaoyihui_tuisong_data");
								}
								
							}
							
						} catch (AppException e) {
							e.printStackTrace();
						}
						//交易会信息
						try {
							// Follows the same steps as for trades, but with the meeting cache key
							// and notification id 2.
							JiaoyihuiList jiaoyihuiList = appContext.getJiaoyiHuiTuisong(JiaoyihuiList.CATALOG_tuji,0,true);
							boolean has_tuisong_news = false;//判断tuisong是否有信息
							if(jiaoyihuiList!=null){
								if(jiaoyihuiList.getNewslist()!=null&&jiaoyihuiList.getNewslist().size()>0){
									for(int i=0;i<jiaoyihuiList.getNewslist().size();i++){
										if(jiaoyihuiList.getNewslist().get(i).getFavorite()==1){
											has_tuisong_news=true;
											break;
										}
									}
								}
							}
							if(has_tuisong_news){
								//获取本地上一次获取的缓存数据
								JiaoyihuiList cache_data = null;
								try{
									cache_data = (JiaoyihuiList)appContext.readObject("jiaoyihui_tuisong_huiyi_data");
								}catch(Exception e){
									e.printStackTrace();
								}
								//如果本地存在缓存数据
								if(cache_data!=null&&cache_data.getNewslist()!=null&&cache_data.getNewslist().size()>0){
									//与本地缓存数据做对比，看看有没有最新信息
									int count = isNewJiaoyihuiData(jiaoyihuiList,cache_data);
									if(count>0){
										//桌面通知显示最新信息
										notifyJiaoyihuiStatus(count);
										appContext.saveObject(jiaoyihuiList,"jiaoyihui_tuisong_huiyi_data");
									}
								}else{
									//第一次没有缓存数据的情况也显示新消息通知
									notifyJiaoyihuiStatus(0);
									appContext.saveObject(jiaoyihuiList,"jiaoyihui_tuisong_huiyi_data");
								}
							}
							
						} catch (AppException e) {
							e.printStackTrace();
						}
				    }
				}
			});
			loadThread.start();
		}
	}
	/**
	 * 是否新的交易数据
	 */
	private int isNewData(JiaoyiList jiaoyiList,JiaoyiList cache_data){
		// Counts matching pairs, not new items. For each cached item and each fetched item, it
		// adds one when both are favorites and the fetched id is larger. It also adds one when a
		// fetched favorite has the same id as a cached non-favorite. Cached favorites 5 and 7
		// against fetched favorites 7 and 8 give the pairs (5,7), (5,8) and (7,8), so the count is
		// 3.
		int count = 0;
		// Any exception is logged, and the count reached so far is returned.
		try{
			if(jiaoyiList!=null){
				if(jiaoyiList.getNewslist()!=null&&jiaoyiList.getNewslist().size()>0){
					for(int i=0;i<cache_data.getNewslist().size();i++){//循环本地数据
						Jiaoyi jiaoyi = cache_data.getNewslist().get(i);
						for(int j=0;j<jiaoyiList.getNewslist().size();j++){//循环新取得的数据，
							Jiaoyi jiaoyi_ = jiaoyiList.getNewslist().get(j);
							if(jiaoyi!=null&&jiaoyi_!=null&&jiaoyi_.getFavorite()==1&&jiaoyi.getFavorite()==1&&jiaoyi_.getId()>jiaoyi.getId()){
								count++;
							}
							if(jiaoyi!=null&&jiaoyi_!=null&&jiaoyi_.getFavorite()==1&&jiaoyi.getFavorite()!=1&&jiaoyi_.getId().equals(jiaoyi.getId())){
								count++;
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * 是否新的交易会数据
	 */
	private int isNewJiaoyihuiData(JiaoyihuiList jiaoyihuiList,JiaoyihuiList cache_data){
		// Applies the same pair-counting rule as isNewData to meeting lists.
		int count = 0;
		try{
			if(jiaoyihuiList!=null){
				if(jiaoyihuiList.getNewslist()!=null&&jiaoyihuiList.getNewslist().size()>0){
					for(int i=0;i<cache_data.getNewslist().size();i++){//循环本地数据
						Jiaoyuihui jiaoyihui = cache_data.getNewslist().get(i);
						for(int j=0;j<jiaoyihuiList.getNewslist().size();j++){//循环新取得的数据，
							Jiaoyuihui jiaoyihui_ = jiaoyihuiList.getNewslist().get(j);
							if(jiaoyihui!=null&&jiaoyihui_!=null&&jiaoyihui_.getFavorite()==1&&jiaoyihui.getFavorite()==1&&jiaoyihui_.getId()>jiaoyihui.getId()){
								count++;
							}
							if(jiaoyihui!=null&&jiaoyihui_!=null&&jiaoyihui_.getFavorite()==1&&jiaoyihui.getFavorite()!=1&&jiaoyihui_.getId().equals(jiaoyihui.getId())){
								count++;
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}
	/*****
     * 通知状态栏
     * 交易信息
     */
    public void notifyStatus(int count) {
    	//得到notificationmanager 对象
    	NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Removes any earlier trade notice before posting a new one under the same id 1.
        mNotificationManager.cancel(1);
    	//实例化notification
    	Notification notification = new Notification();
    	notification.icon = R.drawable.notify_icon;
        notification.when = System.currentTimeMillis();
        notification.tickerText = "陕西煤炭交易中心";//状态栏显示的文字，当你点击进去后显示的是标题.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动清除
        notification.defaults = Notification.DEFAULT_SOUND;//发出默认声音   	
        CharSequence contentTitle = "陕西煤炭交易中心";
        CharSequence contentText = "有新的交易信息，点击查看！";
    	Intent notificationIntent = new Intent(this,Main.class);
    	notificationIntent.putExtra("notify", true);
    	// Tapping opens Main with the "notify" extra set to true; FLAG_UPDATE_CURRENT refreshes
    	// the extras of a matching existing PendingIntent.
    	PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	// Starts a Builder from the notification set up above, then adds the title, text and tap
    	// intent before building.
    	notification = Notification.Builder.recoverBuilder(appContext, notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
    	mNotificationManager.notify(1, notification);  
    }
    /*****
     * 通知状态栏
     * 交易会信息
     */
    public void notifyJiaoyihuiStatus(int count) {
    	//得到notificationmanager 对象
    	NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(2);
    	//实例化notification
    	Notification notification = new Notification();
    	notification.icon = R.drawable.notify_icon;
        notification.when = System.currentTimeMillis();
        notification.tickerText = "陕西煤炭交易中心";//状态栏显示的文字，当你点击进去后显示的是标题.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动清除
        notification.defaults = Notification.DEFAULT_SOUND;//发出默认声音   	
        CharSequence contentTitle = "陕西煤炭交易中心";
        CharSequence contentText = "有新的交易会信息，点击查看！";
    	// Tapping this notice opens JiaoyihuiActivity instead of Main.
    	Intent notificationIntent = new Intent(this,JiaoyihuiActivity.class);
    	notificationIntent.putExtra("notify", true);
    	PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	notification = Notification.Builder.recoverBuilder(appContext, notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
    	// Id 2 keeps the meeting notice separate from the trade notice under id 1.
    	mNotificationManager.notify(2, notification);  
    }
    public class LocalBinder extends Binder {
    	/**
    	 * The method is package-private, so only classes in this package can get the service from
    	 * the binder.
    	 */
    	DataLoadService getService() {
            return DataLoadService.this;  
        } 
    }


}
