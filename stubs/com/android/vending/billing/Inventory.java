package com.android.vending.billing;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Billing stand-in (no app store here): the packages the store says the user owns. IabHelper
 * answers with none.
 */
public class Inventory implements Serializable {
	private final Set<String> purchases = new HashSet<>();

	public boolean hasPurchase(String sku) {
		return purchases.contains(sku);
	}
}
