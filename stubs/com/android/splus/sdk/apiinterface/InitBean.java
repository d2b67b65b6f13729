// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
package com.android.splus.sdk.apiinterface;

import android.app.Activity;

import java.util.Properties;

/**
 * What an adapter is initialised with: the game id that PayManager.init was given and the
 * channel settings.
 */
public class InitBean {
	private final Integer gameid;
	private final Properties properties;

	public InitBean(Integer gameid, Properties properties) {
		this.gameid = gameid;
		this.properties = properties;
	}

	public Integer getGameid() {
		return gameid;
	}

	public Properties getProperties() {
		return properties;
	}

	/** The settings are loaded by PayManager before the bean is made, so this answers at once. */
	public void initSplus(Activity activity, InitCallBack initCallBack, InitBeanSuccess success) {
		success.initBeaned(true);
	}

	public interface InitBeanSuccess {
		void initBeaned(boolean isSuccess);
	}
}
