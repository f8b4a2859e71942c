/*
 * Starts BannerAdExampleActivity under Robolectric and prints how its content view is built: the
 * labels of the buttons in the first child layout, then whether the banner layout, its AdView and
 * its close button are visible. The casts fix the tree it expects. Content child 0 must be a
 * LinearLayout holding only Buttons. Child 1 must be a LinearLayout with the AdView first and a
 * Button second. Any other shape stops the run with a ClassCastException.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import com.google.ads.admob.BannerAdExampleActivity;
import com.google.ads.admob.R;
import com.google.android.gms.ads.AdView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opens the AdMob sample screen and prints what is on it. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdScreenExample {

	@Test
	public void run() {
		// setupActivity takes the activity through create, start and resume, so the views read
		// below are already built.
		Activity screen = Robolectric.setupActivity(BannerAdExampleActivity.class);
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		System.out.println("BannerAdExampleActivity on screen:");
		LinearLayout layout = (LinearLayout) content.getChildAt(0);
		System.out.print("   layout activity_main with buttons:");
		for (int i = 0; i < layout.getChildCount(); i++) {
			System.out.print(" \"" + ((Button) layout.getChildAt(i)).getText() + "\"");
		}
		LinearLayout banner = (LinearLayout) content.getChildAt(1);
		AdView adView = (AdView) banner.getChildAt(0);
		Button close = (Button) banner.getChildAt(1);
		System.out.println("\n   banner layout: " + visible(banner));
		System.out.println("   AdView: " + visible(adView));
		// Prints true only when the close button's background drawable was created from the
		// resource R.drawable.adcrossingbtn.
		System.out.println("   close button (shown once the banner loaded): " + visible(close) + ", image adcrossingbtn: "
				+ (shadowOf(close.getBackground()).getCreatedFromResId() == R.drawable.adcrossingbtn));
	}

	static String visible(View view) {
		return view.getVisibility() == View.VISIBLE ? "visible" : "not visible";
	}
}
