package com.midarex;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * UnityWrapper of the MidaRex SDK
 * <p>
 * With this class you can send the MidaRex parameters and listener results from Unity3D to the android native platform
 */
public class UnityWrapper {
    /**
     * Names of the C# methods that receive listener callbacks through UnitySendMessage; they must
     * match methods on the Unity handler object.
     */
    private static final String HANDLER_LISTENER_START_WAITING = "MidaRexListenerOnStartWaiting";
    private static final String HANDLER_LISTENER_SHOW_NOT_POSSIBLE = "MidaRexListenerOnShowNotPossible";
    private static final String HANDLER_LISTENER_SHOW_NOT_POSSIBLE_ON_FINISH = "MidaRexListenerOnShowNotPossibleOnFinish";
    private static final String HANDLER_LISTENER_SHOW = "MidaRexListenerOnShow";
    private static final String HANDLER_LISTENER_DISMISS = "MidaRexListenerOnDismiss";
    
    /**
     * Value returned by getPlatform().
     */
    public static final String PLATFORM = "Unity";
    public static final String WRAPPER_VERSION = "1.0.6";
    public static final String LOG_TAG = "MidaRexSDK_Unity";

    /**
     * Banner type codes passed in from Unity; any other value is treated as TYPE_BANNER by the
     * banner methods below.
     */
    private static final int TYPE_BANNER                = 3;
    private static final int TYPE_LARGE_BANNER          = 4;
    private static final int TYPE_LANDSCAPE_BANNER      = 5;

    /**
     * Read each time a callback fires, so listeners already created send to whatever name is set
     * at that moment.
     */
    private static String handlerName = "";
    /**
     * Set only by start(); showIcon and showBanner build on it, so they need start() to have run
     * first.
     */
    private static DTViewConfig defaultConfig;

    /**
     * Set the name of the handler which will receive the listener results
     * @param handlerNameIn A C# class implementing the MidaRex Listener facility
     */
    public static void setHandlerName(String handlerNameIn) {
        Log.d(LOG_TAG, "call setHandlerName(" + handlerNameIn + ")");
        handlerName = handlerNameIn;
    }
    
    /**
     * Start the MidaRex Service
     * @param id Your MidaRex application code
     * @param parameters View parameters formatted in json
     * @param testMode Activate or deactivate test mode
     */
	public static void start (String id, String parameters, boolean testMode) {
        Log.d(LOG_TAG, "call UnityWrapper.start(" + id + ", " + parameters + ", " + testMode + ")");

        // UnityPlayer.currentActivity is the activity hosting the Unity player.
        Activity mainActivity = UnityPlayer.currentActivity;

        // Each start() call replaces any earlier defaults.
        defaultConfig = new DTViewConfig();
        // These parsed values also become the base for later showIcon and showBanner calls.
        defaultConfig.setFromJSONString(parameters);

        new MidaRex.Starter(mainActivity, id)
            .setFullScreenOrientation(defaultConfig.getFullScreenOrientation())
            .setIconNumber(defaultConfig.getIconNumber())
            .setIconOrientation(defaultConfig.getIconOrientation())
            .setIconPosition(defaultConfig.getIconPosition())
            .setIconSize(defaultConfig.getIconSize())
            .setTestMode(testMode)
            .start();
    }

    /**
     * Show a full screen
     * @param listen Activate the listener facility
     */
    public static void showFullScreen (boolean listen, boolean noWait) {
        Log.d(LOG_TAG, "call UnityWrapper.showFullScreen(" + listen + ")");

        Activity mainActivity = UnityPlayer.currentActivity;

        // Stays null when listen is false.
        MidaRexListener listener = null;
        if (listen) {
            // false routes show-not-possible to HANDLER_LISTENER_SHOW_NOT_POSSIBLE.
            listener = new UnityMidaRexListener(false);
        }

        new MidaRex.FullScreen(mainActivity)
            .setMidaRexListener(listener)
            .setNoWait(noWait)
            .show();
    }

    /**
     * Show a finish screen
     * @param listen Activate the listener facility
     */
    public static void showFinishScreen (boolean listen, boolean noWait) {
        Log.d(LOG_TAG, "call UnityWrapper.showFinishScreen(" + listen + ")");

        Activity mainActivity = UnityPlayer.currentActivity;

        MidaRexListener listener = null;
        if (listen) {
            // true routes show-not-possible to HANDLER_LISTENER_SHOW_NOT_POSSIBLE_ON_FINISH.
            listener = new UnityMidaRexListener(true);
        }

        new MidaRex.FinishScreen(mainActivity)
            .setMidaRexListener(listener)
            .setNoWait(noWait)
            .show();
    }

    /**
     * Dismiss a full screen or a finish screen
     * @param isFinish true if you want to dismiss a finish, false if you want to dismiss a full screen
     */
    public static void dismissFullScreen(boolean isFinish) {
        Log.d(LOG_TAG, "call UnityWrapper.dismissFullScreen(" + isFinish + ")");
        if (isFinish) {
            MidaRex.FinishScreen.dismiss();
        }
        else {
            MidaRex.FullScreen.dismiss();
        }
    }

    /**
     * Show an icon
     */
    public static void showIcon (String paramString) {

        Log.d(LOG_TAG, "call UnityWrapper.showIcon(" + paramString + ")");
        Activity mainActivity = UnityPlayer.currentActivity;

        // Starts from the start() defaults; the per-call JSON then overrides only the keys it
        // contains.
        DTViewConfig params = new DTViewConfig(defaultConfig);
        params.setFromJSONString(paramString);

        new MidaRex.Icon(mainActivity)
            .setIconNumber(params.getIconNumber())
            .setIconOrientation(params.getIconOrientation())
            .setIconPosition(params.getIconPosition())
            .setIconSize(params.getIconSize())
            .showOverlay();
    }

