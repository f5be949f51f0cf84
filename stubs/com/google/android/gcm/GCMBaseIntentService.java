/* Stand-in for GCM's base intent service (not part of this project): a registration id goes to
   onRegistered, a pushed message to onMessage. */
package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GCMBaseIntentService extends Service {
	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			onRegistered(this, intent.getStringExtra("registration_id"));
		} else {
			onMessage(this, intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
