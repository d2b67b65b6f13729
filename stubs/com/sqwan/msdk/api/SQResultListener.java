// Stand-in for the 37wan SDK (com.sqwan.msdk): called members only; each call answers at once.
package com.sqwan.msdk.api;

import android.os.Bundle;

public interface SQResultListener {
	void onSuccess(Bundle bundle);

	void onFailture(int errorcode, String errormsg);
}
