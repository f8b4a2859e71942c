/*
 * Stand-in for Google Play games services (the service and its screens are not part of this tree).
 * It keeps the unlocked achievements and each leaderboard's best score in memory; the intents for the
 * Games screens carry them, so what those screens would show can be read.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Games {
	public static final Object API = "Games.API";
	public static final String EXTRA_ACHIEVEMENTS = "achievements";
	public static final String EXTRA_LEADERBOARD = "leaderboard";
	public static final String EXTRA_SCORE = "score";

	private static final ArrayList<String> unlocked = new ArrayList<String>();
	private static final Map<String, Long> bestScores = new HashMap<String, Long>();

	private Games() {
	}

	private static void check(GoogleApiClient client) {
		if (!client.hasApi(API) || !client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient with Games.API must be connected");
		}
	}

	public static void signOut(GoogleApiClient client) {
		check(client);
	}

	public static final class Achievements {
		public static void unlock(GoogleApiClient client, String id) {
			check(client);
			if (!unlocked.contains(id)) {
				unlocked.add(id);
			}
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			check(client);
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
					.putStringArrayListExtra(EXTRA_ACHIEVEMENTS, new ArrayList<String>(unlocked));
		}
	}

	public static final class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			check(client);
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best) {
				bestScores.put(leaderboardId, score);
			}
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			check(client);
			Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
					.putExtra(EXTRA_LEADERBOARD, leaderboardId);
			Long best = bestScores.get(leaderboardId);
			if (best != null) {
				intent.putExtra(EXTRA_SCORE, best.longValue());
			}
			return intent;
		}
	}
}
