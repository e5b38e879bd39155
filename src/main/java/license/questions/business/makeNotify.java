/*
 * Posts the daily study reminder when a broadcast with the action "shownotify" arrives: it creates
 * the notification channel, then posts a notification whose tap opens Main and which clears itself
 * once tapped.
 */
package license.questions.business;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import license.questions.activitys.Main;
import license.questions_free.R;

/**
 * Receives the daily alarm that RemindAlarm sets and posts a reminder to study, which opens the
 * app.
 */
public class makeNotify extends BroadcastReceiver {
	private static final String CHANNEL_ID = "remind";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so only the reminder's own broadcast posts anything.
		if (!"shownotify".equals(intent.getAction())) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists with the same id is allowed, so this can run on
		// every alarm.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "学習のお知らせ", NotificationManager.IMPORTANCE_DEFAULT));

		PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, Main.class), 0);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.dialog_icon)
				.setContentTitle("学習の時間です")
				.setContentText("今日も問題を解いて試験に備えましょう。")
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build();
		// The fixed id 1 means a newer reminder replaces one still shown instead of stacking.
		manager.notify(1, notification);
	}
}
