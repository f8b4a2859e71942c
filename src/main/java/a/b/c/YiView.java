/*
 * Custom view that draws one ad banner scaled to the screen width, with a close button at its
 * right edge, and reports views and clicks with the device id. Construction registers with the
 * shared AdAgency, reads screen size and orientation into a MachineRect that scales a 720x1280
 * design, and reads the device id. show loads the bitmaps and sets _ShowAd, after which onDraw
 * renders. A tap on the banner opens YiActivity and asks the agency to destroy; a tap on the close
 * area only destroys.
 */
package a.b.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class YiView extends View
{
	public static final String _CloseButtonImageUrl = AdGet._sServer + "close.jpg";
	public static final String _CloseButtonImagePath = (AdGet._sImageRoot
			+ "close" + ".jpg");
	public static final int _nDesignW = 720;
	public static final int _nDesignH = 1280;
	public static final int _CloseButtonWidth = 64;
	public static int _CloseButtonHeight = 64;

	private MachineRect _MachineRect;

	private boolean _Islandscape;
	private boolean _Destroyed = false;
	/**
	 * Set by show to the banner bitmap's width and height; touch tests use them as the banner's
	 * right and bottom edges.
	 */
	private float _AdX;
	private float _AdY;

	private String _Imei;
	private AdItem _Ad = new AdItem("");
	private AdAgency _Agency;
	private int _Width;
	private int _Height;

	public YiView(Context context)
	{
		super(context);
		setFocusable(true);
		_Agency = AdAgency.getInstance(this);

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		WindowManager wmWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wmWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		_Width = mDisplayMetrics.widthPixels;
		_Height = mDisplayMetrics.heightPixels;
		_Islandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		_MachineRect = new MachineRect(SCALETYPE.SCALETYPE_ALLSCALE,
				_Islandscape, // is 横屏
				_Height, // 机器高
				_Width, // 机器宽
				_nDesignH, // 设计高
				_nDesignW // 设计宽
				);

		TelephonyManager tm = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取imei号
		_Imei = tm.getDeviceId();
	}

	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas)
	{
		if (_ShowAd)
		{

			super.onDraw(canvas);

			// Gives MachineRect the 64x64 close-button design size, so the scales and width() and
			// height() used below refer to that button.
			_MachineRect.setDesignRect(new DesignRect(
					YiView._CloseButtonWidth,
					YiView._CloseButtonHeight,
					new MiddlePoint(0,
							0)));

			Matrix matrix = new Matrix();
			matrix.postScale(_MachineRect.xscale(), _MachineRect.yscale());
			// Scale first, then shift right to banner width minus scaled button width; a 1080-wide
			// banner with a 96-wide button puts the button at x=984.
			matrix.postTranslate(_AdX - _MachineRect.width(), 0);

			if (!_ViewSent)
			{
				// The flag is set before sending so each shown ad is reported as viewed once; show
				// clears it.
				_ViewSent = true;
				new HttpSendThread(_Imei).send("view", _Ad.getId());
			}
			canvas.drawBitmap(_Image, 0, 0, new Paint());
			canvas.drawBitmap(_CloseButton, matrix, new Paint());
			Log.i("imagesize", "h:" + _Image.getHeight() + ",w:"
					+ _Image.getWidth());
			Log.i("machinesize", "H:" + _Height + ",W:" + _Width);

		} else
		{
			// While nothing is shown the view keeps invalidating so onDraw runs again, until
			// destroyAd sets _Destroyed.
			if (!_Destroyed) invalidate();
		}
	}

	public boolean show(AdItem ad)
	{
		_Ad = ad;
		_ViewSent = false;
		try
		{
			if (ad.type().equals("local"))
			{
				InputStream iStream = getResources().getAssets()
						.open("local.jpg");
				_Image = BitmapFactory.decodeStream(iStream);
				// The local image is scaled to screen width and 144*width/1100 high, two thirds of
				// that in landscape; width 1100 gives 144 px, or 96 in landscape.
				float ratio = ((float) _Width) / 1100;
				if (_Islandscape)
				{
					ratio = (ratio / 3) * 2;
				}
				_Image = Bitmap.createScaledBitmap(_Image, _Width,
						(int) (144 * ratio), false);
				iStream.close();
			} else
			{
				FileInputStream imageStream = new FileInputStream(
						ad.getImagePath());
				_Image = BitmapFactory.decodeStream(imageStream);
				imageStream.close();
				// Downloaded images are stretched to screen width but keep their own height.
				_Image = Bitmap.createScaledBitmap(_Image, _Width, _Image.getHeight(), false);
			}

			FileInputStream closeButtonStream = new FileInputStream(_CloseButtonImagePath);
			_CloseButton = BitmapFactory.decodeStream(closeButtonStream);
			_ShowAd = true;
			_AdX = _Image.getWidth();
			_AdY = _Image.getHeight();
			Log.i("YiView", "has init _Image");
			closeButtonStream.close();

		} catch (IOException e)
		{
			e.printStackTrace();
			// A failed read returns before _ShowAd is set, though _Ad and the view flag have
			// already been replaced.
			return false;
		}
		return true;
	}

	private boolean _ShowAd = false;
	private boolean _ViewSent = false;
	private Bitmap _Image = null;
	private Bitmap _CloseButton = null;

	public void destroyAd()
	{
		_ShowAd = false;
		_Destroyed = true;
		invalidate();
	}

	public boolean hasShowAd()
	{
		return _ShowAd;
	}

	public void sendRequest()
	{
		_Agency.processMessage("request");
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		if (_ShowAd && event.getAction() == MotionEvent.ACTION_DOWN)
		{

			// The banner area is the part left of the close button and within the banner height;
			// on ACTION_DOWN there it opens the link, reports the click and asks to destroy.
			if ((event.getX() > 0) && (event.getX() < _AdX - _MachineRect.width())
					&& (event.getY() > 0) && (event.getY() < _AdY))
			{
				Intent intent = new Intent(getContext().getApplicationContext(),
						YiActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", _Ad.getLinkUrl());
				intent.putExtra("bundle", bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				Log.i("testurl", "has startactivity");
				new HttpSendThread(_Imei).send("click", _Ad.getId());
				_Agency.processMessage("destroy");
				Log.i("testurl", "has send message to destroy");
			}

			// The close area runs from the button's left edge to the banner's right edge and down
			// to the scaled button height.
			if (event.getX() > _AdX - _MachineRect.width() && event.getX() < _AdX
					&& event.getY() > 0 && event.getY() < _MachineRect.height())
			{
				_Agency.processMessage("destroy");
			}
			Log.i("close", _MachineRect.x1() + "," + _MachineRect.x2() + ",0,"
					+ _MachineRect.y2() + ",");
		}

		// Returns true even when nothing is shown, so this view takes every touch event.
		return true;
	}
}
