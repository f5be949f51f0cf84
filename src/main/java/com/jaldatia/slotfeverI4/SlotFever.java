/*
 * Hosts the native game library inside a Cocos2d-x activity and gives the native side static entry
 * points for ads, in-app billing, Facebook, local and push notifications, image saving and device
 * info. Results go back to native code through the platformDependent* native methods. onCreate
 * stores the instance in myActivity, and almost every static method dereferences it, so none of
 * them may run before onCreate. Ad readiness lives in static flags that SDK callbacks set and that
 * showAd reads on the UI thread. Billing starts with iabGetProducts binding the service, whose
 * connect callback fetches prices; iabBuyProduct launches a purchase, onActivityResult receives it
 * under request code 1001, and the item is then consumed.
 */
package com.jaldatia.slotfeverI4;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appfireworks.android.listener.AppModuleListener;
import com.appfireworks.android.track.AppTracker;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.pjqjjosfqj.AdController;
import com.pjqjjosfqj.AdListener;
import com.supersonicads.sdk.android.BrandConnectListener;
import com.supersonicads.sdk.android.SupersonicAdsPublisherAgent;
import com.tapjoy.TJError;
import com.tapjoy.TJEvent;
import com.tapjoy.TJEventCallback;
import com.tapjoy.TJEventRequest;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotFever extends Cocos2dxActivity{
    static {
    	System.loadLibrary("game");
    }
    
    /**
     * Reads a text resource through myActivity, so it only works after onCreate has run; the cast
     * assumes the resource text is a plain String.
     */
    public static String getResourceString(int id)
    {
        return (String) myActivity.getResources().getText(id);
    }
    
	/**
	 * Assigned first thing in onCreate and null until then; the static methods use it as their
	 * Context and UI-thread handle.
	 */
	public static SlotFever myActivity = null;
	/**
	 * Filled in by getAppInfo and read by loginCompleted, so feedbackURL carries an empty version
	 * if getAppInfo has not run first.
	 */
	public static String appVer="";
	public static String feedbackURL="";
	
	/**
	 * The three interstitial helpers below form the fallback chain built in
	 * initializeAd_Interstitial and walked by showAd("admob").
	 */
	private static AdmobHelper admobHelper=null;
	private static AdmobHelper admobExitHelper=null;
	private static MmediaHelper mmediaHelper=null;
	private static MobfoxHelper mobfoxHelper=null; 

	/**
	 * adInited_ssa turns true whether the offer network's init succeeds or fails, and hasAds_ssa
	 * only on success; showAd uses the pair to pick one of three outcomes.
	 */
	public static boolean adInited_ssa=false;
	public static boolean hasAds_ssa=false;
	public static SupersonicAdsPublisherAgent mSupersonicAdsAgent;
	public static String instId_ssa="";

	/**
	 * adInited_tapjoy is set on a successful connect, and hasAds_tapjoy follows the latest
	 * full-screen ad response.
	 */
	public static boolean adInited_tapjoy=false;
	public static boolean hasAds_tapjoy=false;
	public static String instId_tapjoy="";

	/**
	 * adLoaded_leadbolt turns true when the ad reports it is cached and is never reset in this
	 * class.
	 */
	private static AdController adLeadBolt = null;
	public static boolean adLoaded_leadbolt = false;

	private static AdController adLeadBoltExit = null;
	public static boolean adLoaded_leadboltExit = false;
	
	/**
	 * Created only when the direct-deal session in initializeAd_Leadbolt reports a failure.
	 */
	private static AdController adLeadBoltEntry = null;
	
	public static UiLifecycleHelper uiHelper;
	
	/**
	 * Action string the receiver registered in onCreate filters on; a broadcast must use it to
	 * reach showMessage.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.jaldatia.slotfeverI4.DISPLAY_MESSAGE";
	
	/**
	 * Throws a NullPointerException whose message is the error_config resource formatted with the
	 * given name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(
					getString(R.string.error_config, name));
		}
	}
	

	@Override
	public void onDestroy() {
		// Frees ad objects, unregisters the receiver, calls super, then unbinds billing. A single
		// try covers every step, so an exception from an earlier step skips the later ones and is
		// not reported.
		try {
			admobHelper.clear();
			mmediaHelper.clear();
			
			if(adLeadBolt!=null) {
				adLeadBolt.destroyAd();
			}
			if (mSupersonicAdsAgent != null) {
				mSupersonicAdsAgent.release(this);
			}
			unregisterReceiver(mHandleMessageReceiver);
			super.onDestroy();
			// Clearing mService makes the next iabGetProducts call bind again instead of querying
			// a dead connection.
			if (mServiceConn != null) {
				unbindService(mServiceConn);
				mService = null;
				Log.d("User Log","pay billing unbindservice");				
			}
		}
		catch (Exception ex) {
		 	
		}		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The tracker is paused only when the activity is not finishing.
		if (!this.isFinishing()) {
			AppTracker.pause(getApplicationContext());
		 }
	}
	
	@Override
	public void onResume() {
		super.onResume();
    	AppTracker.resume(getApplicationContext());			
	}
	
    public static void rateUs() {
    	// AppRater is invoked on the UI thread because it can show UI.
    	myActivity.runOnUiThread(new Runnable() {
			public void run() { 
				AppRater.app_launched(myActivity);
		    }
		});
    }
    
    public static void upgrade() {
		// Opens the store page for this app's own package name; the toast covers devices with no
		// app that handles market: URIs.
		Uri uri = Uri.parse("market://details?id=" + getResourceString(R.string.bundle_name));
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    myActivity.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		    Toast.makeText(myActivity, " unable to find market app", Toast.LENGTH_LONG).show();
		}    	
    }

    public static void facebookShare(final String title, final String description, final String imageUrl) {
      	// Each Facebook entry point sets facebookHelper.myActivity before calling it, so the
      	// helper always holds the current activity.
      	myActivity.runOnUiThread(new Runnable() {
			public void run() { 
			    facebookHelper.myActivity=myActivity;
			    facebookHelper.share(title, description, imageUrl);
		    }
		});
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1. Try-with-resources closes both streams
     * even if a read or write fails. An existing target file is overwritten.
     */
    static void fileCopy(File in, File out) throws IOException 
    {
        try (FileInputStream fis  = new FileInputStream(in);
             FileOutputStream fos = new FileOutputStream(out)) {
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
        }
    }     
    
    public static void saveToCameraRoll(final String sourceImagePath, final String targetFilename) {
      	myActivity.runOnUiThread(new Runnable() {
			public void run() { 
		        try {
		        	// Copies the image into the shared Pictures directory, asks the media scanner
		        	// to index it so gallery apps can see it, and toasts the result.
		        	File targetPath = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES);
		            File inFile = new File(sourceImagePath);
		            File outFile = new File(targetPath, targetFilename);
		            
		            // mkdirs returns false when the directory already exists, so the following
		            // isDirectory check decides whether copying can go ahead.
		            targetPath.mkdirs();
		            if (targetPath.isDirectory()) {
		                fileCopy(inFile, outFile);
		            } else {
		                throw new IOException("cannot create " + targetPath);
		            }
		            MediaScannerConnection.scanFile(myActivity, 
		                    new String[] { outFile.toString() }, null,
		                    new MediaScannerConnection.OnScanCompletedListener() {
		                public void onScanCompleted(String path, Uri uri) {
		                }
		            });
					Toast.makeText(myActivity, "Image Saved", 
							Toast.LENGTH_LONG).show();  
		        }
		        catch (IOException ex) {
		            ex.printStackTrace();
					Toast.makeText(myActivity, "Error saving image " + ex.getMessage(), 
							Toast.LENGTH_LONG).show();  
		        }
		        // Runs after both the success path and an IOException, so native code gets the "0"
		        // callback either way.
		        facebookHelper.platformDependentFbShareCallback("0");
		    }
		});
    }

    public static void facebookFanPage() {
		// The fan page address comes from the fb_fan_page resource and opens through goURL.
		goURL(getResourceString(R.string.fb_fan_page)); 
    }
    
    public static void facebookLogout() {
    	facebookHelper.myActivity=myActivity;
	    facebookHelper.disconnectFacebook();
    }

    public static void goURL(String myUrl) {
		// Any app that handles ACTION_VIEW for the URI may open it; with none installed a toast is
		// shown instead of crashing.
		Uri uri = Uri.parse(myUrl);
		Intent myUrlLink = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    myActivity.startActivity(myUrlLink);
		} catch (ActivityNotFoundException e) {
		    Toast.makeText(myActivity, " unable to call url", Toast.LENGTH_LONG).show();
		}    	
    }

    public static void crossPromotion() {
		// Same as upgrade but opens the store page named by the bundle_name_prom resource.
		Uri uri = Uri.parse("market://details?id=" + getResourceString(R.string.bundle_name_prom));
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    myActivity.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		    Toast.makeText(myActivity, " unable to find market app", Toast.LENGTH_LONG).show();
		}    	
    }

    public static void showAd(final String type) {
		// Chooses the ad network by the type string on the UI thread; an unknown type does
		// nothing.
		myActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (type.equals("admob")) { 
					// Falls through admob, then mmedia, then mobfox, showing the first one that is
					// ready. For example, admob not ready and mmedia ready shows mmedia; with none
					// ready nothing appears.
					if (admobHelper.isAdReady()) {
						admobHelper.showAd();
					}
					else {
						if (mmediaHelper.isAdReady()) {
							mmediaHelper.showAd();
						}
						else {
							if (mobfoxHelper.isAdReady()) {
								mobfoxHelper.showAd();
							}
						}
					}
				}
				else if (type.equals("ssa")) {
			     	// Both flags true shows the ad, init finished without ads gives "No campaign",
			     	// and init not yet finished gives "Loading".
			     	if( adInited_ssa==true && hasAds_ssa==true) {
			     		mSupersonicAdsAgent.showBrandConnect(myActivity);				
			    	}
			     	else if (adInited_ssa==true) {
						Toast.makeText(myActivity, "No campaign at the moment. Please try again later.", 
								Toast.LENGTH_SHORT).show();  
					}
					else {
						Toast.makeText(myActivity, "Loading... Please try again later.", 
								Toast.LENGTH_SHORT).show();  
					}
				}
				else if (type.equals("ssa_offerwall")) {
					// The offer wall uses instId_ssa, which is empty until loginCompleted has
					// stored the installation id.
					mSupersonicAdsAgent.showOfferWall(myActivity, getResourceString(R.string.id_ssa_offerwall), instId_ssa);				
				}
				else if (type.equals("tapjoy_video")) {
			     	if( adInited_tapjoy==true && hasAds_tapjoy==true) {
				        TapjoyConnect tapjoyConnect = TapjoyConnect.getTapjoyConnectInstance();
				        tapjoyConnect.showFullScreenAd();
			    	}
			     	else if (adInited_tapjoy==true) {
						Toast.makeText(myActivity, "No campaign at the moment. Please try again later.", 
								Toast.LENGTH_SHORT).show();  
					}
					else {
						Toast.makeText(myActivity, "Loading... Please try again later.", 
								Toast.LENGTH_SHORT).show();  
					}
				}
				else if (type.equals("tapjoy_offerwall")) {
			        TapjoyConnect tp = TapjoyConnect.getTapjoyConnectInstance();
			        // The Tapjoy instance exists only after requestTapjoyConnect, which is skipped
			        // when offline.
			        if(tp!=null) {
						TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(getResourceString(R.string.id_tapjoy_currency_offerwall), false);
			        }
				}
				else if (type.equals("leadbolt")) {
					// Showing happens only once the ad has been cached; before that the request is
					// silently dropped.
					if (adLoaded_leadbolt) {
						adLeadBolt.loadAd();  
					}
				}
				else if (type.equals("leadbolt_exit")) {
					Log.d("User Log","leadbolt_exit");
					// With a cached exit ad, its onAdClosed finishes the activity; without one the
					// process is killed at once, so the exit path always ends the app unless the
					// ad stays open.
					if (adLoaded_leadboltExit) {
						adLeadBoltExit.loadAd(); 
					}
					else {
				        android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
				else if (type.equals("admob_exit")) {
					Log.d("User Log","admob_exit");
					// Same exit pattern: the exit helper's "adClosed" status finishes the
					// activity, otherwise the process is killed right away.
					if (admobExitHelper.isAdReady()) {
						admobExitHelper.showAd();
					}
					else {
				        android.os.Process.killProcess(android.os.Process.myPid());
					}
				}				
			}
		});
    }

    // ************** Device *******************************************
	public String getDeviceName() {
	  // Uses the model alone when it already begins with the manufacturer. The check is
	  // case-sensitive: manufacturer "acme" with model "acme X1" gives "Acme X1", with model "X1"
	  // gives "Acme X1", but with model "Acme X1" gives "Acme Acme X1".
	  String manufacturer = Build.MANUFACTURER;
	  String model = Build.MODEL;
	  if (model.startsWith(manufacturer)) {
	    return capitalize(model);
	  } else {
	    return capitalize(manufacturer) + " " + model;	    
	  }
	}


    private String capitalize(String s) {
	  // Null or empty input gives "", and only the first character is uppercased; the rest stays
	  // as it is.
	  if (s == null || s.length() == 0) {
	    return "";
	  }
	  char first = s.charAt(0);
	  if (Character.isUpperCase(first)) {
	    return s;
	  } else {
	    return Character.toUpperCase(first) + s.substring(1);
	  }
    } 
    
    public static String getAppInfo() {
		try {
			// The version is the integer versionCode, not the version name. It is also cached in
			// appVer for the feedback URL.
			String ver = Integer.toString(myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), 0).versionCode);
			Log.d("User Log","Version: "+ver);
			appVer=ver;
			// Produces a JSON string such as {"platform":"1","appVer":"12","device":"Acme
			// X1","indMode":...,"indGameRoomId":...}; on a JSON or package lookup error the caller
			// gets "".
			JSONObject json = new JSONObject();
			json.put("platform", "1");			
			json.put("appVer", ver);			
			json.put("device", myActivity.getDeviceName());			
			json.put("indMode", getResourceString(R.string.indMode));			
			json.put("indGameRoomId", getResourceString(R.string.indGameRoomId));	
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
        
    public static void setPPECompleted() {
		// Reports the engagement action as completed to Tapjoy, using the id from the
		// id_tapjoy_engagement resource; without a connected instance it only logs.
		TapjoyConnect tp = TapjoyConnect.getTapjoyConnectInstance();
		if(tp==null) {
 			Log.d("User Log","getTapjoyConnectInstance failed");							
		}
		else {
			String tapjoyEngagementID = getResourceString(R.string.id_tapjoy_engagement);
	        TapjoyConnect.getTapjoyConnectInstance().actionComplete(tapjoyEngagementID); 
		}		  
	}     

    public static void setupLocalNotification(int id, int delay, String message) {
        // The message travels as the "text" extra to NotificationReceiver when the alarm fires.
        Intent intentNot=new Intent(myActivity, NotificationReceiver.class);
        intentNot.putExtra("text",message);
        // The id is the PendingIntent request code, so distinct ids keep separate alarms;
        // FLAG_ONE_SHOT lets the intent be sent only once.
        PendingIntent pi = PendingIntent.getBroadcast(myActivity, id, intentNot, PendingIntent.FLAG_ONE_SHOT);
        Calendar cal = Calendar.getInstance();
        // The delay is in seconds from now, e.g. delay 3600 fires one hour later. RTC_WAKEUP wakes
        // the device at that wall-clock time.
        cal.add(Calendar.SECOND, delay);

        AlarmManager am = (AlarmManager)myActivity.getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);  
    }
	
    public static void sendEmail(final String email, final String subject, String text) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // Each part is URI-encoded, and the app name is appended to the subject: subject "Help"
        // with app name "Game" becomes "Help - Game".
        String uriText="mailto:"+Uri.encode(email)+"?subject="+Uri.encode(subject+" - "+getResourceString(R.string.app_name))+"&body="+Uri.encode(text);
        Uri uri = Uri.parse(uriText);
        emailIntent.setData(uri);
        myActivity.startActivity(Intent.createChooser(emailIntent, "Send mail")); 
    }

    /**
     * Stores the installation id for both offer networks, builds the feedback URL from appVer,
     * then initializes the offer network and Tapjoy. It needs mSupersonicAdsAgent from onCreate.
     */
    public static void loginCompleted(String instId) {
		instId_ssa=instId;
		instId_tapjoy=instId;
		feedbackURL="http://games.example/slotfever/feedback/index.php?appVer="+appVer+"&instId="+instId;
		mSupersonicAdsAgent.initializeBrandConnect(myActivity, getResourceString(R.string.id_ssa_offerwall), instId_ssa, new BrandConnectListener() {
			@Override
			public void onBrandConnectInitSuccess() {
				// Success sets both flags and reports 1 to native code; failure sets only
				// adInited_ssa and reports 0, so showAd then answers "No campaign".
				adInited_ssa=true;
				hasAds_ssa=true;
				platformDependentSsaInitSuccess(1);
			}

			@Override
			public void onBrandConnectInitFail(String message) {
				adInited_ssa=true;
				platformDependentSsaInitSuccess(0);
			}

			@Override
			public void onBrandConnectAdFinished() {
				// Completion of this network's ad is reported with 1, while closing a Tapjoy view
				// reports 0 through the same native callback.
				platformDependentSsaAdFinished(1);
			}
		});
		
		TapjoyConnect tp = TapjoyConnect.getTapjoyConnectInstance();
		if(tp==null) {
 			Log.d("User Log","getTapjoyConnectInstance failed");							
		}
		else {
	        // The installation id is also the Tapjoy user id.
	        TapjoyConnect.getTapjoyConnectInstance().setUserID(instId_tapjoy);
	        TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapjoyViewNotifier() {
				@Override
				public void viewWillOpen(int viewType) {
 					Log.d("User Log","tapjoy viewWillOpen");			
				}
				
				@Override
				public void viewDidOpen(int viewType) {
 					Log.d("User Log","tapjoy viewDidOpen");										
				}
				
				@Override
				public void viewWillClose(int viewType) {
 					Log.d("User Log","tapjoy viewWillClose");
				}
				
				@Override
				public void viewDidClose(int viewType) {
 					Log.d("User Log","tapjoy viewDidClose");
				    platformDependentSsaAdFinished(0);	
				}
			});	
	        
	        // Sends an "app_launch" event and shows its content when the send reports content is
	        // available or when contentIsReady reports a count of 2.
	        TJEvent tapjoyEvent = new TJEvent(myActivity, "app_launch", new TJEventCallback() {
			    @Override
			    public void sendEventCompleted(TJEvent tjEvent, boolean contentAvailable) {
			        String log = String.format("Tapjoy event send completed. contentAvailable=%b", contentAvailable);
  					Log.d("User Log",log);
			        if(contentAvailable) {
			            tjEvent.showContent();
			        }
			    }
			    
			    @Override
			    public void sendEventFail(TJEvent tjEvent, TJError tjError) {
			        Log.d("User Log", "There was a problem sending the event" + tjError.code + ": " + tjError.message);
			    }
			    
			    @Override
			    public void contentDidShow(TJEvent tjEvent) {
	  					Log.d("User Log","Tapjoy event content did show");
			    }
			    
			    @Override
			    public void contentDidDisappear(TJEvent tjEvent) {
	  					Log.d("User Log","Tapjoy event content did disappear");
			    }
			    
			    @Override
			    public void didRequestAction(TJEvent tjEvent, TJEventRequest tjRequest) {
			        Log.d("User Log", "Developer should initiate action of type " + tjRequest.type + " with identifier " + tjRequest.identifier + " " + tjRequest.quantity);
			    }
			    
			    @Override
			    public void contentIsReady(TJEvent tjEvent, int count) {
			        String log = String.format("Tapjoy content is ready. status=%d", count);
	  					Log.d("User Log",log);
	  			    // Check if the content can be launched
			        if(count == 2) {
			            tjEvent.showContent();
			        }
			    }
			});

			tapjoyEvent.send();			
		}          
   }
    
	private boolean checkInternetConnection() { 
        // Online only when an active network exists and is both available and connected; no active
        // network gives false.
        ConnectivityManager conMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
 
        // ARE WE CONNECTED TO THE NET
        if ( conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected() ) {
            return true;
        }
        else 
        {
            return false;
        } 
    } 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before anything that calls getResourceString or uses myActivity, including the
        // code just below.
        myActivity = this;
        
        Log.d("User Log","app starts");
        try {
            // Logs a Base64 SHA digest of each signing certificate of the package named by
            // bundle_name; a lookup or digest failure is ignored.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getResourceString(R.string.bundle_name), 
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("User Log",Base64.encodeToString(md.digest(), Base64.DEFAULT)); 
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        
	    // The Facebook lifecycle helper gets a callback that ignores session state changes.
	    uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
	        @Override
	        public void call(Session session, SessionState state, Exception exception) {
	        }
	    });
	    uiHelper.onCreate(savedInstanceState);
        
        //*************  initialize of interstitial, tapjoy, leadbolt ads
        try {
	        // If an earlier step throws, the later ones do not run, and mSupersonicAdsAgent then
	        // stays null.
	        initializeAd_Interstitial();
	        initializeAd_Tapjoy();
	        initializeAd_Leadbolt();
	        mSupersonicAdsAgent = SupersonicAdsPublisherAgent.getInstance(this);
        }
        catch(Exception ex) {
          	Log.d("User Log","Load Ad ERROR: "+ex);        					        	
        }
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(DISPLAY_MESSAGE_ACTION));
        
        //************ Google Analytics
	    Tracker t = getTracker();
		t.setScreenName("Main"); 
		t.send(new HitBuilders.AppViewBuilder().build());
        Log.d("User Log","app oncreate complete");
    }


	Tracker getTracker() {
		// Creates a new tracker on each call, using the id from the id_ga resource.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		return analytics.newTracker(getResourceString(R.string.id_ga));
	}
	
    private void initializeAd_Interstitial() {
    	// Helpers are built in reverse order of the chain so each failure callback can refer to
    	// one that already exists: admob failing requests mmedia, and mmedia failing requests
    	// mobfox.
    	mobfoxHelper = new MobfoxHelper(this, new MobfoxStatusHandler() {
			@Override
			public void onAdStatus(boolean isAdReady) {
			}
		}, false);

    	mmediaHelper = new MmediaHelper(this, new MmediaStatusHandler() {
			@Override
			public void onAdStatus(boolean isAdReady) {
				if (!isAdReady) {
					mobfoxHelper.sendAdRequest();
				}
			}
		}, false);

    	admobHelper = new AdmobHelper(this, new AdmobStatusHandler() {
			@Override
			public void onAdStatus(boolean isAdReady) {
				if (!isAdReady) {
					mmediaHelper.sendAdRequest();
				}
			}
		    @Override
		    public void onAdUIStatus(String message) {
		    }
		}, true, false);
    	
    	// The exit helper's "adClosed" UI status finishes the activity, which ends the admob_exit
    	// path in showAd.
    	admobExitHelper = new AdmobHelper(this, new AdmobStatusHandler() {
			@Override
			public void onAdStatus(boolean isAdReady) {
			}
		    @Override
		    public void onAdUIStatus(String message) {
		    	if (message.equals("adClosed")) {
		    		SlotFever.this.finish();
		    	}
		    }

		}, true, true);
    	
    }
    
    private void initializeAd_Tapjoy() {
		// When offline the connect is never attempted, so adInited_tapjoy stays false and showAd
		// keeps answering "Loading".
		if(checkInternetConnection()) {
	        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
	        // Tapjoy debug logging
	        connectFlags.put("enable_logging", "false");
	        String tapjoyAppID = getResourceString(R.string.id_tapjoy);
	        String tapjoySecretKey = getResourceString(R.string.id_tapjoy_secret);
	        TapjoyConnect.requestTapjoyConnect(getApplicationContext(), tapjoyAppID, tapjoySecretKey, connectFlags, new TapjoyConnectNotifier(){ 
				@Override
				public void connectSuccess() {
					adInited_tapjoy=true;
					// After a successful connect, a full-screen ad is requested right away; its
					// response decides hasAds_tapjoy.
					TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(new TapjoyFullScreenAdNotifier() {
						@Override
						public void getFullScreenAdResponse() {
							hasAds_tapjoy=true;
						}

						@Override
						public void getFullScreenAdResponseFailed(int error) {
							hasAds_tapjoy=false;
						}
					});
				}
				
				@Override
				public void connectFail() {
	  			    
				}
		    });
		}
    }

    
    private void initializeAd_Leadbolt() {
      	// Only when indMode is "1" is the direct-deal session started; if that module fails to
      	// load, an entry ad is created and shown instead.
      	if (getResourceString(R.string.indMode).equals("1")) {
    		// Direct Deal 
			AppTracker.startSession(this, getResourceString(R.string.id_leadbolt_directdeal), new AppModuleListener(){

				@Override
				public void onModuleLoaded() {
				}

				@Override
				public void onModuleFailed() {
					Log.d("User Log","Leadbolt DD Load Fail");					
					//Launch LeadBolt Entry Ad
					adLeadBoltEntry = new AdController(myActivity, getResourceString(R.string.id_leadbolt_entry));
					adLeadBoltEntry.loadAd();						  		    		
				}

				@Override
				public void onModuleClosed() {
				}
			});   	  		
      	}  

		// The main and exit controllers are always created and start caching; onAdCached sets the
		// flag that showAd checks before showing.
		adLeadBolt = new AdController(this, getResourceString(R.string.id_leadbolt),new AdListener() {
			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailed() {
			}

			public void onAdProgress() {
			}

			public void onAdCompleted() {
			}

			public void onAdResumed() {
			}

			public void onAdPaused() {
			}

			public void onAdAlreadyCompleted() {

			}

			@Override
			public void onAdLoaded() {  		    		

			}

			@Override
			public void onAdCached() { 
		    	adLoaded_leadbolt=true; 
			}
		
		});     
		adLeadBolt.loadAdToCache();

		// Exit Leadbolt
		adLeadBoltExit = new AdController(this, getResourceString(R.string.id_leadbolt_exit),new AdListener() {
			@Override
			public void onAdClicked() {
				
			}
	
			@Override
			public void onAdClosed() {
				// Closing the exit ad finishes the activity, completing the leadbolt_exit path in
				// showAd.
				SlotFever.this.finish();
			}
	
			@Override
			public void onAdFailed() {
				
			}
	
			public void onAdProgress() {
				
			}
	
			public void onAdCompleted() {
				
			}
	
			public void onAdResumed() {
				
			}
	
			public void onAdPaused() {
				
			}
	
			public void onAdAlreadyCompleted() {
	
			}
	
			@Override
			public void onAdLoaded() {  		    		
				 
			}
	
			@Override
			public void onAdCached() { 
			    adLoaded_leadboltExit=true; 
			}
		
		});     
		adLeadBoltExit.loadAdToCache();		
	}
    
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
	    // The Facebook session gets every result first; request code 1001 is the one iabBuyProduct
	    // launches the purchase flow with.
	    Session fbSession=Session.getActiveSession();
	    if (fbSession!=null) {
	    	fbSession.onActivityResult(this, requestCode, resultCode, data);
	    }
        if (requestCode == 1001) {           
            if (data == null) {
                data = new Intent(); // a buy screen that is backed out of may give no data
            }
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
           
            if (resultCode == RESULT_OK) {
                try {
                    // The raw purchase JSON and its signature go to native code, then the bought
                    // SKU is consumed so it can be bought again.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    platformDependentIABBuyProductCallback(purchaseData, dataSignature);	    
                    SlotFever.iabConsumeProduct(sku,"");
                }
                catch (JSONException e) {
                    Toast.makeText(getBaseContext(), "Failed to parse purchase data",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(getBaseContext(), "Purchase aborted",Toast.LENGTH_SHORT).show();	    	
            }    	    		
        }
    }
    
    //************************************************************    
    public static String messageMe(String text) {
    	// Returns the text prefixed with "Hello World - ".
    	return "Hello World - "+ text;
    }
    
    public static String getInstallationId() {
    	// Returns the id that Installation keeps for myActivity; loginCompleted is passed such an
    	// id by the caller.
    	return Installation.id(myActivity);
    }
        
    /**
     * Null until the billing service connects, and reset on disconnect and in onDestroy.
     * getProductsSub and iabConsumeProduct use it without checking, so they need a live
     * connection.
     */
    static public IInAppBillingService mService = null;
    static public ServiceConnection mServiceConn = new ServiceConnection() {
       @Override
       public void onServiceDisconnected(ComponentName name) {
    	   mService = null;
   		   Log.d("User Log","onServiceDisconnected");    	   
       }

       @Override
       public void onServiceConnected(ComponentName name, 
    		   IBinder service) {
    	   // Fetching products right after connecting completes the first iabGetProducts call,
    	   // which only started the bind.
    	   mService = IInAppBillingService.Stub.asInterface(service);
 			  Log.d("User Log","onServiceConnected");
 			  getProductsSub();	   
       }
    };           
    
    public static void getProductsSub() {	
 		   // Builds seven SKU ids from the lower-cased package name plus a suffix; for example,
 		   // package "com.x.Game" gives "com.x.game.coin10k".
 		   ArrayList<String> skuList = new ArrayList<String>();
 		   skuList.add(getResourceString(R.string.bundle_name).toLowerCase()+".coin10k");
 		   skuList.add(getResourceString(R.string.bundle_name).toLowerCase()+".coin25k");
 		   skuList.add(getResourceString(R.string.bundle_name).toLowerCase()+".coin50k");
 		   skuList.add(getResourceString(R.string.bundle_name).toLowerCase()+".coin100k");
 		   skuList.add(getResourceString(R.string.bundle_name).toLowerCase()+".coin250k");
 		   skuList.add(getResourceString(R.string.bundle_name).toLowerCase()+".coin500k");
 		   skuList.add(getResourceString(R.string.bundle_name).toLowerCase()+".coin1000k");		   
 		   Bundle querySkus = new Bundle();
 		   querySkus.putStringArrayList("ITEM_ID_LIST", skuList);           

 		   try {
         	String s = "";
 			   // Queries billing API version 3 for "inapp" items; a non-zero response code skips
 			   // the native callback entirely.
 			   Bundle skuDetails = mService.getSkuDetails(3,myActivity.getPackageName(),"inapp",querySkus);
 			   int response = skuDetails.getInt("RESPONSE_CODE");
 			   if (response == 0) {
 				   ArrayList<String> responseList =  skuDetails.getStringArrayList("DETAILS_LIST");
                    for (String thisResponse : responseList) {
                        try {
                            JSONObject object = new JSONObject(thisResponse);
                            String sku = object.getString("productId");
                            String price = object.getString("price");
	                        // Each entry is appended with a trailing ", ", and an entry that fails
	                        // to parse is skipped.
	                        s+="{\"product\": \""+ sku+"\", ";
	                        s+="\"price\": \""+price+ "\"}, ";
                        } catch (JSONException e) {
                        	e.printStackTrace();
                        }
                    }
         			// Any single entry is longer than 10 characters, so this means at least one
         			// product. The trailing ", " is cut off and the list wrapped, e.g. {"product":
         			// "a", "price": "1"} becomes { "products": [{"product": "a", "price": "1"}]}.
         			// With no products, native code gets "".
         			if (s.length()>10) {
         				s = s.substring(0, s.length()-2);
         				s="{ \"products\": ["+s+"]}";	
         			}
					platformDependentIABGetProductsCallback(s);	            		            	       
 			   }
 		   } catch(RemoteException e) {
 			   e.printStackTrace();
 		   }            
 		
    }
    
    
    public static void iabConsumeProduct(String sku, String payload) {
 		   try {
 			   // Asks for the items this account owns; the SKU list and the purchase data list
 			   // line up by index.
 			   Bundle ownedItems = mService.getPurchases(3,myActivity.getPackageName(),"inapp",null);
 			   int response = ownedItems.getInt("RESPONSE_CODE");
 			   if (response == 0) {
 				   ArrayList<String> ownedSkus =
 						   ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
 				   ArrayList<String>  purchaseDataList =
 						   ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

 				   for (int i = 0; i < purchaseDataList.size(); ++i) {
 					   String purchaseData = purchaseDataList.get(i);
 					   String tag = ownedSkus.get(i);
 						// Every owned purchase whose SKU matches is consumed through its
 						// purchaseToken; the payload argument is not read.
 						if (tag.equals(sku)) {
 	 				        JSONObject jo = new JSONObject(purchaseData);
 	 	   					String token = jo.getString("purchaseToken");
 	 	   			        mService.consumePurchase(3, myActivity.getPackageName(), token);
 						}
 					}
 				}        
 		   }
 		   catch (RemoteException e) {
 			   e.printStackTrace();
 		   }
 		   catch (JSONException e) {
 			   e.printStackTrace();
 		   }
    }
    
    public static void iabBuyProduct(final String sku, final String payload) {
    	Log.d("User Log","iabBuyProduct "+sku);
    	
        // Without a bound service, the request is only logged, so iabGetProducts must have
        // connected first.
        if (mService==null) {
         	Log.d("User Log","mService==null");    		
        }
        else {
      		myActivity.runOnUiThread(new Runnable() {
    			public void run() {
                    try {  
                       Bundle buyIntentBundle = mService.getBuyIntent(3, myActivity.getPackageName(),
                    		  sku, "inapp", payload);
                       int response = buyIntentBundle.getInt("RESPONSE_CODE");
                       // Code 0 launches the purchase screen with request code 1001 for
                       // onActivityResult. Code 7 means the item is already owned, so it is
                       // consumed so it can be bought again. Other codes are ignored.
                       if (response == 0) {
      		                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
      		                myActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                        		                        1001, new Intent(), 0, 0, 0);
                       } else if (response == 7) {
                           Toast.makeText(myActivity, "Item already owned",Toast.LENGTH_SHORT).show();	    	
                           iabConsumeProduct(sku, payload); 
                       } 
                    } catch (RemoteException e) {
               		   e.printStackTrace();	    	   
                    } catch (IntentSender.SendIntentException e) {
               		   e.printStackTrace();	    		    	   
                    }	    			
    			}
    		});      	      	      	
        }
    }

    /**
     * Implemented in the native library loaded in the static block.
     */
    public static native void showMessage(String message);
    public static native void platformDependentPushNotificationCallback(String notId);
    public static native void platformDependentReceiveNotificationCallback(String notId);    
    public static native void platformDependentIABBuyProductCallback(String rep, String signature);					
    public static native void platformDependentIABGetProductsCallback(String rep);
	public static native void platformDependentSsaAdFinished(int completed);
	public static native void platformDependentSsaInitSuccess(int success);
		
    public static void iabGetProducts() {
	  		myActivity.runOnUiThread(new Runnable() {
				public void run() {
	        		// When not bound, it binds to the store's billing service and the connect
	        		// callback fetches products; when already bound, it fetches directly. A failed
	        		// bind shows a toast and native code gets no callback.
	        		if (mService==null) {
         			   boolean bSuccess = myActivity.bindService(
         				  new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), 
         				  mServiceConn, Context.BIND_AUTO_CREATE);
         			   Log.d("User Log","pay billing bindservice "+bSuccess);
         			   if (!bSuccess) {
                           Toast.makeText(myActivity, "Get Products Fail",Toast.LENGTH_SHORT).show();	    	           			   	
         			   }
        		   }
        		   else {
        			   getProductsSub(); 
        		   }		   					
				}
			});     	   
       } 

    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {
            // The "message" extra is shown and also passed to native code as the received
            // notification.
            String message = intent.getExtras().getString("message");
            showMessage(message);
            platformDependentReceiveNotificationCallback(message);
       }
    };
    
	public static void connectFacebook() {
        // Logs the class name of the top activity of the most recent task, then connects to
        // Facebook on the UI thread with an empty argument.
        ActivityManager am = (ActivityManager) myActivity.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        Log.d("User Log", "CURRENT Activity ::" + taskInfo.get(0).topActivity.getClassName());	    	

      	myActivity.runOnUiThread(new Runnable() {
			public void run() {
		    	facebookHelper.myActivity=myActivity;
		    	facebookHelper.connectFacebook("");
		    }});
		}

	public static void facebookInviteFriend() {
	  	Log.d("User Log","facebookInviteFriend");
      	myActivity.runOnUiThread(new Runnable() {
			public void run() {
		    	facebookHelper.myActivity=myActivity;
		    	facebookHelper.inviteFriends();
		    }});
	}

	/**
	 * The type argument is not read. The message is shared as both title and description with no
	 * image, and only when the share dialog can be presented.
	 */
	public static void facebookPostMessage(int type, final String msg) {
	  	Log.d("User Log","facebookPostMessage "+msg);
	  	myActivity.runOnUiThread(new Runnable() {
			public void run() {
			    if (FacebookDialog.canPresentShareDialog(myActivity, 
			    		FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
					facebookHelper.myActivity=myActivity;
					facebookHelper.share(msg, msg, "");    
			    }
			}});
	}
		
	public static String getNotificationId() {
		Log.d("User Log","getNotificationId()");
	    // Checks the device and manifest before asking for the stored registration id.
	    GCMRegistrar.checkDevice(myActivity);
	    GCMRegistrar.checkManifest(myActivity);
	    final String sender_id = "YOUR_GCM_SENDER_ID";
	    String regId = GCMRegistrar.getRegistrationId(myActivity);
	    // With no stored id, registration starts and the marker "[wait_callback]" is returned,
	    // because the real id arrives later from the registration callback.
	    if (regId.equals("")) {
	        Log.d("User Log","register");
	        GCMRegistrar.register(myActivity, sender_id);
	        regId = "[wait_callback]";
	    }
	    else {
	        Log.v("User Log", "Already registered");
	    }
	    return regId;
	}  
	
	public static void getAdIdThread() {
	    Toast.makeText(myActivity, "getAdId",Toast.LENGTH_LONG).show();	    	
		// The id lookup runs on a separate thread; its result or an error code "e1" to "e4" is
		// kept in the runnable's id field and shown in a toast back on the UI thread.
		new Thread(new Runnable() {
			String id;
			@Override
			public void run() {
			    AdvertisingIdClient.Info adInfo = null;
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(myActivity);
				} catch (IOException e) {
						// Unrecoverable error connecting to Google Play services (e.g., 
						// the old version of the service doesn't support getting AdvertisingId).
						id="e1";
				} catch (GooglePlayServicesNotAvailableException e) {
						// Google Play services is not available entirely.
					    id="e2";
				} catch (IllegalStateException e) {
					    id="e3";
						e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					    id="e4";
						e.printStackTrace();
				}
				if (adInfo != null) {
					id=adInfo.getId();
				}

				myActivity.runOnUiThread(new Runnable() {
					public void run() { 
					    Toast.makeText(myActivity, id,Toast.LENGTH_LONG).show();	    	
			        }
				});
			}
			}).start();
	}
}
