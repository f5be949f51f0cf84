/*
 * Bridges a native layer to the Facebook Android SDK: it connects (log in plus the user_friends
 * read permission), shares a feed story, sends app invites, lists friends or incoming requests,
 * and disconnects. Every method is static and reads its activity from myActivity, so that field
 * must be set before any call. Two native methods carry results back: connecting ends in
 * platformDependentFbConnectCallback with a JSON string, and sharing ends in
 * platformDependentFbShareCallback with "1" or "0". The other actions report only by toast or log.
 * Connecting runs a two-request batch whose callbacks fill the shared jsonUser object before the
 * batch callback sends it on.
 */
package com.jaldatia.slotfeverI4;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.Facebook;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class facebookHelper {
	public static int FACEBOOK_LOGIN = 0;
	public static int FACEBOOK_IMG_POST = 4;
	public static int FACEBOOK_POST = 0;
	static Facebook facebook;
	/**
	 * The context for every session, dialog, toast and resource lookup in this class; all of these
	 * need it to be non-null.
	 */
	public static Activity myActivity = null;
	public static int iResult = 0;
	/**
	 * Copies of the last share() arguments. The asynchronous session callback reads these fields
	 * rather than the parameters.
	 */
	public static String shareTitle= "";
	public static String shareDescription = "";
	public static String shareImageUrl = "";
	
	/**
	 * Looks the id up in the activity's resources and casts the CharSequence to String, so it
	 * needs myActivity to be set.
	 */
	public  static String getResourceString(int id) {
		   return (String) myActivity.getResources().getText(id);
	}
    
	@SuppressWarnings("unused")
	private void deleteRequest(String inRequestId){

		  // Sends an HTTP DELETE on the request id as a Graph path, using the active session and
		  // no parameters.
		  Request request=new Request(
		      Session.getActiveSession(), 
		      inRequestId,  
		      null, 
		      HttpMethod.DELETE, 
		      new Request.Callback(){
		        @Override
		        public void onCompleted(Response response) {
		          
		          	// Shown whenever the call completes; the response is not inspected.
		          	Toast.makeText(myActivity, "Request deleted", Toast.LENGTH_SHORT).show();
			          
			      }                  
		      });

		  Request.executeBatchAsync(request);

		}
	
	
	public static void getRequestList(){
		  
		  // The true argument lets the SDK show its login UI if no session is open yet.
		  Session.openActiveSession(myActivity, true, new Session.StatusCallback() {
			  
		      @Override
		      public void call(Session session, SessionState state, Exception exception) {
		        if(session.isOpened()) {
		          
		          // An FQL multi-query: q1 reads the app requests sent to the current user, and q2
		          // uses #q1 to look up each sender's name.
		          String fqlQuery="'q1':'SELECT request_id,sender_uid,message,data "
		                        + "FROM apprequest "
		                        + "WHERE recipient_uid=me()', "
		                        + "'q2':'select uid,name from user where uid in (select "
		                        + "sender_uid from #q1)'";
		         
		          Bundle param=new Bundle();
		          param.putString("q",fqlQuery);
		            
		          Request request=new Request(
		              session, 
		              "/fql", 
		              param, 
		              HttpMethod.GET, 
		              new Request.Callback(){
		                @Override
		                public void onCompleted(Response response) {
		                  
		                  // The raw response is logged and shown in a long toast. It is not
		                  // parsed.
		                  Log.i("User Log", "Result: " + response.toString());
		                  
		                  Toast.makeText(myActivity, response.toString(), Toast.LENGTH_LONG).show();
		                }                  
		              });
		          Request.executeBatchAsync(request);
		            
		        }
		      }
		});  
	}

	
	
	public static void getFriendList(){
		  
		  // Like getRequestList, this may bring up the login UI before the friend request runs.
		  Session.openActiveSession(myActivity, true, new Session.StatusCallback() {

		      // callback when session changes state
		      @Override
		      public void call(Session session, SessionState state, Exception exception) {
		        if(session.isOpened()) {
		            
		          // request the friend list and log each name
		          Request.newMyFriendsRequest(session, new Request.GraphUserListCallback(){

		              @Override
		              public void onCompleted(List<GraphUser> users,
		                                      Response response) {
		                // A failed request gives no list: then no names are logged.
		                Iterator<GraphUser> itr = (users != null ? users : new ArrayList<GraphUser>()).iterator();
		                while(itr.hasNext()){
		                  GraphUser user = itr.next();
		                  Log.d("User Log", user.getName());
		                }
		              }

		          }).executeAsync();

		        }
		      }
		      
		    }); 
	}
	
	public static void share(final String title, final String description, final String imageUrl) {
		// The fields are stored before the session opens because the callback below builds the
		// dialog from them.
		shareTitle = title;
		shareDescription = description;
		shareImageUrl = imageUrl;
		try {
			// Passing false means no login UI is shown, so the dialog appears only when the
			// session reaches an open state.
			Session.openActiveSession(myActivity, false, new Session.StatusCallback() {
	
			      // callback when session changes state
			      @Override
			      public void call(Session session, SessionState state, Exception exception) {
			        
					SessionState ss = session.getState();
					if(session.isOpened()) {
				          Bundle params = new Bundle();
				          params.putString("name", shareTitle);
				          params.putString("description", shareDescription);
				          // The caption is the app_name resource. The link is a store-page URL
				          // ending in the bundle_name resource.
				          params.putString("caption", getResourceString(R.string.app_name));
				          params.putString("link", "https://play.google.com/store/apps/details?id="+getResourceString(R.string.bundle_name));
				          params.putString("picture", shareImageUrl);
				      
				          
				          // Invoke the dialog
				          WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(myActivity,
				              Session.getActiveSession(),
				              params))
				              .setOnCompleteListener(new WebDialog.OnCompleteListener() {
				            	  
				                  @Override
				                  public void onComplete(Bundle values, FacebookException error) {
				                      // The native layer hears "1" on a post, and "0" on any error
				                      // or when the dialog ends with no post_id (its Cancel button).
				                      if (error == null) {
				                          // When the story is posted, report success
				                          final String postId = values.getString("post_id");
				                          if (postId != null) {
				                        	  platformDependentFbShareCallback("1");
				                          } else {
				                        	  platformDependentFbShareCallback("0");
				                          }
				                      } else if (error instanceof FacebookOperationCanceledException) {
				                          // User clicked the "x" button
				                          platformDependentFbShareCallback("0");
				                      } else {
				                          // Generic, ex: network error
				                          platformDependentFbShareCallback("0");
				                          
				                      }
				                  }
				              })
				              .build();
				          // Any other non-open state that is not CLOSED_LOGIN_FAILED falls through
				          // silently, and no share callback is sent.
				          feedDialog.show();
					} else if(ss.toString().equals("CLOSED_LOGIN_FAILED")) {
						Toast.makeText(myActivity, "Please connect facebook first.", Toast.LENGTH_SHORT).show();
					} 
			      }
	                  
			    }); 
		}catch(Exception e) {
			// This catches only exceptions thrown while the open call is being made. The outcome
			// of the dialog is reported through the native callback instead.
			Log.e("User Log", "facebookHelper::share() exception");
		}
		
	}
	
	public static void inviteFriends() {
		// Opens without login UI, as share() does; invites are only offered on a session that is
		// already usable.
		Session.openActiveSession(myActivity, false, new Session.StatusCallback() {
			
		    // callback when session changes state
		    @Override
		    public void call(Session session, SessionState state, Exception exception) {
		        
				SessionState ss = session.getState();
				if(session.isOpened()) {
			          Bundle params = new Bundle();
			          params.putString("message", "Try Triple Frenzy Slot and beat the Top 10 winners.");

			          // Invoke the dialog
			          WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(myActivity,
				              Session.getActiveSession(),
				              params))
				              .setOnCompleteListener(new WebDialog.OnCompleteListener() {
	
				                  @Override
				                  public void onComplete(Bundle values, FacebookException error) {
				                      // An error, whether a cancel or a failure, ends the dialog
				                      // with no toast and no native callback.
				                      if (error != null) {
				                          // Cancelled or failed: nothing is reported
				                      } else {
				                          final String requestId = values.getString("request");
				                          
				                          
				                          // A missing request id means the dialog closed without
				                          // sending anything, so no toast is shown.
				                          if (requestId != null) {
				                              Toast.makeText(myActivity, "Request sent", Toast.LENGTH_SHORT).show();
				                          }
				                      }   
				                  }
				              })
				              .build();
			          requestsDialog.show();
				} else if (ss.toString().equals("CLOSED_LOGIN_FAILED")) {
					Toast.makeText(myActivity, "Please connect facebook first to invite your friends.", Toast.LENGTH_SHORT).show();
				}
		    }
	                  
		});
	}
	
	/**
	 * Implemented in native code through JNI. It receives either {"status":"0"} or the jsonUser
	 * string.
	 */
	public static native void platformDependentFbConnectCallback(String data);
	/**
	 * Receives "1" when a post id came back and "0" in every other case.
	 */
	public static native void platformDependentFbShareCallback(String data);
	
	/**
	 * Opens the cached session without UI so that its stored token can be found and cleared.
	 */
	public static void disconnectFacebook(){
		Session.openActiveSession(myActivity, false, new Session.StatusCallback() {

		      // callback when session changes state
		      @Override
		      public void call(Session session, SessionState state, Exception exception) {

				SessionState ss = session.getState();
				
		        // Any state that is not closed, including one still opening, is closed here and
		        // its token information cleared.
		        if(!session.isClosed()) {
		        	session.closeAndClearTokenInformation();
		        	Toast.makeText(myActivity, "Facebook disconnected successfully", Toast.LENGTH_SHORT).show();
		        } else if(ss.toString().equals("CLOSED_LOGIN_FAILED")) {
	        		Toast.makeText(myActivity, "Please connect facebook first.", Toast.LENGTH_SHORT).show();
				}
		      }
		      
		    }); 
	}
	
	/**
	 * This is shared between the two batch callbacks. batchRequestUserInfo clears it, createRequestMyInfo
	 * replaces it, and createRequestMyFriends adds "friends" to it, so the me-request must run first.
	 */
	public static JSONObject jsonUser = null;
	
	private static Request createRequestMyInfo(Session session) {
		// The callback builds a fresh jsonUser. For example, it holds
		// {"status":"1","response":{"username":…,"email":"","fbId":…,"fbToken":…}}.
		Request req =Request.newMeRequest(session, new Request.GraphUserCallback() {
	          @Override
	          public void onCompleted(GraphUser user, Response response) {
	        	  // A null user means the me-request failed; jsonUser then stays null, as
	        	  // batchRequestUserInfo left it.
	        	  if (user != null) {
	        		  String sUsername = user.getName();
	        		  String sFbId = user.getId();
	        		  // The token is read from the active session, not from the session parameter.
	        		  String sFbToken = Session.getActiveSession().getAccessToken();
	        		  // Email is always sent empty; the me-request result is not read for it.
	        		  String sEmail = "";
	        		  
	        		  try {
						jsonUser = new JSONObject();
						jsonUser.put("status", "1");
						JSONObject jsonMyInfo = new JSONObject();
						jsonMyInfo.put("username", sUsername);
						jsonMyInfo.put("email", sEmail);
						jsonMyInfo.put("fbId", sFbId);
						jsonMyInfo.put("fbToken", sFbToken);
						jsonUser.put("response",jsonMyInfo);
	        		  
		                  Log.d("User Log", "Hello " + user.getName() + "!");
		                  Log.d("User Log", "fbId " + sFbId);
	        		  } catch(JSONException e){
	  	  					// If a put fails here, jsonUser may be left without "response", yet
	  	  					// the batch callback will still send it.
	  	  					e.printStackTrace();
	  	  		      } 
	        	  }
	          }
		});
		return req;
	}
	
	private static Request createRequestMyFriends(Session session) {
		// Adds to the jsonUser built by the me-request. For example, two friends give
		// "friends":[{"fbId":…,"fbName":…},{"fbId":…,"fbName":…}].
		Request req = Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
			
			  @Override
			  public void onCompleted(List<GraphUser> users,
			                          Response response) {
				try {
			        // Without the user (the me-request failed) there is nothing to add to. A failed
			        // friends request gives no list: the friends are then sent empty.
			        if (jsonUser == null) {
			        	return;
			        }
			        JSONArray jsonFriends = new JSONArray();
			        Iterator<GraphUser> itr = (users != null ? users : new ArrayList<GraphUser>()).iterator();
			        while(itr.hasNext()){
			          GraphUser user = itr.next();
			          JSONObject jsonMyFrd = new JSONObject();
			          jsonMyFrd.put("fbId", user.getId());
			          jsonMyFrd.put("fbName", user.getName());
			          jsonFriends.put(jsonMyFrd);
			        }
			        jsonUser.put("friends", jsonFriends);
					
			    } catch (JSONException e) {
					
					e.printStackTrace();
				}
	          }

		});
		
		
		return req;
	}
	
	/**
	 * Fetches the user and their friends in one batch, then hands the combined JSON to the native
	 * layer once.
	 */
	public static void batchRequestUserInfo(Session session) {
		RequestBatch batch = new RequestBatch();
		// This is cleared first so that a user left over from an earlier connect cannot be sent
		// when this me-request fails.
		jsonUser = null;
		
		Request req1 = createRequestMyInfo(session);
		// The order the requests are added in matters: the friends callback relies on the
		// me-callback having already built jsonUser.
		batch.add(req1);
		
		Request req2 = createRequestMyFriends(session);
		batch.add(req2);

		batch.addCallback(new RequestBatch.Callback() {

			@Override
			public void onBatchCompleted(RequestBatch completedBatch) {
				// This runs even when one or both requests failed. Without the user (the me-request
				// failed), the native layer gets status "0".
				if (jsonUser == null) {
					platformDependentFbConnectCallback("{\"status\":\"0\"}");
					return;
				}
				// Success is toasted only when jsonUser exists. It may lack "friends" if that
				// request failed.
				Toast.makeText(myActivity, "Facebook connected successfully", Toast.LENGTH_SHORT).show();
				
				// back to the native layer
				
				platformDependentFbConnectCallback(jsonUser.toString());
			}
		});
		batch.executeAsync();
	}	
	
	/**
	 * The msg argument is not read. Every path ends, through mCallback or batchRequestUserInfo, in
	 * platformDependentFbConnectCallback.
	 */
	public static void connectFacebook(String msg) {
		

		// This callback is attached when a new session is opened, and to the permission request
		// below, so the user info is fetched after the grant.
		Session.StatusCallback mCallback  = new Session.StatusCallback() {
			
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				SessionState ss = session.getState();
				Log.d("User Log","State "+ss.toString());
				
				// Each status call that finds the session open starts a new batch, so the native
				// layer can hear more than once.
				if(session.isOpened()) {
					batchRequestUserInfo(session);
				} else if(ss.toString().equals("CLOSED_LOGIN_FAILED")) {
					try {
						JSONObject json = new JSONObject();
						json.put("status", "0");
						platformDependentFbConnectCallback( json.toString());
					} catch(JSONException e){
	  					e.printStackTrace();
	  		        } 
				} 
					
			}
		};



		Session mFacebookSession = Session.getActiveSession();
		if(mFacebookSession != null && mFacebookSession.isOpened()) {
			// An open session that lacks user_friends is asked for it; the grant fetches the info.
			if(!mFacebookSession.getPermissions().contains("user_friends")){
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(myActivity, Arrays.asList("user_friends")).setCallback(mCallback);
				// user_friends is a read permission
				mFacebookSession.requestNewReadPermissions(newPermissionsRequest);
			} else {
				// The session is already open with the needed permission, so the info is fetched
				// at once without a status callback.
				batchRequestUserInfo(mFacebookSession);
			}
			
		
		} else {
			 // With no usable active session, a new one is built and set active before opening, so
			 // later Session.getActiveSession calls find it.
			 mFacebookSession = new Session(myActivity);

			 Session.setActiveSession(mFacebookSession);
			 Session.OpenRequest request = new Session.OpenRequest(myActivity);
			 
			 // The permission is asked for at login, so a successful open needs no second
			 // permission request.
			 request.setPermissions(Arrays.asList("user_friends"));
			   
			  request.setCallback(mCallback);
			  mFacebookSession.openForRead(request);
		}
		
		
		
	}
	

}
