/*
 * Demo screen that drives the shared GoogleGameCenter from five buttons: sign in, unlock an
 * achievement, submit a score, and show achievements or a leaderboard. Login has to succeed first,
 * because the other actions do nothing until the helper reports a signed-in user.
 */
package com.zenratra.unity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class MainStarterActivity extends Activity {

	Button loginButton, submitAchievementButton, submitScoreButton,
			showAchievementButton, showScoreButton;

	// the layout has no score field: Submit Score sends this demo score
	static final int DEMO_SCORE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loginButton = (Button) findViewById(R.id.Login);
		submitAchievementButton = (Button) findViewById(R.id.SubmitAchievement);
		submitScoreButton = (Button) findViewById(R.id.SubmitScore);

		showAchievementButton = (Button) findViewById(R.id.ShowAchievements);
		showScoreButton = (Button) findViewById(R.id.ShowScore);

		final GoogleGameCenter gameCenter = GoogleGameCenter.createInstance();
		// Binds the helper to this activity so it is not built from UnityPlayer.currentActivity;
		// this must run before the first beginSignIn creates the helper.
		gameCenter.setContext(this);

		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("google", "beginSignIn Called");
				gameCenter.beginSignIn();

			}
		});

		submitAchievementButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gameCenter.UnlockAchievement(getString(R.string.achievement_ranks));
			}
		});

		submitScoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("google", "Submit score Called");
				// Submits DEMO_SCORE, which is 100, to the same leaderboard that the Show Score
				// button opens.
				gameCenter.SubmitScore(getString(R.string.leaderboard_kill_board), DEMO_SCORE);

			}
		});

		showAchievementButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("google", "showAchievement  Button Called");
				gameCenter.ShowAchievements();

			}
		});

		showScoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("google", "showScore Called");
				gameCenter.ShowScore(getString(R.string.leaderboard_kill_board));

			}
		});
	}

}
