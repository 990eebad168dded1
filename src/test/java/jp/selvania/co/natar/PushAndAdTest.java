/*
 * Drives the app's push and ad paths under Robolectric. Push and registration broadcasts go
 * through deliver, which sends each one and then runs every GCMIntentService start that the
 * receiver queued, so the notifications and registration state are in place before a test asserts.
 * Notifications are read back from the shadow NotificationManager, and registration is checked
 * against the PushServer, one static instance for the whole class. Preferences are reset before
 * and after each test, so a receive flag set in one test does not reach the next. The ad tests
 * build Login on a page, fire onPageFinished by hand, then poll the main looper until the banner
 * has loaded.
 */
package jp.selvania.co.natar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import java.net.URLEncoder;
import java.util.Set;

import jp.selvania.co.ad.AdViewManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushAndAdTest {
	/**
	 * Actions of the GCM broadcasts: RECEIVE carries a push message, and REGISTRATION carries
	 * either a new registration id or an unregistered notice.
	 */
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	/**
	 * Shared by all tests. serverDownLeavesDeviceUnregistered stops it and puts a new one in its
	 * place, so stopServer always stops whichever instance is current.
	 */
	private static PushServer server;
	private Application app;
	private NotificationManager nm;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new PushServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestSupport.resetPreferences();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.resetPreferences();
	}


	/** Sends a broadcast as the GCM service would, and runs the service that the receiver starts. */
	private void deliver(Intent broadcast) {
		// The package name goes in as the category, as GCM's own broadcasts carry it.
		broadcast.addCategory(app.getPackageName());
		app.sendBroadcast(broadcast);
		runGcmService();
	}

	private void runGcmService() {
		// Idles the main looper first: the broadcast reaches the receiver only then, and only
		// after that has the receiver queued its service start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Drains the whole queue of started services. Starts of other services are taken off and
		// dropped, and each GCMIntentService start is handled on this thread, so its work has
		// finished before the caller goes on.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (GCMIntentService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
			}
		}
	}

	/**
	 * The extras are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key. Every push gets the same fixed title, which pushMessageOpensAddressInBrowser
	 * expects to see back.
	 */
	private Intent push(String... extras) {
		Intent intent = new Intent(RECEIVE);
		intent.putExtra("title", "お知らせ");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	private boolean shown(String... extras) {
		// Cancels earlier notifications first, so one test can call this several times and each
		// answer reflects only this push.
		nm.cancelAll();
		deliver(push(extras));
		return !shadowOf(nm).getAllNotifications().isEmpty();
	}

	private void appVersion(String versionName) {
		// Changes the versionName in Robolectric's package record for this app; the version filter
		// tests compare their pushes against it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
	}

	// 1: a push message becomes a notification that opens its address in the browser
	@Test
	public void pushMessageOpensAddressInBrowser() throws Exception {
		// The message extra becomes the notification text, tickertext becomes the ticker, and
		// intent is the address to open.
		deliver(push("message", "新着情報", "intent", "http://example.com/news", "tickertext", "お知らせです"));

		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("お知らせ", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("新着情報", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("お知らせです", n.tickerText.toString());
		// The content intent is a view action on the address, and it resolves to Login, so the app
		// itself opens it.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Login.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

		// Marks the wizard done; otherwise Login would go to the first-run wizard instead of
		// loading the address.
		TestSupport.startedBefore();
		Login login = Robolectric.buildActivity(Login.class, open).setup().get();
		assertEquals("http://example.com/news", shadowOf(login.getCurrentWebView()).getLastLoadedUrl());
	}

	@Test
	public void receiveSettingOffShowsNothing() {
		// With the receive flag off, a push leaves no notification at all.
		Preferences.createInstance(app).saveBoolean(false, Global.PREF_ENABLE_GCM_RECEIVE_FLAG);
		assertFalse(shown("intent", "http://example.com/"));
	}

	@Test
	public void messageWithoutAddressOrTitleOpensApp() {
		// An empty title and no address: the notification falls back to the app's name for its
		// title, has no ticker, and its content intent names Login directly instead of a view
		// action.
		Intent data = new Intent(RECEIVE);
		data.putExtra("title", "");
		deliver(data);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Fentario", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNull(n.tickerText);
		assertEquals(Login.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void versionUpIsLowestBuildAndSameMajor() {
		// The app is at build 15 of major 2. With 2.0.20b, 15 is below 20, so no notification;
		// 2.0.15b has an equal build and major, so it shows; with a bare 16, 15 is below 16, so it
		// does not show; 3.0.1b has another major, so it does not show even though 15 is above 1.
		appVersion("2.0.15b");
		assertFalse(shown("v_name_up", "2.0.20b"));
		assertTrue(shown("v_name_up", "2.0.15b"));
		assertFalse(shown("v_name_up", "16"));
		assertFalse(shown("v_name_up", "3.0.1b"));
	}

	@Test
	public void versionDownIsHighestBuild() {
		// Against build 15: a highest build of 10 is below 15, so nothing shows; 2.9.15b is equal
		// on build, so it shows despite the other minor; lowest 10 and highest 20 enclose 15, so
		// it shows.
		appVersion("2.0.15b");
		assertFalse(shown("v_name_down", "10"));
		assertTrue(shown("v_name_down", "2.9.15b"));
		assertTrue(shown("v_name_up", "10", "v_name_down", "20"));
	}

	@Test
	public void appVersionWithoutBuildIsNotFiltered() {
		// Version 1.0 has no build part, so even a range no build could meet, lowest 99 and
		// highest 1, lets the push through.
		appVersion("1.0");
		assertTrue(shown("v_name_up", "99", "v_name_down", "1"));
	}

	// 2: the browser registers at start; the id reaches the push server, and leaves it on unregistering
	@Test
	public void registrationReachesPushServerAndUnregisterRemovesIt() throws Exception {
		// The server may already hold ids from earlier tests, so only the ids added during this
		// test are counted, and exactly one must be.
		Set<String> before = server.registeredIds();
		TestSupport.startedBefore();
		// Setting up Login starts the registration, and runGcmService then runs the queued service
		// work before the checks.
		Robolectric.buildActivity(Login.class).setup();
		runGcmService();

		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		Set<String> added = server.registeredIds();
		added.removeAll(before);
		assertEquals(1, added.size());

		// An unregistered notice names the package. Handling it clears the registered flag and
		// removes the id, leaving the server's ids exactly as they were before.
		Intent unregistered = new Intent(REGISTRATION);
		unregistered.putExtra("unregistered", app.getPackageName());
		deliver(unregistered);
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(before, server.registeredIds());
	}

	@Test
	public void serverDownLeavesDeviceUnregistered() throws Exception {
		// With the server down the id cannot be sent, so the device must not count as registered
		// on the server. The finally block starts a new server, so later tests and stopServer find
		// one running.
		server.stop();
		try {
			Intent registration = new Intent(REGISTRATION);
			registration.putExtra("registration_id", "id-while-down");
			deliver(registration);
			assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		} finally {
			server = new PushServer();
		}
	}

	@Test
	public void unregisterNotSentWhenServerNeverHadId() throws Exception {
		Intent registration = new Intent(REGISTRATION);
		registration.putExtra("registration_id", "id-kept");
		deliver(registration);
		// Clears the flag while the server still holds the id; the unregistered notice then sends
		// nothing, so the id stays on the server.
		GCMRegistrar.setRegisteredOnServer(app, false);

		Intent unregistered = new Intent(REGISTRATION);
		unregistered.putExtra("unregistered", app.getPackageName());
		deliver(unregistered);
		assertTrue(server.registeredIds().contains("id-kept"));
	}

	// 3: a loaded page starts its tab's ad; a tap on the ad opens its address in a new tab
	@Test
	public void loadedPageStartsAdAndAdTapOpensNewTab() throws Exception {
		TestSupport.startedBefore();
		Login login = Robolectric.buildActivity(Login.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/page?a=1"))).setup().get();
		CustomWebView web = login.getCurrentWebView();
		AdViewManager ad = (AdViewManager) web.findViewById(R.id.myAdView);

		// Robolectric loads no page, so the page-finished callback that starts the ad is called by
		// hand.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://example.com/page?a=1");
		// Robolectric takes the javascript: address that onPageFinished loads as the page's; a device keeps the page's
		shadowOf(web).pushEntryToHistory("http://example.com/page?a=1");
		// The ad request carries the page address URL-encoded, so the query's ? and = arrive
		// encoded in the url parameter.
		String expected = "http://notify.adserver.example/fentario/getad.php?url="
				+ URLEncoder.encode("http://example.com/page?a=1", "UTF-8");
		// The ad load is asynchronous, so this polls up to 100 times, 20 ms apart, about 2 seconds
		// in all, idling the looper each time; on a timeout, the assertion after the loop reports
		// the last URL loaded.
		for (int i = 0; i < 100 && !expected.equals(shadowOf(ad).getLastLoadedUrl()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, shadowOf(ad).getLastLoadedUrl());

		// True means the ad view does not load the tapped address itself. The idle then runs
		// whatever the tap posted before the new tab is checked.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://shop.example/item"));
		shadowOf(Looper.getMainLooper()).idle();
		CustomWebView opened = login.getCurrentWebView();
		// After the tap the current web view must be a different one, the new tab, and it must
		// hold the tapped address.
		assertNotSame(web, opened);
		assertEquals("http://shop.example/item", shadowOf(opened).getLastLoadedUrl());
	}

	// the ad-removal add-on, once installed, keeps every banner from loading
	@Test
	public void adRemovalAddOnKeepsAdsAway() throws Exception {
		// Registers a package under the add-on's name, with application info, so the package
		// manager reports it as installed before Login starts.
		PackageInfo addOn = new PackageInfo();
		addOn.packageName = Global.PKG_ADREJECTK;
		addOn.applicationInfo = new ApplicationInfo();
		addOn.applicationInfo.packageName = addOn.applicationInfo.processName = Global.PKG_ADREJECTK;
		shadowOf(app.getPackageManager()).installPackage(addOn);
		TestSupport.startedBefore();
		Login login = Robolectric.buildActivity(Login.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/page"))).setup().get();
		CustomWebView web = login.getCurrentWebView();
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://example.com/page");
		// There is no URL to wait for here, so a fixed wait and one idle give any ad load its time
		// before the test checks that none happened.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf((AdViewManager) web.findViewById(R.id.myAdView)).getLastLoadedUrl());
	}
}
