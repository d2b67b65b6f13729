// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
package com.android.splus.sdk.apiinterface;

public interface RechargeCallBack {
	void rechargeOrderId(String orderId);

	void rechargeSuccess(UserAccount account);

	void rechargeFaile(int errorCode, String errorMsg);
}
