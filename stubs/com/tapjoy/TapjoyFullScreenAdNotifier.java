/* Stand-in for Tapjoy's full-screen ad notifier (an ad service, not part of this project). */
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
	void getFullScreenAdResponse();
	void getFullScreenAdResponseFailed(int error);
}
