// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
package com.android.splus.sdk.apiinterface;

import org.json.JSONObject;

public interface InitCallBack {
	void initSuccess(int code, JSONObject apkverJson);

	void initFaile(int code, String msg);
}
