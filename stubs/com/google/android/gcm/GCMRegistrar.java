/* Stand-in for GCM's client library and the push server behind it (not part of this project):
   registering makes an id, keeps it and hands it to the app's GCMIntentService; push() sends the app a
   message, which reaches its onMessage. Both arrive through GCMBroadcastReceiver. */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class GCMRegistrar {
	public static void checkDevice(Context context) {
		// Only logs; GCM's version throws on unfit devices.
		Log.d("gcm", "checkDevice");
	}

	public static void checkManifest(Context context) {
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(receive, 0).isEmpty()) {
			throw new IllegalStateException("No receiver for " + receive.getAction() + " in the manifest");
		}
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		// Made locally; GCM gets the id from its servers.
		String regId = UUID.randomUUID().toString();
		Log.d("gcm", "register " + Arrays.toString(senderIds) + ": " + regId);
		preferences(context).edit().putString("regId", regId).commit();
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.setPackage(context.getPackageName()).putExtra("registration_id", regId));
	}

	public static void push(Context context, String message) {
		Log.d("gcm", "push " + message);
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.setPackage(context.getPackageName()).putExtra("message", message));
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}
}
