/* Stand-in for Tapjoy's event (an ad service, not part of this project): sending succeeds with content
   while the device has a network connection and fails without one; content shows and closes at once. */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import standin.Device;

public class TJEvent {
	private final Context context;
	private final String name;
	private final TJEventCallback callback;

	public TJEvent(Context context, String name, TJEventCallback callback) {
		this.context = context;
		this.name = name;
		this.callback = callback;
	}

	public void send() {
		Log.d("tapjoy", "send event " + name);
		if (Device.online(context)) {
			callback.sendEventCompleted(this, true);
		} else {
			callback.sendEventFail(this, new TJError(0, "no network connection"));
		}
	}

	public void showContent() {
		Log.d("tapjoy", "showContent " + name);
		callback.contentDidShow(this);
		callback.contentDidDisappear(this);
	}
}
