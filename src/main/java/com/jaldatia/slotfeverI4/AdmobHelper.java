package com.jaldatia.slotfeverI4;

import android.app.Activity;

import standin.Interstitial;

/** An AdMob interstitial, the exit ad's or the main one's: asks again once a shown ad closes. */
public class AdmobHelper {
	private final Interstitial interstitial;

	public AdmobHelper(Activity activity, final AdmobStatusHandler handler, boolean requestNow, boolean exitAd) {
		String unitId = activity.getString(exitAd ? R.string.id_admob_exit : R.string.id_admob);
		interstitial = new Interstitial(activity, "admob", unitId, new Interstitial.Listener() {
			public void onAdStatus(boolean isAdReady) {
				handler.onAdStatus(isAdReady);
			}

			public void onAdClosed() {
				handler.onAdUIStatus("adClosed");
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
