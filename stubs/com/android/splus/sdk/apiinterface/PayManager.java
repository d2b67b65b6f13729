// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's facade. On its first call with an activity it reads the channel settings file
 * (assets/splus.properties) and creates the channel adapter that the file names; every call then
 * goes on to that adapter.
 */
public class PayManager {
	private static final String TAG = "PayManager";
	private static final String SETTINGS = "splus.properties";
	private static PayManager sInstance;

	private Properties mProperties;
	private AbstractIPayManager mAdapter;
	private FuctionManager mFuctionManager;
	private SdkChanelInfo mSdkChanelInfo;

	public static PayManager getInstance() {
		if (sInstance == null) {
			sInstance = new PayManager();
		}
		return sInstance;
	}

	private AbstractIPayManager adapter(Context context) {
		if (mAdapter == null) {
			Properties properties = new Properties();
			try (InputStream in = context.getAssets().open(SETTINGS)) {
				properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				mAdapter = (AbstractIPayManager) Class.forName(properties.getProperty("payManager"))
						.getMethod("getInstance").invoke(null);
			} catch (Exception e) {
				throw new IllegalStateException("channel settings " + SETTINGS, e);
			}
			mProperties = properties;
			mFuctionManager = new FuctionManager();
			mFuctionManager.setSwitchAccount(Boolean.parseBoolean(properties.getProperty("switch_account")));
			mFuctionManager.setEnterUserCenter(Boolean.parseBoolean(properties.getProperty("enter_user_center")));
			mFuctionManager.setExitGame(Boolean.parseBoolean(properties.getProperty("exit_game")));
			mSdkChanelInfo = new SdkChanelInfo(properties.getProperty("channel_id"),
					properties.getProperty("channel_lable"), properties.getProperty("channel_name"));
		}
		return mAdapter;
	}

	public void init(Activity activity, Integer appId, String appKey, InitCallBack initCallBack,
			boolean isCheckReship, int orientation) {
		AbstractIPayManager adapter = adapter(activity);
		adapter.setInitBean(new InitBean(appId, mProperties));
		adapter.init(activity, appId, appKey, initCallBack, isCheckReship, orientation);
	}

	public FuctionManager getFuctionManager() {
		return mFuctionManager;
	}

	public SdkChanelInfo getSdkChanelInfo() {
		return mSdkChanelInfo;
	}

	public void login(Activity activity, LoginCallBack loginCallBack) {
		adapter(activity).login(activity, loginCallBack);
	}

	public void switchAccountSDK(Activity activity, LoginCallBack loginCallBack) {
		adapter(activity).switchAccount(activity, loginCallBack);
	}

	public void enterUserCenter(Activity activity, LogoutCallBack logoutCallBack) {
		adapter(activity).enterUserCenter(activity, logoutCallBack);
	}

	public void logout(Activity activity, LogoutCallBack logoutCallBack) {
		adapter(activity).logout(activity, logoutCallBack);
	}

	public void rechargeByQuota(Activity activity, RechargeBean rechargeBean,
			RechargeCallBack rechargeCallBack) {
		adapter(activity).rechargeByQuota(activity, rechargeBean, rechargeCallBack);
	}

	/** Goes on with the order whose id the adapter's getSplusRecharge handed out. */
	public void continuePay() {
		mAdapter.continuePay();
	}

	public void sendEnterGameStatics(Activity activity, String serverId, String serverName,
			String roleId, String roleName, String level, String state, String extend1,
			String extend2) {
		adapter(activity).sendGameStatics(activity, serverId, serverName, roleId, roleName, level,
				state, extend1, extend2);
	}

	/** The SDK's floating button is UI that this stand-in does not show. */
	public void creatFloatButton(Activity activity, boolean show, int place, float y) {
		Log.d(TAG, "creatFloatButton show=" + show + " place=" + place + " y=" + y);
	}

	public void exitSDK() {
		mAdapter.exitSDK();
	}

	public void onResume(Activity activity) {
		adapter(activity).onResume(activity);
	}

	public void onPause(Activity activity) {
		adapter(activity).onPause(activity);
	}

	public void onStop(Activity activity) {
		adapter(activity).onStop(activity);
	}

	public void onDestroy(Activity activity) {
		adapter(activity).onDestroy(activity);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		adapter(activity).onNewIntent(intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		adapter(activity).onActivityResult(requestCode, resultCode, data);
	}
}
