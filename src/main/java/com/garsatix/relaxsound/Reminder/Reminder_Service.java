/*
 * Turns the stored reminder time into one repeating alarm that fires Reminer_Broadcast once a day,
 * starting at the next occurrence of that time.
 */
package com.garsatix.relaxsound.Reminder;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.TrackMeta;

import java.util.Calendar;

/**
 * Schedules the daily bedtime alarm at the stored reminder time, off the main thread. The alarm's
 * PendingIntent is the one MainActivity and BedtimeFragment cancel.
 */
public class Reminder_Service extends IntentService {

    public Reminder_Service() {
        super("Reminder_Service");
    }

    /**
     * Starts this service with the given intent; its work runs on the service's worker thread.
     */
    public static void enqueueWork(Context context, Intent work) {
        // This is a plain startService with the intent unchanged, so callers must pass an intent
        // aimed at this class.
        context.startService(work);
    }

    /**
     * The stored time is "H:m" as BedtimeFragment writes it. With none stored, nothing is
     * scheduled.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        TrackMeta reminder = new DatabaseHelper(this).getReminder();
        if (reminder.getTime() == null || reminder.getTime().isEmpty()) {
            return;
        }
        // For "7:5" the parts are "7" and "5", which give 07:05 today.
        String[] time = reminder.getTime().split(":");
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0].trim()));
        next.set(Calendar.MINUTE, Integer.parseInt(time[1].trim()));
        // Zeroing seconds and milliseconds puts the trigger exactly on the minute.
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to or before now moves to the next day. At 22:30:10, a stored "22:30" fires
        // at 22:30 tomorrow.
        if (!next.after(Calendar.getInstance())) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Request code 0 and this same target make an equal PendingIntent on every run, so each
        // new schedule replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, Reminer_Broadcast.class), 0);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
