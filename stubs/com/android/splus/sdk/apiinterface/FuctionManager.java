// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
// What the channel offers, as the channel settings file says; PayManager.getFuctionManager() answers it.
package com.android.splus.sdk.apiinterface;

public class FuctionManager {
	private boolean switchAccount;
	private boolean enterUserCenter;
	private boolean exitGame;

	public boolean isSwitchAccount() {
		return switchAccount;
	}

	public void setSwitchAccount(boolean switchAccount) {
		this.switchAccount = switchAccount;
	}

	public boolean isEnterUserCenter() {
		return enterUserCenter;
	}

	public void setEnterUserCenter(boolean enterUserCenter) {
		this.enterUserCenter = enterUserCenter;
	}

	public boolean isExitGame() {
		return exitGame;
	}

	public void setExitGame(boolean exitGame) {
		this.exitGame = exitGame;
	}
}
