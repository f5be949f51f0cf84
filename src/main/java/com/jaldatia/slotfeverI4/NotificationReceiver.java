/*
 * Turns a received broadcast that carries a text extra into a posted notification titled with the
 * app name; tapping it starts SlotFever and removes it.
 */
package com.jaldatia.slotfeverI4;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Posts the local notification that setupLocalNotification set; tapping it opens the game. */
public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String text = intent.getStringExtra("text");
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SlotFever.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id comes from the text's hash, so a second notification with the same text replaces
		// the first, while different text adds another.
		manager.notify(text.hashCode(), notification);
	}
}
