/*
 * Robolectric tests that follow the bedtime reminder from the page to the notification. Helpers
 * tap day and time views as a person does, read the stored reminder from DatabaseHelper, and run
 * Reminder_Service's work directly. They then inspect Robolectric's alarm and notification
 * shadows. A saved reminder with the switch on becomes a daily RTC_WAKEUP alarm, its broadcast
 * posts a notification only on stored days, and a tap on that notification opens MainActivity on
 * Sounds.
 */
package com.garsatix.relaxsound.Reminder;

import static com.garsatix.relaxsound.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.garsatix.relaxsound.MainActivity;
import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.TrackMeta;
import com.garsatix.relaxsound.prefs.Preferences;
import com.garsatix.relaxsound.sounds.SoundFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The bedtime reminder: Bedtime page, Reminder_Service's alarm, Reminer_Broadcast's notification. */
@RunWith(RobolectricTestRunner.class)
public class BedtimeReminderTest {
    /**
     * Sunday comes first to match Calendar.DAY_OF_WEEK, where 1 is Sunday.
     */
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String REFUSED = "Please Select Valid Day or Time";

    /** Today's short name shifted by the given number of days. */
    private static String day(int fromToday) {
        // On a Wednesday, DAY_OF_WEEK is 4, so day(0) is "Wed", day(3) is "Sat" and day(6) wraps
        // to "Tue". fromToday must not be negative.
        return DAYS[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + fromToday) % 7];
    }

    private static void openPage(int position) {
        // The row view is null; only the position selects the page, and 2 is Bedtime.
        MainActivity.drawerList.performItemClick(null, position, position);
        idle();
    }

    private static void tapDays(MainActivity main, String... days) {
        for (String d : days) {
            // Day views are found by name, such as txtMon, through getIdentifier.
            main.findViewById(main.getResources().getIdentifier("txt" + d, "id", main.getPackageName())).performClick();
        }
    }

    private static void pickTime(MainActivity main, int hour, int minute) {
        main.findViewById(R.id.llTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time set here takes effect only once the picker's positive button is pressed.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private static TrackMeta stored() {
        return new DatabaseHelper(app()).getReminder();
    }

    /** Does the work of the Reminder_Service the app started last. */
    private static void runReminderService() {
        // The app's startService is only recorded, so the test takes that intent and checks its
        // target.
        Intent work = shadowOf(app()).getNextStartedService();
        assertEquals(Reminder_Service.class.getName(), work.getComponent().getClassName());
        // onHandleIntent is protected but reachable from this package. Here it runs on the test
        // thread instead of a worker thread.
        Robolectric.buildService(Reminder_Service.class, work).create().get().onHandleIntent(work);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Next occurrence of hour:minute, today when still ahead, else tomorrow. */
    private static long next(int hour, int minute) {
        // Both the comparison and the result start from one reading of now, taken through the
        // clone.
        Calendar at = Calendar.getInstance();
        Calendar c = (Calendar) at.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (!c.after(at)) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    @Test
    public void savedDaysAndTimeShowAgainWhenThePageReopens() throws Exception {
        MainActivity main = startMain();
        openPage(2);
        // Days are tapped Fri then Mon but stored in week order as "Mon, Fri". The time is stored
        // without padding as "7:5", the form Reminder_Service splits.
        tapDays(main, "Fri", "Mon");
        pickTime(main, 7, 5);
        click(main, R.id.relsave);
        assertEquals("Reminder Set Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Mon, Fri", stored().getDays());
        assertEquals("7:5", stored().getTime());

        // Leaving the page and opening it again rebuilds it from storage.
        openPage(0);
        openPage(2);
        assertEquals("Bedtime", MainActivity.titleView.getText().toString());
        assertEquals("7:5", ((TextView) main.findViewById(R.id.txtTime)).getText().toString());
        for (String d : DAYS) {
            int id = main.getResources().getIdentifier("txt" + d, "id", main.getPackageName());
            assertEquals(d, d.equals("Mon") || d.equals("Fri"), main.findViewById(id).isSelected());
        }
    }

    @Test
    public void saveWithoutADayOrWithoutATimeIsRefusedAndStoresNothing() throws Exception {
        MainActivity main = startMain();
        openPage(2);
        // Tue alone with no time is refused. The second Tue tap deselects it, so a time with no
        // day is refused too and nothing is stored.
        tapDays(main, "Tue");
        click(main, R.id.relsave);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());

        tapDays(main, "Tue");
        pickTime(main, 22, 30);
        click(main, R.id.relsave);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals("", stored().getDays());
        assertEquals("", stored().getTime());
    }

    @Test
    public void switchOnSchedulesOnlyAStoredTimeAndSwitchOffCancels() throws Exception {
        MainActivity main = startMain();
        openPage(2);
        // Switching on with nothing stored sets the flag, but the service finds no time and
        // schedules no alarm.
        click(main, R.id.switchReminder);
        assertTrue(new Preferences(app()).isAlarmOn());
        runReminderService();
        assertNull(alarms().peekNextScheduledAlarm());

        // A time equal to the current minute has passed: the alarm goes to tomorrow.
        Calendar now = Calendar.getInstance();
        tapDays(main, "Wed");
        pickTime(main, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        click(main, R.id.relsave);
        runReminderService();
        // The expected trigger is this same minute tomorrow, with seconds and milliseconds zeroed
        // as the service does.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        now.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(now.getTimeInMillis(), alarms().peekNextScheduledAlarm().getTriggerAtMs());

        // Switching off removes the alarm the service set.
        click(main, R.id.switchReminder);
        assertFalse(new Preferences(app()).isAlarmOn());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderTodayAt2230RingsAndItsNotificationOpensSounds() throws Exception {
        MainActivity main = startMain();
        openPage(2);
        // The days are today and three days ahead. The 22:30 alarm goes to today if that time is
        // still ahead, otherwise to tomorrow.
        tapDays(main, day(0), day(3));
        pickTime(main, 22, 30);
        click(main, R.id.relsave);
        click(main, R.id.switchReminder);
        runReminderService();

        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(next(22, 30), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent targets Reminer_Broadcast, and its saved intent is then handed
        // to onReceive by hand.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Reminer_Broadcast.class.getName(), fired.getComponent().getClassName());

        new Reminer_Broadcast().onReceive(app(), fired);
        Notification shown = shadowOf(notifications()).getNotification(Reminer_Broadcast.NOTIFICATION_ID);
        // The notification's tap intent is started as a real MainActivity to check which page it
        // opens.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        idle();
        assertTrue(MainActivity.fragmentManager.findFragmentById(R.id.main_frame) instanceof SoundFragment);
        assertSame(MainActivity.fragmentManager.findFragmentByTag("SoundFragment"), MainActivity.fragmentManager.findFragmentById(R.id.main_frame));
        assertEquals("Sounds", MainActivity.titleView.getText().toString());
    }

    @Test
    public void noNotificationWhenTodayIsNotAStoredDay() throws Exception {
        MainActivity main = startMain();
        openPage(2);
        // day(1) and day(6) are never today, so the broadcast posts nothing.
        tapDays(main, day(1), day(6));
        pickTime(main, 22, 30);
        click(main, R.id.relsave);
        new Reminer_Broadcast().onReceive(app(), new Intent(app(), Reminer_Broadcast.class));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
