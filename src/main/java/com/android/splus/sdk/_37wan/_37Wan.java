/*
 * Adapts the SQwanCore SDK to the AbstractIPayManager contract as one lazily created instance.
 * setInitBean must run before init, because init calls initSplus on the stored bean; when
 * initSplus reports back, the app key comes from the stored properties and SQwanCore is
 * initialised with a switch-account listener. Login, the floating-window account switch and
 * switchAccount all pass the bundle's token, gid and pid into loginSuccessSplus. Recharge first
 * obtains an order id through getSplusRecharge and only then calls wanCore.pay. Lifecycle events
 * reach wanCore once it exists, and exitSDK asks for confirmation before logging out and ending
 * the process.
 */
package com.android.splus.sdk._37wan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.splus.sdk.apiinterface.AbstractIPayManager;
import com.android.splus.sdk.apiinterface.InitBean;
import com.android.splus.sdk.apiinterface.InitCallBack;
import com.android.splus.sdk.apiinterface.LoginCallBack;
import com.android.splus.sdk.apiinterface.LogoutCallBack;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.android.splus.sdk.apiinterface.RechargeCallBack;
import com.android.splus.sdk.apiinterface.RechargeOriderCallBack;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

import java.util.Properties;

public class _37Wan extends AbstractIPayManager {
	private static final String TAG = "_37Wan";
	/**
	 * Holds the only instance; it is created on the first getInstance call and never replaced.
	 */
	private static _37Wan m_37Wan = null;
	private String appKey = "";
	/**
	 * Copied onto every RechargeBean in rechargeByQuota before the order request is made.
	 */
	private String mPayway = "bd";// 支付时的方式
	private boolean isInitSuccess = false;

	private Activity mActivity;
	private InitBean mInitBean;
	private Properties mProperties;

	/**
	 * Stays null until init37WanSDK runs. login, switchAccount, rechargeByQuota and exitSDK call
	 * it without a null check, so init must have reached init37WanSDK first.
	 */
	private SQwanCore wanCore;

	public static _37Wan getInstance() {
		if (m_37Wan == null) {
			synchronized (_37Wan.class) {
				if (m_37Wan == null) {
					m_37Wan = new _37Wan();
				}

			}
		}
		return m_37Wan;
	}

	@Override
	public void setInitBean(InitBean bean) {
		super.setInitBean(bean);
		// init dereferences mInitBean, so this setter has to be called before init.
		mInitBean = bean;
		mProperties = mInitBean.getProperties();
	}

	@Override
	public void init(final Activity activity, Integer gameid,
			final String appkey, final InitCallBack initCallBack,
			boolean useUpdate, Integer orientation) {
		super.init(activity, gameid, appkey, initCallBack, useUpdate, orientation);
		mActivity = activity;
		// initBeaned calls init37WanSDK whatever isSuccess holds, so SQwanCore initialises even
		// when the bean's own setup reports failure.
		mInitBean.initSplus(activity, initCallBack, new InitBean.InitBeanSuccess() {

			@Override
			public void initBeaned(boolean isSuccess) {
				if (mProperties != null) {
					// If the properties lack "appkey_37wan", the key becomes "0". If mProperties
					// is null, appKey keeps its initial empty value.
					appKey = mProperties.getProperty("appkey_37wan") == null ? "0"
							: mProperties.getProperty("appkey_37wan");
					System.out.println("appKey = " + appKey);
				}
				init37WanSDK(initCallBack);
			}
		});
	}

