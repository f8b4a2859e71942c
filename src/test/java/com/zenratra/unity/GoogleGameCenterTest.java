/*
 * Tests GoogleGameCenter and the GameHelper beneath it, with a plain activity as
 * UnityPlayer.currentActivity and Unity's messages read back from the log tag Unity. setUp clears
 * the helper and context on the instance from createInstance, so each test starts without a
 * GameHelper until beginSignIn or getGameHelper makes one. Leaderboard and achievement screens are
 * read as activities started for result. Failures are driven by calling the helper's
 * onConnectionFailed directly.
 */
package com.zenratra.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameCenterTest {
	Activity unity;
	GoogleGameCenter center;

	@Before
	public void setUp() {
		unity = Robolectric.setupActivity(Activity.class);
		UnityPlayer.currentActivity = unity;
		center = GoogleGameCenter.createInstance();
		// Cleared so that every test begins with no helper and no context.
		center.mHelper = null;
		center.setContext(null);
		center.setRequestedClients(GoogleGameCenter.CLIENT_GAMES);
		center.enableDebugLog(false);
		center.SetCallbackHandlerName("PlayGames");
	}

	static List<String> unityReceived() {
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	Intent shown() {
		ShadowActivity.IntentForResult started = shadowOf(unity).getNextStartedActivityForResult();
		// Both screens are started with request code 1, and this check pins it.
		assertEquals(1, started.requestCode);
		return started.intent;
	}

	@Test
	public void signedInUnityUnlocksSubmitsAndShows() {
		center.beginUserInitiatedSignIn(); // before beginSignIn there is no helper: nothing happens
		assertFalse(center.isSignedIn());
		center.beginSignIn();
		// The connection completes within beginSignIn here, so isSignedIn is true straight after.
		assertTrue(center.isSignedIn());
		assertEquals(List.of("PlayGames.onSignInSucceeded()"), unityReceived());
		center.UnlockAchievement("gc_first");
		center.UnlockAchievement("gc_second");
		center.SubmitScore("gc_board", 50);
		// The board shows 50, not the later 30.
		center.SubmitScore("gc_board", 30);
		center.ShowAchievements();
		assertTrue(shown().getStringArrayListExtra(Games.EXTRA_ACHIEVEMENTS).containsAll(List.of("gc_first", "gc_second")));
		center.ShowScore("gc_board");
		assertEquals(50, shown().getLongExtra(Games.EXTRA_SCORE, -1));
	}

	@Test
	public void callsBeforeSignInAndAfterSignOutDoNothing() {
		// Calls made before sign-in start nothing, and after reconnecting neither gc_early nor
		// gc_late shows as unlocked.
		center.UnlockAchievement("gc_early");
		center.SubmitScore("gc_early_board", 5);
		center.ShowAchievements();
		center.ShowScore("gc_early_board");
		assertNull(shadowOf(unity).getNextStartedActivityForResult());
		center.beginSignIn();
		center.signOut();
		assertFalse(center.isSignedIn());
		center.UnlockAchievement("gc_late");
		center.ShowAchievements();
		assertNull(shadowOf(unity).getNextStartedActivityForResult());

		// reconnectClient disconnects and connects again, which signs back in after signOut.
		center.reconnectClient();
		assertTrue(center.isSignedIn());
		center.ShowAchievements();
		List<String> unlocked = shown().getStringArrayListExtra(Games.EXTRA_ACHIEVEMENTS);
		assertFalse(unlocked.contains("gc_early") || unlocked.contains("gc_late"));
		center.ShowScore("gc_early_board");
		// No score extra at all shows that the early submission never reached the board.
		assertFalse(shown().hasExtra(Games.EXTRA_SCORE));
	}

	@Test
	public void aFailedSignInTellsUnityAndKeepsTheReasonUntilTheNextSignIn() {
		center.beginSignIn();
		center.signOut();
		// Called directly with no resolution, so the helper records the reason and reports the
		// failure.
		center.mHelper.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
		assertEquals(List.of("PlayGames.onSignInSucceeded()", "PlayGames.onSignInFailed()"), unityReceived());
		assertTrue(center.hasSignInError());
		assertEquals(ConnectionResult.SIGN_IN_REQUIRED, center.getSignInError().getServiceErrorCode());
		// beginUserInitiatedSignIn clears the reason before connecting, so the error is gone once
		// it succeeds.
		center.beginUserInitiatedSignIn();
		assertTrue(center.isSignedIn());
		assertFalse(center.hasSignInError());
		// This connection carries no invitation, so the id stays null.
		assertNull(center.getInvitationId());
	}

	@Test
	public void signInStartsAfterGetGameHelperAndAgainAfterSignOut() {
		// Calling getGameHelper first must not stop beginSignIn from connecting.
		center.getGameHelper();
		center.beginSignIn();
		assertTrue(center.isSignedIn());
		center.signOut();
		center.beginSignIn();
		assertTrue(center.isSignedIn());
		assertEquals(List.of("PlayGames.onSignInSucceeded()", "PlayGames.onSignInSucceeded()"), unityReceived());
	}

	@Test
	public void aFailedSignInWithAResolutionStartsItInsteadOfFailing() {
		center.beginSignIn();
		center.signOut();
		// Given a PendingIntent as its resolution, the failure starts it instead. The activity
		// records an IntentSender request with RC_RESOLVE, and no failure reaches Unity.
		PendingIntent accountPicker = PendingIntent.getActivity(unity, 0, new Intent("pick"), PendingIntent.FLAG_IMMUTABLE);
		center.mHelper.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, accountPicker));
		assertEquals(GameHelper.RC_RESOLVE, shadowOf(unity).getLastIntentSenderRequest().requestCode);
		assertFalse(center.hasSignInError());
		assertEquals(List.of("PlayGames.onSignInSucceeded()"), unityReceived());
	}

	@Test
	public void alertsAreSimpleDialogs() {
		center.beginSignIn();
		center.showAlert("Well played");
		// showAlert builds one of the helper's simple dialogs and shows it.
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Well played", shadowOf(alert).getMessage().toString());
		center.showAlert("Rank up", "Rank 2");
		alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rank up", shadowOf(alert).getTitle().toString());
		assertEquals("Rank 2", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void requestedClientsAndDebugLogReachTheHelper() {
		// CLIENT_PLUS lacks the CLIENT_GAMES bit, so the client is built without Games.API, and
		// debug output appears under GameHelper.TAG.
		center.setRequestedClients(GoogleGameCenter.CLIENT_PLUS);
		center.enableDebugLog(true);
		center.beginSignIn();
		assertFalse(center.getApiClient().hasApi(Games.API));
		assertFalse(ShadowLog.getLogsForTag(GameHelper.TAG).isEmpty());
	}
}
