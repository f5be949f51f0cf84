package com.jaldatia.slotfeverI4;

/** What an MmediaHelper tells: whether its request filled. */
public interface MmediaStatusHandler {
	/**
	 * Same contract as AdmobStatusHandler.onAdStatus, but no close message is ever sent.
	 */
	void onAdStatus(boolean isAdReady);
}
