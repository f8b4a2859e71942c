/* Stand-in for the StartApp SDK's Banner3D (the SDK is not part of this tree): a plain View. */
package com.startapp.android.publish.banner.banner3d;

import android.content.Context;
import android.view.View;

public class Banner3D extends View {
	public Banner3D(Context context) {
		super(context);
	}
}
