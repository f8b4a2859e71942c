/*
 * Drives the YM SDK end to end under Robolectric. setUp starts one local AdServer holding ad AD
 * and resets the shared ad queue and files. Each test then requests, shows, taps, pauses or
 * downloads, and checks the overlay windows, the intents started, the server's recorded hits and
 * queries, and the process's open file descriptors. The SDK does its fetching on background
 * threads, so the helpers idle the main looper by hand, and waitUntil alternates idling and
 * sleeping until its condition holds.
 */
package a.b.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import com.sun.net.httpserver.HttpServer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The YM SDK as a host app drives it, against the stand-in ad server. The SDK reads ym.server and its
 * storage path once per class loader and keeps its state in singletons: one server serves the whole
 * run, and each test starts from an empty ad queue with yiwan/ and close.jpg in place.
 */
@RunWith(RobolectricTestRunner.class)
public class YmTest {
	/**
	 * Id of the one ad the server holds; the expected link and apk URLs are built from it as
	 * page/7.html and app/7.apk.
	 */
	static final int AD = 7;
	/**
	 * Static so the single server outlives each test instance, since JUnit makes a new YmTest for
	 * every test.
	 */
	static AdServer server;
	Activity host;

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			// Port 0 lets the system choose a free port, and url() reports the address it actually
			// got.
			server = new AdServer(0);
			server.addAd(AD, AdServer.blankImage(720, 120, "png"));
			System.setProperty("ym.server", server.url());
		}
		host = Robolectric.setupActivity(Activity.class);
		// Empties the shared queue so that get(0) and size checks refer to this test's ads only.
		AdAgency.getInstance(YM.getInstance(host)).getAds().clear();
		YM.getInstance(host).addAd(null);
		new File(AdGet._sImageRoot).mkdirs();
		Files.write(new File(YiView._CloseButtonImagePath).toPath(), AdServer.blankImage(64, 64, "jpg"));
	}

	void networkUp() {
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The SDK sends nothing without an active connected network, as
		// withNoNetworkNothingIsRequestedOrShown checks, so showAd calls this first.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	List<YiView> overlays() {
		// The overlays sit in the application context's window manager, and the shadow's list of
		// views is filtered down to YiView entries.
		WindowManager wm = (WindowManager) host.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
				.filter(v -> v instanceof YiView).map(v -> (YiView) v).collect(Collectors.toList());
	}

	/** Requests an ad, waits for its overlay and draws it, as the screen would. */
	YiView showAd() throws InterruptedException {
		networkUp();
		YM.getInstance(host).sendRequest(0);
		// The empty check must pass before get(0) is read; overlays() is built fresh on each
		// evaluation.
		waitUntil(() -> !overlays().isEmpty() && overlays().get(0).hasShowAd());
		YiView view = overlays().get(0);
		// Drawn once at the window's own size, so behaviour tied to drawing, such as the view
		// report, can be checked.
		view.draw(new Canvas(Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height,
				Bitmap.Config.ARGB_8888)));
		return view;
	}

	static void tap(YiView view, float x, float y) {
		// Only ACTION_DOWN is sent. Idling the main looper then runs whatever the touch posted,
		// such as removing the window or starting an activity.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The files this process has open, by their real paths. */
	static List<String> openFiles() throws Exception {
		// Linux only: each entry in /proc/self/fd links to an open file, and resolving it to a
		// real path lets it be compared with an expected file's toRealPath.
		return Files.list(Paths.get("/proc/self/fd")).map(fd -> {
			try {
				return fd.toRealPath().toString();
			} catch (Exception e) {
				// A descriptor that closes or cannot be resolved between listing and reading
				// becomes an empty string, which matches no real path.
				return "";
			}
		}).collect(Collectors.toList());
	}

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 300 rounds of 50 ms, about 15 seconds. Each round runs the main looper's tasks
		// first so that posted work moves on.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The final check makes a timeout fail with a message instead of passing silently.
		assertTrue("timed out", condition.getAsBoolean());
	}

	@Test
	public void requestShowsTheServersAdAsAnOverlayAndReportsTheView() throws Exception {
		// Counted before the request because the server keeps its hit counts across tests.
		int views = server.hits("view", AD);
		YiView view = showAd();
		int width = host.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, view.getLayoutParams().width);
		// 120 matches the height of the 720x120 image the server serves.
		assertEquals(120, view.getLayoutParams().height);
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) view.getLayoutParams()).type);
		AdItem ad = AdAgency.getInstance(YM.getInstance(host)).getAds().get(0);
		assertEquals(AD, ad.getId());
		assertEquals(server.url() + "page/" + AD + ".html", ad.getLinkUrl());
		assertTrue(ad.getImagePath().startsWith(AdGet._sImageRoot) && new File(ad.getImagePath()).exists());
		// The saved image must no longer be held open once it has been written.
		assertFalse(openFiles().contains(new File(ad.getImagePath()).toPath().toRealPath().toString()));
		// The view is reported in the background, so the test waits for the count to rise.
		waitUntil(() -> server.hits("view", AD) > views);
		// a redraw is no new view, and the SDK keeps no activity in its singletons
		view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		// A fixed pause gives any second report time to arrive before the test asserts exactly one
		// more.
		Thread.sleep(300);
		assertEquals(views + 1, server.hits("view", AD));
		assertEquals(host.getApplicationContext(), view.getContext());
	}

	@Test
	public void anAdWhoseImageFileIsGoneIsNotShown() throws Exception {
		networkUp();
		YM.getInstance(host).sendRequest(0);
		shadowOf(Looper.getMainLooper()).idle();
		List<AdItem> ads = AdAgency.getInstance(YM.getInstance(host)).getAds();
		// This loop never idles the main looper, so the ad is queued but not yet shown when its
		// file is deleted below.
		for (int i = 0; i < 100 && ads.isEmpty(); i++) {
			Thread.sleep(50); // fetched in the background; the overlay step waits for the main thread
		}
		new File(ads.get(0).getImagePath()).delete();
		// Thirty rounds of idling and sleeping, 1.5 seconds in all, give the SDK its chance to try
		// showing the ad whose file is gone.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(overlays().isEmpty());
		// Checked directly as well: show returns false for an ad whose image file is missing.
		assertFalse(new YiView(host).show(ads.get(0)));
	}

	@Test
	public void aDownloadCutOffMidwayLeavesNoFileOpen() throws Exception {
		// A second local server on a free port. It sends headers with length 0, which means a
		// chunked body, then 10 bytes, then throws, so the response breaks off mid-body.
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cut.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[10]);
			exchange.getResponseBody().flush();
			throw new IOException("connection lost");
		});
		cut.start();
		try {
			String url = "http://127.0.0.1:" + cut.getAddress().getPort() + "/";
			Path image = Paths.get(AdGet._sImageRoot, "cut.gif"), apk = Paths.get(AdGet._sImageRoot, "cut.apk");
			// run() is called directly, so each download finishes on this thread before the file
			// checks.
			new HttpGetAndSaveThread(new GetAndSave(url, image.toString())).run();
			new ApkGetAndSaveThread(new GetAndSave(url, apk.toString()), host).run();
			// toRealPath fails if the file does not exist, so these checks also require that each
			// download created its file.
			assertFalse(openFiles().contains(image.toRealPath().toString()));
			assertFalse(openFiles().contains(apk.toRealPath().toString()));
		} finally {
			cut.stop(0);
		}
	}

	@Test
	public void requestFromTheViewFetchesTheNextAd() throws Exception {
		YiView view = showAd();
		// Counted after showAd, so only the request made by the view itself is measured.
		int requests = server.adRequests().size();
		view.sendRequest();
		// Two entries means the first ad plus the next one, because setUp emptied the queue.
		waitUntil(() -> AdAgency.getInstance(YM.getInstance(host)).getAds().size() == 2);
		assertEquals(requests + 1, server.adRequests().size());
	}

	@Test
	public void macIsSentOnceHoweverManyViewsWereMade() throws Exception {
		// Two views are made before the request; the query must still start with a single mac
		// parameter followed straight away by from.
		new YiView(host);
		new YiView(host);
		showAd();
		// The expected value is read from the same WifiManager, so the test does not depend on
		// Robolectric's default address.
		String mac = ((WifiManager) host.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		String query = server.adRequests().get(server.adRequests().size() - 1);
		assertTrue(query, query.startsWith("type=get&format=json&mac=" + mac + "&from=demopartner&screenwidth="));
	}

	@Test
	public void tapOnTheAdOpensItsLinkReportsTheClickAndTakesTheOverlayDown() throws Exception {
		int clicks = server.hits("click", AD);
		// The point (10,10) lies away from the close button in the top right corner, which the
		// next test taps.
		tap(showAd(), 10, 10);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(YiActivity.class.getName(), started.getComponent().getClassName());
		// The link reaches YiActivity inside a Bundle extra named bundle, under the key url.
		assertEquals(server.url() + "page/" + AD + ".html", started.getBundleExtra("bundle").getString("url"));
		assertTrue(overlays().isEmpty());
		waitUntil(() -> server.hits("click", AD) > clicks);
	}

	@Test
	public void tapOnTheCloseButtonTakesTheOverlayDownWithoutAClick() throws Exception {
		YiView view = showAd();
		// Five pixels in from the right edge and five down is where the close button is.
		tap(view, view.getLayoutParams().width - 5, 5);
		assertTrue(overlays().isEmpty());
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void pauseTakesTheOverlayDownAndResumePutsTheAdBack() throws Exception {
		showAd();
		YM.getInstance(host).pause();
		assertTrue(overlays().isEmpty());
		// resume shows an ad again, asynchronously, so the test waits for the overlay.
		YM.getInstance(host).resume();
		waitUntil(() -> !overlays().isEmpty() && overlays().get(0).hasShowAd());
	}

	@Test
	public void withNoAdFromTheServerTheLocalAdIsShown() throws Exception {
		// With the server's ads cleared it answers with no ad. The finally block puts AD back
		// because every later test shares this server.
		server.clearAds();
		try {
			YiView view = showAd();
			assertEquals("local", AdAgency.getInstance(YM.getInstance(host)).getAds().get(0).type());
			int width = view.getLayoutParams().width;
			// The local ad is scaled from 1100x144 to the window width. For example, at a width of
			// 550 the height is (int)(144 * 0.5) = 72.
			assertEquals((int) (144 * (width / 1100f)), view.getLayoutParams().height);
		} finally {
			server.addAd(AD, AdServer.blankImage(720, 120, "png"));
		}
	}

	@Test
	public void withNoNetworkNothingIsRequestedOrShown() throws Exception {
		int requests = server.adRequests().size();
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means there is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		YM.getInstance(host).sendRequest(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Half a second, with looper runs before and after, gives any background request time to
		// reach the server.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(overlays().isEmpty());
		assertEquals(requests, server.adRequests().size());
	}

	@Test
	public void yiActivityShowsTheLinkAndInstallsADownloadedApk() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("url", server.url() + "page/" + AD + ".html");
		// Built with the same intent shape a tap produces: a bundle extra that holds the url.
		Activity page = Robolectric.buildActivity(YiActivity.class,
				new Intent(host, YiActivity.class).putExtra("bundle", bundle)).setup().get();
		// The content view holds one FrameLayout whose first child is the WebView; a second child
		// sits beside it.
		FrameLayout frame = (FrameLayout) ((FrameLayout) page.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) frame.getChildAt(0);
		assertEquals(server.url() + "page/" + AD + ".html", shadowOf(web).getLastLoadedUrl());
		assertEquals(2, frame.getChildCount());

		String apk = server.url() + "app/" + AD + ".apk";
		// An apk link is passed to the WebViewClient the way a page navigation would pass it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk);
		// The toast text is compared exactly as it stands.
		assertEquals("已开始下载...", ShadowToast.getTextOfLatestToast());
		assertEquals(apk, shadowOf(web).getLastLoadedUrl());
		// The install intent is started only after the background download completes.
		waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent install = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File saved = new File(install.getData().getPath());
		// The apk is saved in the same directory as the ad images.
		assertEquals(new File(AdGet._sImageRoot).getCanonicalPath(), saved.getParentFile().getCanonicalPath());
		// The server's body for app/7.apk is this text, so an exact match shows the whole file was
		// written.
		assertEquals("apk of ad " + AD, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}
}
