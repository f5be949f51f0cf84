/* Stand-in for SupersonicAds' brand-connect listener (an ad service, not part of this project). */
package com.supersonicads.sdk.android;

public interface BrandConnectListener {
	void onBrandConnectInitSuccess();
	void onBrandConnectInitFail(String message);
	void onBrandConnectAdFinished();
}
