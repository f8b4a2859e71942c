/*
 * Bridges Unity to Google Play Games in parallel with GoogleGameCenter, but keeps its own
 * singleton and helper. beginSignIn builds a GameHelper from the requested client flags, wires
 * sign-in results to the Unity object named by handlerName, then starts a user sign-in and
 * connects. isSignedIn messages Unity whenever a helper exists, so every achievement or
 * leaderboard call then sends an isSignedInEventListener message before deciding whether to act.
 * hasSignInError also sends a message on every call.
 */
package com.zenratra.unity;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

public class GoogleService {

	/** Client request flag for requesting the client to use the GAMES_APIs. */
	public static final int CLIENT_GAMES = 0x01;

	/** Client request flag for requesting the client to use the PLUS_APIs. */
	public static final int CLIENT_PLUS = 0x02;

	/** Client request flag for requesting the client to use the APPSTATE APIs. */
	public static final int CLIENT_APPSTATE = 0x04;

	/** Client request flag for requesting the client to use all the APIs listed above. */
	public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS
			| CLIENT_APPSTATE;
	private static GoogleService _instance = null;

	private final static String TAG = "GoogleGameCenter";
	public GameHelper mHelper = null;
	public Activity _activity = null;

	public int mRequestedClients = CLIENT_GAMES;
	public GameHelper.GameHelperListener gameHelperListener;
	public boolean mDebugLog = false;
	/**
	 * Empty until SetCallbackHandlerName is called; every UnitySendMessage in this class targets
	 * this name.
	 */
	String handlerName = "";

	/**
	 * Returns one shared object, created on the first call; it shares no fields with
	 * GoogleGameCenter.
	 */
	public static GoogleService instance() {
		if (_instance == null) {
			_instance = new GoogleService();
			Log.i("google", "Instance() Google Service Successfull");
		}
		return _instance;
	}

	public void setContext(Activity activity) {
		this._activity = activity;
	}

	public Activity getActivity() {
		if (_activity != null) {
			return this._activity;
		} else {
			return UnityPlayer.currentActivity;
		}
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

	public void ShowAchievements() {
		if (isSignedIn()) {
			getActivity().startActivityForResult(
					Games.Achievements.getAchievementsIntent(getApiClient()), 1);
		}
	}
	
	public void SubmitScore(String LEADERBOARD_ID, int Score) {

		if (isSignedIn()) {
			Games.Leaderboards
					.submitScore(getApiClient(), LEADERBOARD_ID, Score);
		}
	}
	
	public void ShowScore(String LEADERBOARD_ID) {

		if (isSignedIn()) {			
				getActivity().startActivityForResult(
						Games.Leaderboards.getLeaderboardIntent(getApiClient(),
						LEADERBOARD_ID), 1);
		}
	}

	public GameHelper getGameHelper() {
		if (mHelper == null) {
			// Gives the calling thread a Looper before the helper is built; it sits inside the
			// null check, so it runs only on the call that creates the helper.
			Looper.prepare();
			mHelper = new GameHelper(getActivity(), mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}
		return mHelper;
	}

	/**
	 * Has effect only before getGameHelper first builds the helper.
	 */
	public void setRequestedClients(int requestedClients) {
		this.mRequestedClients = requestedClients;
	}

	public void beginSignIn() {

		if (mHelper == null || mHelper.getApiClient() == null) {

			// Messages carry the EventListener suffix, so the Unity object needs methods named
			// onSignInSucceededEventListener and onSignInFailedEventListener.
			gameHelperListener = new GameHelper.GameHelperListener() {
				@Override
				public void onSignInSucceeded() {
					Log.i("google", "Sign In Succeed");
					UnityPlayer.UnitySendMessage(handlerName,
							"onSignInSucceededEventListener", "");

				}

				@Override
				public void onSignInFailed() {
					Log.i("google", "Sign In Failed");
					UnityPlayer.UnitySendMessage(handlerName,
							"onSignInFailedEventListener", "");

				}
			};

			getGameHelper();
			mHelper.setup(gameHelperListener);
		}
		beginUserInitiatedSignIn();
	}

	public void beginUserInitiatedSignIn() {
		if (mHelper == null) {
			Log.i("google", "GameHelper is NULL   ");
			return;
		}
		// Unlike GoogleGameCenter, this version also calls connect right after starting
		// user-initiated sign-in.
		mHelper.beginUserInitiatedSignIn();
		mHelper.connect();
	}

	public GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	public boolean isSignedIn() {
		boolean signedIn = false;

		// With no helper yet, returns false without messaging Unity; otherwise Unity is told on
		// every check, including those inside UnlockAchievement, SubmitScore and the Show methods.
		if (mHelper != null) {
			UnityPlayer
					.UnitySendMessage(handlerName, "isSignedInEventListener",
							"");
			signedIn = mHelper.isSignedIn();
		}
		return signedIn;
	}

	/**
	 * Assumes the helper exists; the alert, invitation, reconnect and error methods below assume
	 * the same.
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
		// The tag argument is ignored.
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
		// Notifies Unity on each call, before the helper is read.
		UnityPlayer.UnitySendMessage(handlerName, "hasSignInErrorEventListener", "");

		return mHelper.hasSignInError();
	}

	public GameHelper.SignInFailureReason getSignInError() {
		// Reads the failure reason twice, once for the log line and once for the return value.
		Log.i("google", "getSignInErrorWithReason()   " + mHelper.getSignInError());
		return mHelper.getSignInError();
	}
}
