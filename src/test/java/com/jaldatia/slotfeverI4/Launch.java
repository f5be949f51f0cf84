/*
 * Provides the shared harness for the tests: start resets the per-process state and launches
 * SlotFever with the Store bound, settle drains the work a call queued, and log reads one tag's
 * lines. The static store and controller hold the latest start's objects for tests to use. The
 * launch test ties these together: it turns each -Dcalls entry into a reflective static call
 * through call, settles, and prints only the toasts, dialogs, started activities and notifications
 * that call produced.
 */
package com.jaldatia.slotfeverI4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Toast;

import com.android.vending.billing.Store;
import com.facebook.Session;
import com.google.android.gcm.GCMRegistrar;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the device's and the native game's part. It marks the installed app as signed, starts
 * SlotFever, lists the game's task as the running one and binds the store, then makes each call named in
 * -Dcalls ("name arg,arg; facebookHelper.name"; "push text" for a pushed message), lets the device run what the call started, and prints
 * the log and what the player would see. Stand-ins' data: -Dstore.products ("sku=price,..."),
 * -Dfb.account ("id:name,..." the player first, then the friends).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * The Store bound for billing by the latest start; tests use it to pay for, own and inspect
	 * purchases.
	 */
	public static Store store;
	/**
	 * Controller of the latest started activity, for driving its lifecycle.
	 */
	public static ActivityController<SlotFever> controller;

	public static SlotFever start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Gives the installed package a fixed signature.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082016b30820114a003") };
		// An unset store.products gives the empty string, meaning no products.
		store = new Store(app, System.getProperty("store.products", ""));
		// Any bind to the billing action in that package gets this Store as its service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", Store.class.getName()), store);
		// fb.account sets who Session logs in as; unset leaves null, which makes login fail.
		Session.account = System.getProperty("fb.account");
		// No session carries over, and logs are cleared so that tests can compare exact log text
		// from this start on.
		Session.setActiveSession(null);
		ShadowLog.clear();
		// a new process: the game's statics as they start
		SlotFever.mService = null;
		SlotFever.adInited_ssa = SlotFever.hasAds_ssa = SlotFever.adInited_tapjoy = SlotFever.hasAds_tapjoy = false;
		SlotFever.adLoaded_leadbolt = SlotFever.adLoaded_leadboltExit = false;
		// setup takes the activity through create, start and resume, so its startup logs are
		// written here.
		controller = Robolectric.buildActivity(SlotFever.class).setup();
		SlotFever game = controller.get();
		// The game's component is reported as the top activity of the only running task.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = game.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		return game;
	}

	/** Runs what the device has to: the main looper, started services, alarms, the store's buy screen. */
	public static void settle() throws Exception {
		Application app = SlotFever.myActivity.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Repeats until a pass finds no started service, no alarm and no buy screen; anything
		// handled in a pass may queue more, so another pass always follows it.
		for (boolean busy = true; busy;) {
			shadowOf(Looper.getMainLooper()).idle();
			// A started service without a component is taken off the queue but never run.
			Intent service = shadowOf(app).getNextStartedService();
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
			Intent bought = store.buyScreen();
			busy = service != null || alarm != null || bought != null;
			if (service != null && service.getComponent() != null) {
				Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
				// Creates the service and delivers its start intent once, with start id 1.
				Robolectric.buildService(type, service).create().startCommand(0, 1);
			}
			if (alarm != null) {
				// The delay is rounded to the nearest second: 59,700 ms gives (59,700 + 500) /
				// 1000 = 60.
				System.out.println("alarm due in " + (alarm.triggerAtTime - System.currentTimeMillis() + 500) / 1000 + " s, fired");
				// Fires right away, whatever its due time.
				alarms.fireAlarm(alarm);
			}
			if (bought != null) {
				ShadowActivity.IntentSenderRequest buy = shadowOf(SlotFever.myActivity).getLastIntentSenderRequest();
				// RESPONSE_CODE 0 maps to RESULT_OK; any other code, or none (read as 1), maps to
				// RESULT_CANCELED.
				int result = bought.getIntExtra("RESPONSE_CODE", 1) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
				// Delivered with the request code of the last intent sender the activity launched.
				SlotFever.myActivity.onActivityResult(buy.requestCode, result, bought);
			}
		}
	}

	/** The device loses its network connection. */
	public static void goOffline() {
		// The device stays without a network for the rest of the test, across later starts.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** What the tag's stand-in (or "game", the native game) logged, a line each. */
	public static String log(String tag) {
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Each message ends with a newline, so tests can match whole lines, and an empty log
			// is the empty string.
			lines.append(item.msg).append('\n');
		}
		return lines.toString();
	}

	public static Object call(String call) throws Exception {
		// Splits at the first space into the name and the rest, which is the argument text.
		String[] nameArgs = call.trim().split(" ", 2);
		String name = nameArgs[0];
		if (name.equals("push")) {
			// The whole rest, commas included, is the pushed text.
			GCMRegistrar.push(SlotFever.myActivity, nameArgs[1]);
			return null;
		}
		Class<?> owner = SlotFever.class;
		if (name.startsWith("facebookHelper.")) {
			owner = facebookHelper.class;
			name = name.substring("facebookHelper.".length());
		}
		// Limit -1 keeps trailing empty arguments: "f a," gives two, the second one empty.
		String[] args = nameArgs.length > 1 ? nameArgs[1].split(",", -1) : new String[0];
		// Takes the first public static method, in getMethods order, that has this name and
		// argument count.
		for (Method method : owner.getMethods()) {
			if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == args.length) {
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					// int parameters are parsed after trimming; every other argument is passed as
					// the raw String with its spaces kept, so reflection rejects any other
					// parameter type.
					values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i].trim()) : args[i];
				}
				return method.invoke(null, values);
			}
		}
		throw new IllegalArgumentException("no public static " + name + " with " + args.length + " arguments");
	}

	@Test
	public void launch() throws Exception {
		// Log lines are echoed to standard output as they are written.
		ShadowLog.stream = System.out;
		start();
		settle();
		Application app = SlotFever.myActivity.getApplication();
		// These counters persist across calls, so each call prints only the toasts and dialogs it
		// caused.
		int toasts = 0;
		int dialogs = 0;
		// Calls are separated by semicolons, and empty ones are skipped.
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.trim().isEmpty()) {
				continue;
			}
			System.out.println("> " + call.trim());
			Object returned = call(call);
			// A settle, a pause and a second settle let work posted from other threads run before
			// the output is read.
			settle();
			Thread.sleep(300);
			settle();
			if (returned != null) {
				System.out.println("returned: " + returned);
			}
			List<Toast> shown = shadowOf(app).getShownToasts();
			for (; toasts < shown.size(); toasts++) {
				System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
			}
			List<Dialog> opened = ShadowDialog.getShownDialogs();
			for (; dialogs < opened.size(); dialogs++) {
				ShadowAlertDialog dialog = shadowOf((android.app.AlertDialog) opened.get(dialogs));
				System.out.println("dialog: " + dialog.getTitle() + " / " + dialog.getMessage());
			}
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
				Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
				// A chooser or other wrapping intent prints its inner intent.
				System.out.println("started: " + started.getAction() + " " + (inner == null ? started : inner).toUri(0));
			}
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification notification : shadowOf(notifications).getAllNotifications()) {
				System.out.println("notification: " + notification.extras.get(Notification.EXTRA_TEXT));
			}
			// Clearing the notifications keeps them from being printed again after the next call.
			notifications.cancelAll();
		}
	}
}
