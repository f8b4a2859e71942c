/* Stand-in for the StartApp SDK's Ad (the SDK and its ad service are not part of this tree). */
package com.startapp.android.publish;

public class Ad {
}
