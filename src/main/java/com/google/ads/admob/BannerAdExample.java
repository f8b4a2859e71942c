/*
 * Wraps an AdMob banner and an optional interstitial for a Unity game: Unity calls the public
 * methods, and each ad event goes back through UnityPlayer.UnitySendMessage to the object named by
 * handlerName. One shared instance holds the views. Initialize must run first, since it builds the
 * banner, close button, layout, params and handler that the other methods read. Most public
 * methods post their work with runOnUiThread, so calls made off the UI thread run later in the
 * order they were made. Pressing the close button hides the banner row for 15 seconds, and a
 * Handler message then shows it again.
 */
package com.google.ads.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class BannerAdExample
{
	/**
	 * Shared instance, created lazily by instance() and never reset in this class.
	 */
	static BannerAdExample _instance;
	
	private AdView adView;
	private String  LOG_TAG = "";

	Activity 		_activity = null;
	LinearLayout 	layout ;
	LinearLayout.LayoutParams params;
	Button  crossButton;
	AdListener listener = null;
	/**
	 * Returns the single shared object, creating it on the first call; later calls get the same
	 * object, so the views built by Initialize are seen by every caller.
	 */
	public static BannerAdExample instance()
    {
        if (_instance == null)
        {	
        	_instance = new BannerAdExample();
        	Log.i("admob", " ************* Admob Banner Ad : instance()");
        }

        return _instance;
    }

	private Activity getActivity()
	{
		// Prefers an activity held in _activity and otherwise uses the activity Unity is currently
		// running in, so every view is built with that activity as its context.
		return _activity!=null?_activity:UnityPlayer.currentActivity;
	}
	
	/**
	 * Name of the Unity game object that receives the messages; it should be set through
	 * SetCallbackHandlerName before any ad event fires, because each UnitySendMessage call passes
	 * it as the target.
	 */
	public String handlerName;
	
	
	public void SetCallbackHandlerName(String _handler)
	{
		handlerName = _handler;
	}//==============SetCallbackHandlerName=======================//
	
	/**
	 * Created inside Initialize's UI-thread runnable, so it is bound to the main looper and its
	 * callback may touch views; it stays null until that runnable has run.
	 */
	Handler handler;
	
	
	
	 private InterstitialAd interstitial = null;
	    
	    /**
	     * Builds everything once: the adView guard makes later calls do nothing, so a new unit id
	     * cannot be applied by calling again. INTERSTITIAL_ID must not be null because trim is
	     * called on it; a blank id skips the interstitial and leaves interstitial null.
	     */
	    public void Initialize(final String AD_UNIT_ID,final String INTERSTITIAL_ID)
	    {
	    	getActivity().runOnUiThread(new Runnable()
	    	{
	    		@Override
	    		public void run()
	    		{
	    			if(adView == null)
	    			{	    				
	    				// The close button starts invisible and is shown only by onAdLoaded, so it
	    				// never appears beside a banner that has not loaded.
	    				crossButton = new Button(getActivity());
	    				crossButton.setBackgroundResource(R.drawable.adcrossingbtn);
	    				crossButton.setText("Close");
	    				crossButton.setVisibility(View.INVISIBLE);
	    				
	    				adView = new AdView(getActivity());
	    			        adView.setAdSize(AdSize.BANNER);
	    		        adView.setAdUnitId(AD_UNIT_ID);
	    		        
	    		        if(!INTERSTITIAL_ID.trim().isEmpty())
	    		        {
	    					 interstitial = new InterstitialAd(getActivity());
	    					interstitial .setAdUnitId(INTERSTITIAL_ID);   // If you decide to Show Intersitial Ads
	    					        
	    						
	    					//Instantiate an AdRequest.Builder object to get an AdRequest object
	    					AdRequest adRequest = new AdRequest.Builder().build();
	    					interstitial.loadAd(adRequest);
	    		        }
	    		        
	    		        // The listener is kept in a field as well as attached, because StopAdMob
	    		        // detaches it and ShowAdMob reattaches this same object.
	    		        adView.setAdListener(listener = new AdListener()
	    		        {
	    			        @Override
	    			        public void onAdClosed()
	    			        {
	    			        	 Log.d(LOG_TAG, "onAdClosed");
	    			        	 UnityPlayer.UnitySendMessage(handlerName, "onAdClosedEvent", "");
	    			        }
	    			        
	    			        @Override
	    			        public void onAdFailedToLoad(int errCode)
	    			        {
	    			        	// getErrorReason also sends onErrorReasonEvent to Unity, so a
	    			        	// failed load sends two messages in order: for ERROR_CODE_NO_FILL,
	    			        	// onErrorReasonEvent with "No fill", then onAdFailedToLoadEvent
	    			        	// with an empty string, and the log reads "onAdFailedToLoad: No
	    			        	// fill".
	    			        	String errReason = "onAdFailedToLoad: " + getErrorReason(errCode);
	    			        	    	
	    			        	UnityPlayer.UnitySendMessage(handlerName, "onAdFailedToLoadEvent", "");
	    			        	Log.d(LOG_TAG, errReason);
	    			        }
	    			        
	    			        @Override
	    			        public void onAdLeftApplication()
	    			        {
	    			        	Log.d(LOG_TAG, "onAdLeftApplication");
	    			        	UnityPlayer.UnitySendMessage(handlerName, "onAdLeftApplicationEvent", "");
	    			        }
	    			        
	    			        @Override
	    			        public void onAdOpened()
	    			        {
	    			        	Log.d(LOG_TAG, "onAdOpened");
	    			        	UnityPlayer.UnitySendMessage(handlerName, "onAdOpenedEvent", "");
	    			        }
	    			        
	    			        @Override
	    			        public void onAdLoaded()
	    			        {
	    			            Log.d(LOG_TAG, "onAdLoaded");	    			            
	    			            
	    			           crossButton.setVisibility(View.VISIBLE);
	    			            UnityPlayer.UnitySendMessage(handlerName, "onAdLoadedEvent", "");
	    			        }
	    			    });
	    			        
	    			    // Hide the banner for 15 seconds when the close button is pressed
	    			    crossButton.setOnClickListener(new View.OnClickListener()
	                    {
	                       @Override
	                       public void onClick(View arg0)
	                       {

	                           // Hides the whole row, banner and button together, then queues
	                           // message 1 for 15,000 ms later; each click queues its own message,
	                           // so two clicks 5 s apart make the row reappear 15 s after the
	                           // first click.
	                           layout.setVisibility(View.INVISIBLE);
	                            handler.sendEmptyMessageDelayed(1,15*1000);
	                       }
	                   });
	                   // The callback ignores the message code and only shows the row again; it is
	                   // assigned after the click listener is set, which works because no click
	                   // can be handled until this runnable has returned.
	                   handler=new Handler(new Handler.Callback()
	                   {
	                       @Override
	                       public boolean handleMessage(Message msg)
	                       {
	                           layout.setVisibility(View.VISIBLE);
	                           return true;
	                       }
	                   });


	    			        // Initialize the Layout used. 
	    			    layout = new LinearLayout(getActivity());
	    			    // A LinearLayout defaults to horizontal orientation, so the close button
	    			    // sits to the right of the banner.
	    			    layout.addView(adView); 
	    			    layout.addView(crossButton);
	    			    
	    				// Filling the parent in both directions lets the layout's own gravity, set
	    				// here and by SetLayoutPosition, decide where the banner row sits on
	    				// screen.
	    				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	    		        LinearLayout.LayoutParams.MATCH_PARENT);

	    				params.gravity = Gravity.LEFT;
	    				layout.setGravity(Gravity.LEFT);
	    				adView.setVisibility(View.VISIBLE);
	    				
	    				// Adds the row on top of the activity's existing content rather than
	    				// replacing it, so the Unity view stays underneath.
	    				getActivity().addContentView(layout,params);

	    				Log.i("admob", "**** Banner Ad Initialized with Ids");
	    			}
	    		}
	    	});
	    }//==========Initialize=============//
	    
	    /**
	     * Takes a Gravity value, e.g. Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, and applies it
	     * to the row's contents; layout is null until Initialize's runnable has run, so calls must
	     * come after it.
	     */
	    public void SetLayoutPosition(int pos)
	    {
	    	final int gravityValue = pos;	    	
	    	getActivity().runOnUiThread(new Runnable()
	    	{
	    		@Override
	    		public void run()
	    		{
	    			layout.setGravity(gravityValue);
	    			Log.d("admob", "Gravity Value "+gravityValue);
	    		}
	    	});
	    }//========SetLayoutPosition================//
	    
	    /**
	     * Changes only the gravity field of the layout params the row was added with, not the
	     * layout's own gravity; params is created in Initialize, so that must have run first.
	     */
	    public void SetBannerPosition(int pos)
	    {
	    	final int gravityValue = pos;
	    	
	    	 getActivity().runOnUiThread(new Runnable()
	    	 {
	    	      @Override
	    	      public void run()
	    	      {
	    	    	  params.gravity = gravityValue;
	    	    	  Log.d("admob", "Gravity Value "+gravityValue);	    	    	  
	    	      }
	    	 });
	    }//===================SetBannerPosition==============//
	     /**
	      * Reattaches the stored listener in case StopAdMob cleared it, then requests a fresh
	      * banner and makes it visible; each call starts a new load.
	      */
	     public void ShowAdMob()
	        {
	            getActivity().runOnUiThread(new Runnable()
	            {
	                @Override
	                public void run()
	                {
	                	adView.setAdListener(listener);
	                	
	                	AdRequest adRequest = new AdRequest.Builder().build();
	                    adView.loadAd(adRequest);
	                    adView.setVisibility(View.VISIBLE);                    
	                    Log.i("android"," ************* AdMob:   StartAdMob()");
	                }
	            });
	        }//========ShowAdMob=====================//
	     
	     /**
	      * Detaches the listener so later ad events are no longer reported to Unity, then
	      * collapses the banner with GONE; the close button and the row keep their current
	      * visibility.
	      */
	     public void StopAdMob()
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					adView.setAdListener(null);
					adView.setVisibility(View.GONE);					
					Log.i("android"," ************* AdMob:    StopAdmob()");
				}
			});
		}//========StopAdMob=====================//
	     
	     /**
	      * Does nothing when there is no interstitial or it has not finished loading; after
	      * showing one it starts loading the next at once, so a later call can find one ready.
	      */
	     public void ShowAdmobInterstitial()
	     {
	    	 getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (interstitial != null && interstitial.isLoaded()) 
			             {
			                 interstitial.show();
			                 interstitial.loadAd(new AdRequest.Builder().build());
			             }
					}
				});
	     }//=====================ShowAdmobInterstital======================//
	     
	            /**
	             * These lifecycle methods run on the caller's thread, not through runOnUiThread,
	             * and do nothing before Initialize has created the banner; each forwards the call
	             * to adView and then sends a message to Unity.
	             */
	            public void onResume()
	            {
	                if (adView != null)
	                {
	                    adView.resume();
	                    UnityPlayer.UnitySendMessage(handlerName,"onResume","");
	                }
	            }//==============onResume==================//

	            public void onPause()
	            {
	                if (adView != null)
	                {
	                    adView.pause();
	                    UnityPlayer.UnitySendMessage(handlerName,"onDestroy","");
	                }
	            }//=========onPause=======================//

	            public void onDestroy()
	            {
	                if (adView != null)
	                {
	                    adView.destroy();
	                    UnityPlayer.UnitySendMessage(handlerName,"onDestroy","");
	                }
	            }//=========onDestroy=======================//                   
	            
	            /**
	             * Maps the four AdRequest error codes to text, and any other code leaves the
	             * reason empty; the reason is sent to Unity as onErrorReasonEvent before it is
	             * returned.
	             */
	            private String getErrorReason(int errorCode) 
	            {	                
	                String errorReason = "";
	                switch(errorCode) {
	                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	                    errorReason = "Internal error";
	                    break;
	                case AdRequest.ERROR_CODE_INVALID_REQUEST:
	                    errorReason = "Invalid request";
	                    break;
	                case AdRequest.ERROR_CODE_NETWORK_ERROR:
	                    errorReason = "Network Error";
	                    break;
	                case AdRequest.ERROR_CODE_NO_FILL:
	                    errorReason = "No fill";
	                    break;
	                }
	                
	                UnityPlayer.UnitySendMessage(handlerName, "onErrorReasonEvent", errorReason);
	                
	                return errorReason;
	            
	            }

}
