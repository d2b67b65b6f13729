// Stand-in for the 37wan SDK (com.sqwan.msdk): called members only; each call answers at once.
package com.sqwan.msdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sqwan.msdk.api.SQResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SQwanCore {
	/** The 37wan account that the user signs in with; null: the user closes the login window. */
	public static String account;
	/** Whether pay succeeds: unpaid unless a test's own call sets it. */
	public static boolean paid;
	/** The listener that 37wan's floating window answers when the user switches accounts there. */
	public static SQResultListener switchAccountListener;
	/** What each call got, in order, for a test or the example to read. */
	public static final List<String> calls = new ArrayList<String>();

	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static SQwanCore sInstance;
	private String appKey;

	public static SQwanCore getInstance() {
		if (sInstance == null) {
			sInstance = new SQwanCore();
		}
		return sInstance;
	}

	/** The 37wan account that a token was issued for, as 37wan's server answers it. */
	public static String userOf(String token) {
		return tokens.get(token);
	}

	private static void log(String call) {
		System.out.println("SQwanCore " + call);
		calls.add(call);
	}

	/** Signs account in: its token, userid, username, gid and pid; null without an account. */
	public Bundle signIn() {
		if (account == null) {
			return null;
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, account);
		Bundle bundle = new Bundle();
		bundle.putString("token", token);
		bundle.putString("userid", account);
		bundle.putString("username", account);
		bundle.putString("gid", appKey);
		bundle.putString("pid", "1");
		return bundle;
	}

	private void answer(Bundle bundle, SQResultListener listener) {
		if (bundle != null) {
			listener.onSuccess(bundle);
		} else {
			listener.onFailture(203, "cancel");
		}
	}

	public void init(Context context, String appKey, SQResultListener listener) {
		log("init " + appKey);
		boolean valid = appKey != null && !appKey.isEmpty() && !"0".equals(appKey);
		this.appKey = valid ? appKey : null;
		answer(valid ? new Bundle() : null, listener);
	}

	public void setSwitchAccountListener(SQResultListener listener) {
		switchAccountListener = listener;
	}

	public void login(Context context, SQResultListener listener) {
		log("login " + account);
		answer(signIn(), listener);
	}

	public void changeAccount(Context context, SQResultListener listener) {
		log("changeAccount " + account);
		answer(signIn(), listener);
	}

	public void pay(Context context, String orderId, String productName, String productId,
			String serverId, String serverName, String extend, String roleId, String roleName,
			int roleLevel, float money, int rate, SQResultListener listener) {
		log("pay " + orderId + " " + productName + " " + money + " " + serverId);
		answer(paid ? new Bundle() : null, listener);
	}

	public void logout(Context context, SQResultListener listener) {
		log("logout");
		listener.onSuccess(new Bundle());
	}

	public void creatRole(Context context, String serverId) {
		log("creatRole " + serverId);
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onStop() {
		log("onStop");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		log("onNewIntent " + intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}
}
