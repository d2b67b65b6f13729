/*
 * Shared setup for the Robolectric tests. Each test starts from empty static state and a
 * UnityPlayerActivity that setup() has created, started and resumed. Subclasses reach that
 * activity through controller and activity, and drain the main looper with idle().
 */
package com.gartavik.cos.uc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.splus.sdk._37wan._37Wan;
import com.android.splus.sdk.apiinterface.PayManager;
import com.sqwan.msdk.SQwanCore;
import com.unity3d.player.UnityPlayer;
import com.zalvovia.sdkconnector.GameSdk;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the game's activity as the host does, after clearing the singletons and the
 * stand-ins' records that an earlier test left in this class loader.
 */
public abstract class GameTest {
	protected ActivityController<UnityPlayerActivity> controller;
	protected UnityPlayerActivity activity;

	@Before
	public void launch() throws Exception {
		clear(GameSdk.class, "_instance");
		clear(PayManager.class, "sInstance");
		clear(_37Wan.class, "m_37Wan");
		// This is a static flag rather than part of the instance that clearing _instance drops, so
		// it is reset on its own.
		GameSdk.mIsInitFinish = false;
		UnityPlayer.messages.clear();
		SQwanCore.calls.clear();
		SQwanCore.account = null;
		SQwanCore.paid = false;
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Nulls a static field by name. getDeclaredField looks only at the given class, so a renamed
	 * or inherited field throws NoSuchFieldException and the setup fails.
	 */
	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Runs the main-looper tasks that are due now, so callbacks posted to the UI thread have
	 * finished before a test asserts.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
