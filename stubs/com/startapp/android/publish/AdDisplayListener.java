/* Stand-in for the StartApp SDK's AdDisplayListener (the SDK is not part of this tree). */
package com.startapp.android.publish;

public interface AdDisplayListener {
	void adHidden(Ad ad);

	void adDisplayed(Ad ad);
}
