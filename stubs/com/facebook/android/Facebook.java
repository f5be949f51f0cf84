/* Stand-in for Facebook SDK 3's old Facebook class (a sign-in service, not part of this project):
   facebookHelper only declares a field of it. */
package com.facebook.android;

public class Facebook {
}
