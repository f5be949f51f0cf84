/* Stand-in for Facebook SDK 3's Graph requests (a sign-in service, not part of this project): "me" and
   "me/friends" answer from the account that the login opened (Session.account); any other path (FQL
   among them), or any request while the device is offline, answers with an error response. */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import standin.Device;

/**
 * Unlike the SDK, which runs requests on a background task and reports later, each request here
 * answers and calls back on the calling thread before executeAsync returns.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted(response.users == null ? null : response.users.get(0), response);
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted(response.users, response);
			}
		});
	}

	/**
	 * Each request runs on its own, in order, rather than as one Graph batch call as in the SDK.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	public void executeAsync() {
		Response response = answer();
		Log.d("facebook", httpMethod + " " + graphPath + " " + (parameters == null ? "" : parameters) + ": " + response);
		callback.onCompleted(response);
	}

	private Response answer() {
		if (session == null || !session.isOpened()) {
			return new Response(null, "no open session");
		}
		if (!Device.online(session.context)) {
			return new Response(null, "no network");
		}
		List<GraphUser> people = new ArrayList<GraphUser>();
		for (String person : Session.account.split(",")) {
			final String[] idName = person.split(":", 2);
			people.add(new GraphUser() {
				public String getId() {
					return idName[0];
				}

				public String getName() {
					return idName[1];
				}
			});
		}
		if (graphPath.equals("me")) {
			return new Response(people.subList(0, 1), null);
		}
		if (graphPath.equals("me/friends")) {
			return new Response(people.subList(1, people.size()), null);
		}
		return new Response(null, "(#12) " + graphPath + " is not served");
	}
}
