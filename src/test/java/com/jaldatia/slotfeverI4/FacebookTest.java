/*
 * Exercises SlotFever's Facebook calls and facebookHelper's list calls with a scripted Session
 * account and WebDialog outcome. Results are read from the game log, the facebook log and toasts.
 * Session.account lists id:name pairs, the player first and the friends after; a null account
 * makes login fail, and going offline makes requests answer with an error.
 */
package com.jaldatia.slotfeverI4;

import static com.jaldatia.slotfeverI4.Launch.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Facebook through the sign-in stand-in: connect, share, post, invite, logout, request and friend lists. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	@Before
	public void start() throws Exception {
		// Launch.start loads fb.account, which may be unset, so each test gets a fixed
		// three-person account here. The WebDialog flags are static and are reset so that one
		// test's cancel does not carry into the next.
		Launch.start();
		Session.account = "100:Ann Lee,200:Bob Ray,300:Cy Moe";
		WebDialog.playerCancels = WebDialog.playerPressesCancel = false;
	}

	@Test
	public void connectSendsThePlayerAndFriendsToTheGame() throws Exception {
		SlotFever.connectFacebook();
		String answer = log("game");
		// The callback's argument is the JSON between the first brace and the last closing
		// parenthesis.
		JSONObject json = new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf(')')));
		assertEquals("1", json.getString("status"));
		JSONObject me = json.getJSONObject("response");
		assertEquals("Ann Lee", me.getString("username"));
		// This account carries no email, so the field is present but empty.
		assertEquals("", me.getString("email"));
		assertEquals("100", me.getString("fbId"));
		assertEquals(Session.getActiveSession().getAccessToken(), me.getString("fbToken"));
		// Friends are the account's entries after the first, in order, each as fbId and fbName.
		assertEquals("[{\"fbId\":\"200\",\"fbName\":\"Bob Ray\"},{\"fbId\":\"300\",\"fbName\":\"Cy Moe\"}]", json.getJSONArray("friends").toString());
		// The first login asks for user_friends.
		assertTrue(log("facebook").startsWith("UiLifecycleHelper onCreate\nlogin asking [user_friends] as 100:Ann Lee\n"));
	}

	@Test
	public void aFailedLoginSendsStatusZeroAndLaterCallsAskToConnect() {
		// With no account the login fails.
		Session.account = null;
		SlotFever.connectFacebook();
		assertEquals("platformDependentFbConnectCallback({\"status\":\"0\"})\n", log("game"));
		SlotFever.facebookShare("Big win", "I won", "https://example.com/win.png");
		assertEquals("Please connect facebook first.", ShadowToast.getTextOfLatestToast());
		SlotFever.facebookLogout();
		// Logout needs a session too, so the second toast has the same text.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Please connect facebook first.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOpenSessionWithoutFriendsIsAskedForThem() {
		// The helper's static myActivity is given the started activity before its methods are
		// called directly; getFriendList then opens a session without user_friends.
		facebookHelper.myActivity = SlotFever.myActivity;
		facebookHelper.getFriendList();
		// connectFacebook finds that session and asks for user_friends, which is granted.
		SlotFever.connectFacebook();
		assertTrue(log("facebook").contains("login asking [] as 100:Ann Lee\n"));
		assertTrue(log("facebook").contains("granted [user_friends]\n"));
		assertTrue(Session.getActiveSession().getPermissions().contains("user_friends"));
		assertTrue(log("game").startsWith("platformDependentFbConnectCallback({\"status\":\"1\""));
	}

	@Test
	public void requestsThatFailOfflineSendStatusZeroAndLogNoFriends() {
		SlotFever.connectFacebook();
		Launch.goOffline();
		SlotFever.connectFacebook();
		// The first connect's callback ends with its friends array; offline, the second reports
		// status 0.
		assertTrue(log("game").endsWith("}]})\nplatformDependentFbConnectCallback({\"status\":\"0\"})\n"));
		facebookHelper.getFriendList();
		// Offline, the friend request logs an error response instead of names.
		assertTrue(log("facebook").endsWith("GET me/friends : {Response: error: no network}\n"));
	}

	@Test
	public void sharePostsTheFeedOrTellsOfACancel() {
		SlotFever.connectFacebook();
		SlotFever.facebookShare("Big win", "I won", "https://example.com/win.png");
		String feed = log("facebook");
		// The feed dialog gets the name, the description, a fixed caption, the picture and the
		// game's store link.
		assertTrue(feed.contains("feed dialog Bundle[{"));
		for (String param : new String[] { "name=Big win", "description=I won", "caption=Slot Fever", "picture=https://example.com/win.png",
				"link=https://play.google.com/store/apps/details?id=com.jaldatia.slotfeverI4" }) {
			assertTrue(param, feed.contains(param));
		}
		assertTrue(log("game").endsWith("platformDependentFbShareCallback(1)\n"));
		// playerCancels and playerPressesCancel are two ways out of the dialog, and both give
		// share callback 0.
		WebDialog.playerCancels = true;
		SlotFever.facebookShare("Big win", "I won", "");
		assertTrue(log("game").endsWith("platformDependentFbShareCallback(0)\n"));
		WebDialog.playerCancels = false;
		WebDialog.playerPressesCancel = true;
		SlotFever.facebookShare("Big win", "I won", "");
		assertTrue(log("game").endsWith("platformDependentFbShareCallback(0)\nplatformDependentFbShareCallback(0)\n"));
	}

	@Test
	public void postMessageSharesTheMessage() {
		SlotFever.connectFacebook();
		// The message becomes the feed's name.
		SlotFever.facebookPostMessage(0, "Jackpot!");
		assertTrue(log("facebook").contains("name=Jackpot!"));
		assertTrue(log("game").endsWith("platformDependentFbShareCallback(1)\n"));
	}

	@Test
	public void inviteSendsARequest() {
		SlotFever.connectFacebook();
		SlotFever.facebookInviteFriend();
		// The invite opens an apprequests dialog with a fixed message and toasts when it is done.
		assertTrue(log("facebook").contains("apprequests dialog Bundle[{message=Try Triple Frenzy Slot and beat the Top 10 winners.}], done"));
		assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClosesTheSessionAndClearsItsToken() {
		SlotFever.connectFacebook();
		SlotFever.facebookLogout();
		// Logout closes the active session and nulls its token.
		assertTrue(Session.getActiveSession().isClosed());
		assertNull(Session.getActiveSession().getAccessToken());
		assertEquals("Facebook disconnected successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestListShowsTheFqlAnswerAndFriendListLogsNames() {
		facebookHelper.myActivity = SlotFever.myActivity;
		// Without a connect, the request list's FQL query fails and its error response is toasted
		// as text.
		facebookHelper.getRequestList();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("{Response: error: "));
		assertTrue(log("facebook").contains("GET /fql Bundle[{q='q1':'SELECT request_id"));
		facebookHelper.getFriendList();
		// The friend list logs each friend's name under User Log, leaving out the player.
		assertTrue(log("User Log").endsWith("Bob Ray\nCy Moe\n"));
	}
}
