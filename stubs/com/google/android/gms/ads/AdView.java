/*
 * Stand-in for Google Mobile Ads' banner AdView (the SDK and its ad service are not part of this tree).
 * A plain View: loadAd tells the listener the banner loaded, or that the request was invalid when no
 * ad unit id was set.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId = "";
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adListener == null) {
			return;
		}
		if (adUnitId == null || adUnitId.trim().isEmpty()) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		} else {
			adListener.onAdLoaded();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		adListener = null;
	}
}
