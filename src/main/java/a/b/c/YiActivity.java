/*
 * Opened when an ad is tapped, it shows a full-screen WebView for the URL in the "bundle" extra,
 * with a loading text over it that is hidden once progress passes 10. A link containing ".apk"
 * also starts a background save of that file, which goes to AdGet._sImageRoot plus a running
 * number.
 */
package a.b.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 当点击广告的时候 创建此Activity
 * 
 */
public class YiActivity extends Activity
{
	private TextView _TextView;
	private Context _Context;
	/**
	 * Static, so the number keeps rising across activity instances in one process; the first APK
	 * is saved to root+"1", the next to root+"2".
	 */
	private static int apkid = 1;

	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		String sUrl = bundle.getString("url");

		_TextView = new TextView(this);
		_TextView.setText("正在加载，请稍候...");
		_TextView.setTextSize(30);
		_TextView.setGravity(Gravity.CENTER);

		WebView webView = new WebView(this);
		FrameLayout fl = new FrameLayout(this);
		setContentView(fl);
		fl.addView(webView);
		// Added after the WebView so the text is drawn on top of it.
		fl.addView(_TextView);

		_Context = this;

		webView.setWebViewClient(new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log.i("url", url);
				if (url.contains(".apk"))
				{
					Log.i("download", "has start");
					Toast.makeText(getApplicationContext(), "已开始下载...",
							Toast.LENGTH_SHORT).show();
					GetAndSave getAndSave = new GetAndSave(url,
							AdGet._sImageRoot + apkid);
					ApkGetAndSaveThread thread = new ApkGetAndSaveThread(
							getAndSave, _Context);
					thread.start();
					apkid++;
				}
				// Every URL, .apk ones included, is still loaded here; returning true tells the
				// WebView this override handled it.
				view.loadUrl(url);
				return true;
			}

		});

		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				if (newProgress > 10)
				{
					_TextView.setVisibility(View.GONE);
				}
			}
		});

		webView.loadUrl(sUrl);
	}
}
