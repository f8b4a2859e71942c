/*
 * Exercises the BannerAdExample singleton against a plain activity set as
 * UnityPlayer.currentActivity. Messages meant for Unity are read back from the log tag Unity as
 * strings of the form handler.method(args). The banner is the second child of the activity's
 * content view, holding the AdView and then its close button.
 */
package com.google.ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BannerAdExampleTest {
	Activity unity;
	BannerAdExample admob;

	@Before
	public void setUp() {
		unity = Robolectric.setupActivity(Activity.class);
		unity.setContentView(new View(unity));
		UnityPlayer.currentActivity = unity;
		// Clearing _instance makes instance() build a new object for this test's activity instead
		// of keeping the one from an earlier test.
		BannerAdExample._instance = null;
		admob = BannerAdExample.instance();
		// This name prefixes every message, hence AdMob.onAdLoadedEvent().
		admob.SetCallbackHandlerName("AdMob");
	}

	static List<String> unityReceived() {
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	LinearLayout banner() {
		return (LinearLayout) ((ViewGroup) unity.findViewById(android.R.id.content)).getChildAt(1);
	}

	@Test
	public void showAdMobLoadsTheBannerWithItsCloseButton() {
		admob.Initialize("banner-id", "");
		admob.ShowAdMob();
		assertEquals(List.of("AdMob.onAdLoadedEvent()"), unityReceived());
		AdView adView = (AdView) banner().getChildAt(0);
		Button close = (Button) banner().getChildAt(1);
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		// The close button's background must come from the adcrossingbtn drawable.
		assertEquals(R.drawable.adcrossingbtn, shadowOf(close.getBackground()).getCreatedFromResId());
	}

	@Test
	public void anEmptyAdUnitIdFailsToLoadAndUnityGetsTheReason() {
		// An empty ad unit id leads to an Invalid request error, which reaches Unity before the
		// failed-load event.
		admob.Initialize("", "");
		admob.ShowAdMob();
		assertEquals(List.of("AdMob.onErrorReasonEvent(Invalid request)", "AdMob.onAdFailedToLoadEvent()"),
				unityReceived());
		// The close button stays hidden when no ad loaded.
		assertEquals(View.INVISIBLE, banner().getChildAt(1).getVisibility());
		admob.ShowAdmobInterstitial(); // no interstitial id: nothing to show
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theCloseButtonHidesTheBannerFor15Seconds() {
		admob.Initialize("banner-id", "");
		admob.ShowAdMob();
		banner().getChildAt(1).performClick();
		assertEquals(View.INVISIBLE, banner().getVisibility());
		// After 14 seconds the timer has not fired yet; one more second reaches 15 and the banner
		// shows again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertEquals(View.INVISIBLE, banner().getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void theInterstitialShowsOnceLoadedAndTheNextOneLoads() {
		admob.Initialize("banner-id", "interstitial-id");
		admob.ShowAdmobInterstitial();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// A second call shows again, which needs the next interstitial to have loaded after the
		// first one was dismissed.
		admob.ShowAdmobInterstitial();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void positionsSetTheGravityAndStopHidesTheBanner() {
		admob.Initialize("banner-id", "");
		admob.ShowAdMob();
		// SetLayoutPosition sets the container's gravity, while SetBannerPosition sets the gravity
		// in params.
		admob.SetLayoutPosition(Gravity.BOTTOM | Gravity.RIGHT);
		admob.SetBannerPosition(Gravity.RIGHT);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, banner().getGravity());
		assertEquals(Gravity.RIGHT, admob.params.gravity);
		admob.StopAdMob();
		// Stopping hides the AdView with GONE; the container itself is left alone.
		assertEquals(View.GONE, banner().getChildAt(0).getVisibility());
	}

	@Test
	public void lifecycleCallsReachUnityOnlyOnceInitialized() {
		admob.onResume();
		// Before Initialize a lifecycle call sends nothing to Unity.
		assertTrue(unityReceived().isEmpty());
		admob.Initialize("banner-id", "");
		admob.onResume();
		admob.onPause();
		admob.onDestroy();
		assertEquals(List.of("AdMob.onResume()", "AdMob.onDestroy()", "AdMob.onDestroy()"), unityReceived());
	}
}
