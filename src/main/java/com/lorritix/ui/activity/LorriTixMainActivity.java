/*
 * Hosts the alarm pager and a navigation drawer, with the toolbar registered as a drawer listener
 * so it follows the drawer's state. onCreate wires the views, queries the billing inventory once
 * and prepares an interstitial ad. Other screens call the public methods to lock, close or toggle
 * the drawer, hide the keyboard, show the ad or read the inventory.
 */
package com.lorritix.ui.activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Inventory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.lorritix.R;
import com.lorritix.ui.adapter.DrawerAdapter;
import com.lorritix.ui.custom.LorriTixToolbar;
import com.lorritix.ui.fragment.alarm.LorriTixPagerFragment;
import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticEvents;
import com.priritec.alarmlib.core.utils.PrefUtils;
import com.priritec.alarmlib.ui.activity.MusicAlarmMainActivity;

/**
 * The launcher: the alarm pager under the toolbar, and the drawer with the settings, statistics,
 * about and pay rows.
 */
public class LorriTixMainActivity extends MusicAlarmMainActivity {
	@BindView(R.id.drawerLayout)
	DrawerLayout drawerLayout;
	@BindView(R.id.toolbar)
	LorriTixToolbar toolbar;
	@BindView(R.id.drawerList)
	RecyclerView drawerList;

	private Inventory inventory;
	private InterstitialAd ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, which looks the bound views up in the
		// window.
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		// getSupportActionBar returns non-null only after setSupportActionBar has been called.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The toolbar receives the drawer's slide, open and close events.
		drawerLayout.addDrawerListener(toolbar);
		drawerList.setLayoutManager(new LinearLayoutManager(this));
		drawerList.setAdapter(new DrawerAdapter(this, drawerList));

		// The inventory is queried once here, and getInventory returns this snapshot. Purchases
		// made later do not update it.
		inventory = new IabHelper(this).queryInventory();
		ad = new InterstitialAd(this);
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				// Runs when the interstitial opens: it records the view in preferences and logs
				// the analytics event.
				PrefUtils.adSeen();
				StatsLogger.log(AnalyticEvents.AD_DISPLAYED);
			}
		});

		// When the activity is recreated, the fragment manager restores the pager fragment itself.
		// Adding it again here would put a second one in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new LorriTixPagerFragment(), LorriTixPagerFragment.FM_TAG)
					.commit();
		}
	}

	@Override
	public LorriTixToolbar getToolbar() {
		return toolbar;
	}

	public void lockDrawer() {
		// Closes the drawer and keeps it closed against swipes until unlockDrawer is called.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void unlockDrawer() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	public void hideDrawer() {
		drawerLayout.closeDrawer(GravityCompat.START);
	}

	public void hideKeyboard() {
		View focus = getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public void onDrawerToggleClicked() {
		// Toggles the start-edge drawer: it closes the drawer when open and opens it otherwise.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			hideDrawer();
		} else {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	/**
	 * Shows an ad unless a package is bought.
	 */
	public void showAd() {
		if (!PrefUtils.isBasicPurchased()) {
			ad.show();
		}
	}

	public Inventory getInventory() {
		return inventory;
	}
}
