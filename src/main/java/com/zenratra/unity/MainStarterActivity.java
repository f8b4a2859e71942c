package com.zenratra.unity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class MainStarterActivity extends Activity {

	Button loginButton, submitAchievement, submitScoreButton,
			showAchievementButton, showScoreButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loginButton = (Button) findViewById(R.id.Login);
		submitAchievement = (Button) findViewById(R.id.SubmitAchievement);
		submitScoreButton = (Button) findViewById(R.id.SubmitScore);

		showAchievementButton = (Button) findViewById(R.id.ShowAchievements);
		showScoreButton = (Button) findViewById(R.id.ShowScore);

		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("google", "beginSignIn Called");

			}
		});

		submitAchievement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		submitScoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("google", "Submit score Called");

			}
		});

		showAchievementButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("google", "showAchievement  Button Called");

			}
		});

		showScoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("google", "showScore Called");

			}
		});
	}

}
