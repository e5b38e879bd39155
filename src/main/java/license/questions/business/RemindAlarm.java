/*
 * Schedules a daily repeating broadcast to makeNotify at a given clock time, first cancelling any
 * alarm set earlier with the same intent.
 */
package license.questions.business;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.StringTokenizer;

public class RemindAlarm {
	
    /**
     * stNotifyTime needs at least two numeric tokens separated by ':', ',' or spaces, such as
     * "07:30". Fewer tokens throw NoSuchElementException, and non-numeric ones throw
     * NumberFormatException.
     */
    public void setNotify(String stNotifyTime, Context context) {
    	
    	StringTokenizer stTime = new StringTokenizer(stNotifyTime ,":, ", false);
        int hourofday = Integer.parseInt(stTime.nextToken());
        int minute = Integer.parseInt(stTime.nextToken());
    	
        Calendar currentDate = Calendar.getInstance();
        
        // If today's notify time has already passed, start from tomorrow
        if(currentDate.get(Calendar.HOUR_OF_DAY) > hourofday ||
        		(currentDate.get(Calendar.HOUR_OF_DAY) == hourofday && currentDate.get(Calendar.MINUTE) >= minute)){
        	// Example: with a 07:30 target, a current time of 08:00 or exactly 07:30 moves the
        	// first trigger to tomorrow, while 07:00 keeps it today.
        	currentDate.add(Calendar.DATE, 1);
        }
        
        currentDate.set(Calendar.HOUR_OF_DAY, hourofday);
        currentDate.set(Calendar.MINUTE, minute);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
             
        // Cancel any previous alarm setting. This makes sure there is only
        // one active alarm.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent shownotifyIntent = new Intent(context, makeNotify.class);
        shownotifyIntent.setAction("shownotify");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, shownotifyIntent, 0);
        // PendingIntents match by action and target class, so this cancel removes an alarm that an
        // earlier call set with the same intent.
        alarmManager.cancel(pendingIntent);

        shownotifyIntent = new Intent(context, makeNotify.class);
        shownotifyIntent.setAction("shownotify");
        pendingIntent = PendingIntent.getBroadcast(context, 0, shownotifyIntent, 0);
        // RTC fires on wall-clock time but does not wake a sleeping device; after the first
        // trigger the alarm repeats every 24 hours.
        alarmManager.setRepeating(AlarmManager.RTC, currentDate.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
