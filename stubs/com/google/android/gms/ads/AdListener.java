package com.google.android.gms.ads;

/**
 * Ad stand-in (no ad network here): hears when an InterstitialAd is shown.
 */
public abstract class AdListener {
	public abstract void onAdOpened();
}
