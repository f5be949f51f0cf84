/* Stand-in for Facebook SDK 3's UiLifecycleHelper (a sign-in service, not part of this project). */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UiLifecycleHelper {
	/**
	 * Callback ignored; the SDK's helper registers it.
	 */
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
		Log.d("facebook", "UiLifecycleHelper onCreate");
	}
}
