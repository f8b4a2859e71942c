/*
 * Starts MainStarterActivity under Robolectric and clicks its buttons in a fixed order. After each
 * click it prints whether GoogleGameCenter reports a sign-in and which screen the click started
 * for a result. SubmitScore is tapped both before and after Login, so the output shows both cases.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.zenratra.unity.GoogleGameCenter;
import com.zenratra.unity.MainStarterActivity;
import com.zenratra.unity.R;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Opens the Play games demo screen, taps its buttons as a user would, and prints what the code did. */
@RunWith(RobolectricTestRunner.class)
public class MainStarterExample {
	MainStarterActivity screen;

	@Test
	public void run() {
		screen = Robolectric.setupActivity(MainStarterActivity.class);
		tap(R.id.SubmitScore);
		tap(R.id.Login);
		tap(R.id.SubmitAchievement);
		tap(R.id.SubmitScore);
		tap(R.id.ShowAchievements);
		tap(R.id.ShowScore);
	}

	void tap(int id) {
		Button button = (Button) screen.findViewById(id);
		button.performClick();
		System.out.println("tap \"" + button.getText() + "\": signed in: " + GoogleGameCenter.createInstance().isSignedIn());
		// Removes the next activity started for a result from the shadow's queue, so each tap
		// reports only what it started itself; it is null when the tap started nothing.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		if (started != null) {
			Intent intent = started.intent;
			System.out.println("   started for result " + started.requestCode + ": " + intent.getAction());
			// Only achievement screens carry EXTRA_ACHIEVEMENTS, and any other intent prints as a
			// leaderboard, with -1 when it holds no score.
			if (intent.hasExtra(Games.EXTRA_ACHIEVEMENTS)) {
				System.out.println("   achievements unlocked: " + intent.getStringArrayListExtra(Games.EXTRA_ACHIEVEMENTS));
			} else {
				System.out.println("   leaderboard " + intent.getStringExtra(Games.EXTRA_LEADERBOARD) + ", best score: "
						+ intent.getLongExtra(Games.EXTRA_SCORE, -1));
			}
		}
	}
}
