// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.content.Intent;

import com.sqwan.msdk.SQwanCore;

import java.util.Properties;

/**
 * The channel adapters' base. It keeps the login callback, turns a channel's login token into
 * the UserAccount, and makes the SDK's order ids. The hooks that a channel overrides do nothing
 * here.
 */
public abstract class AbstractIPayManager {
	protected LoginCallBack mLoginCallBack;
	protected UserAccount mUserModel;
	private String orderId;
	private RechargeOriderCallBack orderCallBack;

	public interface LoginFailrCallBack {
		void callBack();
	}

	public void setInitBean(InitBean bean) {
	}

	public void setLoginCallBack(LoginCallBack loginCallBack) {
		mLoginCallBack = loginCallBack;
	}

	public void setLoginFailrCallBack(LoginFailrCallBack loginFailrCallBack) {
	}

	/**
	 * Stands in for the SDK's server, which checks the channel's token: the account is the 37wan
	 * account that the token was issued for.
	 */
	protected void loginSuccessSplus(Activity activity, InitBean bean, String gameid, String gid,
			String pid, String token, String extend1, String extend2) {
		String uid = SQwanCore.userOf(token);
		Properties properties = bean.getProperties();
		mUserModel = new UserAccount(uid, uid, pid, properties.getProperty("channel_id"),
				properties.getProperty("channel_lable"), token,
				String.valueOf(System.currentTimeMillis()));
		mLoginCallBack.loginSuccess(mUserModel);
	}

	/** Makes the SDK's order id and holds it, with orderCallBack, until PayManager.continuePay(). */
	protected void getSplusRecharge(Activity activity, RechargeBean rechargeBean,
			RechargeCallBack rechargeCallBack, RechargeOriderCallBack orderCallBack) {
		orderId = "SP" + System.currentTimeMillis();
		this.orderCallBack = orderCallBack;
		rechargeCallBack.rechargeOrderId(orderId);
	}

	void continuePay() {
		if (orderCallBack != null) {
			RechargeOriderCallBack callBack = orderCallBack;
			orderCallBack = null;
			callBack.callBack(orderId);
		}
	}

	public void init(Activity activity, Integer gameid, String appkey,
			InitCallBack initCallBack, boolean useUpdate, Integer orientation) {
	}

	public void login(Activity activity, LoginCallBack loginCallBack) {
	}

	public void switchAccount(Activity activity, LoginCallBack loginCallBack) {
	}

	/** The user centre: the user logging out there answers logoutCallBack. */
	public void enterUserCenter(Activity activity, LogoutCallBack logoutCallBack) {
		logoutCallBack.logoutCallBack();
	}

	public void logout(Activity activity, LogoutCallBack logoutCallBack) {
		logoutCallBack.logoutCallBack();
	}

	public void recharge(Activity activity, RechargeBean rechargeBean,
			RechargeCallBack rechargeCallBack) {
	}

	public void rechargeByQuota(Activity activity, RechargeBean rechargeBean,
			RechargeCallBack rechargeCallBack) {
	}

	public void sendGameStatics(Activity activity, String serverId, String serverName,
			String roleId, String roleName, String level) {
	}

	public void sendGameStatics(Activity activity, String serverId, String serverName,
			String roleId, String roleName, String level, String state, String extend1,
			String extend2) {
	}

	public void setDBUG(boolean logDbug) {
	}

	public void enterBBS(Activity activity) {
	}

	public void exitSDK() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onResume(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}
}
