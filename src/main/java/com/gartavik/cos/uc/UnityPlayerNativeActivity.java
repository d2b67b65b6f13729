/*
 * Hosts the game on Android. onCreate builds a UnityPlayer bound to this activity and makes it the
 * whole content view. Every later lifecycle step, new intent and activity result is then handed to
 * the PayManager singleton together with this activity, after the framework's own handling except
 * on destroy. PayManager.getInstance() is fetched on every call rather than held in a field.
 */
package com.gartavik.cos.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.splus.sdk.apiinterface.PayManager;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the Unity view and hands its lifecycle to the channel SDK through
 * PayManager.
 */
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayManager.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PayManager.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PayManager.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		// Here PayManager is told before super.onDestroy(), the reverse of the other hooks, so it
		// gets the activity before the framework's destroy step runs.
		PayManager.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PayManager.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
