// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
package com.android.splus.sdk.apiinterface;

public interface RechargeOriderCallBack {
	void callBack(String orderId);
}
