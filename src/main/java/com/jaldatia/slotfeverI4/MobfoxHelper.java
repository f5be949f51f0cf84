/*
 * Drives one mobfox interstitial and passes its fill status to a MobfoxStatusHandler;
 * InterstitialHelper sends a new request after a close.
 */
package com.jaldatia.slotfeverI4;

import android.app.Activity;

/** A MobFox interstitial. */
public class MobfoxHelper extends InterstitialHelper {
	private final MobfoxStatusHandler handler;

	public MobfoxHelper(Activity activity, MobfoxStatusHandler handler, boolean requestNow) {
		super(activity, "mobfox", R.string.id_mobfox);
		this.handler = handler;
		// Otherwise the caller must send the first request.
		if (requestNow) {
			sendAdRequest();
		}
	}

	public void onAdStatus(boolean isAdReady) {
		handler.onAdStatus(isAdReady);
	}
}
