package com.jaldatia.slotfeverI4;

/** What a MobfoxHelper tells: whether its request filled. */
public interface MobfoxStatusHandler {
	/**
	 * There is no close message here; a closed ad only triggers a new request.
	 */
	void onAdStatus(boolean isAdReady);
}
