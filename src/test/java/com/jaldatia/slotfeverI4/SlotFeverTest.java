/*
 * Checks SlotFever's startup and teardown of its ad and other services, and its plain static
 * calls: app info, the installation id, opening pages and mail, the rating dialog, saving images,
 * local and push notifications, and the ad-id thread. Each test starts the game through
 * Launch.start. Effects are read from log tags, toasts, started activities, alarms and
 * notifications, with Launch.settle running what a call queued.
 */
package com.jaldatia.slotfeverI4;

import static com.jaldatia.slotfeverI4.Launch.log;
import static com.jaldatia.slotfeverI4.Launch.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and the game's plain calls, each as the native game makes it on the started SlotFever. */
@RunWith(RobolectricTestRunner.class)
public class SlotFeverTest {
	SlotFever game;

	@Before
	public void start() throws Exception {
		game = Launch.start();
	}

	/**
	 * Pops the next started activity intent, or null when there is none; each call consumes one,
	 * so calls must follow the order in which the activities started.
	 */
	Intent started() {
		return shadowOf(game.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startsTheAdsTapjoyAndLeadboltThenPausesAndReleasesThem() {
		assertTrue(log("User Log").endsWith("app oncreate complete\n"));
		// Online, both admob units fill at start and both leadbolt ads are cached.
		assertEquals("request admob-interstitial: filled\nrequest admob-exit: filled\n", log("admob"));
		assertTrue(log("tapjoy").startsWith("requestTapjoyConnect tapjoy-app-id"));
		assertEquals("loadAdToCache leadbolt-main\nloadAdToCache leadbolt-exit\n", log("leadbolt"));
		// appfireworks logs resume and pause across the lifecycle, but no session start.
		assertFalse(log("appfireworks").contains("startSession"));
		Launch.controller.pause().stop().destroy();
		assertEquals("resume\npause\n", log("appfireworks"));
		assertTrue(log("admob").endsWith("destroy admob-interstitial\n"));
		// The mmedia log holds only its destroy line, so online it was never asked for an ad.
		assertEquals("destroy mmedia-interstitial\n", log("mmedia"));
		assertTrue(log("leadbolt").endsWith("destroyAd leadbolt-main\n"));
		assertEquals("release\n", log("supersonic"));
	}

	@Test
	public void offlineTheAdsFailInTurnAndTapjoyIsNotAsked() throws Exception {
		Launch.goOffline();
		game = Launch.start();
		// Offline, both admob units fail, and mmedia and mobfox are each asked once and fail,
		// where the online start logs no such request.
		assertEquals("request admob-interstitial: failed\nrequest admob-exit: failed\n", log("admob"));
		assertEquals("request mmedia-interstitial: failed\n", log("mmedia"));
		assertEquals("request mobfox-publisher: failed\n", log("mobfox"));
		// Tapjoy is not asked at all offline.
		assertEquals("", log("tapjoy"));
		SlotFever.showAd("admob");
		// With nothing filled, showAd shows no admob ad.
		assertFalse(log("admob").contains("show"));
	}

	@Test
	public void answersMessageAppInfoAndInstallationId() throws Exception {
		assertEquals("Hello World - hi", SlotFever.messageMe("hi"));
		JSONObject info = new JSONObject(SlotFever.getAppInfo());
		assertEquals("1", info.getString("platform"));
		assertEquals("1", info.getString("appVer"));
		assertEquals("0", info.getString("indMode"));
		assertEquals("0", info.getString("indGameRoomId"));
		assertFalse(info.getString("device").isEmpty());
		String id = SlotFever.getInstallationId();
		// 36 characters is the length of a UUID string from Installation.id.
		assertEquals(36, id.length());
		assertEquals(id, SlotFever.getInstallationId());
		// The id survives a fresh start because its file stays in the files directory.
		Launch.start();
		assertEquals(id, SlotFever.getInstallationId());
	}

	@Test
	public void opensPagesOrToastsWhenNothingCanOpenThem() {
		SlotFever.upgrade();
		assertEquals("market://details?id=com.jaldatia.slotfeverI4", started().getDataString());
		SlotFever.crossPromotion();
		assertEquals("market://details?id=com.jaldatia.promoted", started().getDataString());
		SlotFever.facebookFanPage();
		assertEquals("https://www.facebook.com/fanpage", started().getDataString());
		SlotFever.goURL("https://example.com/help");
		assertEquals(Intent.ACTION_VIEW, started().getAction());
		// With checkActivities on, starting an activity that nothing resolves throws, and the game
		// toasts instead.
		shadowOf(game.getApplication()).checkActivities(true);
		SlotFever.upgrade();
		assertTrue(ShadowToast.showedToast(" unable to find market app"));
		SlotFever.goURL("https://example.com/help");
		assertTrue(ShadowToast.showedToast(" unable to call url"));
	}

	@Test
	public void sendsMailThroughAChooser() {
		SlotFever.sendEmail("help@example.com", "Hi", "Coins gone");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject gets the app name appended, and the address, subject and body are
		// percent-encoded, with a space as %20 and the at sign as %40.
		assertEquals("mailto:help%40example.com?subject=Hi%20-%20Slot%20Fever&body=Coins%20gone", mail.getDataString());
	}

	@Test
	public void rateUsAsksAndItsRateButtonOpensTheStorePage() throws Exception {
		SlotFever.rateUs();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// AppRater titles the dialog Rate plus the app name.
		assertEquals("Rate Slot Fever", shadowOf(dialog).getTitle().toString());
		// The positive button calls upgrade, which opens the game's store page.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("market://details?id=com.jaldatia.slotfeverI4", started().getDataString());
		SlotFever.rateUs();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		// The negative button has no listener, so it only dismisses the dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void savesToCameraRollOrSaysWhyNot() throws Exception {
		File source = new File(game.getFilesDir(), "win.png");
		Files.write(source.toPath(), "png".getBytes());
		// The file is copied to the public Pictures directory under the given name; success toasts
		// and also calls the game's share callback with 0.
		SlotFever.saveToCameraRoll(source.getPath(), "win.png");
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "win.png");
		assertEquals("png", new String(Files.readAllBytes(saved.toPath())));
		assertTrue(ShadowToast.showedToast("Image Saved"));
		assertEquals("platformDependentFbShareCallback(0)\n", log("game"));
		// A missing source ends in an error toast.
		SlotFever.saveToCameraRoll("/missing/lost.png", "lost.png");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error saving image "));
	}

	@Test
	public void localNotificationComesDueAndOpensTheGame() throws Exception {
		SlotFever.setupLocalNotification(3, 60, "Free coins!");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		long due = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
		// The window allows for the time spent since the call: an alarm set 60,000 ms ahead and
		// read 5 ms later is due in 59,995 ms.
		assertTrue(due > 58000 && due <= 60000);
		// settle fires the alarm, and NotificationReceiver posts the notification.
		settle();
		NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Free coins!", notification.extras.getString(Notification.EXTRA_TEXT));
		// Its tap intent opens SlotFever.
		assertEquals(SlotFever.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void pushRegistrationAndMessagesReachTheGame() throws Exception {
		// Until registration calls back, the id is the literal [wait_callback].
		assertEquals("[wait_callback]", SlotFever.getNotificationId());
		// settle runs the registration service, and GCMIntentService.onRegistered hands the id to
		// the game.
		settle();
		String id = SlotFever.getNotificationId();
		assertEquals("platformDependentPushNotificationCallback(" + id + ")\n", log("game"));
		// A pushed message goes out as GCMIntentService's broadcast and reaches the game as
		// showMessage and the receive callback.
		GCMRegistrar.push(game, "Jackpot!");
		settle();
		assertTrue(log("game").endsWith("showMessage(Jackpot!)\nplatformDependentReceiveNotificationCallback(Jackpot!)\n"));
	}

	@Test
	public void adIdThreadShowsTheErrorCodeWithoutPlayServices() throws Exception {
		SlotFever.getAdIdThread();
		assertTrue(ShadowToast.showedToast("getAdId"));
		// The result comes from another thread, so the loop sleeps and settles for up to ten
		// seconds until the e2 toast appears.
		for (long end = SystemClock.uptimeMillis() + 10000; !ShadowToast.showedToast("e2") && SystemClock.uptimeMillis() < end;) {
			Thread.sleep(50);
			settle();
		}
		assertTrue(ShadowToast.showedToast("e2"));
	}
}
