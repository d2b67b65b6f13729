/*
 * Tests the Connector entry points that Unity calls, through the SDK classes down to SQwanCore.
 * The tests check the messages UnityPlayer records, the calls SQwanCore records, and dialogs or
 * logs seen through Robolectric. Most entry points queue work on the main looper, so each test
 * runs idle() before asserting; init() and login() bundle that step. Tests that need the channel
 * to lack or offer a feature flip the FuctionManager flags from PayManager.getFuctionManager().
 */
package com.zalvovia.sdkconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.splus.sdk._37wan._37Wan;
import com.android.splus.sdk.apiinterface.InitBean;
import com.android.splus.sdk.apiinterface.InitCallBack;
import com.android.splus.sdk.apiinterface.PayManager;
import com.gartavik.cos.uc.GameTest;
import com.sqwan.msdk.SQwanCore;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConnectorTest extends GameTest {
	/**
	 * The exact message recorded for a logout, trailing space included.
	 */
	private static final String LOGOUT = "GameManager CBDidLogout ";

	private void init() {
		Connector.SdkInit();
		idle();
	}

	private void login(String account) {
		// SQwanCore.signIn answers with this account, or fails when it is null.
		SQwanCore.account = account;
		Connector.OpenLogin();
		idle();
	}

	/**
	 * Throws IndexOutOfBoundsException while no message has been recorded.
	 */
	private static String last() {
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	/**
	 * The login payload is a set of key#=#equal#=#value pairs. The uid must match exactly, while
	 * the password and token only need to be present. The uid is the account name with a 37_
	 * prefix, so alice becomes 37_alice.
	 */
	private static void assertLoggedIn(String message, String uid) {
		assertTrue(message, message.startsWith("GameManager CBUserLoginSuccess "));
		assertTrue(message, message.contains("uid#=#equal#=#" + uid));
		assertTrue(message, message.contains("pwd#=#equal#=#"));
		assertTrue(message, message.contains("token#=#equal#=#"));
	}

	@Test
	public void initTellsTheLauncherThatTheUpdateCheckIsDone() {
		assertFalse(Connector.IsInitFinished());
		init();
		assertTrue(Connector.IsInitFinished());
		assertEquals(1, UnityPlayer.messages.size());
		assertTrue(last(), last().startsWith("Launcher CBCheckUpdateFinish "));
		// Expects the app key cos37wanappkey from the settings to reach SQwanCore.init.
		assertTrue(SQwanCore.calls.contains("init cos37wanappkey"));
	}

	@Test
	public void initWithoutA37wanKeyReportsTheFailure() {
		final int[] failure = {0};
		_37Wan wan = _37Wan.getInstance();
		// An empty Properties leaves appkey_37wan absent. SQwanCore.init then gets "0", treats it
		// as invalid and answers failure code 203, which must arrive at initFaile unchanged.
		wan.setInitBean(new InitBean(0, new Properties()));
		wan.init(activity, 0, "", new InitCallBack() {
			@Override
			public void initSuccess(int code, JSONObject apkverJson) {
				fail("init succeeded without appkey_37wan");
			}

			@Override
			public void initFaile(int code, String msg) {
				failure[0] = code;
			}
		}, true, 2);
		assertEquals(Arrays.asList("init 0"), SQwanCore.calls);
		assertEquals(203, failure[0]);
	}

	@Test
	public void sdkInfoOffersAccountSwitchingOnlyAfterInit() {
		// Before init, only the SDK name is reported; the exact match means no other pairs are
		// sent.
		assertEquals("SdkName#=#equal#=#ChanHe", Connector.GetSdkInfo());
		init();
		assertTrue(Connector.GetSdkInfo().contains("CanSwitchAccount#=#equal#=#Yes"));
	}

	@Test
	public void loginSendsLogoutThenTheChannelAccount() {
		login("alice");
		// A login before init must send nothing to Unity.
		assertTrue("login before init", UnityPlayer.messages.isEmpty());
		init();
		// Drops init's CBCheckUpdateFinish message, so only the login's messages are counted.
		UnityPlayer.messages.clear();
		login("alice");
		assertEquals(2, UnityPlayer.messages.size());
		assertEquals(LOGOUT, UnityPlayer.messages.get(0));
		assertLoggedIn(UnityPlayer.messages.get(1), "37_alice");
	}

	@Test
	public void failedLoginIsRetriedUntilAnAccountSignsIn() {
		init();
		UnityPlayer.messages.clear();
		Connector.OpenLogin();
		// Each runOneTask runs one queued task. With no account, each login attempt fails and
		// another is queued, so two tasks give two "login null" calls after init at index 0, and
		// still no message.
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(UnityPlayer.messages.isEmpty());
		assertEquals(Arrays.asList("login null", "login null"), SQwanCore.calls.subList(1, 3));
		SQwanCore.account = "bob";
		// Once an account exists, idle() lets the next attempt succeed.
		idle();
		assertLoggedIn(last(), "37_bob");
	}

	@Test
	public void logoutTellsTheGame() {
		init();
		login("alice");
		Connector.Logout();
		idle();
		assertEquals(LOGOUT, last());
	}

	@Test
	public void switchingAccountsLogsTheNewAccountIn() {
		init();
		login("alice");
		SQwanCore.account = "bob";
		Connector.SwitchAccount();
		idle();
		assertLoggedIn(last(), "37_bob");
		// With switching offered, SwitchAccount must go through changeAccount.
		assertTrue(SQwanCore.calls.contains("changeAccount bob"));

		SQwanCore.account = "carol";
		// Acts as a switch made inside 37wan's own window: the saved listener gets a fresh sign-in
		// for carol with no Connector call at all.
		SQwanCore.switchAccountListener.onSuccess(SQwanCore.getInstance().signIn());
		assertLoggedIn(last(), "37_carol");

		// With switching turned off, SwitchAccount must fall back to a plain login.
		PayManager.getInstance().getFuctionManager().setSwitchAccount(false);
		SQwanCore.account = "dave";
		Connector.SwitchAccount();
		idle();
		assertLoggedIn(last(), "37_dave");
		assertTrue(SQwanCore.calls.contains("login dave"));
	}

	@Test
	public void userCentreOpensOnlyWhereTheChannelHasOne() {
		init();
		login("alice");
		int sent = UnityPlayer.messages.size();
		Connector.ShowUserCenter();
		idle();
		// With no user centre offered, ShowUserCenter must send no message.
		assertEquals(sent, UnityPlayer.messages.size());

		// Once offered, entering the user centre ends in a logout, because
		// AbstractIPayManager.enterUserCenter answers its logout callback at once.
		PayManager.getInstance().getFuctionManager().setEnterUserCenter(true);
		Connector.ShowUserCenter();
		idle();
		assertEquals(LOGOUT, last());
	}

	/**
	 * Counts only the pay calls in the record, ignoring init, login and lifecycle entries.
	 */
	private int payCalls() {
		int count = 0;
		for (String call : SQwanCore.calls) {
			if (call.startsWith("pay ")) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void payGoesTo37wanWithTheSdkOrder() {
		init();
		login("alice");
		Connector.GameLoginSuccess("acc", "12", "S12", null, null);
		Connector.PayStartOrder("o1", "gems", 6.0, "p1", null);
		idle();
		String pay = SQwanCore.calls.get(SQwanCore.calls.size() - 1);
		// The order id is the SDK's SP plus digits, not the game's o1. It is followed by the
		// product name, the money as a float, and server id 12 from GameLoginSuccess.
		assertTrue(pay, pay.matches("pay SP\\d+ gems 6\\.0 12"));
		// paid is still false, so the pay fails and the failure is expected as a log line under
		// GameSdk.TAG.
		assertTrue(ShadowLog.getLogsForTag(GameSdk.TAG).stream()
				.anyMatch(log -> log.msg.equals("SDK支付失败:msg=支付失败")));

		// With paid set, the second order reaches pay and the success path logs alice as both name
		// and uid.
		SQwanCore.paid = true;
		Connector.PayStartOrder("o2", "gems", 6.0, "p1", null);
		idle();
		assertEquals(2, payCalls());
		assertEquals("name=alice,uid=alice",
				ShadowLog.getLogsForTag("rechargeSuccess-----Accout----").get(0).msg);

		// A negative price must stop before 37wan, so the pay count stays at 2.
		Connector.PayStartOrder("o3", "gems", -1.0, "p1", null);
		idle();
		assertEquals(2, payCalls());
	}

	@Test
	public void roleInfoReportsTheRoleOnTheGameServer() {
		init();
		Connector.GameLoginSuccess("acc", "12", "S12", null, null);
		Connector.GameRoleInfo("r1", "hero", "3", "1");
		// The server id 12 given at game login is what creatRole receives.
		assertTrue(SQwanCore.calls.contains("creatRole 12"));
	}

	@Test
	public void exitUsesTheChannelDialogElseTheGames() {
		init();
		// With exit_game on, OnExit shows the channel's dialog, and its neutral button must close
		// it without finishing the activity.
		Connector.OnExit();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// With exit_game off, the game's own dialog appears instead, and its positive button sends
		// CBExit.
		PayManager.getInstance().getFuctionManager().setExitGame(false);
		Connector.OnExit();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("GameManager CBExit ", last());
	}

	@Test
	public void lifecycleReaches37wanOnlyAfterInit() {
		// Before init, pausing and resuming must not reach SQwanCore.
		controller.pause().resume();
		assertTrue(SQwanCore.calls.isEmpty());
		init();
		controller.pause().resume();
		// After init they do reach it, in order, right after the init entry at index 0.
		assertEquals(Arrays.asList("onPause", "onResume"), SQwanCore.calls.subList(1, 3));
	}
}
