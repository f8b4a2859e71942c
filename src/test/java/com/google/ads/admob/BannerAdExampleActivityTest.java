/*
 * Builds BannerAdExampleActivity through its whole lifecycle. It checks that the layout holds the
 * Login view, that the banner's close button is visible after its ad loads, and that instance()
 * returns the live activity. It also checks that a banner load after destroy no longer makes the
 * close button visible.
 */
package com.google.ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BannerAdExampleActivityTest {

	@Test
	public void opensOnItsLayoutAndRequestsItsBanner() {
		ActivityController<BannerAdExampleActivity> controller = Robolectric.buildActivity(BannerAdExampleActivity.class);
		BannerAdExampleActivity screen = controller.setup().get();
		assertNotNull(screen.findViewById(com.zenratra.unity.R.id.Login));
		// The banner is the second child of the content view, holding the AdView and then the
		// close button.
		ViewGroup banner = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
		assertSame(screen, BannerAdExampleActivity.instance());
		screen.ShowAdmobInterstitial(); // it has no interstitial id: nothing to show
		assertNull(ShadowDialog.getLatestDialog());
		// once the screen is destroyed, its banner loads no more
		controller.destroy();
		// Hidden by hand, so that a load still reaching the listener would make it visible again.
		banner.getChildAt(1).setVisibility(View.INVISIBLE);
		((AdView) banner.getChildAt(0)).loadAd(new AdRequest.Builder().build());
		assertEquals(View.INVISIBLE, banner.getChildAt(1).getVisibility());
	}
}
