package com.zenratra.unity;

import static org.junit.Assert.assertEquals;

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
		assertEquals("Login", ((Button) activity.findViewById(R.id.Login)).getText().toString());
		assertEquals("Submit Score", activity.submitScoreButton.getText().toString());
		assertEquals("Submit Achievement", activity.submitAchievement.getText().toString());
		assertEquals("Show Achievements", activity.showAchievementButton.getText().toString());
		assertEquals("Show Score", activity.showScoreButton.getText().toString());
	}
}
