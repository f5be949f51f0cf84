/* Stand-in for Tapjoy's view notifier (an ad service, not part of this project). */
package com.tapjoy;

public interface TapjoyViewNotifier {
	void viewWillOpen(int viewType);
	void viewDidOpen(int viewType);
	void viewWillClose(int viewType);
	void viewDidClose(int viewType);
}
