/*
 * Robolectric tests that drive the GoogleService singleton from a separate plain thread, as Unity
 * would, and check both its state and the messages it reports to Unity. setUp points
 * UnityPlayer.currentActivity at a fresh Activity and clears the singleton's helper, so each test
 * starts with no helper. onWorker runs the calls and rethrows anything thrown there. unityReceived
 * reads back the messages logged under the tag Unity. Screens the service starts are read from the
 * Activity's shadow after the worker ends.
 */
package com.zenratra.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** GoogleService as Unity calls it: from a worker thread of its own, without a looper. */
@RunWith(RobolectricTestRunner.class)
public class GoogleServiceTest {
	Activity unity;
	GoogleService service;

	@Before
	public void setUp() {
		unity = Robolectric.setupActivity(Activity.class);
		UnityPlayer.currentActivity = unity;
		service = GoogleService.instance();
		// The service is one shared instance, so its helper is cleared here; otherwise a helper
		// left by an earlier test would make the first call in the next one act on it.
		service.mHelper = null;
		// Events then reach Unity as "Service.<listener>()", the form the expected lists below
		// use.
		service.SetCallbackHandlerName("Service");
	}

	/**
	 * A failed assert on the worker would only end that thread; the handler keeps it and, after
	 * join, it is rethrown as an AssertionError so the test itself fails.
	 */
	static void onWorker(Runnable calls) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread worker = new Thread(calls);
		worker.setUncaughtExceptionHandler((t, e) -> failure.set(e));
		worker.start();
		worker.join();
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
	}

	/**
	 * Messages logged under the tag Unity stand for what Unity received, in the order they were
	 * sent.
	 */
	static List<String> unityReceived() {
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void signInFromAWorkerThreadSucceedsOnceThoughItConnectsTwice() throws Exception {
		onWorker(() -> {
			service.beginUserInitiatedSignIn(); // before beginSignIn there is no helper: nothing happens
			assertFalse(service.isSignedIn());
			service.beginSignIn();
			assertTrue(service.isSignedIn());
		});
		// Exactly one success event and then one isSignedIn event; a repeated success event would
		// make the lists unequal.
		assertEquals(List.of("Service.onSignInSucceededEventListener()", "Service.isSignedInEventListener()"),
				unityReceived());
	}

	@Test
	public void signedInItUnlocksSubmitsShowsAndSignsOut() throws Exception {
		onWorker(() -> {
			service.beginSignIn();
			service.UnlockAchievement("gs_first");
			service.SubmitScore("gs_board", 70);
			service.ShowAchievements();
			service.ShowScore("gs_board");
			service.signOut();
			assertFalse(service.isSignedIn());
			// Signing in again after signOut must succeed as well.
			service.beginSignIn();
			assertTrue(service.isSignedIn());
		});
		// the started screens come back newest first
		assertEquals(70, shadowOf(unity).getNextStartedActivityForResult().intent.getLongExtra(Games.EXTRA_SCORE, -1));
		// The second pop is the older achievements screen, whose intent lists the unlocked ids.
		Intent achievements = shadowOf(unity).getNextStartedActivityForResult().intent;
		assertTrue(achievements.getStringArrayListExtra(Games.EXTRA_ACHIEVEMENTS).contains("gs_first"));
	}

	@Test
	public void aFailedSignInReachesUnityWithItsOwnEvents() throws Exception {
		onWorker(() -> {
			service.beginSignIn();
			service.signOut();
			// The result is built without a PendingIntent, so hasResolution() is false for it.
			service.mHelper.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
			assertTrue(service.hasSignInError());
			assertEquals(ConnectionResult.SIGN_IN_REQUIRED, service.getSignInError().getServiceErrorCode());
		});
		// signOut adds no event of its own; the failure gives two, the failed event and then the
		// hasSignInError event.
		assertEquals(List.of("Service.onSignInSucceededEventListener()", "Service.onSignInFailedEventListener()",
				"Service.hasSignInErrorEventListener()"), unityReceived());
	}
}
