/* Stand-in for the store behind Google Play billing (a billing service, not part of this project), which
   the device binds for the store's intent. It sells the products it is given ("sku=price,sku=price"), with
   their prices. It answers unpaid: its buy screen comes back cancelled, unless a test's own call to pay()
   makes the player pay, or own() gives the player an item. Consuming removes an owned item. */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Store extends IInAppBillingService.Stub {
	private final Context context;
	private final Map<String, String> prices = new LinkedHashMap<String, String>();
	private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();
	private final Set<String> paying = new HashSet<String>();
	private final PrivateKey key;
	private JSONObject buying = null;

	public Store(Context context, String products) throws GeneralSecurityException {
		this.context = context;
		for (String product : products.split(",")) {
			if (product.contains("=")) {
				prices.put(product.split("=")[0].trim(), product.split("=", 2)[1].trim());
			}
		}
		// Signs with a fresh key, where the real store signs with the app's own licence key.
		key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
	}

	/** A test's own call: the player pays for the next buy of this sku. */
	public void pay(String sku) {
		paying.add(sku);
	}

	/** A test's own call: the player owns this sku. */
	public void own(String sku) throws JSONException {
		owned.put(sku, purchase(sku, ""));
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (prices.containsKey(sku)) {
				// Every product is listed as "inapp" whatever type was asked; the real service
				// answers by the type.
				details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":\"inapp\",\"price\":" + JSONObject.quote(prices.get(sku)) + "}");
			}
		}
		Log.d("store", "getSkuDetails " + skusBundle.getStringArrayList("ITEM_ID_LIST") + ": " + details.size() + " sold");
		Bundle answer = answer(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		int response = owned.containsKey(sku) ? 7 : prices.containsKey(sku) ? 0 : 4;
		Log.d("store", "getBuyIntent " + sku + ": " + response);
		Bundle answer = answer(response);
		if (response == 0) {
			try {
				buying = purchase(sku, developerPayload);
			} catch (JSONException e) {
				return answer(6);
			}
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), 0));
		}
		return answer;
	}

	/** The buy screen's answer to the last buy, or null when none waits: cancelled unless the player pays. */
	public Intent buyScreen() throws GeneralSecurityException {
		if (buying == null) {
			return null;
		}
		Intent data = new Intent();
		String sku = buying.optString("productId");
		boolean paid = paying.remove(sku);
		if (paid) {
			owned.put(sku, buying);
			data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", buying.toString()).putExtra("INAPP_DATA_SIGNATURE", sign(buying.toString()));
		} else {
			data.putExtra("RESPONSE_CODE", 1);
		}
		Log.d("store", "buy screen " + sku + (paid ? ": paid" : ": cancelled"));
		buying = null;
		return data;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>(owned.keySet());
		ArrayList<String> data = new ArrayList<String>();
		for (JSONObject purchase : owned.values()) {
			data.add(purchase.toString());
		}
		Log.d("store", "getPurchases: " + skus);
		Bundle answer = answer(0);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		// No INAPP_DATA_SIGNATURE_LIST here, unlike the real service, which returns a signature
		// for each purchase.
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, JSONObject> item : owned.entrySet()) {
			if (item.getValue().optString("purchaseToken").equals(purchaseToken)) {
				Log.d("store", "consumePurchase " + item.getKey());
				owned.remove(item.getKey());
				return 0;
			}
		}
		return 8;
	}

	private static Bundle answer(int response) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", response);
		return answer;
	}

	private JSONObject purchase(String sku, String payload) throws JSONException {
		return new JSONObject().put("packageName", context.getPackageName()).put("productId", sku)
				.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", payload).put("purchaseToken", UUID.randomUUID().toString());
	}

	private String sign(String data) throws GeneralSecurityException {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key);
		signer.update(data.getBytes());
		return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
	}
}
