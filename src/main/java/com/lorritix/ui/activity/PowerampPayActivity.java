/*
 * Shows the buy screen for the three packages, with a button disabled when the inventory passed in
 * the intent already holds that package. A tap picks the SKU for the tapped button and starts the
 * billing flow, with this activity as the listener. A successful purchase is stored, logged and
 * closes the screen; a failed one shows a toast and leaves the screen open.
 */
package com.lorritix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Inventory;
import com.lorritix.R;
import com.lorritix.ui.custom.LorriTixPayToolbar;
import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticEvents;
import com.priritec.alarmlib.core.utils.AlarmToast;
import com.priritec.alarmlib.core.utils.PrefUtils;

/**
 * Offers the Basic, Premium and Unlimited packages; a package the inventory holds can't be bought
 * again. A completed purchase is kept in PrefUtils.
 */
public class PowerampPayActivity extends AppCompatActivity implements IabHelper.OnIabPurchaseFinishedListener {
	private static final String EXTRA_INVENTORY = "inventory";

	@BindView(R.id.toolbar)
	LorriTixPayToolbar toolbar;
	@BindView(R.id.btnBasic)
	Button btnBasic;
	@BindView(R.id.btnPremium)
	Button btnPremium;
	@BindView(R.id.btnUnlimited)
	Button btnUnlimited;

	private IabHelper billing;

	/**
	 * Only builds the intent, carrying the inventory as a serializable extra; the caller starts
	 * it.
	 */
	public static Intent startActivityFromLeftMenu(Activity activity, Inventory inventory) {
		return new Intent(activity, PowerampPayActivity.class).putExtra(EXTRA_INVENTORY, inventory);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		ButterKnife.bind(this);
		// This runs after the activity was bound, so toolbar is already set here.
		ButterKnife.bind(toolbar);
		setSupportActionBar(toolbar);
		StatsLogger.log(AnalyticEvents.ALARM_BUY_OPEN);

		// The intent must carry the inventory. getSerializableExtra returns null without it, and
		// the next line would then throw.
		Inventory inventory = (Inventory) getIntent().getSerializableExtra(EXTRA_INVENTORY);
		btnBasic.setEnabled(!inventory.hasPurchase(PrefUtils.PACKAGE_BASIC));
		btnPremium.setEnabled(!inventory.hasPurchase(PrefUtils.PACKAGE_PREMIUM));
		btnUnlimited.setEnabled(!inventory.hasPurchase(PrefUtils.PACKAGE_UNLIMITED));
		billing = new IabHelper(this);
	}

	@OnClick({R.id.btnBasic, R.id.btnPremium, R.id.btnUnlimited})
	void onBuy(View v) {
		// Any view other than the basic and premium buttons maps to Unlimited. For example, a tap
		// on btnPremium gives PACKAGE_PREMIUM and logs "buy_click_" followed by that SKU.
		String sku = v == btnBasic ? PrefUtils.PACKAGE_BASIC
				: v == btnPremium ? PrefUtils.PACKAGE_PREMIUM : PrefUtils.PACKAGE_UNLIMITED;
		StatsLogger.log("buy_click_" + sku);
		billing.launchPurchaseFlow(this, sku, this);
	}

	@Override
	public void onIabPurchaseFinished(boolean purchased, String sku) {
		if (purchased) {
			PrefUtils.setPackagePurchased(sku);
			StatsLogger.log("buy_purchase_" + sku);
			finish();
		} else {
			// The screen stays open so the user can retry or pick another package.
			AlarmToast.toast(this, getString(R.string.purchase_not_paid));
		}
	}
}
