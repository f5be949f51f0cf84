/* Stand-in for SupersonicAds' publisher agent (an ad service, not part of this project): brand connect
   starts while the device has a network connection and fails without one; a shown ad or offer wall opens
   and closes at once, the ad watched to its end. */
package com.supersonicads.sdk.android;

import android.app.Activity;
import android.util.Log;

import standin.Device;

public class SupersonicAdsPublisherAgent {
	private static final SupersonicAdsPublisherAgent instance = new SupersonicAdsPublisherAgent();
	private BrandConnectListener listener = null;

	public static SupersonicAdsPublisherAgent getInstance(Activity activity) {
		return instance;
	}

	public void initializeBrandConnect(Activity activity, String applicationKey, String applicationUserId,
			BrandConnectListener listener) {
		boolean online = Device.online(activity);
		Log.d("supersonic", "initializeBrandConnect " + applicationKey + " " + applicationUserId + (online ? "" : ": failed"));
		this.listener = listener;
		if (online) {
			listener.onBrandConnectInitSuccess();
		} else {
			listener.onBrandConnectInitFail("no network connection");
		}
	}

	public void showBrandConnect(Activity activity) {
		Log.d("supersonic", "showBrandConnect, finished");
		listener.onBrandConnectAdFinished();
	}

	public void showOfferWall(Activity activity, String applicationKey, String applicationUserId) {
		Log.d("supersonic", "showOfferWall " + applicationKey + " " + applicationUserId + ", closed");
	}

	public void release(Activity activity) {
		Log.d("supersonic", "release");
	}
}
