/* Stand-in for Facebook SDK 3's request batch (a sign-in service, not part of this project): runs its
   requests in order, then its callbacks. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
	public interface Callback {
		void onBatchCompleted(RequestBatch batch);
	}

	private final List<Request> requests = new ArrayList<Request>();
	private final List<Callback> callbacks = new ArrayList<Callback>();

	public boolean add(Request request) {
		return requests.add(request);
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	/**
	 * Synchronous, unlike the SDK's background batch.
	 */
	public void executeAsync() {
		for (Request request : requests) {
			request.executeAsync();
		}
		for (Callback callback : callbacks) {
			callback.onBatchCompleted(this);
		}
	}
}
