/* Stand-in for Facebook SDK 3's native dialogs (a sign-in service, not part of this project): the
   stand-in's own dialogs can always be presented. */
package com.facebook.widget;

import android.content.Context;

public class FacebookDialog {
	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	/**
	 * Always true; the SDK checks the installed Facebook app.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return true;
	}
}
