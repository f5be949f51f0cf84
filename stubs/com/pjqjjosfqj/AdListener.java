/* Stand-in for Leadbolt's ad listener (an ad service, not part of this project): the calls SlotFever takes. */
package com.pjqjjosfqj;

public interface AdListener {
	void onAdClicked();
	void onAdClosed();
	void onAdFailed();
	void onAdLoaded();
	void onAdCached();
}