	private void init37WanSDK(final InitCallBack initCallBack) {
		wanCore = SQwanCore.getInstance();
		// The success and failure branches each show a toast and then forward to the game's
		// InitCallBack. A failure forwards the SDK's own error code and message.
		wanCore.init(mActivity, appKey, new SQResultListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				isInitSuccess = true;
				Toast.makeText(mActivity, "初始化完成", Toast.LENGTH_SHORT).show();
				// The game is told of success with code 6001, and of failure with 37wan's code.
				initCallBack.initSuccess(6001, null);
			}

			@Override
			public void onFailture(int errorcode, String errormsg) {
				isInitSuccess = false;
				Toast.makeText(mActivity, "初始化失败," + errormsg,
						Toast.LENGTH_SHORT).show();
				initCallBack.initFaile(errorcode, errormsg);

			}
		});
		/***
		 * 设置切换账号的监听：用户在sdk的悬浮窗切换了账号后回调此接口，
		 * 以新账号的信息重新完成登录
		 */
		wanCore.setSwitchAccountListener(new SQResultListener() {

			// A switch from the SDK's floating window reuses the login path. The new token, gid
			// and pid go to loginSuccessSplus, with empty strings for the last two arguments.
			@Override
			public void onSuccess(Bundle bundle) {
				String token = bundle.getString("token");
				String gid = bundle.getString("gid");
				String pid = bundle.getString("pid");
				SDKLog.d(TAG, "监听悬浮框账号切换 onSuccess token = " + token
						+ "  gid = " + gid + " pid = " + pid);

				loginSuccessSplus(mActivity, mInitBean,
						String.valueOf(mInitBean.getGameid()), gid, pid,
						token, "", "");
			}

			@Override
			public void onFailture(int errorcode, String errormsg) {
				SDKLog.d(TAG, "code = " + errorcode + "msg =  " + errormsg);
				Toast.makeText(mActivity, errormsg, Toast.LENGTH_LONG).show();
				// mLoginCallBack is set only by login or switchAccount, so a failed switch before
				// either of them shows only the toast.
				if (mLoginCallBack != null) {
					mLoginCallBack.loginFaile(8002,
							null);
				}
			}
		});
	}

	// 登录需要实现的接口，客户端SDK需要提供的方法
	@Override
	public void login(final Activity activity, LoginCallBack loginCallBack) {
		super.login(activity, loginCallBack);
		setLoginCallBack(loginCallBack);
		// The registered retry starts a fresh SDK login with a new listener, the same call that
		// the next line makes.
		setLoginFailrCallBack(new LoginFailrCallBack() {
			@Override
			public void callBack() {
				wanCore.login(activity, new LoginResultListener());
			}
		});
		wanCore.login(activity, new LoginResultListener());
	}

	// 登录结果回调
	private class LoginResultListener implements SQResultListener {

		@Override
		public void onSuccess(Bundle bundle) {
			Toast.makeText(mActivity, "登陆成功", Toast.LENGTH_SHORT).show();
			/* token即为用于验证session的字符串 */
			String token = bundle.getString("token");

			String gid = bundle.getString("gid");
			String pid = bundle.getString("pid");

			// The game id comes from the InitBean, not from the SDK bundle, and gid and pid are
			// passed through unchanged.
			loginSuccessSplus(mActivity, mInitBean,
					String.valueOf(mInitBean.getGameid()), gid, pid, token, "",
					"");
		}

		@Override
		public void onFailture(int errorCode, String errorMsg) {
			Toast.makeText(mActivity, "登陆失败", Toast.LENGTH_SHORT).show();
			if (mLoginCallBack != null) {
				// Any SDK login error becomes code 8002 with a null message. The SDK's own code
				// and text are not forwarded.
				mLoginCallBack.loginFaile(8002, null);
			}
		}
	}

	// 用户中心需要实现的接口（可选接口），客户端SDK需要提供的方法
	@Override
	public void enterUserCenter(Activity activity, LogoutCallBack logoutCallBack) {
		super.enterUserCenter(activity, logoutCallBack);

	}

	// 充值需要实现的接口，客户端SDK需要提供的方法
	@Override
	public void recharge(Activity activity, RechargeBean rechargeBean,
			RechargeCallBack rechargeCallBack) {
		super.recharge(activity, rechargeBean, rechargeCallBack);
		// Both recharge entry points share the rechargeByQuota flow.
		rechargeByQuota(activity, rechargeBean, rechargeCallBack);
	}

	private RechargeCallBack rechargeCallBack;

	// 充值需要实现的接口，客户端SDK需要提供的方法
	@Override
	public void rechargeByQuota(Activity activity, RechargeBean rechargeBean,
			RechargeCallBack rechargeCallBack) {
		super.rechargeByQuota(activity, rechargeBean, rechargeCallBack);
		// A null bean returns without calling any callback, so the game gets no result for that
		// request.
		if (null == rechargeBean)
			return;

		this.rechargeCallBack = rechargeCallBack;
		// The bean carries the InitBean and pay way into getSplusRecharge, which supplies the
		// order id used below.
		rechargeBean.setInitBean(mInitBean);
		rechargeBean.setmPayway(mPayway);
		// The 37wan payment starts only inside this callback, once an order id has come back.
		// That id is passed to wanCore.pay as the order reference.
		getSplusRecharge(activity, rechargeBean, rechargeCallBack,
				new RechargeOriderCallBack() {

					@Override
					public void callBack(String orderId) {
						// These values are read when the order id arrives, so changes made to the
						// bean before then are what get paid.
						float money = rechargeBean.getMoney();
						String productName = rechargeBean.getProductName();
						int serverId = rechargeBean.getServerId();
						String serverName = rechargeBean.getServerName();
						String pext = rechargeBean.getPext();
						String cpId = rechargeBean.getRoleId();
						String cpName = rechargeBean.getRoleName();

						// Only negative amounts stop here, silently and with no callback; zero
						// still goes on to wanCore.pay. For example, money -1 produces neither a
						// payment nor a result.
						if (money < 0) {
							return;
						}

						SDKLog.d(TAG, "orderId = " + orderId);
						SDKLog.d(TAG, "productName = " + productName
								+ "  serverId=" + serverId + "  pext=" + pext
								+ " \ncpId=" + cpId + "  cpName = " + cpName
								+ "  money=" + money);
						// serverId is turned into text by concatenation, so 12 becomes "12". The
						// empty fourth argument and the fixed 0 and 10 are sent unchanged on every
						// payment.
						wanCore.pay(activity, orderId, productName, "",
								serverId + "", serverName, pext, cpId, cpName, 0,
								money, 10,
								new SQResultListener() {

									@Override
									public void onSuccess(Bundle bundle) {
										System.out.println("pay onSuccess");
										// The success result carries the inherited mUserModel, not
										// anything taken from the SDK bundle.
										rechargeCallBack
												.rechargeSuccess(mUserModel);
									}

									@Override
									public void onFailture(int errorcode,
											String errormsg) {
										System.out.println("pay onFailed，code:"
												+ errorcode + " msg:"
												+ errormsg);
										// Every payment error is reported as 1002 with an empty
										// message. The SDK's code and text appear only on standard
										// output.
										rechargeCallBack.rechargeFaile(
												1002,
												"");
									}
								});
					}
				});

	}

	@Override
	public void switchAccount(Activity activity, LoginCallBack loginCallBack) {
		super.switchAccount(activity, loginCallBack);
		setLoginCallBack(loginCallBack);
		// A successful explicit switch finishes through the same loginSuccessSplus path as login.
		// A failure only shows a toast and never reaches loginCallBack.
		wanCore.changeAccount(activity, new SQResultListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				Toast.makeText(
						mActivity,
						"主动切换账号成功:\n" + " token:" + bundle.getString("token")
								+ "\n" + " userid:" + bundle.getString("userid")
								+ "\n" + " username:"
								+ bundle.getString("username") + "\n" + " gid:"
								+ bundle.getString("gid") + "\n" + " pid:"
								+ bundle.getString("pid"), Toast.LENGTH_LONG)
						.show();
				String token = bundle.getString("token");
				String gid = bundle.getString("gid");
				String pid = bundle.getString("pid");
				loginSuccessSplus(mActivity, mInitBean,
						String.valueOf(mInitBean.getGameid()), gid, pid,
						token, "", "");
			}

			@Override
			public void onFailture(int errorcode, String errormsg) {
				System.out.println(errormsg);
				Toast.makeText(mActivity, errormsg, Toast.LENGTH_LONG).show();
			}
		});
	}

	// 登出需要实现的接口（可选接口），客户端SDK需要提供的方法
	@Override
	public void logout(Activity activity, LogoutCallBack logoutCallBack) {
		super.logout(activity, logoutCallBack);

	}

	// 发送游戏统计数据，在进入游戏中的选区等地方做处理
	@Override
	public void sendGameStatics(Activity activity, String serverId,
			String serverName, String roleId, String roleName, String level) {
		super.sendGameStatics(activity, serverId, serverName, roleId,
				roleName, level);

	}

	@Override
	public void sendGameStatics(Activity activity, String serverId,
			String serverName, String roleId, String roleName,
			String level, String state, String extend1, String extend2) {
		super.sendGameStatics(activity, serverId, serverName, roleId,
				roleName, level, state, extend1, extend2);
		SDKLog.d(TAG, serverId);
		// Only this nine-argument overload reports to SQwanCore, and it sends just serverId, using
		// the stored mActivity rather than the activity argument.
		SQwanCore.getInstance().creatRole(mActivity, serverId);

	}

	// 设置是否是dbug模式。
	@Override
	public void setDBUG(final boolean logDbug) {
		super.setDBUG(logDbug);
	}

	// 切换到论坛或官网页面需要实现的接口，客户端SDK需要提供的方法
	@Override
	public void enterBBS(Activity activity) {
		super.enterBBS(activity);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This and the other lifecycle forwards check for null because they can run before
		// init37WanSDK has created wanCore.
		if (wanCore != null) {
			wanCore.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		if (wanCore != null) {
			wanCore.onResume();
		}
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		if (wanCore != null) {
			wanCore.onPause();
		}
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		if (wanCore != null) {
			wanCore.onStop();
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		if (wanCore != null) {
			wanCore.onDestroy();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (wanCore != null) {
			wanCore.onNewIntent(intent);
		}
	}

	// 游戏退出需要实现的接口（可选接口），客户端SDK需要提供的方法
	@Override
	public void exitSDK() {
		super.exitSDK();
		AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
		// The confirm action sits on the negative button and cancel on the neutral one. Only the
		// confirm path logs out.
		b.setMessage("确认退出吗？")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A successful logout finishes the activity and then ends the
								// process with status 1. A logout failure leaves the game running.
								wanCore.logout(mActivity,
										new SQResultListener() {

											@Override
											public void onSuccess(Bundle bundle) {
												Toast.makeText(
														mActivity,
														"登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)",
														Toast.LENGTH_LONG)
														.show();
												mActivity.finish();
												System.exit(1);

											}

											@Override
											public void onFailture(
													int errorcode,
													String errormsg) {

												Toast.makeText(
														mActivity,
														"取消登出，则不做退出处理，继续游戏",
														Toast.LENGTH_LONG)
														.show();
											}
										});
							}
						})
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		b.create().show();
	}
}
