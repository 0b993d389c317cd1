package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Ad stand-in: there is no ad network here, so show() puts up a plain placeholder and tells the
 * listener that the ad opened.
 */
public class InterstitialAd {
	private final Context context;
	private AdListener listener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		Toast.makeText(context, "Advertisement", Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onAdOpened();
		}
	}
}
