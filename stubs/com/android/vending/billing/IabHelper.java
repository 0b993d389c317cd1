package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Billing stand-in: there is no app store here, so the inventory holds nothing and every purchase
 * ends unpaid.
 */
public class IabHelper {

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean purchased, String sku);
	}

	public IabHelper(Context context) {
	}

	public Inventory queryInventory() {
		return new Inventory();
	}

	public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
		Log.i("IabHelper", "no app store: " + sku + " not paid");
		listener.onIabPurchaseFinished(false, sku);
	}
}
