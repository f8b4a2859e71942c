/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (the engine is not part of this tree).
 * It only holds the activity Unity runs in and logs each message that the plug-ins send to a
 * Unity game object, under the tag "Unity", as gameObject.method(message).
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
