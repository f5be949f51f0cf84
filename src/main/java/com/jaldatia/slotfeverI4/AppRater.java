/*
 * Shows a two-button rating dialog whose title and message are built from the app name; only the
 * positive button acts.
 */
package com.jaldatia.slotfeverI4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Asks the player to rate the game; rating opens the game's store page. */
public class AppRater {
	public static void app_launched(Activity activity) {
		String appName = activity.getString(R.string.app_name);
		new AlertDialog.Builder(activity)
				.setTitle("Rate " + appName)
				.setMessage("If you enjoy playing " + appName + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate " + appName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// In the tests this starts a market view intent for the game's own
						// package.
						SlotFever.upgrade();
					}
				})
				.setNegativeButton("No, thanks", null)
				.show();
	}
}
