/* Stand-in for Facebook SDK 3's HTTP methods (a sign-in service, not part of this project). */
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
