/* Stand-in for Leadbolt's ad controller (an ad service, not part of this project): a request fills at
   once while the device has a network connection and fails without one; a shown ad opens and closes at
   once, as if the player closed it. */
package com.pjqjjosfqj;

import android.content.Context;
import android.util.Log;

import standin.Device;

public class AdController {
	private final Context context;
	private final String sectionId;
	private final AdListener listener;

	public AdController(Context context, String sectionId) {
		this(context, sectionId, null);
	}

	public AdController(Context context, String sectionId, AdListener listener) {
		this.context = context;
		this.sectionId = sectionId;
		this.listener = listener;
	}

	public void loadAdToCache() {
		Log.d("leadbolt", "loadAdToCache " + sectionId);
		if (listener == null) {
			return;
		}
		if (Device.online(context)) {
			listener.onAdCached();
		} else {
			listener.onAdFailed();
		}
	}

	public void loadAd() {
		boolean online = Device.online(context);
		Log.d("leadbolt", "loadAd " + sectionId + (online ? ", shown and closed" : ": failed"));
		if (listener == null) {
			return;
		}
		if (online) {
			listener.onAdLoaded();
			listener.onAdClosed();
		} else {
			listener.onAdFailed();
		}
	}

	public void destroyAd() {
		Log.d("leadbolt", "destroyAd " + sectionId);
	}
}
