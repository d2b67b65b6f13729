/*
 * Bridges a Unity game to the splus PayManager SDK through a lazily created singleton whose
 * methods are called from Unity and post their SDK work to the Android main looper. InitSdk must
 * succeed first, because its success callback sets the static mIsInitFinish flag, and login,
 * logout, switchAccount and ShowUserCenter do nothing until it is set. Role and server fields are
 * public and assigned from outside, then read by SendGameStatics and PayStartOrder. SDK results go
 * back to Unity through Connector as named messages such as CBUserLoginSuccess, CBDidLogout and
 * CBExit, each carrying a string map or null.
 */
package com.zalvovia.sdkconnector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.splus.sdk.apiinterface.InitCallBack;
import com.android.splus.sdk.apiinterface.LoginCallBack;
import com.android.splus.sdk.apiinterface.LogoutCallBack;
import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.android.splus.sdk.apiinterface.RechargeCallBack;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.SdkChanelInfo;
import com.android.splus.sdk.apiinterface.UserAccount;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONObject;

public class GameSdk {
	
	public final static String TAG = "SDK";
	
	/**
	 * Created on the first getInstance call with no locking; the posted payment task reads its
	 * fields back through getInstance rather than through this.
	 */
	private static GameSdk _instance = null;

	public static GameSdk getInstance() {
		if (_instance == null) {
			_instance = new GameSdk();
		}
		return _instance;
	}
	
	/**
	 * Static flag, set only in InitSdk's success callback and never reset here; it gates login,
	 * logout, switchAccount and ShowUserCenter.
	 */
	public static boolean mIsInitFinish = false;
	
	/**
	 * Purchase fields are overwritten by each PayStartOrder call and read when its posted task
	 * runs, not when the call is made.
	 */
	public String orderId = "";
	public String productName = "";
	public double productPrice = 0.0;
	public String productId = "";

	/**
	 * These stay null until assigned from outside; SendGameStatics passes them as they stand and
	 * PayStartOrder parses serverId as an int.
	 */
	public String playerId = null;
	public String playerName = null;
	public String playerlevel = null;
	public String account = null;
	public String serverId = null;
	public String serverName = null;


	/**
	 * Reports the current role and server fields plus the given state to the SDK's enter-game
	 * statistics, running on the caller's thread with the last two arguments passed as null.
	 */
	public void SendGameStatics(final String state)
	{
		PayManager.getInstance().sendEnterGameStatics(UnityPlayer.currentActivity,
				serverId,
				serverName,
				playerId,
				playerName,
				playerlevel,
				state,
				null,
				null);
	}

