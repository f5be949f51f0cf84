/* Stand-in for Tapjoy's event request (an ad service, not part of this project); the stand-in makes none. */
package com.tapjoy;

public class TJEventRequest {
	public int type;
	public String identifier;
	public int quantity;
}
