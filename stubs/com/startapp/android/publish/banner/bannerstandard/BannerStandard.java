/* Stand-in for the StartApp SDK's BannerStandard (the SDK is not part of this tree): a plain View. */
package com.startapp.android.publish.banner.bannerstandard;

import android.content.Context;
import android.view.View;

public class BannerStandard extends View {
	public BannerStandard(Context context) {
		super(context);
	}
}
