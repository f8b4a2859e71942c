/*
 * Waits in the background for an AdContainer to receive an ad. Then, on the UI thread, it loads
 * the banner bitmap and attaches the given YiView as a floating window at the top left. An ad of
 * type "local" uses a bundled asset image scaled to the screen width; any other type reads the
 * image file at the ad's path and stretches only its width. A missing ad, a missing file or a read
 * error returns without adding the window.
 */
package a.b.c;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 在onPostExecute()方法中，将创建并运行悬浮窗控件
 */

class WaitForTask extends AsyncTask<AdContainer,Void,AdContainer>{
	private int _TimeOut;
	private int _HasSleepTime = 0;
	private YiView _View;
	private WindowManager _WindowManager;
	
	public WaitForTask(YiView view,int timeout,WindowManager windowManager){
		_TimeOut = timeout;
		_View = view;
		_WindowManager = windowManager;
	}
	
	@Override
	protected AdContainer doInBackground(AdContainer... params) {
		// Polls every 500 ms, checking the counter before it grows. With a 20000 ms timeout this
		// means 42 sleeps, about 21 s, before giving up and returning the still-empty container.
		while(!params[0].hasAd()){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} //休眠当前线程500ms
			if(_HasSleepTime > _TimeOut){
				Log.e("WaifForTask", "time out,ad is null");
				break;
			}
			_HasSleepTime += 500;
		}
		return params[0];
	}
	
	
	
	@Override
	protected void onPostExecute(AdContainer adContainer){
		Bitmap image = null;

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();  
        _WindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);  
        int _Width = mDisplayMetrics.widthPixels;  
        int _Height = mDisplayMetrics.heightPixels;
        
        boolean islandscape = false;
        if(_View.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)  
        	islandscape = true; 
        
        
    	try {
    		// A timed-out wait arrives here with a null item; returning inside the try leaves the
    		// view unattached.
    		if(adContainer.get() == null)
    			return;
    		
			if(adContainer.get().type().equals("local")){
		        InputStream fis = _View.getContext().getResources().getAssets().open("local.jpg");
	    		image = BitmapFactory.decodeStream(fis);
	    		//local.jpg的宽度是1100
	    		float scale = _Width/1100f;
				if(islandscape)scale = (scale/3f)*2;
				image = Bitmap.createScaledBitmap(image, _Width, (int)(scale*144), false);
				fis.close();
			}
        	else{
        		FileInputStream fis = new FileInputStream(adContainer.get().getImagePath());
        		image = BitmapFactory.decodeStream(fis);
        		fis.close();
        		if(image == null)
        			return;
        		int h = image.getHeight();
        		image = Bitmap.createScaledBitmap(image, _Width, h, false);
        	}
    		
    		//读取YiView中常量指定的关闭按钮图片
    		FileInputStream fis = new FileInputStream(YiView._CloseButtonImagePath);
    		// The decoded bitmap is discarded, so this read only makes a missing close-button file
    		// throw and end the method before the window is added.
    		BitmapFactory.decodeStream(fis);
    		fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
    	
    	//以机器原高宽与设计高宽，并且给出设计矩形之后，获取适合于该机器的矩形
    	MachineRect _MachineRect = new MachineRect(SCALETYPE.SCALETYPE_ALLSCALE,islandscape,_Height,_Width,YiView._nDesignH,YiView._nDesignW);
    	//设计矩形的关闭按钮
    	_MachineRect.setDesignRect(new DesignRect(YiView._CloseButtonWidth,YiView._CloseButtonHeight,new MiddlePoint(0,0)));
    	
    	// The window takes its size from the scaled bitmap, so its width always equals the screen
    	// width.
    	float width = image.getWidth();
    	float height = image.getHeight();
    	
        //创建并添加显示视图
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		// 设置window type
		wmParams.type  = WindowManager.LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦（不能接收键盘输入事件），窗口外的触摸事件传给后面的窗口
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL;
		
		wmParams.width  = (int)width;
		wmParams.height =  (int)height;
		
		// 调整悬浮窗口至左上角
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
	    // 显示myFloatView图像  
		_WindowManager.addView(_View, wmParams);
		
		_View.show(adContainer.get());
	}
}
