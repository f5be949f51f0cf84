package com.jaldatia.slotfeverI4;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/** GCM's callbacks: the registration id and each pushed message are handed on to the game. */
public class GCMIntentService extends GCMBaseIntentService {
	@Override
	protected void onRegistered(Context context, String registrationId) {
		SlotFever.platformDependentPushNotificationCallback(registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The push's extras are copied onto a DISPLAY_MESSAGE_ACTION broadcast, which a receiver
		// for that action then handles.
		context.sendBroadcast(new Intent(SlotFever.DISPLAY_MESSAGE_ACTION).putExtras(intent));
	}
}
