package com.jaldatia.slotfeverI4;

import android.app.Activity;

import standin.Interstitial;

/** The interstitial that one of the helpers drives: it asks again once a shown ad closes. */
abstract class InterstitialHelper implements Interstitial.Listener {
	private final Interstitial interstitial;

	InterstitialHelper(Activity activity, String network, int unitId) {
		interstitial = new Interstitial(activity, network, activity.getString(unitId), this);
	}

	/**
	 * Every close brings a fresh request, so the next ad loads without the caller asking.
	 */
	public void onAdClosed() {
		sendAdRequest();
	}

	public boolean isAdReady() {
		return interstitial.isReady();
	}

	public void showAd() {
		interstitial.show();
	}

	public void sendAdRequest() {
		interstitial.request();
	}

	public void clear() {
		interstitial.destroy();
	}
}
