/*
 * Wraps one GoogleApiClient for the given activity. setup builds the client with this object as
 * both connection and failure callback, and adds Games.API only when the requested-client bit mask
 * has the GoogleGameCenter.CLIENT_GAMES bit. connect and beginUserInitiatedSignIn start a
 * connection, guarded by mConnecting. The result arrives in onConnected or onConnectionFailed,
 * which clear that flag and tell the listener. A failure that carries a resolution launches it
 * with RC_RESOLVE and tells nobody. connect and reconnectClient need setup to have run first,
 * while isSignedIn and signOut also cope with a client that was never built.
 */
package com.zenratra.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs the player in to Google Play games services for GoogleGameCenter and GoogleService, and
 * tells their listener whether it worked; a failed connection that offers a resolution (such as the
 * account picker) starts it instead.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	static final String TAG = "GameHelper";
	/**
	 * Request code given to startResolutionForResult; the activity's onActivityResult receives it
	 * when the resolution finishes.
	 */
	static final int RC_RESOLVE = 9001;

	public interface GameHelperListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	/** Why a sign in failed: the error code of the failed connection. */
	public static class SignInFailureReason {
		private final int mServiceErrorCode;

		public SignInFailureReason(int serviceErrorCode) {
			mServiceErrorCode = serviceErrorCode;
		}

		public int getServiceErrorCode() {
			return mServiceErrorCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(serviceErrorCode:" + mServiceErrorCode + ")";
		}
	}

	private final Activity mActivity;
	/**
	 * Bit mask of client flags; setup is the only place it is read, and only the CLIENT_GAMES bit
	 * matters there.
	 */
	private final int mRequestedClients;
	private GoogleApiClient mGoogleApiClient;
	private GameHelperListener mListener;
	private boolean mDebugLog;
	/**
	 * Set from connect until onConnected or onConnectionFailed; while it is set, connect starts no
	 * second connection.
	 */
	private boolean mConnecting;
	/**
	 * Null until a failure without a usable resolution. It is cleared only by
	 * beginUserInitiatedSignIn, not by a later successful connection.
	 */
	private SignInFailureReason mSignInFailureReason;
	private String mInvitationId;

	public GameHelper(Activity activity, int requestedClients) {
		mActivity = activity;
		mRequestedClients = requestedClients;
	}

	public void setup(GameHelperListener listener) {
		// The listener is dereferenced in both connection callbacks, so it must be non-null before
		// connect is called.
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this);
		if ((mRequestedClients & GoogleGameCenter.CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		mGoogleApiClient = builder.build();
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		// Clearing the reason first means hasSignInError reflects only this attempt.
		mSignInFailureReason = null;
		connect();
	}

	public void connect() {
		if (mGoogleApiClient.isConnected() || mConnecting) {
			debugLog("connect: already connected or connecting");
			return;
		}
		debugLog("connect: connecting");
		mConnecting = true;
		mGoogleApiClient.connect();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void signOut() {
		if (!isSignedIn()) {
			debugLog("signOut: not signed in");
			return;
		}
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
	}

	public void reconnectClient() {
		mGoogleApiClient.disconnect();
		// Cleared by hand because connect returns early while the flag is set, and a connect cut
		// off by disconnect would otherwise leave it set.
		mConnecting = false;
		connect();
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	public Dialog makeSimpleDialog(String message) {
		return new AlertDialog.Builder(mActivity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String message) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mConnecting = false;
		// A null hint leaves the invitation id from an earlier connection in place.
		if (connectionHint != null) {
			mInvitationId = connectionHint.getString("invitation");
		}
		debugLog("onConnected: signed in");
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		debugLog("onConnectionSuspended: " + cause);
		// mConnecting is already false after onConnected, so connect is skipped only if the client
		// still counts as connected.
		connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Cleared before the resolution starts so that a later connect, such as one after the
		// resolution returns, is not blocked.
		mConnecting = false;
		// With a resolution the method returns without a reason or listener call. If starting it
		// throws, control falls through and the failure is handled like one without a resolution.
		if (result.hasResolution()) {
			try {
				debugLog("onConnectionFailed: starting the resolution");
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				debugLog("onConnectionFailed: " + e);
			}
		}
		mSignInFailureReason = new SignInFailureReason(result.getErrorCode());
		debugLog("onConnectionFailed: " + mSignInFailureReason);
		mListener.onSignInFailed();
	}
}
