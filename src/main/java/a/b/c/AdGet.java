/*
 * Fetches one ad in two chained downloads. The constructor starts a thread that reads JSON text
 * from the url, plus a WaitThread that polls ShouldWait every 100 ms. When polling ends, callback
 * reads the Info object's IMG, LINK and ID fields, then starts a second download that saves the
 * IMG url as a numbered .gif under _sImageRoot, with a new poller. When that second download
 * finishes, callback sees a save path, records it on the ad, appends the ad to the agency's list
 * and starts a fresh AdItem.
 */
package a.b.c;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器上获取广告的地址信息和广告条图片，再将广告条图片保存在本地
 * 该类中两次使用GetAndSave、HttpGetAndSaveThread、WaitThread的组合用于获取两部分
 * 第一次用于获取地址信息，第二次用于获取广告条图片。
 * 如果后期想用获取多个地址信息，可在再获取广告条图片之前，使用for循环进行多次地址信息的获取。
 * 照此类推，如果想用获取多个广告条图片，道理与上相同。
 * */

class AdGet implements Wait4{
	private AdItem _Ad;
	private AdAgency _Agency;
	private Vector<AdItem> _AdToShowAd;
	private GetAndSave _GetAndSave;
	private File _CloseButtonImage;
	//缓冲区Id
	private static int _BufferId = 0;
	//sdcard路径
	private static final String _sSdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	//广告条图片的存放路径
	public static final String _sImageRoot = _sSdCardRoot + "/yiwan/";
	//广告服务器地址（系统属性ym.server），只读取一次
	public static final String _sServer = System.getProperty("ym.server", "");
	
	public AdGet(AdAgency agency,String url){
		_CloseButtonImage = new File(YiView._CloseButtonImagePath);
		_Ad = new AdItem("");
		
		_Agency = agency;
		_AdToShowAd = _Agency.getAds();
		
		//获取广告信息（地址）
		_GetAndSave = new GetAndSave(url,null);
		new HttpGetAndSaveThread(_GetAndSave).start();
		new WaitThread(this,100).start();
	}

	@Override
	public void printTimeOut() {
		if(_CloseButtonImage.exists()){
			_Agency.processMessage("local");
		}
		Log.e("AdGet", "wait for ad time out!");
	}

	@Override
	public boolean ShouldWait() 
	{
		/**
		 * 1、如果获取过并获取失败===》该方法将返回true===》WaitThread将继续运行
		 * 2、如果获取过也获取成功===》该方法将返回false===》WaitThread将停止运行
		 * */
		
		if(!_GetAndSave.haveGeted()){
		}else if(!_CloseButtonImage.exists()){
		}else
			return false;
		
		Log.i("AdGet", "failed");
		
		return true;
	}

	@Override
	public void callback() {

		if(_GetAndSave.saveString() == null){
			//当获取的是地址信息时
			String data = _GetAndSave.getDefaultData();
			try {
				JSONObject job = new JSONObject(data);
				job = job.getJSONObject("Info");
				Log.i("testadget", "get json success!");
				
				//获取广告条图片
				String url = job.getString("IMG");
				_Ad.setLinkUrl(job.getString("LINK"));
				_Ad.setId(job.getInt("ID"));
				
				_GetAndSave = new GetAndSave(url,_sImageRoot+_BufferId+".gif");
				_BufferId++;
				
				_GetAndSave.setHaveGeted(false);
				new HttpGetAndSaveThread(_GetAndSave).start();
				new WaitThread(this,100).start();
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(_GetAndSave.saveString() != null){
			//当获取的是广告条图片时
			_Ad.setImagePath(_GetAndSave.saveString());
			Log.i("testadget", "has get ad");
			Log.i("testadget", "number of ads:" + _AdToShowAd.size());
			_AdToShowAd.add(_Ad);
			_Ad = new AdItem("");
		}
	}
}
