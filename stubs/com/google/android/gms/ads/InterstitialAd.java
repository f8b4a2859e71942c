/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the SDK and its ad service are not part of this tree).
 * It is loaded once an ad unit id is set and loadAd is called; show opens a plain blank dialog.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private String adUnitId = "";
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = adUnitId != null && !adUnitId.trim().isEmpty();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		new Dialog(context).show();
		loaded = false;
	}
}
