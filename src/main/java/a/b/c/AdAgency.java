/*
 * A single shared instance builds ad request URLs, holds the fetched ads in a list and hands the
 * newest one to the registered YM manager. Construction makes sure the demoapp image folder under
 * AdGet._sImageRoot exists and starts a background download of the close-button image. A YiView
 * registers through getInstance(YiView), which also puts the Wi-Fi MAC into the request, and
 * processMessage dispatches string commands. A request creates an AdGet and a WaitThread built
 * with this object, and the Wait4 methods report whether the list is still empty and pass the last
 * ad on.
 */
package a.b.c;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.util.Vector;

class AdAgency implements Wait4
{
	public static final String _LocalImagePath = "";
	private final String _LocalLinkUrl = "";
	private final String _RequestString = AdGet._sServer + "ad?";
	private final String _TypeString = "type=";
	private final String _FormatString = "&format=json";
	/**
	 * Not final: initMacString replaces the bare "&mac=", so a request sent before any view
	 * registers carries an empty mac value.
	 */
	private String _MacString = "&mac=";
	private final String _FromString = "&from=demopartner";
	private final String _ScreenwidthsString = "&screenwidth=";
	private Context _Context;

	/**
	 * New ads go on the end, and callback and removead both work on the last element, so the
	 * newest ad is the one handed out.
	 */
	private Vector<AdItem> _AdToShow = new Vector<AdItem>();
	/**
	 * Created when the class loads, so the folder creation and close-button download run once,
	 * before any getInstance returns.
	 */
	private static final AdAgency _Agency = new AdAgency();

	private YiView _ClientView = null;

	private AdAgency()
	{
		File filedir = new File((AdGet._sImageRoot + "/demoapp"));
		if (!filedir.exists())
		{
			filedir.mkdirs();
		}
		HttpGetAndSaveThread thread = new HttpGetAndSaveThread(
				new GetAndSave(YiView._CloseButtonImageUrl, YiView._CloseButtonImagePath));
		thread.start();
	}

	/**
	 * Each call replaces the registered view and rereads the MAC from that view's context.
	 */
	public static AdAgency getInstance(YiView view)
	{
		_Agency.connect(view);
		_Agency.initMacString();
		return _Agency;
	}

	private YM _AdManager;

	/**
	 * Sets only the manager, which callback and processLocal1 need to have been set first.
	 */
	public static AdAgency getInstance(YM manager)
	{
		_Agency._AdManager = manager;
		return _Agency;
	}
	
	public Vector<AdItem> getAds(){
		return _AdToShow;
	}

	private void initMacString()
	{
		WifiManager wifiManager = (WifiManager) _ClientView.getContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		_MacString = "&mac=" + wifiInfo.getMacAddress();
	}

	private void connect(YiView client)
	{
		_ClientView = client;
	}

	/**
	 * Returns false only when no view is registered or the message is null or empty; unknown
	 * commands do nothing and still return true.
	 */
	public boolean processMessage(String message)
	{
		boolean ret = true;
		if (_ClientView == null || message == null || message.equals(""))
		{
			ret = false;
		} else if (message.equals("request"))
		{
			processRequest();
		} else if (message.equals("local"))
		{
			processLocal1();
		} else if (message.equals("destroy"))
		{
			processDestroy();
		} else if (message.equals("resume"))
		{
			resume();
		}
		return ret;
	}

	/**
	 * Same request as processRequest(Context), but it takes the width from the registered view's
	 * context and sets no wait timeout.
	 */
	private void processRequest()
	{
		String urlString = null;
		String _NeedADType = _TypeString + "get";

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		WindowManager wmWindowManager = (WindowManager) _ClientView.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wmWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int w = mDisplayMetrics.widthPixels;
		String _sScreenWidth = _ScreenwidthsString + w;
		Log.d("screen", _sScreenWidth + "");
		// E.g. a 1080-pixel-wide screen gives the prefix followed by
		// type=get&format=json&mac=<mac>&from=demopartner&screenwidth=1080.
		urlString = _RequestString + _NeedADType + _FormatString + _MacString
				+ _FromString + _sScreenWidth;

		new AdGet(this, urlString);
		WaitThread waitThread = new WaitThread(this, 200);
		waitThread.start();
	}

	public void processRequest(Context context)
	{
		// Kept for processDestroy, which reads this context.
		_Context = context;
		String urlString = null;
		String _NeedADType = _TypeString + "get";

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int w = mDisplayMetrics.widthPixels;
		String _sScreenWidth = _ScreenwidthsString + w;
		Log.d("screen", _sScreenWidth + "");
		urlString = _RequestString + _NeedADType + _FormatString + _MacString
				+ _FromString + _sScreenWidth;

		new AdGet(this, urlString);
		WaitThread waitThread = new WaitThread(this, 200);
		waitThread.setTimeOut(20000);
		waitThread.start();
	}

	private boolean ispause = false;

	public void setpause()
	{
		ispause = true;

	}

	public void resume()
	{
		// Restarts waiting only when ads are held and setpause ran since; clearing the flag means
		// repeated resume calls start one thread.
		if (_AdToShow.size() != 0)
		{
			if (ispause)
			{
				WaitThread waitThread = new WaitThread(this, 200);
				waitThread.setTimeOut(20000);
				waitThread.start();
				ispause = false;
				Log.i("resume", "resume");
			}
		}
	}

	/**
	 * Shows the placeholder ad on the view directly, or with no view starts a wait thread with
	 * interval 1000 and timeout 600000.
	 */
	private void processLocal()
	{
		AdItem ad = new AdItem("local");
		ad.setImagePath(_LocalImagePath);
		ad.setLinkUrl(_LocalLinkUrl);
		ad.setId(1);

		_AdToShow.add(ad);
		if (_ClientView == null)
		{
			WaitThread waitThread = new WaitThread(this, 1000);
			waitThread.setTimeOut(600000);
			waitThread.start();
		} else
		{
			_ClientView.show(ad);
		}
	}

	/**
	 * Handles "local": a placeholder ad with id 1 and empty image and link goes straight to the
	 * manager without waiting.
	 */
	private void processLocal1()
	{
		AdItem ad = new AdItem("local");
		ad.setImagePath(_LocalImagePath);
		ad.setLinkUrl(_LocalLinkUrl);
		ad.setId(1);
		_AdToShow.add(ad);
		_AdManager.addAd(ad);
	}

	private void processDestroy()
	{
		YM.getInstance(_Context).destroy();
	}

	public void removead()
	{
		// On an empty list this is remove(-1), which throws ArrayIndexOutOfBoundsException.
		_AdToShow.remove(_AdToShow.size() - 1);
	}

	@Override
	public boolean ShouldWait()
	{
		Log.i("Agency", "ads:" + _AdToShow.size());
		return _AdToShow.size() == 0;

	}

	@Override
	public void callback()
	{
		Log.i("Agency", "has send ad");
		if (_AdToShow.size() > 0)
		{
			// Only the newest ad is passed on; earlier entries stay in the list.
			_AdManager.addAd(_AdToShow.get(_AdToShow.size() - 1));
		}
	}

	@Override
	public void printTimeOut()
	{

	}

}
