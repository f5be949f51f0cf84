/* Stand-in for Facebook SDK 3's Graph user (a sign-in service, not part of this project). */
package com.facebook.model;

public interface GraphUser {
	String getId();
	String getName();
}
