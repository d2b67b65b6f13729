/*
 * Schedules local notifications for the Unity game through AlarmManager and shows them when the
 * alarm broadcast comes back to this same receiver. NotificationMessage is the entry point: it
 * schedules an alarm via NotificationMessageImp and records the request in a private
 * SharedPreferences file keyed by id. ReBuildNotification replays those stored requests, and
 * CleanNotification cancels their alarms. Each alarm carries id, title and message as extras on a
 * TIME_TOGGLE intent, and onReceive passes that intent to PushNotification, which builds and posts
 * the notification. The static methods read UnityPlayer.currentActivity, so they need a running
 * Unity activity.
 */
package com.zalvovia.Notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class Unity3dNotificationManager  extends BroadcastReceiver {

	/**
	 * Activity opened when the user taps a posted notification; PushNotification loads it by name
	 * through reflection.
	 */
	private static final String UnityClassName = "com.gartavik.cos.uc.UnityPlayerNativeActivity";
	private static final String FileName = "LocalNotificationContent";
	private static final String SplitString = "|";
	/**
	 * Regex form of SplitString, because String.split takes a regular expression and a bare pipe
	 * would match the empty string and split between every character.
	 */
	private static final String RealSplitString  = "\\|";	
	private static final String TAG = "NotificationManager";
	private static final String SD_MOUNTED = "android.intent.action.MEDIA_MOUNTED";
	private static final String SD_UNMOUNTED = "android.intent.action.MEDIA_UNMOUNTED";
	private static final String SYSTEM_BROADCAST_ACTION = "android.intent.action.BOOT_COMPLETED";
	/**
	 * Custom action shared by the scheduling, cancelling and receiving code; CleanNotification
	 * must rebuild intents with this action for cancel to match them.
	 */
	public static final String TIME_TOGGLE = "com.zalvovia.Notifications.TIME_TOGGLE";
		
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(TIME_TOGGLE)) {
			Log.d(TAG, "接收到广播，推送到通知栏!");
			PushNotification(context, intent);
		}
		if (intent.getAction().equals(SYSTEM_BROADCAST_ACTION) || 
			intent.getAction().equals(SD_MOUNTED) ||
			intent.getAction().equals(SD_UNMOUNTED)) {			
			Log.d(TAG, "接收到系统启动后发出的广播，读取本地数据，重建推送!");			
		}
	}

	/**
	 * Builds the notification from the intent extras; a missing id falls back to 0, and notify
	 * with an id that is already shown replaces that notification instead of adding another.
	 */
	public void PushNotification(Context context, Intent intent){
        NotificationManager notificationManager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String message = intent.getStringExtra("message");
        int id = intent.getIntExtra("id", 0);
        String title = intent.getStringExtra("title");
    	Resources res = context.getResources();		
		Class<?> unityClassActivity = null;
		try {
			unityClassActivity = Class.forName(UnityClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}		
		    	
		Intent notificationIntent = new Intent(context, unityClassActivity);
        // Request code 0 with flags 0 means every notification reuses one PendingIntent that opens
        // the Unity activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
        		0, notificationIntent, 0);	        
        Notification.Builder builder = new Notification.Builder(context);	                      
        
        // Auto-cancel removes the notification once it is tapped; the timestamp is the posting
        // time, not the scheduled time.
        builder.setContentIntent(contentIntent)	                
        	.setWhen(System.currentTimeMillis())
        	.setAutoCancel(true)
        	.setContentTitle(title)
        	.setContentText(message);
		if (message != null && message.length()>0) {
        	builder.setTicker(message);	        	 
		}
		
        // The icon is looked up at run time by the drawable name app_icon in the app's own
        // package, and the same drawable is decoded as the large icon.
        builder.setSmallIcon(res.getIdentifier("app_icon", "drawable", context.getPackageName()));
        builder.setLargeIcon(BitmapFactory.decodeResource(res, 
        		res.getIdentifier("app_icon", "drawable", context.getPackageName())));
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));	                       	
        // The pattern is in milliseconds, off then on: wait 1000 ms, then vibrate 1000 ms.
        builder.setVibrate(new long[]{1000, 1000});	        
        Notification notification = builder.build();
        notificationManager.notify(id, notification);
	}
	
	/**
	 * Replays every stored request through NotificationMessageImp, which reschedules future times
	 * and returns without scheduling past one-off times; the stored month is already 0-based, so
	 * it is passed through unchanged.
	 */
	public void ReBuildNotification() {
		final SharedPreferences sharedpreferences = UnityPlayer.currentActivity.getSharedPreferences(FileName, Context.MODE_PRIVATE);		
		Map<String, ?> listMessage = sharedpreferences.getAll();
		Iterator<?> iter = listMessage.entrySet().iterator();
		while (iter.hasNext()) {			
		    Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iter.next();		    
		    // Keys are the notification ids as decimal strings, as written by SaveOneToFile.
		    int id = Integer.parseInt(entry.getKey());
		    String param = (String)entry.getValue();
		    // Fields come back by position in the order SaveOneToFile wrote them: title, message,
		    // year, month, day, hour, minute, second, repeat flag; indexes 2 to 7 must parse as
		    // int.
		    String[] strArr = param.split(RealSplitString);		    			
		    NotificationMessageImp(
	    				id,
	    				strArr[0],
	    				strArr[1],
	    				Integer.parseInt(strArr[2]),
	    				Integer.parseInt(strArr[3]),
	    				Integer.parseInt(strArr[4]),
	    				Integer.parseInt(strArr[5]),
	    				Integer.parseInt(strArr[6]),
	    				Integer.parseInt(strArr[7]),
	    				Boolean.parseBoolean(strArr[8])
	    				);
		}
	}
	
	/**
	 * Persists one request as a pipe-joined string under its id, so a later call with the same id
	 * replaces the earlier entry. Example: id 5, title A, message B, month 2, day 10, 8:30:00,
	 * repeating gives key 5 and a value of the form A|B|year|2|10|8|30|0|true.
	 */
	public static void SaveOneToFile(final int id, final String title, final String message, int year, int month, int day, 
			int hour, int minute, int second, boolean isRepeatDay) {
		final SharedPreferences sharedpreferences = UnityPlayer.currentActivity.getSharedPreferences(FileName, Context.MODE_PRIVATE);		
		SharedPreferences.Editor editor = sharedpreferences.edit();
		String key = String.valueOf(id);
		String value = title + SplitString + message
				+ SplitString + String.valueOf(year)
				+ SplitString + String.valueOf(month)
				+ SplitString + String.valueOf(day)
				+ SplitString + String.valueOf(hour)
				+ SplitString + String.valueOf(minute)
				+ SplitString + String.valueOf(second)
				+ SplitString + String.valueOf(isRepeatDay);				
		if (sharedpreferences.contains(key)) {
			editor.remove(key);
		}
		editor.putString(key, value);
		// commit writes synchronously and returns whether it succeeded, which here only selects
		// the log line.
		boolean isSuccess = editor.commit();		
		if (isSuccess) {
			Log.d(TAG, "保存通知到文件成功:   " + key + SplitString + value);
		} else {
			Log.d(TAG, "保存通知到文件失败:   " + key + SplitString + value);
		}
	}
	
	/**
	 * Starts from the current time and overwrites year through second, so milliseconds keep their
	 * current value, and the month must already be 0-based. If the result is in the past, a
	 * one-off request is dropped and a daily one moves forward by one day: with the target at
	 * 08:00 and the current time 09:00, the first alarm goes to 08:00 the next day.
	 */
	public static void NotificationMessageImp(final int id, final String title, final String message, int year, int month, int day, 
			int hour, int minute, int second, boolean isRepeatDay) {		
		Date curDate = new Date(System.currentTimeMillis());		
		Calendar date = Calendar.getInstance();
		date.setTime(curDate);
		date.set(Calendar.YEAR, year);
		date.set(Calendar.MONTH, month);
		date.set(Calendar.DATE, day);							
		date.set(Calendar.HOUR_OF_DAY, hour);
		date.set(Calendar.MINUTE, minute);
		date.set(Calendar.SECOND, second);			
		if (date.getTimeInMillis() < curDate.getTime()) {
			if (!isRepeatDay) {
				return;
			} else {
				date.add(Calendar.DAY_OF_YEAR, 1);
			}
		}
		// Adds one to the month so the log shows it in 1 to 12 form.
		Log.d(TAG, "通知时间："+date.get(Calendar.YEAR)+
				(date.get(Calendar.MONTH)+ 1)+
				date.get(Calendar.DATE)+
				SplitString+
				date.get(Calendar.HOUR_OF_DAY)+
				":"+
				date.get(Calendar.MINUTE)+
				":"+
				date.get(Calendar.SECOND));
        AlarmManager manage = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);                
        Intent intent = new Intent(UnityPlayer.currentActivity, Unity3dNotificationManager.class);        
        intent.putExtra("message", message);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.setAction(TIME_TOGGLE);
        // The request code is the notification id, so each id has its own alarm, and scheduling
        // the same id again replaces the earlier alarm for it.
        PendingIntent sender = PendingIntent.getBroadcast(
        		UnityPlayer.currentActivity, 
        		id, 
        		intent, 
        		0);
        // RTC_WAKEUP uses wall-clock time and wakes the device; the repeating form fires again
        // every 24 hours after the first time.
        if (isRepeatDay) {
        	// 设置重复推送通知
            manage.setRepeating(AlarmManager.RTC_WAKEUP, 
            		date.getTimeInMillis(), 
            		AlarmManager.INTERVAL_DAY, 
            		sender);
        } else {
        	// 设置一次性推送
            manage.set(AlarmManager.RTC_WAKEUP, 
            				date.getTimeInMillis(), 
            				sender);
        }
	}
	
	/**
	 * Unity-facing entry point that takes a month from 1 to 12 and converts it once for both
	 * scheduling and storing, so month 3 becomes 2.
	 */
	public static void NotificationMessage(final int id, final String title, final String message, int year, int month, int day, 
										int hour, int minute, int second, boolean isRepeatDay) {
		
		// 这个在Calendar类中，月份是从0~11
		NotificationMessageImp(id, title, message, year, (month - 1), day, hour, minute, second, isRepeatDay);
		SaveOneToFile(id, title, message, year, (month - 1), day, hour, minute, second, isRepeatDay);
	}
	
	/**
	 * Cancels only the alarms whose ids are in the stored file, then empties the file.
	 */
	public static void CleanNotification() {		
		Log.d(TAG, "CleanNotification......");
        AlarmManager manage = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        final SharedPreferences sharedpreferences = UnityPlayer.currentActivity.getSharedPreferences(FileName, Context.MODE_PRIVATE);		
		Map<String, ?> listMessage = sharedpreferences.getAll();
		Iterator<?> iter = listMessage.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iter.next();
			int id = Integer.parseInt(entry.getKey());						
			// Cancel matches on action, component and request code but not on extras, so this
			// intent without extras still finds the alarm created in NotificationMessageImp.
			Intent intent = new Intent(UnityPlayer.currentActivity, Unity3dNotificationManager.class);        
	        intent.setAction(TIME_TOGGLE);
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(
	        		UnityPlayer.currentActivity, 
	        		id, 
	        		intent, 
	        		0);
	        manage.cancel(pendingIntent);
		}
		// 清空SharedPreferences
	    SharedPreferences.Editor editor = sharedpreferences.edit();
	    editor.clear();
	    editor.commit();
	}
	

}
