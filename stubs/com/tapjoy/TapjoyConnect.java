/* Stand-in for Tapjoy's connection (an ad service, not part of this project): connecting and asking for a
   full-screen ad succeed while the device has a network connection and fail without one; a shown ad or
   offer wall opens and closes at once, as if the player closed it. */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

import standin.Device;

public class TapjoyConnect {
	private static TapjoyConnect instance = null;
	private final Context context;
	private TapjoyViewNotifier viewNotifier = null;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
		boolean online = Device.online(context);
		Log.d("tapjoy", "requestTapjoyConnect " + appId + " " + flags + (online ? "" : ": failed"));
		instance = online ? new TapjoyConnect(context) : null;
		if (online) {
			notifier.connectSuccess();
		} else {
			notifier.connectFail();
		}
	}

	public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
		boolean online = Device.online(context);
		Log.d("tapjoy", "getFullScreenAd" + (online ? "" : ": failed"));
		if (online) {
			notifier.getFullScreenAdResponse();
		} else {
			notifier.getFullScreenAdResponseFailed(0);
		}
	}

	public void setUserID(String userId) {
		Log.d("tapjoy", "setUserID " + userId);
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}

	public void actionComplete(String actionId) {
		Log.d("tapjoy", "actionComplete " + actionId);
	}

	public void showFullScreenAd() {
		show("showFullScreenAd");
	}

	/**
	 * The currencySelector argument is ignored here, unlike Tapjoy, which uses it to offer a
	 * currency choice.
	 */
	public void showOffersWithCurrencyID(String currencyId, boolean currencySelector) {
		show("showOffersWithCurrencyID " + currencyId);
	}

	private void show(String what) {
		Log.d("tapjoy", what + ", closed");
		if (viewNotifier != null) {
			viewNotifier.viewWillOpen(0);
			viewNotifier.viewDidOpen(0);
			viewNotifier.viewWillClose(0);
			viewNotifier.viewDidClose(0);
		}
	}
}
