// Stand-in for the Unity engine's player: a plain view, the current activity, and the messages
// that the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {
	public static Activity currentActivity;
	/** Each message sent to the game, as "object method param". */
	public static final List<String> messages = new ArrayList<String>();

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	/**
	 * Unity invokes the GameObject's method; this stub only logs and records it.
	 */
	public static void UnitySendMessage(String object, String method, String param) {
		String message = object + " " + method + " " + param;
		System.out.println("UnitySendMessage " + message);
		messages.add(message);
	}
}
