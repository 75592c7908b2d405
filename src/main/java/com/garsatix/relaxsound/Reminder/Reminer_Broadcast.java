/*
 * Runs on each daily alarm, compares the stored reminder days with today's name, and posts a
 * single notification whose tap intent starts MainActivity.
 */
package com.garsatix.relaxsound.Reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.garsatix.relaxsound.MainActivity;
import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.TrackMeta;
import com.garsatix.relaxsound.widget.AppUtils;

/**
 * Fires with the daily bedtime alarm and posts the reminder when today is one of the stored days.
 * A tap on it opens MainActivity on the sounds page.
 */
public class Reminer_Broadcast extends BroadcastReceiver {
    /**
     * A fixed id means a new reminder replaces one still showing instead of adding another. The
     * field is package-visible so tests can find the notification by it.
     */
    static final int NOTIFICATION_ID = 2222;
    private static final String CHANNEL_ID = "bedtime_reminder_channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper database = new DatabaseHelper(context);
        TrackMeta reminder = database.getReminder();
        // The alarm repeats every day, so this check is the only thing that limits the
        // notification to the chosen days.
        if (!database.hasReminderDay(reminder.getTime(), AppUtils.getTodayName())) {
            return;
        }
        Intent open = new Intent(context, MainActivity.class);
        // The launch tests open Sounds even when this extra is set to false, so its presence is
        // what counts.
        open.putExtra("isFromNotification", 1);
        // A receiver has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with these
        // ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel. It is created on the first run and
            // reused on every later one.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Bedtime reminder", NotificationManager.IMPORTANCE_HIGH));
            }
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        manager.notify(NOTIFICATION_ID, builder.setSmallIcon(R.mipmap.ic_noti).setContentTitle("It's time for bed").setContentIntent(pendingIntent).build());
    }
}
