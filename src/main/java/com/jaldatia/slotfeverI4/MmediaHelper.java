package com.jaldatia.slotfeverI4;

import android.app.Activity;

import standin.Interstitial;

/** A Millennial Media interstitial: asks again once a shown ad closes. */
public class MmediaHelper {
	private final Interstitial interstitial;

	public MmediaHelper(Activity activity, final MmediaStatusHandler handler, boolean requestNow) {
		interstitial = new Interstitial(activity, "mmedia", activity.getString(R.string.id_mmedia), new Interstitial.Listener() {
			public void onAdStatus(boolean isAdReady) {
				handler.onAdStatus(isAdReady);
			}

			public void onAdClosed() {
				sendAdRequest();
			}
		});
		if (requestNow) {
			sendAdRequest();
		}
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
