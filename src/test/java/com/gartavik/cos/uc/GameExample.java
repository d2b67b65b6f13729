/*
 * Walks through one session by hand: launch, SDK init, the two init queries, channel login, game
 * login and role report, one pay order, then a daily local notification. Steps that post work to
 * the main looper are followed by idle(). The game-login and role calls have no idle() after them.
 */
package com.gartavik.cos.uc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sqwan.msdk.SQwanCore;
import com.zalvovia.Notifications.Unity3dNotificationManager;
import com.zalvovia.sdkconnector.Connector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity's part, as the game plays it: launches the activity and calls the plug-in, running the
 * main looper after each call, so that each message that Unity would receive is printed.
 * Surefire does not run it by itself: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void play() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// SQwanCore.signIn answers with this account, so the OpenLogin below finds a signed-in
		// user instead of failing.
		SQwanCore.account = "alice";
		Connector.SdkInit();
		idle();
		System.out.println("IsInitFinished " + Connector.IsInitFinished());
		System.out.println("GetSdkInfo " + Connector.GetSdkInfo());
		Connector.OpenLogin();
		idle();
		Connector.GameLoginSuccess("alice", "12", "S12", null, null);
		Connector.GameRoleInfo("r1", "hero", "3", "1");
		Connector.PayStartOrder("o1", "gems", 6.0, "p1", null);
		idle();
		// Arguments in order: id, title, text, then year, month counted from 1, day, hour, minute,
		// second, and whether it repeats daily.
		Unity3dNotificationManager.NotificationMessage(1, "COS", "energy is full", 2030, 1, 1, 8, 0, 0, true);
	}
}
