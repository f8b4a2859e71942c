/*
 * Builds one statistics url from the server, event type, device id and ad id, then issues a GET on
 * its own thread and discards the response.
 */
package a.b.c;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 发送字符串包括几个有用的信息，比如手机唯一标示，广告ID等等
 * */
class HttpSendThread extends Thread{
	private String _SendString;
	private final String _Prefix = AdGet._sServer + "stat?type=";
	private final String _Suffix = "&from=jianjia&adsid=";
	private String _Imei;
	
	public HttpSendThread(String imei){
		_Imei = "&mac=" + imei;
	}
	
	/**
	 * Calls start, so each instance can send only once; a second call throws
	 * IllegalThreadStateException.
	 */
	public void send(String sendparam,int adId){
		_SendString = _Prefix + sendparam +_Imei +_Suffix +adId;
		start();
	}
	
	public void run(){
		URL myURL;
		try {
			// Parsed only so that a malformed url is rejected before any request goes out.
			myURL = new URL(_SendString);
			
			Log.i("httpsend", "has send:" + _SendString);
			HttpGet httpGet = new HttpGet(_SendString);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			//以HttpGet执行，发送一个请求
			httpClient.execute(httpGet);
			httpClient.getConnectionManager().shutdown();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
