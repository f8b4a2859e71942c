/*
 * Wraps a GameHelper for Unity. One shared instance holds the helper, the activity and the name of
 * the Unity object that receives sign-in results. beginSignIn builds the helper from the requested
 * client flags and the debug setting, registers a listener that forwards success or failure
 * through UnitySendMessage, and then starts sign-in. The achievement and leaderboard calls check
 * isSignedIn first and quietly do nothing before sign-in completes. setRequestedClients has effect
 * only if it runs before the helper is first built.
 */
package com.zenratra.unity;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

public class GoogleGameCenter {

	/** Client request flag for requesting the client to use the GAMES_APIs. */
	public static final int CLIENT_GAMES = 0x01;

	/** Client request flag for requesting the client to use the PLUS_APIs. */
	public static final int CLIENT_PLUS = 0x02;

	/** Client request flag for requesting the client to use the APPSTATE APIs. */
	public static final int CLIENT_APPSTATE = 0x04;

	/** Client request flag for requesting the client to use all the APIs listed above. */
	public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS
			| CLIENT_APPSTATE;

	private final static String TAG = "GoogleGameCenterActivity";
	public GameHelper mHelper = null;
	public Activity _activity = null;

	// Game Calls and Variables

	public GameHelper.GameHelperListener gameHelperListener;

	private static GoogleGameCenter _instance;

	/**
	 * Bit flags read once, when getGameHelper builds the helper; for example CLIENT_GAMES |
	 * CLIENT_PLUS gives 0x03, and CLIENT_ALL is 0x01 | 0x02 | 0x04 = 0x07.
	 */
	public int mRequestedClients = CLIENT_GAMES;
	public boolean mDebugLog = false;
	/**
	 * Name of the Unity GameObject that receives sign-in results; it is read each time a callback
	 * fires, so setting it any time before the result arrives is enough.
	 */
	String handlerName = "";

	public GoogleGameCenter() {
		Log.i("google", "GoogleGameCenterActivity 1 ()  Constructor");
	}

	public void setContext(Activity activity) {
		this._activity = activity;
	}

	/**
	 * Prefers the activity given to setContext and falls back to UnityPlayer.currentActivity when
	 * setContext was never called or was given null.
	 */
	public Activity getActivity() {
		if (_activity != null) {
			return this._activity;
		} else {
			return UnityPlayer.currentActivity;
		}
	}

	/**
	 * The first call creates the object and every later call returns that same one; the
	 * constructor sets up no state.
	 */
	public static GoogleGameCenter createInstance() {
		Log.i("google", " ************* GoogleGameCenterActivity: instance()");

		if (_instance == null) {
			_instance = new GoogleGameCenter();
			Log.i("google", " ************* GoogleGameCenterActivity: instance()");
		}
		return _instance;
	}

	// Creates the helper on first call and starts a user-initiated sign in;
	// results are forwarded to the Unity handler.
	public void beginSignIn() {

		// Builds and sets up the helper only when it is missing or has no API client; when a
		// helper exists without a client, getGameHelper keeps it and setup runs on it again, and
		// once a client exists later calls go straight to sign-in.
		if (mHelper == null || mHelper.getApiClient() == null) {

			gameHelperListener = new GameHelper.GameHelperListener() {
				@Override
				public void onSignInSucceeded() {
					Log.i("google", "Sign In Succeed");
					UnityPlayer.UnitySendMessage(handlerName,
							"onSignInSucceeded", "");

				}

				@Override
				public void onSignInFailed() {
					Log.i("google", "Sign In Failed");
					UnityPlayer.UnitySendMessage(handlerName,
							"onSignInFailed", "");

				}
			};

			getGameHelper();
			// Registers the listener so results reach the object named by handlerName.
			mHelper.setup(gameHelperListener);
		}
		beginUserInitiatedSignIn();
		Log.i("google", " ********  beginUserInitiatedSignIn()");
	}

	// Note : It will set the handler who will use UnitySendMessage
	public void SetCallbackHandlerName(String _GameObjectName) {
		handlerName = _GameObjectName;
	}

	// Submit to unlock achievement(ID)
	public void UnlockAchievement(String achievement_ID) {
		if (isSignedIn()) {
			Games.Achievements.unlock(getApiClient(), achievement_ID);
		}

	}
	/**
	 * Sent only while signed in; otherwise the score is dropped and Unity receives no callback.
	 */
	public void SubmitScore(String LEADERBOARD_ID, int Score) {

		if (isSignedIn()) {
			Games.Leaderboards
					.submitScore(getApiClient(), LEADERBOARD_ID, Score);
		}
	}
	
	public void ShowScore(String LEADERBOARD_ID) {

		if (isSignedIn()) {			
				// Request code 1 is also used by ShowAchievements, so a result handler cannot tell
				// the two screens apart by code.
				getActivity().startActivityForResult(
						Games.Leaderboards.getLeaderboardIntent(getApiClient(),
						LEADERBOARD_ID), 1);
		}
	}
	public void ShowAchievements(){
		if(isSignedIn()){
			getActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);
		}
	}

	public void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
		Log.i("google", "setRequestedClients()   ");
	}

	/**
	 * Creates the helper on first call from the current mRequestedClients and mDebugLog; later
	 * changes to the flags do not rebuild it.
	 */
	public GameHelper getGameHelper() {
		Log.i("google", "getGameHelper()   ");
		if (mHelper == null) {
			Log.i("google", "getGameHelperInitialized()   ");
			mHelper = new GameHelper(getActivity(), mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}
		return mHelper;
	}

	public GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	public boolean isSignedIn() {
		Log.i("google", "isSignedIn()   ");
		// False until beginSignIn has created the helper, which keeps the achievement and
		// leaderboard calls inert before sign-in.
		return mHelper != null && mHelper.isSignedIn();
	}

	public void beginUserInitiatedSignIn() {
		Log.i("google", "beginUserInitiatedSignIn()   ");
		if (mHelper == null) {
			Log.i("google", "GameHelper is NULL   ");
			return;
		}
		mHelper.beginUserInitiatedSignIn();
	}

	/**
	 * Assumes the helper exists, meaning beginSignIn or getGameHelper ran first; the alert,
	 * invitation, reconnect and sign-in error methods below assume the same.
	 */
	public void signOut() {
		mHelper.signOut();
	}

	public void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}

	public void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}

	/**
	 * Stores the flag for a helper built later and also applies it to an existing one, so it works
	 * whether it is called before or after the helper is created.
	 */
	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}

	/**
	 * @deprecated Use {@link #enableDebugLog(boolean)}.
	 */
	@Deprecated
	public void enableDebugLog(boolean enabled, String tag) {
		// The tag argument is ignored; only the flag is passed on.
		Log.w(TAG,
				"BaseGameActivity.enabledDebugLog(bool,String) is deprecated. "
						+ "Use enableDebugLog(boolean)");
		enableDebugLog(enabled);
	}

	public String getInvitationId() {
		return mHelper.getInvitationId();
	}

	public void reconnectClient() {
		mHelper.reconnectClient();
	}

	public boolean hasSignInError() {
		Log.i("google", "hasSignInError()   ");

		return mHelper.hasSignInError();
	}

	public GameHelper.SignInFailureReason getSignInError() {
		Log.i("google", "getSignInError()   ");
		return mHelper.getSignInError();
	}
}
