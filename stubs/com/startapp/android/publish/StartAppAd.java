/*
 * Stand-in for the StartApp SDK's StartAppAd (the SDK and its ad service are not part of this tree).
 * An ad loads only after init; showing a loaded ad opens a plain blank dialog, tells the listener it
 * was displayed, and that it was hidden once the dialog is dismissed.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class StartAppAd extends Ad {
	private static String appId;

	private final Context context;
	private boolean loaded;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public static void init(Activity activity, String devId, String appId) {
		StartAppAd.appId = appId;
	}

	public void loadAd() {
		loaded = appId != null;
	}

	public boolean showAd(final AdDisplayListener listener) {
		if (!loaded) {
			return false;
		}
		loaded = false;
		Dialog dialog = new Dialog(context);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.adHidden(StartAppAd.this);
				}
			}
		});
		dialog.show();
		if (listener != null) {
			listener.adDisplayed(this);
		}
		return true;
	}

	public boolean doHome() {
		return showAd(null);
	}
}
