/*
 * Stand-in for the MidaRex SDK's DTViewConfig (only the SDK's Unity wrapper is in this tree): the view
 * settings, copied from defaults and then overridden by the keys present in a JSON string.
 */
package com.midarex;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DTViewConfig {
	private int fullScreenOrientation;
	private int iconNumber = 1;
	private int iconOrientation;
	private int iconPosition;
	private int iconSize;
	private boolean bannerFitScreenWidth;
	private int bannerPosition;

	public DTViewConfig() {
	}

	public DTViewConfig(DTViewConfig defaults) {
		if (defaults != null) {
			fullScreenOrientation = defaults.fullScreenOrientation;
			iconNumber = defaults.iconNumber;
			iconOrientation = defaults.iconOrientation;
			iconPosition = defaults.iconPosition;
			iconSize = defaults.iconSize;
			bannerFitScreenWidth = defaults.bannerFitScreenWidth;
			bannerPosition = defaults.bannerPosition;
		}
	}

	public void setFromJSONString(String json) {
		if (json == null || json.trim().isEmpty()) {
			return;
		}
		try {
			JSONObject o = new JSONObject(json);
			fullScreenOrientation = o.optInt("fullScreenOrientation", fullScreenOrientation);
			iconNumber = o.optInt("iconNumber", iconNumber);
			iconOrientation = o.optInt("iconOrientation", iconOrientation);
			iconPosition = o.optInt("iconPosition", iconPosition);
			iconSize = o.optInt("iconSize", iconSize);
			bannerFitScreenWidth = o.optBoolean("bannerFitScreenWidth", bannerFitScreenWidth);
			bannerPosition = o.optInt("bannerPosition", bannerPosition);
		} catch (JSONException e) {
			Log.w("MidaRex", "bad view parameters: " + json, e);
		}
	}

	public int getFullScreenOrientation() {
		return fullScreenOrientation;
	}

	public int getIconNumber() {
		return iconNumber;
	}

	public int getIconOrientation() {
		return iconOrientation;
	}

	public int getIconPosition() {
		return iconPosition;
	}

	public int getIconSize() {
		return iconSize;
	}

	public boolean isBannerFitScreenWidth() {
		return bannerFitScreenWidth;
	}

	public int getBannerPosition() {
		return bannerPosition;
	}
}
