/*
 * Drives one admob interstitial, either the exit unit or the main one, and passes its fill status
 * and its close on to an AdmobStatusHandler.
 */
package com.jaldatia.slotfeverI4;

import android.app.Activity;

/** An AdMob interstitial, the exit ad's or the main one's. */
public class AdmobHelper extends InterstitialHelper {
	private final AdmobStatusHandler handler;

	public AdmobHelper(Activity activity, AdmobStatusHandler handler, boolean requestNow, boolean exitAd) {
		super(activity, "admob", exitAd ? R.string.id_admob_exit : R.string.id_admob);
		this.handler = handler;
		// Without requestNow nothing loads until sendAdRequest is called; the handler is set first
		// so that a status report has somewhere to go.
		if (requestNow) {
			sendAdRequest();
		}
	}

	public void onAdStatus(boolean isAdReady) {
		handler.onAdStatus(isAdReady);
	}

	@Override
	public void onAdClosed() {
		// The handler hears of the close before super sends the next request.
		handler.onAdUIStatus("adClosed");
		super.onAdClosed();
	}
}
