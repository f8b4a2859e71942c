/*
 * Checks InAppWrapper against a plain activity whose content is a single View, with a new wrapper
 * created and initialised in every test. Ads show as dialogs, which closeAd dismisses. Banners are
 * checked through the RelativeLayout that addBanner wraps around the Unity view.
 */
package com.sydaria.unity.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InAppWrapperTest {
	Activity unity;
	View unityView;
	InAppWrapper startApp;

	@Before
	public void setUp() {
		unity = Robolectric.setupActivity(Activity.class);
		unityView = new View(unity);
		unity.setContentView(unityView);
		startApp = new InAppWrapper(unity);
		startApp.init("dev", "app");
	}

	void closeAd() {
		ShadowDialog.getLatestDialog().dismiss();
		// Idling runs the work posted when the dialog is dismissed; that is when showAd(true)
		// finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLoadedAdShowsOnceAndTheActivityStays() {
		// Nothing is shown before loadAd. After one show the loaded ad is used up, so the later
		// call returns false.
		assertFalse(startApp.showAd());
		startApp.loadAd();
		assertTrue(startApp.showAd());
		closeAd();
		assertFalse(unity.isFinishing());
		assertFalse(startApp.showAd());
	}

	@Test
	public void showAdFromUnitysThreadAnswersOnceTheUiThreadShowedIt() throws Exception {
		startApp.loadAd();
		boolean[] shown = new boolean[1];
		// showAd runs off the main thread and answers only after the UI thread has shown the ad.
		Thread unityThread = new Thread(() -> shown[0] = startApp.showAd());
		unityThread.start();
		while (unityThread.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			// join(10) bounds each wait so the main looper keeps being idled; the other thread
			// cannot finish until the looper runs its posted task.
			unityThread.join(10);
		}
		assertTrue(shown[0]);
	}

	@Test
	public void showAdWithFinishAfterFinishesTheActivityWhenTheAdIsHidden() {
		startApp.loadAd();
		assertTrue(startApp.showAd(true));
		assertFalse(unity.isFinishing());
		closeAd();
		assertTrue(unity.isFinishing());
	}

	@Test
	public void doHomeShowsTheLoadedAd() {
		startApp.loadAd();
		startApp.doHome();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	RelativeLayout addBanner(int type, int position) {
		startApp.addBanner(type, position);
		ViewGroup content = (ViewGroup) unity.findViewById(android.R.id.content);
		// The Unity view is moved into a new RelativeLayout that becomes the only content child.
		// The Unity view gets id 11 and the banner id 10.
		assertEquals(1, content.getChildCount());
		RelativeLayout main = (RelativeLayout) content.getChildAt(0);
		assertEquals(unityView, main.getChildAt(0));
		assertEquals(11, unityView.getId());
		assertEquals(10, main.getChildAt(1).getId());
		return main;
	}

	static int rule(View banner, int verb) {
		// getRules is indexed by verb; TRUE (-1) marks a rule that is set and 0 one that is not.
		return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[verb];
	}

	@Test
	public void addBannerPutsTheBannerOfThatTypeOverTheUnityView() {
		// Type 2 at position 2 gives a BannerStandard at the top centre.
		View banner = addBanner(2, 2).getChildAt(1);
		assertTrue(banner instanceof BannerStandard);
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.CENTER_HORIZONTAL));
	}

	@Test
	public void addBannerFallsBackToAutomaticAtTheBottom() {
		// Unknown type 7 gives exactly the plain Banner class, not a subclass, and position 0 puts
		// it at the bottom.
		View banner = addBanner(7, 0).getChildAt(1);
		assertEquals(Banner.class, banner.getClass());
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
	}

	@Test
	public void addBannerThreeD() {
		// Type 3 gives a Banner3D.
		assertTrue(addBanner(3, 1).getChildAt(1) instanceof Banner3D);
	}
}
