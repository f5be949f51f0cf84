/* Stand-in for AppFireworks' module listener (an ad service, not part of this project). */
package com.appfireworks.android.listener;

public interface AppModuleListener {
	void onModuleLoaded();
	void onModuleFailed();
	void onModuleClosed();
}
