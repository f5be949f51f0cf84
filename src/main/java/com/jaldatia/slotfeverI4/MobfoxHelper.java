package com.jaldatia.slotfeverI4;

import android.app.Activity;

import standin.Interstitial;

/** A MobFox interstitial: asks again once a shown ad closes. */
public class MobfoxHelper {
	private final Interstitial interstitial;

	public MobfoxHelper(Activity activity, final MobfoxStatusHandler handler, boolean requestNow) {
		interstitial = new Interstitial(activity, "mobfox", activity.getString(R.string.id_mobfox), new Interstitial.Listener() {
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
