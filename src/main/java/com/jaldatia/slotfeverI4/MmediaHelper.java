/*
 * Drives one mmedia interstitial and passes its fill status to an MmediaStatusHandler;
 * InterstitialHelper sends a new request after a close.
 */
package com.jaldatia.slotfeverI4;

import android.app.Activity;

/** A Millennial Media interstitial. */
public class MmediaHelper extends InterstitialHelper {
	private final MmediaStatusHandler handler;

	public MmediaHelper(Activity activity, MmediaStatusHandler handler, boolean requestNow) {
		super(activity, "mmedia", R.string.id_mmedia);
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
