// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
package com.android.splus.sdk.apiinterface;

import android.util.Log;

public class SDKLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
