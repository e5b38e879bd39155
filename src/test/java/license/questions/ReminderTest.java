/*
 * Tests the study reminder and its time setting. RemindAlarm schedules a daily repeating alarm,
 * and firing it makes makeNotify post a notification that opens Main. timePreference shows a
 * 24-hour picker, saves the chosen time as a string and passes it to its change listener as a map
 * of hour and minute.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import license.questions.activitys.Main;
import license.questions.business.RemindAlarm;
import license.questions.widget.timePreference;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	/** A host's preference screen. */
	public static class Settings extends PreferenceActivity {
	}

	@Test
	public void oneDailyAlarmWhoseFiringPostsTheReminder() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		new RemindAlarm().setNotify("7:30", app);
		// The second call replaces the first alarm, so only the last time, 21:05, stays scheduled.
		new RemindAlarm().setNotify("21:05", app);

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// The trigger lies ahead and within one day, so a time already passed today moves to
		// tomorrow.
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);

		// Sending the alarm's pending intent delivers the broadcast to makeNotify, whose onReceive
		// runs when the looper idles.
		alarm.operation.send();
		AppDriver.idle(0);
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("学習の時間です", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(Main.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theTimePreferencePersistsTheChosenTimeAndTellsItsListener() {
		Settings host = Robolectric.buildActivity(Settings.class).setup().get();
		// The preference screen is built in code, so the timePreference needs only an empty
		// attribute set.
		PreferenceScreen screen = host.getPreferenceManager().createPreferenceScreen(host);
		timePreference time = new timePreference(host, Robolectric.buildAttributeSet().build());
		time.setKey("remind_time");
		screen.addPreference(time);
		host.setPreferenceScreen(screen);
		List<Object> told = new ArrayList<>();
		time.setOnPreferenceChangeListener((preference, value) -> told.add(value));

		// Clicking the first item opens the preference's dialog, as a tap on the row would.
		screen.onItemClick(null, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = AppDriver.find(dialog.getWindow().getDecorView(), TimePicker.class);
		assertTrue(picker.is24HourView());
		picker.setHour(7);
		picker.setMinute(5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);

		// The minute is padded to two digits but the hour is not: 7 and 5 give "7:05", the same
		// form setNotify takes.
		assertEquals("7:05", time.getSharedPreferences().getString("remind_time", null));
		// The listener gets a map of integer hour and minute rather than the stored string.
		assertEquals(List.of(Map.of("hour", 7, "minute", 5)), told);
	}
}
