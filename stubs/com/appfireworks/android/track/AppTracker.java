/* Stand-in for AppFireworks' AppTracker (an ad service, not part of this project): a session's module
   loads while the device has a network connection, opens and closes at once, and fails without one. */
package com.appfireworks.android.track;

import android.content.Context;
import android.util.Log;

import com.appfireworks.android.listener.AppModuleListener;

import standin.Device;

public class AppTracker {
	public static void startSession(Context context, String appKey, AppModuleListener listener) {
		boolean online = Device.online(context);
		Log.d("appfireworks", "startSession " + appKey + (online ? "" : ": failed"));
		if (online) {
			listener.onModuleLoaded();
			listener.onModuleClosed();
		} else {
			listener.onModuleFailed();
		}
	}

	public static void pause(Context context) {
		Log.d("appfireworks", "pause");
	}

	public static void resume(Context context) {
		Log.d("appfireworks", "resume");
	}
}
