/*
 * Runs the same AdMob banner setup as an ordinary Android activity, building the banner row in
 * onCreate and requesting an ad right away. Ad events here are only written to the log, and
 * nothing is sent to Unity. onCreate runs on the UI thread, so each runOnUiThread call inside it
 * executes at once, and Initialize finishes building adView before ShowAdMob uses it. The close
 * button hides the row for 15 seconds, and a Handler message brings it back.
 */
package com.google.ads.admob;

import android.app.Activity;
import android.os.Bundle;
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

public class BannerAdExampleActivity extends Activity
{		
	private AdView adView;
	private String  LOG_TAG = "";

	Activity 		_activity = null;
	LinearLayout 	layout ;
	LinearLayout.LayoutParams params;
	Button  crossButton;
	AdListener listener = null;
	 @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
		 	
	        super.onCreate(savedInstanceState);	        
	        setContentView(R.layout.activity_main);
	        // Stores this activity as the shared instance so instance() returns the running
	        // activity rather than constructing one.
	        _instance = this;
	        
	        // An empty interstitial id skips creating the interstitial, so ShowAdmobInterstitial
	        // does nothing for the life of this activity, since later Initialize calls are ignored
	        // once adView exists.
	        Initialize("YOUR_AD_UNIT_ID","");
	        ShowAdMob();
	    }

	 @Override
	    protected void onDestroy()
	    {
	        // adView is null if Initialize never built it; the banner is released before the
	        // activity's own teardown in super.onDestroy.
	        if (adView != null)
	        {
	            adView.destroy();
	        }
	        super.onDestroy();
	    }
	
	static BannerAdExampleActivity _instance;	
	/**
	 * Returns the activity stored by onCreate; it constructs one directly only when none has been
	 * stored yet.
	 */
	public static BannerAdExampleActivity instance()
    {
        if (_instance == null)
        {	
        	_instance = new BannerAdExampleActivity();
        	Log.i("admob", " ************* Admob Banner Ad : instance()");
        }

        return _instance;
    }

	private Activity getActivity()
	{
		// Always this activity, so every view is created with it as context and added to its
		// content.
		return this;
	}
	
	public String handlerName;
	
	
	public void SetCallbackHandlerName(String _handler)
	{
		handlerName = _handler;
	}//==============SetCallbackHandlerName=======================//
	
	/**
	 * Bound to the main looper because it is created inside Initialize's UI-thread runnable; null
	 * until then.
	 */
	Handler handler;
	
		 private InterstitialAd interstitial = null;
		    /**
		     * The body runs once: when adView already exists the call does nothing.
		     * INTERSTITIAL_ID must be non-null because trim is called on it.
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
		    		        
		    		        // Kept in a field so ShowAdMob can reattach the same listener after
		    		        // StopAdMob clears it.
		    		        adView.setAdListener(listener = new AdListener()
		    		        {
		    			        @Override
		    			        public void onAdClosed()
		    			        {
		    			        	 Log.d(LOG_TAG, "onAdClosed");
		    			        }
		    			        
		    			        @Override
		    			        public void onAdFailedToLoad(int errCode)
		    			        {
		    			        	// getErrorReason here only builds text; e.g.
		    			        	// ERROR_CODE_NETWORK_ERROR logs "onAdFailedToLoad: Network
		    			        	// Error".
		    			        	String errReason = "onAdFailedToLoad: " + getErrorReason(errCode);
		    			        	    	
		    			        	Log.d(LOG_TAG, errReason);
		    			        }
		    			        
		    			        @Override
		    			        public void onAdLeftApplication()
		    			        {
		    			        	Log.d(LOG_TAG, "onAdLeftApplication");
		    			        }
		    			        
		    			        @Override
		    			        public void onAdOpened()
		    			        {
		    			        	Log.d(LOG_TAG, "onAdOpened");
		    			        }
		    			        
		    			        @Override
		    			        public void onAdLoaded()
		    			        {
		    			            Log.d(LOG_TAG, "onAdLoaded");	    			            
		    			            
		    			           // The close button appears only after the first banner loads.
		    			           crossButton.setVisibility(View.VISIBLE);
		    			        }
		    			    });
		    			        
		    			    // Hide the banner for 15 seconds when the close button is pressed
		    			    crossButton.setOnClickListener(new View.OnClickListener()
		                    {
		                       @Override
		                       public void onClick(View arg0)
		                       {

		                           // Hides banner and button together and schedules message 1 in
		                           // 15,000 ms; each click queues another message, so the row
		                           // reappears when the earliest pending message arrives.
		                           layout.setVisibility(View.INVISIBLE);
		                            handler.sendEmptyMessageDelayed(1,15*1000);
		                       }
		                   });
		                   handler=new Handler(new Handler.Callback()
		                   {
		                       @Override
		                       public boolean handleMessage(Message msg)
		                       {
		                           // Any message restores the row; the message code is not
		                           // checked.
		                           layout.setVisibility(View.VISIBLE);
		                           return true;
		                       }
		                   });


		    			        // Initialize the Layout used. 
		    			    layout = new LinearLayout(getActivity());
		    			    // In the default horizontal orientation the button sits to the right
		    			    // of the banner.
		    			    layout.addView(adView); 
		    			    layout.addView(crossButton);
		    			    
		    				// MATCH_PARENT in both directions lets the layout's gravity, set here
		    				// and by SetPosition, place the row anywhere on the screen.
		    				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		    		        LinearLayout.LayoutParams.MATCH_PARENT);

		    				params.gravity = Gravity.LEFT;
		    				layout.setGravity(Gravity.LEFT);
		    				adView.setVisibility(View.VISIBLE);
		    				
		    				// addContentView places the row above the activity_main content rather
		    				// than replacing it.
		    				getActivity().addContentView(layout,params);

		    				Log.i("admob", "**** Banner Ad Initialized with Ids");
		    			}
		    		}
		    	});
		    }//==========Initialize=============//
		    
		    /**
		     * Applies a Gravity value such as Gravity.TOP | Gravity.RIGHT to the row's contents;
		     * layout must already exist, which holds once onCreate has returned.
		     */
		    public void SetPosition(int pos)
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
		    }//========SetPosition================//
	    
	     /**
	      * Reattaches the stored listener, loads a fresh banner request and shows the banner;
	      * every call starts a new load.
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
	      * Clears the listener so no further events are logged and collapses the banner with GONE;
	      * ShowAdMob reverses both.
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
		      * Shows the interstitial only if one exists and has loaded, then immediately requests
		      * the next one.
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
	             * Maps the four known AdRequest error codes to text and returns an empty string
	             * for any other code.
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
	                
	                return errorReason;
	            
	            }
}
