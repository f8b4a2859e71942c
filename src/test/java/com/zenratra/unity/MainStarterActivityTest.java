/*
 * Robolectric tests of MainStarterActivity. The first test checks that its layout shows five
 * labelled buttons. The second checks that clicking them drives the GoogleGameCenter singleton
 * through sign-in, an achievement, a score and the two Games screens, whose intents are read back
 * from the activity's shadow.
 */
package com.zenratra.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;

import android.content.Intent;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStarterActivityTest {

	@Test
	public void opensOnItsLayoutWithTheFiveButtons() {
		MainStarterActivity activity = Robolectric.setupActivity(MainStarterActivity.class);
		// The Login button is found in the layout by its id; the other four are read through the
		// activity's fields.
		assertEquals("Login", ((Button) activity.findViewById(R.id.Login)).getText().toString());
		assertEquals("Submit Score", activity.submitScoreButton.getText().toString());
		assertEquals("Submit Achievement", activity.submitAchievementButton.getText().toString());
		assertEquals("Show Achievements", activity.showAchievementButton.getText().toString());
		assertEquals("Show Score", activity.showScoreButton.getText().toString());
	}

	@Test
	public void theButtonsSignInUnlockSubmitAndShowThroughGoogleGameCenter() {
		// The singleton's helper is cleared first so the activity starts signed out.
		GoogleGameCenter.createInstance().mHelper = null;
		MainStarterActivity activity = Robolectric.setupActivity(MainStarterActivity.class);
		// A click on Submit Score before login must not sign in.
		activity.submitScoreButton.performClick();
		assertFalse(GoogleGameCenter.createInstance().isSignedIn());
		activity.loginButton.performClick();
		assertTrue(GoogleGameCenter.createInstance().isSignedIn());
		activity.submitAchievementButton.performClick();
		activity.submitScoreButton.performClick();
		activity.showAchievementButton.performClick();
		// Only the achievements screen has been started so far, so this pop is its intent.
		Intent achievements = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(achievements.getStringArrayListExtra(Games.EXTRA_ACHIEVEMENTS).contains("achievement_ranks"));
		activity.showScoreButton.performClick();
		Intent score = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The leaderboard screen's intent carries the board id and the best score submitted to it,
		// which is expected to be DEMO_SCORE from the click above.
		assertEquals("leaderboard_kill_board", score.getStringExtra(Games.EXTRA_LEADERBOARD));
		assertEquals(MainStarterActivity.DEMO_SCORE, score.getLongExtra(Games.EXTRA_SCORE, -1));
	}
}