	public void InitSdk() {
		// SDK calls are posted to the main looper so they run on the UI thread whichever thread
		// the caller is on.
		Handler mainThreadHandler = new Handler(
				Looper.getMainLooper());

		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				Integer appId = Connector.AppId;
				String appKey = Connector.AppKey;
				// These are passed to init as its last two arguments, together with the AppId and
				// AppKey read from Connector when the task runs.
				boolean isCheckReship = true;
				int isOri = 2;

				PayManager.getInstance().init(UnityPlayer.currentActivity,
						appId,
						// 开发者中心appKey
						appKey,
						new InitCallBack() {
							@Override
							public void initSuccess(int code, JSONObject apkverJson) {
								if (apkverJson != null) {
									SDKLog.d(TAG, "initSuccess: "
											+ code + apkverJson.toString());
								} else {
									Log.d(TAG, "initSuccess: " + code);
								}
								// Channel info is only logged, and a null result skips the log
								// line.
								SdkChanelInfo sdkChanelInfo = PayManager.getInstance()
										.getSdkChanelInfo();
								if (sdkChanelInfo != null) {
										SDKLog.d(TAG,
											"sdkChanelInfo: chanelId:"
													+ sdkChanelInfo.getChannelId()
													+ " chanelLable:"
													+ sdkChanelInfo.getChannelLable()
													+ "  chanelName:"
													+ sdkChanelInfo.getChannelName());
								}

					            // Set before the launcher is notified. The map always reports
					            // success with an update needed but not forced, the same fixed
					            // values on every run.
					            mIsInitFinish = true;
					            HashMap<String, String> data = new HashMap<String, String>();
					            data.put("isSuccess", "1");
					            data.put("needUpdate", "1");
					            data.put("isForce", "0");
					            Connector.unity3dSendMessageToLauncher("CBCheckUpdateFinish", data);
					            Log.d(TAG, "SDK初始化成功，更新检测完成");
							}

							@Override
							public void initFaile(int code, String msg) {
				            	// Failure is only logged, so mIsInitFinish stays false, the gated
				            	// methods keep returning without effect, and no launcher message
				            	// is sent.
				            	Log.d(TAG, "SDK初始化失败:code=" + code + "msg=" + msg);
							}

						}, isCheckReship, isOri);
			}
		});
    }
	
    public void login(){
        // Calls made before init succeeds are dropped silently, with no callback to Unity.
        if(mIsInitFinish) {
			Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		 
		 	mainThreadHandler.post(new Runnable() {
		 		@Override
		 		public void run() {
		 				PayManager.getInstance().login(UnityPlayer.currentActivity,
		 					new LoginCallBack() {
		 						@Override
		 						public void loginSuccess(UserAccount account) {
		 							// A null account on success sends nothing to Unity.
		 							if (account != null) {
		 								String name = account.getUserName();
		 								String uid = account.getUserUid();
		 								String chanelId = account.getChannelId();
		 								String chanelLable = account.getChannelLable();
		 								String sign = account.getSign();
		 								String timestamp = account.getTimestamp();
		 								String str = "name=" + name + ",uid="
		 										+ uid + " pid:"
		 										+ account.getPartner_Uid()
		 										+ " ,timestamp:" + account.getTimestamp()
		 										+ "\nchanelId:" + chanelId + "  chanelLable"
		 										+ chanelLable;
		 								Log.d(TAG, "loginSuccess----Accout---" + str);
		 								HashMap<String, String> data = new HashMap<String, String>();
		 								// The uid joins channel and user id, so channel 12 and uid
		 								// 345 give 12_345; the SDK timestamp goes under pwd and
		 								// the signature under token.
		 								data.put("uid", chanelId + "_" + uid);
		 								data.put("pwd", timestamp);
		 								data.put("token", sign);
		 								
		 								// Unity receives CBDidLogout before CBUserLoginSuccess, so
		 								// it sees a logout message ahead of each login success.
		 								Connector.unity3dSendMessageToMain("CBDidLogout", null);
		 								
		 								if (PayManager.getInstance()
		 										.getFuctionManager()
		 										.isEnterUserCenter()) {
		 									// The key is added only when the SDK reports a user
		 									// center, and its value is fixed.
		 									data.put("UserCenter", "xxx");
		 								}

		 								// The float button is created after each successful login,
		 								// with true, 0 and 0.0f passed as they are.
		 								PayManager.getInstance().creatFloatButton(
		 										UnityPlayer.currentActivity, true, 0,
		 										0.0f);
		 								
								        Connector.unity3dSendMessageToMain("CBUserLoginSuccess",data);
								        
		 								Log.d(TAG, "SDK 登陆成功..." );
		 							}
		 						}
		 					
		 						@Override
		 						public void loginFaile(int code, String errorMsg) {
		 							Log.d(TAG,"loginFaile:" + code + " errorMsg :" + errorMsg);
		 							// Retries by calling login again, which posts a new login on
		 							// the main looper; there is no retry limit, so each failure
		 							// starts another attempt.
		 							login();
		 						}
		 					});
		 		}
		 	});
        }
	}   

    public void logout(){
		if (mIsInitFinish) {
			Handler mainThreadHandler = new Handler(Looper.getMainLooper());
			mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					// Unity is notified only from the SDK callback, not when the call is made.
					PayManager.getInstance().logout(UnityPlayer.currentActivity,
							new LogoutCallBack() {
								@Override
								public void logoutCallBack() {
									Log.d(TAG, "SDK注销成功！");

							        Connector.unity3dSendMessageToMain("CBDidLogout",null);
								}
							});
				}
			});
		}
	}
 
    public void switchAccount(){
		if (mIsInitFinish) {
			Handler mainThreadHandler = new Handler(Looper.getMainLooper());
			mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					// When the SDK's function manager does not offer account switching, a fresh
					// login is started instead.
					if (PayManager.getInstance().getFuctionManager()
							.isSwitchAccount()) {
						PayManager.getInstance().switchAccountSDK(
								UnityPlayer.currentActivity,
								new LoginCallBack() {
									@Override
									public void loginSuccess(UserAccount account) {
										String name = account.getUserName();
										String uid = account.getUserUid();
										String chanelId = account
												.getChannelId();
										String chanelLable = account
												.getChannelLable();
										String sign = account.getSign();
										String timestamp = account
												.getTimestamp();
										String str = "name=" + name + ",uid="
												+ uid + " pid:"
												+ account.getPartner_Uid()
												+ " ,timestamp:" + account.getTimestamp()
												+ "\nchanelId:" + chanelId + "  chanelLable"
												+ chanelLable;
										Log.d(TAG, "loginSuccess----Accout---"+ str);
										HashMap<String, String> data = new HashMap<String, String>();
										// This builds the same uid, pwd and token map as login and
										// sends the same CBDidLogout then CBUserLoginSuccess pair,
										// so Unity handles a switch like a first login.
										data.put("uid", chanelId + "_" + uid);
										data.put("token", sign);
										data.put("pwd", timestamp);
										if (PayManager.getInstance()
												.getFuctionManager()
												.isEnterUserCenter()) {
											data.put("UserCenter", "xxx");
										}

								        Connector.unity3dSendMessageToMain("CBDidLogout",null);
								        
										PayManager.getInstance().creatFloatButton(
												UnityPlayer.currentActivity, true, 0,
												0.0f);

								        Connector.unity3dSendMessageToMain("CBUserLoginSuccess",data);
		 								Log.d(TAG, "SDK切换账号成功...");
									}

									@Override
									public void loginFaile(int errorCode,
														   String errorMsg) {
										// Failure is only logged, with no retry, unlike login.
										Log.d(TAG,"loginFaile:" + errorCode + " errorMsg :"+ errorMsg);
									}
								});
					} else {
						login();
					}
				}
			});
		}
	}

    public void ShowUserCenter(){
		if (mIsInitFinish) {
			Handler mainThreadHandler = new Handler(Looper.getMainLooper());
			mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					// Without user-center support the call does nothing; when it is present, a
					// logout done inside the user center is reported to Unity as CBDidLogout.
					if (PayManager.getInstance().getFuctionManager()
							.isEnterUserCenter()) {
						PayManager.getInstance().enterUserCenter(
								UnityPlayer.currentActivity,
								new LogoutCallBack() {
									@Override
									public void logoutCallBack() {
										Log.d(TAG, "SDK注销成功！");

								        Connector.unity3dSendMessageToMain("CBDidLogout",null);
									}
								});
					}
				}
			});
		}
	}
    
    public boolean IsLogin(){
        if(mIsInitFinish){
            return false;
        }
        return false;
	}
    
    public void PayStartOrder(String orderId, String productName,
			double productPrice, String productId) {

		// The try covers only the field updates and the post; anything thrown inside the posted
		// task happens later on the main thread, outside this handler.
		try {
			this.orderId = orderId;
			this.productName = productName;
			this.productPrice = productPrice;
			this.productId = productId;

			Handler mainThreadHandler = new Handler(Looper.getMainLooper());
			mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {

					RechargeBean rechargeBean = new RechargeBean();
					//设置游戏服id
					rechargeBean.setServerId(Integer.parseInt(GameSdk.getInstance().serverId));
					rechargeBean.setServerName(GameSdk.getInstance().serverName);
					rechargeBean.setRoleId(GameSdk.getInstance().playerId);
					rechargeBean.setRoleName(GameSdk.getInstance().playerName);
					rechargeBean.setOutOrderid(GameSdk.getInstance().orderId);
					rechargeBean.setProductId(1);
					rechargeBean.setProductName(GameSdk.getInstance().productName);
					// The price is narrowed from double to float, so 6.0 stays 6.0f, while values
					// with many significant digits lose precision.
					rechargeBean.setMoney((float) GameSdk.getInstance().productPrice);
					PayManager.getInstance().rechargeByQuota(
							UnityPlayer.currentActivity, rechargeBean,
							new RechargeCallBack() {
								@Override
								public void rechargeOrderId(String orderId) {
									// Once the SDK returns its order id, payment continues at
									// once; the id is not passed back to Unity.
									PayManager.getInstance().continuePay();
								}

								@Override
								public void rechargeSuccess(UserAccount account) {
									// Success is only logged, and no message goes to Unity from
									// this callback.
									if (account != null) {
										String name = account.getUserName();
										String uid = account.getUserUid();
										String str = "name=" + name + ",uid="
												+ uid;
										Log.d("rechargeSuccess-----Accout----",
												str);
									}
								}

								@Override
								public void rechargeFaile(int errorCode,
														  String errorMsg) {
									String msg = "支付异常";
									// Codes map to a display message. 1001 and any unlisted code
									// keep the default text, which is also the text that -1 sets.
									switch (errorCode) {
										case 1001:
											break;
										// 支付失败
										case 1002:
											msg = "支付失败";
											break;
										// 支付取消
										case 1003:
											msg = "支付取消";
											break;
										// 参数出错
										case 1004:
											msg = "参数出错";
											break;

										// 支付异常
										case -1:
											msg = "支付异常";
											break;
									}

									// Failures are only logged, not sent to Unity.
									Log.d(TAG, "SDK支付失败:msg=" + msg);
								}
							});
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	public void ExitSDK(){
		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				// If the SDK provides its own exit flow, it handles the exit. Otherwise a confirm
				// dialog is shown, where only the positive button sends CBExit and the negative
				// one just closes it.
				if (PayManager.getInstance().getFuctionManager().isExitGame()) {
					PayManager.getInstance().exitSDK();
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(
							UnityPlayer.currentActivity)
							.setTitle("退出游戏")
							.setMessage("是否退出COS英雄团!")
							.setPositiveButton("确实",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {

											Connector.unity3dSendMessageToMain("CBExit",null);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {

										}
									}).create();

					alertDialog.show();
				}

			}
		});
        
        // Logged right after posting, before the exit prompt or SDK exit has run.
        Log.d(TAG, "ExitSDK...");
	}
}
