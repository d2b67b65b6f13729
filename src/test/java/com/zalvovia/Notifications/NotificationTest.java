/*
 * Tests the local-notification entry points of Unity3dNotificationManager. Each test turns a
 * Calendar near the current time into the year-to-second arguments the game passes. It then reads
 * the results from Robolectric's AlarmManager and NotificationManager records and from the
 * LocalNotificationContent preferences. The checks cover the alarm's trigger time, interval and
 * request code, the number of stored entries, and the notification posted when an alarm's
 * PendingIntent is sent.
 */
package com.zalvovia.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.gartavik.cos.uc.GameTest;
import com.gartavik.cos.uc.UnityPlayerNativeActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends GameTest {
	/**
	 * One day in milliseconds, 86,400,000, which is the interval expected for a daily repeat.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Counts every key in the preferences file whatever its type, so each scheduled notification
	 * is expected to add exactly one entry.
	 */
	private int stored() {
		return activity.getSharedPreferences("LocalNotificationContent", Context.MODE_PRIVATE).getAll().size();
	}

	/** NotificationMessage for the given time, as the game gives it (month 1 to 12). */
	private static void notifyAt(int id, Calendar at, boolean repeatDaily) {
		// Calendar.MONTH counts from 0, so 1 is added; a time in March, for example, is passed as
		// 3.
		Unity3dNotificationManager.NotificationMessage(id, "title" + id, "message" + id,
				at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DATE),
				at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND),
				repeatDaily);
	}

	/**
	 * Offset from the current wall-clock time. Negative hours give a past time, and the add rolls
	 * the day, month and year over as needed.
	 */
	private static Calendar inHours(int hours) {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, hours);
		return at;
	}

	@Test
	public void futureTimeSetsAnAlarmAndStoresIt() {
		Calendar at = inHours(48);
		notifyAt(7, at, false);
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// Both sides are cut to whole seconds because the arguments carry no milliseconds, while
		// at keeps the milliseconds from Calendar.getInstance().
		assertEquals(at.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
		// The alarm's PendingIntent is expected to carry the notification id as its request code.
		assertEquals(7, shadowOf(alarm.operation).getRequestCode());
		assertEquals(1, stored());
	}

	@Test
	public void pastTimeIsDroppedUnlessItRepeatsDaily() {
		// A time one hour in the past without a daily repeat must set no alarm at all.
		Calendar at = inHours(-1);
		notifyAt(1, at, false);
		assertNull(alarms().getNextScheduledAlarm());

		// With the same past time but a daily repeat, the first trigger must move one day ahead.
		// For example, a 09:00 time given at 10:00 fires at 09:00 the next day, with an interval
		// of one day.
		notifyAt(2, at, true);
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals((at.getTimeInMillis() + DAY) / 1000, alarm.getTriggerAtMs() / 1000);
		assertEquals(DAY, alarm.getIntervalMs());
	}

	@Test
	public void firedAlarmPostsTheNotification() throws Exception {
		notifyAt(3, inHours(1), false);
		// Sending the PendingIntent by hand fires the alarm, and idle() then runs what it delivers
		// on the main looper.
		alarms().getNextScheduledAlarm().operation.send();
		idle();
		// The notification is looked up by the id given to NotificationMessage, and its content
		// intent must open UnityPlayerNativeActivity.
		Notification notification = shadowOf((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
		assertEquals("title3", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("message3", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(UnityPlayerNativeActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void cleanCancelsEveryStoredAlarm() {
		// Sets one one-off alarm and one daily alarm. After CleanNotification, no alarm and no
		// stored entry may remain.
		notifyAt(4, inHours(1), false);
		notifyAt(5, inHours(2), true);
		Unity3dNotificationManager.CleanNotification();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(0, stored());
	}

	@Test
	public void rebuildSetsEveryStoredAlarmAgain() {
		Calendar at = inHours(3);
		notifyAt(6, at, false);
		AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Cancels the alarm directly while keeping its stored entry, so the alarm can only come
		// back from storage.
		manager.cancel(alarms().getNextScheduledAlarm().operation);
		// ReBuildNotification is an instance method, so a new manager is made just to call it.
		new Unity3dNotificationManager().ReBuildNotification();
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(at.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
		assertEquals(6, shadowOf(alarm.operation).getRequestCode());
		assertEquals(1, stored());
	}
}
