/*
 * Runs the YM ad SDK against an AdServer that holds two blank PNG images as ads 1 and 2. The
 * server's URL goes into the system property ym.server, a Wi-Fi connection is faked, and
 * YM.sendRequest is called three times. After each request, waitForAd polls the shadow window
 * manager for a YiView overlay, draws it, and waits until the server has counted a view. Taps are
 * sent as raw touch events, and the server's counts are read with hits by report kind and ad id.
 * The server is stopped only when every step has passed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import a.b.c.YM;
import a.b.c.YiView;
import adserver.AdServer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Plays the host app of the YM ad SDK against the stand-in ad server, and prints what the SDK did. */
@RunWith(RobolectricTestRunner.class)
public class YmExample {

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer(0);
		server.addAd(1, AdServer.blankImage(720, 120, "png"));
		server.addAd(2, AdServer.blankImage(720, 96, "png"));
		// The property is set before the SDK instance is created or asked for an ad.
		System.setProperty("ym.server", server.url());
		System.out.println("ad server: " + server.url() + " with ads 1 and 2");

		Activity host = Robolectric.setupActivity(Activity.class);
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		YM ym = YM.getInstance(host);

		System.out.println("\n1. YM.sendRequest(0)");
		ym.sendRequest(0);
		YiView view = waitForAd(host, server, 1);

		System.out.println("\n2. tap on the ad");
		tap(view, 10, 10);
		Intent started = shadowOf(host).getNextStartedActivity();
		System.out.println("   started " + started.getComponent().getClassName() + " with url "
				+ started.getBundleExtra("bundle").getString("url"));
		// The count is polled rather than read once, since it may change after the tap returns.
		waitUntil(() -> server.hits("click", 1) > 0);
		System.out.println("   reports counted by the server: click on ad 1 = " + server.hits("click", 1));
		System.out.println("   overlays on screen: " + overlays(host).size());

		System.out.println("\n3. YM.sendRequest(0) again");
		ym.sendRequest(0);
		view = waitForAd(host, server, 2);
		System.out.println("   tap on the close button");
		// The tap lands 5 pixels inside the overlay's top-right corner, measured from its layout
		// width; with a width of 720 that is x 715, y 5.
		tap(view, view.getLayoutParams().width - 5, 5);
		System.out.println("   overlays on screen: " + overlays(host).size() + ", clicks on ad 2: " + server.hits("click", 2));

		System.out.println("\n4. YM.sendRequest(0), then pause() and resume()");
		ym.sendRequest(0);
		waitForAd(host, server, 1);
		ym.pause();
		System.out.println("   after pause(): overlays on screen: " + overlays(host).size());
		ym.resume();
		waitForAd(host, server, 1);
		server.stop();
	}

	/**
	 * Keeps only the YiView instances among the views held by Robolectric's window manager, in the
	 * order it returns them.
	 */
	static List<YiView> overlays(Activity host) {
		WindowManager wm = (WindowManager) host.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
				.filter(v -> v instanceof YiView).map(v -> (YiView) v).collect(Collectors.toList());
	}

	/** Waits for the overlay, draws it as the screen would, and waits for the server to count the view. */
	static YiView waitForAd(Activity host, AdServer server, int id) throws InterruptedException {
		// The view count is taken before waiting, so the later wait needs a new report and not an
		// earlier one for the same ad.
		int views = server.hits("view", id);
		waitUntil(() -> !overlays(host).isEmpty() && overlays(host).get(0).hasShowAd());
		YiView view = overlays(host).get(0);
		// This throws a NullPointerException if yiwan is not a directory under external storage,
		// because listFiles then gives null. Sorting keeps the printed names in a stable order.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "yiwan").listFiles();
		Arrays.sort(saved);
		System.out.println("   overlay shown: " + view.getLayoutParams().width + "x" + view.getLayoutParams().height
				+ ", ad images saved in yiwan/: " + Arrays.toString(Arrays.stream(saved).map(File::getName).toArray()));
		view.draw(new Canvas(Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height,
				Bitmap.Config.ARGB_8888)));
		waitUntil(() -> server.hits("view", id) > views);
		System.out.println("   drawn; reports counted by the server: view of ad " + id + " = " + server.hits("view", id));
		return view;
	}

	static void tap(View view, float x, float y) {
		// A single ACTION_DOWN at time 0 goes straight to onTouchEvent with no ACTION_UP, and
		// idling then runs the work it posted.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Tries at most 300 times, 100 ms apart, idling the main looper before each sleep, for
		// about 30 seconds. It then checks once more and throws AssertionError.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
