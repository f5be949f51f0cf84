/* Stand-in for Google Play billing's service interface (version 3), the calls that the app makes; the
   store behind it is Store. */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder binder) {
			// Plain cast; generated AIDL code proxies a remote binder instead.
			return (IInAppBillingService) binder;
		}
	}
}
