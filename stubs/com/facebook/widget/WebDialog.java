/* Stand-in for Facebook SDK 3's web dialogs (a sign-in service, not part of this project): a dialog
   completes at once as the player posting or sending, unless a test's own call sets playerCancels (the
   dialog's "x", an error) or playerPressesCancel (its Cancel button, no post or request id). */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {
	public static boolean playerCancels = false;
	public static boolean playerPressesCancel = false;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final String action;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	private WebDialog(String action, Bundle parameters, OnCompleteListener listener) {
		this.action = action;
		this.parameters = parameters;
		this.listener = listener;
	}

	/**
	 * Calls the listener before returning; the SDK's dialog calls it only when the web page
	 * finishes or is closed.
	 */
	public void show() {
		Log.d("facebook", action + " dialog " + parameters + (playerCancels || playerPressesCancel ? ", cancelled" : ", done"));
		if (playerCancels) {
			listener.onComplete(null, new FacebookOperationCanceledException("dialog cancelled"));
			return;
		}
		Bundle values = new Bundle();
		if (!playerPressesCancel) {
			values.putString(action.equals("feed") ? "post_id" : "request", Long.toString(System.nanoTime()));
		}
		listener.onComplete(values, null);
	}

	public static class Builder {
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		Builder(String action, Bundle parameters) {
			this.action = action;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(action, parameters, listener);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super("feed", parameters);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super("apprequests", parameters);
		}
	}
}
