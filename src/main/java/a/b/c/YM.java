/*
 * Process-wide singleton that starts, hides, restores and removes the floating ad. getInstance
 * must run first, because it stores the application context and window manager that every other
 * method uses. sendRequest and resume both check for an active network, create a fresh YiView,
 * prompt the agency and start a WaitForTask that waits up to 20 s on the shared AdContainer. pause
 * and destroy act only when a view exists and reports a shown ad. pause remembers this so a later
 * resume rebuilds the view, while destroy also clears the container.
 */
package a.b.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

public class YM {
	private AdContainer _AdContainer;
	private YiView _View;
	public static final YM _AdManager = new YM();
	
	private boolean ispause = false;
	
	private Context _Context;
	private WindowManager _WindowManager;
	
	private YM(){
		_AdContainer = new AdContainer();
	}
	/**
	 * 获取一个YM对象
	 * @param context 安卓上下文，可以是应用的上下文也可以是活动的上下文
	 * @return YM对象
	 * 
	 * */
	public static YM getInstance(Context context){
		// Runs on every getInstance call, so the context from the most recent caller replaces any
		// earlier one.
		_AdManager.setContext(context);
		// 创建WindowManager  
		_AdManager._WindowManager=(WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		return 	_AdManager;
	}
	
	private void setContext(Context context){
		_Context = context.getApplicationContext();
	}
	/**
	 * 添加广告信息。一般不需要调用此方法，因为广告信息可以通过网络获取。
	 * @param ad 广告信息
	 * 
	 * */
	public void addAd(AdItem ad){
		this._AdContainer.setAd(ad);
	}
	
	/**
	 * 入口函数，只要调用此函数，广告就可以展示，
	 * 当然，如不希望程序启动时就展示广告可以用延迟方式调用。
	 * */
	public void sendRequest(int time){
		// The delay is time seconds, so 3 gives 3000 ms. The Handler binds to the calling thread's
		// Looper, so this must be called from a thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable(){
            public void run() {
            	// 判断网络是否可达
            	boolean netAvailable = false;  
            	ConnectivityManager mConnectivityManager = (ConnectivityManager) _Context
            			.getSystemService(Context.CONNECTIVITY_SERVICE);
            	NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            	if (mNetworkInfo != null)
            		netAvailable =  mNetworkInfo.isAvailable();
            	
            	if(netAvailable){
            		//YiViewStatic，在AdAgency和WaitForTask中共用
            		_View = new YiView(_Context);
        			AdAgency agency = AdAgency.getInstance(YM.this);
        			agency.processRequest(_Context);

        			new WaitForTask(_View, 20000,_WindowManager).execute(_AdContainer);
            	}
            }
		}, time*1000);
		//通过时间Handler，根据time启动延迟函数
	}
	
	/**
	 *必须要在media 的onResume()函数中调用或者media 因用户启动其他程序，sendRequest()调用的ad已经显示，
	 *则用户退出该程序后需要调用 YM.resume()
	 * */
	public void resume(){
		// Does nothing unless pause removed a shown ad, and this flag is cleared at once, so
		// repeated resume calls start only one task.
		if(!ispause){
			return;
		}
		ispause = false;
        Handler handler=new Handler();
        
        handler.postDelayed(new Runnable(){
            public void run() {
            	// 判断网络是否可达
            	boolean netAvailable = false;  
            	ConnectivityManager mConnectivityManager = (ConnectivityManager) _Context
            			.getSystemService(Context.CONNECTIVITY_SERVICE);
            	NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            	if (mNetworkInfo != null)
            		netAvailable =  mNetworkInfo.isAvailable();
            	
            	if(netAvailable){
            		//YiViewStatic，在AdAgency和WaitForTask中共用
            		_View = new YiView(_Context);
        			AdAgency agency = AdAgency.getInstance(YM.this);
        			agency.processMessage("resume");

        			new WaitForTask(_View, 20000,_WindowManager).execute(_AdContainer);
            	}
            }        
        }, 0);
	}
	
	/**
	 *必须要在media 的onPause()函数中调用或者媒体 因用户启动其他程序，ad已经显示，则用户退出该程序后需要调用 YM.pause();
	 * */
	public void pause(){
		// Without a shown ad, ispause stays false, so the next resume does nothing.
		if(_View!=null){
			if(_View.hasShowAd()){
				Log.i("view", "execute remove");
				this._WindowManager.removeViewImmediate(_View);
				_View.destroyDrawingCache();
				_View = null;
				AdAgency agency = AdAgency.getInstance(YM.this);
				ispause = true;
				agency.setpause();
			}
		}
	}
	/**
	 *用户退出时调用destroy可以清除view
	 * */
	public void destroy(){
		if(_View!=null){
			if(_View.hasShowAd()){
				Log.i("view", "execute remove");
				this._WindowManager.removeViewImmediate(_View);
				_View.destroyDrawingCache();
				_View = null;
				AdAgency agency = AdAgency.getInstance(YM.this);
				agency.removead();
				// Emptying the container makes a later WaitForTask wait for a new ad rather than
				// reuse this one.
				_AdContainer.setAd(null);
			}
		}
		
	}
}
