/*
 * Static bridge called from the Unity side that forwards login, logout, account switching, user
 * centre, exit and payment calls to the GameSdk singleton and copies login and role details onto
 * its fields. Data for Unity is flattened into one string by CreateParamByHashMap and sent with
 * UnityPlayer.UnitySendMessage to the GameManager or Launcher object.
 */
package com.zalvovia.sdkconnector;

import com.android.splus.sdk.apiinterface.PayManager;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Set;

public class Connector {
	public static final Integer AppId = 0;
	public static final String AppKey = "YOUR_APP_KEY";
	
	/**
	 * Reports the SDK name and, only after GameSdk has finished initialising, whether account
	 * switching is offered; the result is encoded by CreateParamByHashMap.
	 */
	public static String GetSdkInfo()
	{
		HashMap<String, String> paramDict = new HashMap<String, String>();
		paramDict.put("SdkName", "ChanHe");
		//可以切换账号 是否显示按钮参数
		if (GameSdk.mIsInitFinish) {
			if (PayManager.getInstance().getFuctionManager().isSwitchAccount()) {
				paramDict.put("CanSwitchAccount", "Yes");
			}
		}
		
		return CreateParamByHashMap(paramDict);
	}
	
	
	
	
	
	public static void SdkInit() {
		// 实例化对象
		GameSdk.getInstance().InitSdk();
	}

	public static boolean IsInitFinished()
	{
		return GameSdk.mIsInitFinish;
	}
	
	
	
	public static void OpenLogin() {
		GameSdk.getInstance().login();
	}
	
	public static void Logout() {
		GameSdk.getInstance().logout();
	}
	
	public static void SwitchAccount() {
		GameSdk.getInstance().switchAccount();
	}

	public static void ShowUserCenter() {
		GameSdk.getInstance().ShowUserCenter();
	}

	public static boolean IsLogin() {
		return GameSdk.getInstance().IsLogin();
	}
	
	public static void OnExit()
	{
		GameSdk.getInstance().ExitSDK();
	}
	
	
	public static String GetUserId()
	{
		return null;
	}
	
	public static String GetUserName()
	{
		return null;
	}
	
	
	
	
		
	public static void PayStartOrder(String orderId, String productName, double productPrice, String userParam1, String userParam2)
	{
		// Only the first user parameter is passed on to GameSdk.
		GameSdk.getInstance().PayStartOrder(orderId, productName, productPrice, userParam1);
	}
	
	public static void PayCheckOrder(String orderId)
	{
	
	}
	
	public static void GameLoginSuccess(String account, String serverId, String serverName, String userParam1, String userParam2)
	{
		GameSdk.getInstance().account = account;
		GameSdk.getInstance().serverId = serverId;
		GameSdk.getInstance().serverName = serverName;
	}
	
	public static void GameRoleInfo(String playerid, String playername, String playerlevel, String userParam1)
	{
		GameSdk.getInstance().playerId = playerid;
		GameSdk.getInstance().playerName = playername;
		GameSdk.getInstance().playerlevel = playerlevel;
		// A userParam1 of 1 sends statistic type 2; any other value, including null, sends type 1.
		GameSdk.getInstance().SendGameStatics("1".equals(userParam1) ? "2" : "1" );
	}

	
	
	

	
	
	/**
	 * Joins entries as key#=#equal#=#value, separated by #&#and#&#; a null or empty map gives an
	 * empty string. Example: SdkName mapped to ChanHe and CanSwitchAccount mapped to Yes give
	 * SdkName#=#equal#=#ChanHe#&#and#&#CanSwitchAccount#=#equal#=#Yes, although HashMap iteration
	 * order may swap the pairs.
	 */
	public static String CreateParamByHashMap(HashMap<String, String> paramDict)
	{
		String param = "";
		if (paramDict != null)
		{
			Set<String> keySet = paramDict.keySet();
			for (String key : keySet)
			{
				if (param.length() == 0)
				{
					param += key + "#=#equal#=#" + paramDict.get(key);
				}
				else
				{
					param += "#&#and#&#" + key + "#=#equal#=#" + paramDict.get(key);
				}
			}
		}
		return param;
	}
	
	public static void unity3dSendMessageToMain(String name, HashMap<String, String> paramDict)
	{
		// Calls the method given by name on the Unity GameObject GameManager and passes the
		// encoded parameters.
		UnityPlayer.UnitySendMessage("GameManager", name, CreateParamByHashMap(paramDict));		
	}
	
	public static void unity3dSendMessageToLauncher(String name, HashMap<String, String> paramDict)
	{
		// Same as above, but targets the Launcher GameObject.
		UnityPlayer.UnitySendMessage("Launcher", name, CreateParamByHashMap(paramDict));		
	}
}
