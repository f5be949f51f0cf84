/* Stand-in for Facebook SDK 3's Graph response (a sign-in service, not part of this project): the users
   that a request answered with, or its error. */
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.List;

public class Response {
	final List<GraphUser> users;
	private final String error;

	Response(List<GraphUser> users, String error) {
		this.users = users;
		this.error = error;
	}

	@Override
	public String toString() {
		return "{Response: " + (error == null ? users.size() + " users" : "error: " + error) + "}";
	}
}
