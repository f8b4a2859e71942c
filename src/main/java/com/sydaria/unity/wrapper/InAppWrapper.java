/*
 * Drives an ad object and banner views for one Android activity, and runs each call that touches
 * them on that activity's UI thread. The constructor creates the StartAppAd that loadAd, showAd
 * and doHome delegate to, and init passes the developer and app ids to its static setup. showAd
 * blocks its caller until the UI thread has stored the show result in a shared field. addBanner
 * moves the activity's content view into a new RelativeLayout and lays a banner over it, chosen by
 * a type index and a position index.
 */
package com.sydaria.unity.wrapper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.CountDownLatch;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;

public class InAppWrapper
{
	private enum BannerType
	{
		AUTOMATIC(1),
		STANDARD(2),
		THREED(3);
		private int index;
		BannerType(int index)
		{
			this.index = index;
		}
		public int getIndex()
		{
			return index;
		}
		
		// Falls back to AUTOMATIC when no type matches the index
		public static BannerType getByIndex(int index)
		{
			// The loop does not stop at a match, but with unique indexes at most one constant
			// matches. For example, index 2 gives STANDARD, while 0 or 7 keep the AUTOMATIC
			// default.
			BannerType result = BannerType.AUTOMATIC;
			BannerType[] types = BannerType.values();
			for (int temp = 0; temp < types.length; temp++)
			{
				if(types[temp].getIndex() == index)
				{
					result = types[temp];
				}
			}
			return result;
		}

	}
	
	private enum BannerPosition
	{
		/**
		 * The second value is a RelativeLayout rule that addBanner adds to the banner's layout
		 * params to pin it to that parent edge.
		 */
		BOTTOM(1, RelativeLayout.ALIGN_PARENT_BOTTOM),
		TOP(2, RelativeLayout.ALIGN_PARENT_TOP);
		private int index;
		private int rule;
		
		BannerPosition(int index, int rule)
		{
			this.index = index;
			this.rule = rule;
		}
		
		public int getIndex()
		{
			return index;
		}
		
		public int getRule()
		{
			return rule;
		}
		
		// Falls back to BOTTOM when no position matches the index
		public static BannerPosition getByIndex(int index)
		{
			// For example, index 2 gives TOP, while 0 or 5 keep BOTTOM.
			BannerPosition result = BannerPosition.BOTTOM;
			BannerPosition[] positions = BannerPosition.values();
			for (int temp = 0; temp < positions.length; temp++)
			{
				if(positions[temp].getIndex() == index)
				{
					result = positions[temp];
				}
			}
			return result;
		}

	}
	
    private StartAppAd startAppAd = null;
    /**
     * Fixed view ids, set on the banner and on the moved content view.
     */
    private static final int ID_BANNER = 10;
    private static final int ID_MAIN = 11;
    private Activity activity = null;
    /**
     * Written by the UI-thread runnable in showAd and read by the calling thread once the latch is
     * released.
     */
    private boolean show = false;

    public InAppWrapper(Activity act)
    {
        activity = act;
        startAppAd = new StartAppAd(activity);
    }

    public void loadAd()
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
		        Log.v("startapp", "loading ad...");            
        		startAppAd.loadAd();
            }
        });
	}

    public boolean showAd()
    {
		return showAd(false);
	}

    /**
     * When finishAfter is true, the activity is finished once the ad reports that it is hidden.
     */
    public boolean showAd(final boolean finishAfter)
    {
		final AdDisplayListener delegateListener = new AdDisplayListener()
		{
			@Override
			public void adHidden(Ad arg0) 
			{
				if (finishAfter)
				{
					activity.finish();
				}
			}
			
			@Override
			public void adDisplayed(Ad arg0) 
			{
			}
		}; 
		// Lets the caller wait until the runnable has set show. When called on the UI thread,
		// runOnUiThread runs the runnable at once, so await returns without blocking.
		final CountDownLatch shown = new CountDownLatch(1);
	
        activity.runOnUiThread(new Runnable() {
            public void run() {
		        Log.v("startapp", "showing ad...");            
            	show = startAppAd.showAd(delegateListener);
		        Log.v("startapp", "show: " + Boolean.toString(show));            
		        shown.countDown();
            }
        });
        try {
        	shown.await();
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }
        return show;
	}

    
    public void doHome()
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
		        Log.v("startapp", "doing home....");            
            	// This local variable hides the show field, so the doHome result is only logged.
            	boolean show = startAppAd.doHome();
		        Log.v("startapp", "do home: " + show);            
            }
        });
	}
	
    public void addBanner(final Integer type, final Integer position)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	// Unknown indexes fall back to BOTTOM and AUTOMATIC through the getByIndex
            	// defaults.
            	BannerPosition bannerPos = BannerPosition.getByIndex(position);
            	BannerType bannerType = BannerType.getByIndex(type);
		        Log.v("startapp", "adding banner....");            
    			// Move the Unity view into a RelativeLayout so the banner can be laid over it
    			ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
    			// The first child of the content frame is taken out and added to the new
    			// RelativeLayout at full width and height.
    			View unity = contentParent.getChildAt(0);
    			contentParent.removeView(unity);
    			RelativeLayout main = new RelativeLayout(activity);
    			contentParent.addView(main);
    			RelativeLayout.LayoutParams unityPrms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
    			unity.setId(ID_MAIN);
    			main.addView(unity, unityPrms);
        		RelativeLayout.LayoutParams bannerPrms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        		// The banner wraps its content and is centred horizontally at the chosen top or
        		// bottom edge.
        		bannerPrms.addRule(bannerPos.getRule()); 
        		bannerPrms.addRule(RelativeLayout.CENTER_HORIZONTAL);
    			// Each case adds a different banner class with the same id and the same layout
    			// params.
    			switch(bannerType)
    			{
    				case AUTOMATIC:
    				{
	        			Banner banner = new Banner(activity);
	        			banner.setId(ID_BANNER);
	        			main.addView(banner, bannerPrms);			
    				} break;
    				case STANDARD:
    				{
	        			BannerStandard bannerStandard = new BannerStandard(activity);
	        			bannerStandard.setId(ID_BANNER);
	        			main.addView(bannerStandard, bannerPrms);
    				} break;
    				case THREED:
    				{
	        			Banner3D banner3d = new Banner3D(activity);
	        			banner3d.setId(ID_BANNER);
	        			main.addView(banner3d, bannerPrms);
    				} break;
    			}
            }
        });
	}
	
    public void init(String devId, String appId)
    {
		Log.v("startapp", "Initializing with DevId: [" + devId + "], AppId: [" + appId + "]");
		StartAppAd.init(activity, devId, appId);
		
    }
}
