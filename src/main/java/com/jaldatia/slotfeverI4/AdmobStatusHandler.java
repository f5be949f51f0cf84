package com.jaldatia.slotfeverI4;

/** What an AdmobHelper tells: whether its request filled, and "adClosed" when its shown ad closes. */
public interface AdmobStatusHandler {
	void onAdStatus(boolean isAdReady);
	/**
	 * AdmobHelper only ever sends "adClosed" here.
	 */
	void onAdUIStatus(String message);
}
