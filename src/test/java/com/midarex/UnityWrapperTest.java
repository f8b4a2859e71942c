/*
 * Drives UnityWrapper's static methods against a plain activity set as
 * UnityPlayer.currentActivity. It checks what results: messages for Unity read back from the log
 * tag Unity, MidaRex's app id and flattened settings, dialogs for the full and finish screens, and
 * overlays added to the content view. setUp clears MidaRex.appId so every test begins unstarted,
 * and the handler name MidaRex prefixes every message.
 */
package com.midarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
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
public class UnityWrapperTest {
	Activity unity;

	@Before
	public void setUp() {
		unity = Robolectric.setupActivity(Activity.class);
		unity.setContentView(new View(unity));
		UnityPlayer.currentActivity = unity;
		MidaRex.appId = null;
		UnityWrapper.setHandlerName("MidaRex");
	}

	static List<String> unityReceived() {
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/** The descriptions of the overlays over the Unity view, hidden ones in brackets. */
	List<String> overlays() {
		ViewGroup content = (ViewGroup) unity.findViewById(android.R.id.content);
		List<String> shown = new ArrayList<String>();
		// Starts at 1 because child 0 is the Unity view set in setUp.
		for (int i = 1; i < content.getChildCount(); i++) {
			View v = content.getChildAt(i);
			// A hidden overlay appears as its description in brackets, so one list records both
			// order and visibility.
			shown.add(v.getVisibility() == View.VISIBLE ? "" + v.getContentDescription() : "(" + v.getContentDescription() + ")");
		}
		return shown;
	}

	@Test
	public void screensAreNotPossibleBeforeStart() {
		UnityWrapper.showFullScreen(true, false);
		UnityWrapper.showFinishScreen(true, true);
		// Two show calls before start produce a single StartWaiting message, then each call's own
		// not-possible event with code 1.
		assertEquals(List.of("MidaRex.MidaRexListenerOnStartWaiting()", "MidaRex.MidaRexListenerOnShowNotPossible(1)",
				"MidaRex.MidaRexListenerOnShowNotPossibleOnFinish(1)"), unityReceived());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void startedFullScreenShowsAndDismissesWithUnityTold() {
		// The JSON sets only fullScreenOrientation, the other settings keep their defaults, and
		// the third argument becomes testMode=true.
		UnityWrapper.start("app", "{\"fullScreenOrientation\":1}", true);
		assertEquals("app", MidaRex.appId);
		assertEquals("fullScreenOrientation=1 iconNumber=1 iconOrientation=0 iconPosition=0 iconSize=0 testMode=true",
				MidaRex.settings);
		UnityWrapper.showFullScreen(true, false);
		Dialog screen = ShadowDialog.getLatestDialog();
		assertTrue(screen.isShowing());
		UnityWrapper.dismissFullScreen(false);
		assertFalse(screen.isShowing());
		assertEquals(List.of("MidaRex.MidaRexListenerOnStartWaiting()", "MidaRex.MidaRexListenerOnShow()",
				"MidaRex.MidaRexListenerOnDismiss(2)"), unityReceived());
	}

	@Test
	public void finishScreenIsDismissedOnItsOwnAndWithoutListenerUnityHearsNothing() {
		UnityWrapper.start("app", "", false);
		// With its second argument false, neither the show nor the later dismissal sends anything
		// to Unity.
		UnityWrapper.showFinishScreen(false, false);
		Dialog finish = ShadowDialog.getLatestDialog();
		// dismissFullScreen(false) leaves the finish screen up; only true closes it.
		UnityWrapper.dismissFullScreen(false);
		assertTrue(finish.isShowing());
		UnityWrapper.dismissFullScreen(true);
		assertFalse(finish.isShowing());
		assertTrue(unityReceived().isEmpty());
	}

	@Test
	public void iconTakesItsJsonOverTheStartParameters() {
		UnityWrapper.start("app", "{\"iconNumber\":3,\"iconSize\":40,\"iconPosition\":1}", false);
		// The icon's own JSON overrides only the position; number and size still come from start.
		UnityWrapper.showIcon("{\"iconPosition\":2}");
		assertEquals(List.of("Icon number=3 orientation=0 position=2 size=40"), overlays());
		UnityWrapper.makeIconVisible(false);
		assertEquals(List.of("(Icon number=3 orientation=0 position=2 size=40)"), overlays());
		UnityWrapper.dismissIcon();
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void bannersByTypeWithUnknownTypesAsTheStandardBanner() {
		UnityWrapper.start("app", "{\"bannerPosition\":1}", false);
		// Type 9 is unknown and appears as the standard Banner. Four calls leave three overlays,
		// and empty or {} JSON keeps position 1 from start.
		UnityWrapper.showBanner(3, "");
		UnityWrapper.showBanner(4, "{\"bannerFitScreenWidth\":true}");
		UnityWrapper.showBanner(5, "{\"bannerPosition\":2}");
		UnityWrapper.showBanner(9, "{}");
		assertEquals(List.of("LargeBanner position=1 fitScreenWidth=true", "LandscapeBanner position=2 fitScreenWidth=false",
				"Banner position=1 fitScreenWidth=false"), overlays());
		UnityWrapper.makeBannerVisible(9, false);
		UnityWrapper.dismissBanner(4);
		assertEquals(List.of("LandscapeBanner position=2 fitScreenWidth=false", "(Banner position=1 fitScreenWidth=false)"),
				overlays());
		UnityWrapper.dismissBanner(5);
		// dismissBanner(0) removes the remaining standard banner.
		UnityWrapper.dismissBanner(0);
		assertTrue(overlays().isEmpty());
		assertEquals("Unity", UnityWrapper.getPlatform());
	}
}