    /**
     * Dismiss an icon
     */
    public static void dismissIcon() {

        Log.d(LOG_TAG, "call UnityWrapper.dismissIcon()");

        MidaRex.Icon.dismissOverlay();
    }

    /**
     * Make an icon visible or not. Applicable only if the icon has been displayed before
     * @param visible true if you want to make a disabled icon visible again, false if you want to make a icon invisible
     */
    public static void makeIconVisible(boolean visible) {
        Log.d(LOG_TAG, "call UnityWrapper.makeIconVisible(" + visible + ")");
        MidaRex.Icon.makeOverlayVisible(visible);
    }

    /**
     * Show a banner
     * @param typeBanner type of the banner to be shown asked for
     * @param paramString The banner parameters formatted in json
     */
    public static void showBanner (int typeBanner, String paramString) {
        Log.d(LOG_TAG, "call UnityWrapper.showBanner(" + typeBanner + "," + paramString + ")");
        Activity mainActivity = UnityPlayer.currentActivity;

        // Same layering as showIcon: start() defaults first, then this call's JSON.
        DTViewConfig params = new DTViewConfig(defaultConfig);
        params.setFromJSONString(paramString);
        MidaRex.BannerBase banner;

        // Unknown codes fall back to the standard banner, so showBanner(9, ...) shows the same as
        // showBanner(3, ...).
        switch (typeBanner) {
            case TYPE_BANNER:
                banner = new MidaRex.Banner(mainActivity);
                break;
            case TYPE_LARGE_BANNER:
                banner = new MidaRex.LargeBanner(mainActivity);
                break;
            case TYPE_LANDSCAPE_BANNER:
                banner = new MidaRex.LandscapeBanner(mainActivity);
                break;
            default:
                banner = new MidaRex.Banner(mainActivity);
                break;
        }

        banner
            .setBannerFitScreenWidth(params.isBannerFitScreenWidth())
            .setBannerPosition(params.getBannerPosition())
            .showOverlay();
    }

    /**
     * Dismiss the specified type banner
     * @param typeBanner type of banner to be dismissed. Only this type of banner will be dismissed
     */
    public static void dismissBanner (int typeBanner) {
        Log.d(LOG_TAG, "call UnityWrapper.dismissBanner(" + typeBanner + ")");

        // Same fallback as showBanner, so an unknown code dismisses the standard banner.
        switch (typeBanner) {
            case TYPE_BANNER:
                MidaRex.Banner.dismissOverlay();
                break;
            case TYPE_LARGE_BANNER:
                MidaRex.LargeBanner.dismissOverlay();
                break;
            case TYPE_LANDSCAPE_BANNER:
                MidaRex.LandscapeBanner.dismissOverlay();
                break;
            default:
                MidaRex.Banner.dismissOverlay();
                break;
        }
    }

    /**
     * Make hidden or visible a banner. Applicable only if the banner of this type has previously been displayed
     * @param typeBanner type of banner to be made visible or hidden. Unknown types are handled as the standard banner
     * @param visible true if you want to make a disabled / hidden banner visible, false if you want to make a banner invisible
     */
    public static void makeBannerVisible(int typeBanner, boolean visible) {
        Log.d(LOG_TAG, "call UnityWrapper.makeBannerVisible(" + visible + ")");
        // Same fallback as showBanner, so an unknown code acts on the standard banner.
        switch (typeBanner) {
            case TYPE_BANNER:
                MidaRex.Banner.makeOverlayVisible(visible);
                break;
            case TYPE_LARGE_BANNER:
                MidaRex.LargeBanner.makeOverlayVisible(visible);
                break;
            case TYPE_LANDSCAPE_BANNER:
                MidaRex.LandscapeBanner.makeOverlayVisible(visible);
                break;
            default:
                MidaRex.Banner.makeOverlayVisible(visible);
                break;
        }
    }

    /**
     * Get the platform sending the request
     * @return The string representing the used platform SDK: "Unity"
     */
    public static String getPlatform() {
        return PLATFORM;
    }

    /**
     * MidaRexListener used to return listener results to C# Listener Interface
     */
    static class UnityMidaRexListener implements MidaRexListener {

        private boolean onFinish = false;

        public UnityMidaRexListener(boolean onFinishIn) {
            onFinish = onFinishIn;
        }

        @Override
        public void onStartWaiting(Activity activity) {
            Log.d(LOG_TAG, "MidaRexListener onStartWaiting");
            // UnitySendMessage always takes a string argument, so events without data send "".
            UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_START_WAITING, "");
        }

        @Override
        public boolean onShowNotPossible(Activity activity, int cause) {
            Log.d(LOG_TAG, "MidaRexListener onShowNotPossible " + cause);
            String handlerListener = (onFinish) ? HANDLER_LISTENER_SHOW_NOT_POSSIBLE_ON_FINISH : HANDLER_LISTENER_SHOW_NOT_POSSIBLE;
            // The cause code reaches C# as its decimal string, e.g. 2 becomes "2".
            UnityPlayer.UnitySendMessage(handlerName, handlerListener, String.valueOf(cause));
            // Always returns true, whatever the cause.
            return true;
        }

        @Override
        public void onShow(Activity activity) {
            Log.d(LOG_TAG, "MidaRexListener onShow");
            UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_SHOW, "");
        }

        @Override
        public void onDismiss(Activity activity, int cause) {
            Log.d(LOG_TAG, "MidaRexListener onDismiss");
            // Full screen and finish screen dismissals both arrive at HANDLER_LISTENER_DISMISS.
            UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_DISMISS, String.valueOf(cause));
        }

    }

}
