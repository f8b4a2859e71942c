/*
 * Acts as the Unity side of the GoogleGameCenter and GoogleService plug-ins. An empty activity is
 * set as UnityPlayer.currentActivity, and each plug-in method is then called in turn. After each
 * step, print writes the call's result and every message logged under the tag "Unity" since the
 * previous step. GoogleGameCenter is driven from the test thread, and GoogleService from a second
 * thread that is joined before its leaderboard screen is read. Screens started for a result and
 * alert dialogs are read back through Robolectric's shadows of the activity and of Dialog.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;
import com.zenratra.unity.GoogleGameCenter;
import com.zenratra.unity.GoogleService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's side of the Play games plug-ins and prints what Unity received and what the calls gave. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesExample {
	/**
	 * This is the index of the first "Unity" log entry not yet printed. It is static because print
	 * is, and the worker thread's print calls advance the same cursor.
	 */
	static int seen;
	Activity unity;

	@Test
	public void run() throws Exception {
		unity = Robolectric.setupActivity(Activity.class);
		// It is set before any plug-in call, and the started screens are read from this same
		// activity's shadow.
		UnityPlayer.currentActivity = unity;

		System.out.println("GoogleGameCenter, from Unity's main thread");
		GoogleGameCenter center = GoogleGameCenter.createInstance();
		center.SetCallbackHandlerName("PlayGames");
		center.enableDebugLog(true);
		center.beginSignIn();
		print("beginSignIn; isSignedIn: " + center.isSignedIn());
		center.UnlockAchievement("achievement_first_kill");
		center.UnlockAchievement("achievement_ranks");
		center.SubmitScore("leaderboard_kill_board", 120);
		// A lower score follows 120, so the best score that ShowScore prints shows which of the
		// two was kept.
		center.SubmitScore("leaderboard_kill_board", 80);
		center.ShowAchievements();
		screen("ShowAchievements");
		center.ShowScore("leaderboard_kill_board");
		screen("ShowScore");
		center.showAlert("Well played");
		alert("showAlert(message)");
		center.showAlert("Rank up", "You reached rank 2");
		alert("showAlert(title, message)");
		print("hasSignInError: " + center.hasSignInError() + ", getSignInError: " + center.getSignInError()
				+ ", getInvitationId: " + center.getInvitationId());
		center.signOut();
		print("signOut; isSignedIn: " + center.isSignedIn());

		System.out.println("\nGoogleService, from Unity's worker thread");
		Thread worker = new Thread(() -> {
			GoogleService service = GoogleService.instance();
			service.SetCallbackHandlerName("PlayGamesService");
			service.beginSignIn();
			print("beginSignIn; isSignedIn: " + service.isSignedIn());
			service.UnlockAchievement("achievement_service");
			service.SubmitScore("leaderboard_kill_board", 150);
			service.ShowScore("leaderboard_kill_board");
			print("hasSignInError: " + service.hasSignInError());
			service.signOut();
			print("signOut; isSignedIn: " + service.isSignedIn());
		});
		worker.start();
		// join waits until the worker has finished, so the intent started by its ShowScore is
		// queued before screen reads it.
		worker.join();
		screen("ShowScore from the worker thread");
	}

	static void print(String line) {
		System.out.println("   " + line);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		for (; seen < logs.size(); seen++) {
			System.out.println("      Unity received " + logs.get(seen).msg);
		}
	}

	void screen(String call) {
		// This throws a NullPointerException when the call started no activity for a result,
		// because getNextStartedActivityForResult then gives null.
		Intent intent = shadowOf(unity).getNextStartedActivityForResult().intent;
		String shows = intent.hasExtra(Games.EXTRA_ACHIEVEMENTS)
				? "achievements unlocked " + intent.getStringArrayListExtra(Games.EXTRA_ACHIEVEMENTS)
				: "leaderboard " + intent.getStringExtra(Games.EXTRA_LEADERBOARD) + ", best score "
						+ intent.getLongExtra(Games.EXTRA_SCORE, -1);
		// Example: after ShowAchievements with both unlocks, this prints the action followed by
		// "achievements unlocked [achievement_first_kill, achievement_ranks]" when both were
		// passed on.
		print(call + " started " + intent.getAction() + ": " + shows);
	}

	static void alert(String call) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		print(call + " shows: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
	}
}
