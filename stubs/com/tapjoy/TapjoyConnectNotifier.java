/* Stand-in for Tapjoy's connect notifier (an ad service, not part of this project). */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();
	void connectFail();
}
