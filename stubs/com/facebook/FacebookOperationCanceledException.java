/* Stand-in for Facebook SDK 3's cancel (a sign-in service, not part of this project). */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
