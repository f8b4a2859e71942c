/*
 * Acts as the Unity side of three ad plug-ins: BannerAdExample, the UnityWrapper of MidaRex and
 * the StartApp InAppWrapper. Each is called as a script would call it, against an empty activity
 * set as UnityPlayer.currentActivity. Each step first prints the "Unity" log messages from the
 * previous step. screen dumps the content view tree, and dialog closes the latest dialog and idles
 * the main looper. The static seen is the one cursor into that log, so no message is printed
 * twice.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import com.google.ads.admob.BannerAdExample;
import com.midarex.UnityWrapper;
import com.sydaria.unity.wrapper.InAppWrapper;
import com.unity3d.player.UnityPlayer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's side of the ad plug-ins: calls them as the C# scripts would and prints what Unity received. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsExample {
	static int seen;

	@Test
	public void run() {
		Activity unity = Robolectric.setupActivity(Activity.class);
		// The labelled view fills the content, so in the dump it can be told apart from any view
		// added next to it.
		View unityView = new View(unity);
		unityView.setContentDescription("the Unity view");
		unity.setContentView(unityView);
		UnityPlayer.currentActivity = unity;

		step("AdMob: instance, SetCallbackHandlerName, Initialize, ShowAdMob");
		BannerAdExample admob = BannerAdExample.instance();
		admob.SetCallbackHandlerName("AdMobHandler");
		admob.Initialize("ca-app-pub-banner", "ca-app-pub-interstitial");
		admob.ShowAdMob();
		admob.SetLayoutPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		admob.SetBannerPosition(Gravity.BOTTOM);
		screen(unity);
		step("AdMob: ShowAdmobInterstitial");
		admob.ShowAdmobInterstitial();
		dialog();
		// The code clicks child 1 of the second content child. It then moves the main looper's
		// clock 15 seconds ahead, so posts delayed by up to that time run between the two
		// visibility prints.
		step("AdMob: tap the close button, then 15 seconds later");
		ViewGroup banner = (ViewGroup) content(unity).getChildAt(1);
		banner.getChildAt(1).performClick();
		System.out.println("   banner " + visibility(banner));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		System.out.println("   banner " + visibility(banner));
		step("AdMob: onPause, onResume, StopAdMob, onDestroy");
		admob.onPause();
		admob.onResume();
		admob.StopAdMob();
		admob.onDestroy();
		screen(unity);

		step("MidaRex: setHandlerName, showFullScreen before start");
		// showFullScreen is called before start, so this step prints what UnityWrapper sends when
		// it has not been started.
		UnityWrapper.setHandlerName("MidaRexHandler");
		UnityWrapper.showFullScreen(true, false);
		step("MidaRex: start, showFullScreen, dismissFullScreen(false)");
		UnityWrapper.start("midarex-app-id", "{\"iconNumber\":2,\"iconSize\":48,\"bannerPosition\":1}", true);
		UnityWrapper.showFullScreen(true, false);
		showing();
		UnityWrapper.dismissFullScreen(false);
		showing();
		step("MidaRex: showFinishScreen without waiting, dismissFullScreen(true)");
		UnityWrapper.showFinishScreen(true, true);
		UnityWrapper.dismissFullScreen(true);
		step("MidaRex: showIcon, showBanner 3, 4, 5 and an unknown type");
		UnityWrapper.showIcon("{\"iconPosition\":3}");
		UnityWrapper.showBanner(3, "");
		UnityWrapper.showBanner(4, "{\"bannerFitScreenWidth\":true}");
		UnityWrapper.showBanner(5, "{\"bannerPosition\":2}");
		// Type 7 is outside 3 to 5, so this shows how a type the other calls don't use is handled.
		UnityWrapper.showBanner(7, "{}");
		screen(unity);
		step("MidaRex: makeIconVisible(false), makeBannerVisible(5, false), dismissBanner(4), dismissIcon");
		UnityWrapper.makeIconVisible(false);
		UnityWrapper.makeBannerVisible(5, false);
		UnityWrapper.dismissBanner(4);
		screen(unity);
		UnityWrapper.dismissIcon();
		System.out.println("   getPlatform: " + UnityWrapper.getPlatform());

		step("StartApp: new InAppWrapper, init, loadAd, showAd");
		InAppWrapper startApp = new InAppWrapper(unity);
		startApp.init("dev-id", "app-id");
		startApp.loadAd();
		System.out.println("   showAd: " + startApp.showAd());
		dialog();
		step("StartApp: loadAd, doHome; addBanner(THREED, TOP)");
		startApp.loadAd();
		startApp.doHome();
		dialog();
		startApp.addBanner(3, 2);
		screen(unity);
	}

	static void step(String title) {
		unity();
		System.out.println("\n" + title);
	}

	static ViewGroup content(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	/**
	 * Any value other than VISIBLE or GONE prints as invisible.
	 */
	static String visibility(View view) {
		return view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
	}

	/** Prints what Unity received since the last call, then what is on screen. */
	static void screen(Activity activity) {
		unity();
		System.out.println("   on screen:");
		print(content(activity), "      ");
	}

	/**
	 * Prints one line per view, depth first, and indents each child three spaces more than its
	 * parent. The content description is quoted when it is set. Views laid out in a RelativeLayout
	 * get their alignment to the parent's top or bottom, and top wins when both rules are set.
	 */
	static void print(View view, String indent) {
		String text = view.getContentDescription() == null ? "" : " \"" + view.getContentDescription() + "\"";
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
			text += rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? " at the top" : rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 ? " at the bottom" : "";
		}
		System.out.println(indent + view.getClass().getSimpleName() + text + " " + visibility(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "   ");
			}
		}
	}

	/**
	 * Robolectric gives the latest dialog shown, which may already be dismissed, or null when no
	 * dialog was shown at all.
	 */
	static Dialog showing() {
		unity();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("   ad dialog showing: " + (dialog != null && dialog.isShowing()));
		return dialog;
	}

	/** Prints what Unity received, and closes the dialog an ad opened, as the user would. */
	static void dialog() {
		// This throws a NullPointerException when no dialog was ever shown. Dismissing delivers
		// the dismiss listener through a posted message, so idle must run before unity() prints
		// what it sent.
		showing().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("   the user closed it");
		unity();
	}

	/**
	 * Prints every "Unity" log entry from index seen onward and leaves seen at the end of the
	 * list.
	 */
	static void unity() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		for (; seen < logs.size(); seen++) {
			System.out.println("   Unity received " + logs.get(seen).msg);
		}
	}
}
