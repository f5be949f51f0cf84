/* Stand-in for Facebook SDK 3's Session and its login (a sign-in service, not part of this project): a
   login opens a session for the account that the runner gives in `account` ("id:name,id:name,...", the
   player first, then the friends); with none given the login fails (CLOSED_LOGIN_FAILED). Opening the
   active session again, without a login, reuses it. */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Logins and permission grants finish on the calling thread and invoke the status callback before
 * returning, whereas the SDK shows a login screen and finishes later.
 */
public class Session {
	public static String account = null;
	private static Session active = null;
	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private String accessToken = null;
	private StatusCallback callback = null;
	final Context context;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback = null;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;
		private StatusCallback callback = null;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public Session(Context context) {
		this.context = context;
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (active != null && (active.isOpened() || !allowLoginUI)) {
			active.callback = callback;
			callback.call(active, active.state, null);
			return active;
		}
		if (!allowLoginUI) {
			return null;
		}
		setActiveSession(new Session(activity));
		active.openForRead(new OpenRequest(activity).setCallback(callback));
		return active;
	}

	public void openForRead(OpenRequest request) {
		callback = request.callback;
		permissions.addAll(request.permissions);
		Log.d("facebook", "login asking " + permissions + (account == null ? ": failed" : " as " + account.split(",")[0]));
		if (account == null) {
			change(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("login failed"));
		} else {
			accessToken = UUID.randomUUID().toString();
			change(SessionState.OPENED, null);
		}
	}

	/**
	 * Grants every asked permission at once, with no dialog.
	 */
	public void requestNewReadPermissions(NewPermissionsRequest request) {
		callback = request.callback;
		permissions.addAll(request.permissions);
		Log.d("facebook", "granted " + request.permissions);
		change(SessionState.OPENED_TOKEN_UPDATED, null);
	}

	public void closeAndClearTokenInformation() {
		Log.d("facebook", "session closed, token cleared");
		accessToken = null;
		change(SessionState.CLOSED, null);
	}

	/**
	 * Always false here, since logins have already finished; the SDK uses this to complete a
	 * pending login.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public String getAccessToken() {
		return accessToken;
	}

	private void change(SessionState newState, Exception exception) {
		state = newState;
		if (callback != null) {
			callback.call(this, state, exception);
		}
	}
}
