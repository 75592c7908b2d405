/*
 * Lets the user pick reminder weekdays and a time, stores them through DatabaseHelper, and turns
 * the reminder alarm on or off. The fragment lifecycle calls onAttach before onCreateView;
 * onAttach sets the static context and creates settingsStore and reminderRepository, which
 * initViews and text() then read. text() copies the stored reminder into the day buttons and time
 * label. saveReminder reads the button states back, persists the reminder and, when the alarm
 * preference is on, cancels the pending broadcast and enqueues Reminder_Service work again. The ad
 * callbacks show the ad frame when an ad loads and make one fallback request after the first
 * failure.
 */
package com.garsatix.relaxsound.sounds;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garsatix.relaxsound.MainActivity;
import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.PhoenixAdModel.AdModel;
import com.garsatix.relaxsound.PhoenixAdModel.bannerAdListener;
import com.garsatix.relaxsound.PhoenixAdModel.nativeAdListener;
import com.garsatix.relaxsound.Reminder.Reminder_Service;
import com.garsatix.relaxsound.Reminder.Reminer_Broadcast;
import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.TrackMeta;
import com.garsatix.relaxsound.prefs.Preferences;
import com.garsatix.relaxsound.widget.DebugLog;

import java.util.Calendar;

/**
 * Bedtime reminder screen. The user picks weekdays and a time, saves them through DatabaseHelper,
 * and switches the reminder alarm on or off. The days are kept as a comma-separated list such as
 * "Mon, Fri".
 */
public class BedtimeFragment extends Fragment implements bannerAdListener, nativeAdListener {

    /**
     * Static, so every instance shares it, and the latest newInstance or onAttach call wins; it is
     * used for dialogs, toasts and the alarm service, and is cast to Activity when work is
     * enqueued.
     */
    static Context context;
    private Button sunButton, monButton, tueButton, wedButton, thuButton, friButton, satButton;
    private TextView timeText;
    private DatabaseHelper reminderRepository;
    /**
     * Starts empty so the time picker can set a time before anything is loaded; text() replaces it
     * with what getReminder returns, and only setReminder persists changes made to it.
     */
    private TrackMeta reminder = new TrackMeta();
    private FrameLayout adFrame;
    /**
     * A one-element array used as a mutable string holder; saveReminder rebuilds it from empty on
     * each call.
     */
    private String[] selectedDays = {""};

    /**
     * Allows one fallback ad request per instance; both failure callbacks clear it, so once either
     * has fired, the other requests nothing.
     */
    private boolean isrequestAd = true;
    private Preferences settingsStore;

    /**
     * Marks drawer item 2 as the only selected one, shows the menu button instead of back, and
     * hides the ad frame until an ad callback shows it; settingsStore must already exist because
     * the switch reads it.
     */
    private void initViews(View view) {

        for (int i = 0; i < MainActivity.drawerItems.size(); i++) {
            MainActivity.drawerItems.get(i).setSelected(false);
        }
        MainActivity.drawerItems.get(2).setSelected(true);
        MainActivity.drawerAdapter.notifyDataSetChanged();

        MainActivity.backFrame.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.VISIBLE);

        MainActivity.titleView.setText(context.getResources().getString(R.string.drawer_bedtime));

        adFrame = view.findViewById(R.id.frameAd);

        adFrame.setVisibility(View.GONE);

        sunButton = view.findViewById(R.id.txtSun);
        monButton = view.findViewById(R.id.txtMon);
        tueButton = view.findViewById(R.id.txtTue);
        wedButton = view.findViewById(R.id.txtWed);
        thuButton = view.findViewById(R.id.txtThu);
        friButton = view.findViewById(R.id.txtFri);
        satButton = view.findViewById(R.id.txtSat);
        timeText = view.findViewById(R.id.txtTime);

        SwitchCompat btnReminderAlarmSwitch = view.findViewById(R.id.switchReminder);
        // The checked state is restored before the listener is attached, so restoring it does not
        // cancel or re-enqueue anything.
        btnReminderAlarmSwitch.setChecked(settingsStore.isAlarmOn());
        // The new state is stored first; both branches build a broadcast PendingIntent with
        // request code 0, and AlarmManager.cancel removes any alarm whose intent matches it under
        // Intent.filterEquals, whatever its extras.
        btnReminderAlarmSwitch.setOnCheckedChangeListener((compoundButton, state) -> {
            settingsStore.setAlarmOn(state);
            Intent i1;
            PendingIntent pIntent1;
            AlarmManager m1;
            if (state) {
                i1 = new Intent(context, Reminer_Broadcast.class);
                pIntent1 = PendingIntent.getBroadcast(context, 0, i1, 0);
                m1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                DebugLog.logError("sdkdadhasjkdahda", " alarm cancel " + m1);
                if (m1 != null) {
                    m1.cancel(pIntent1);
                }

                // The activity's launching intent is reused with its component set to
                // Reminder_Service; setComponent changes that intent in place, and the cast
                // requires context to be an Activity.
                ComponentName cn = new ComponentName(context.getPackageName(), Reminder_Service.class.getName());
                Reminder_Service.enqueueWork(context, ((Activity) context).getIntent().setComponent(cn));
            } else {
                i1 = new Intent(context, Reminer_Broadcast.class);
                pIntent1 = PendingIntent.getBroadcast(context, 0, i1, 0);
                m1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                DebugLog.logError("sdkdadhasjkdahda", " alarm cancel " + m1);
                if (m1 != null) {
                    m1.cancel(pIntent1);
                }
            }
        });


        // Each day button only flips its selected state; nothing is stored until the save row is
        // tapped.
        sunButton.setOnClickListener(view1 -> sunButton.setSelected(!(sunButton.isSelected())));
        monButton.setOnClickListener(view12 -> monButton.setSelected(!(monButton.isSelected())));
        tueButton.setOnClickListener(view13 -> tueButton.setSelected(!(tueButton.isSelected())));
        wedButton.setOnClickListener(view14 -> wedButton.setSelected(!(wedButton.isSelected())));
        thuButton.setOnClickListener(view15 -> thuButton.setSelected(!(thuButton.isSelected())));
        friButton.setOnClickListener(view16 -> friButton.setSelected(!(friButton.isSelected())));
        satButton.setOnClickListener(view17 -> satButton.setSelected(!(satButton.isSelected())));

        LinearLayout lView = view.findViewById(R.id.llTime);
        lView.setOnClickListener(view18 -> showTimePicker());

        RelativeLayout rView = view.findViewById(R.id.relsave);
        rView.setOnClickListener(view19 -> saveReminder());

        // Runs after the listeners are set so the stored days and time replace the layout's
        // defaults.
        text();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bedtime, container, false);
        initViews(view);
        // AdModel is a shared static on MainActivity, created here if absent; initViews must run
        // first because the request receives adFrame.
        if (MainActivity.adModel == null) {
            MainActivity.adModel = new AdModel(context);
        }
        MainActivity.adModel.setbannerAdRequest(adFrame, this, this, false);
        return view;
    }

    /**
     * Sets the static context before the fragment exists; onAttach overwrites it with the
     * attaching context.
     */
    public static Fragment newInstance(Context context) {
        BedtimeFragment.context = context;
        return new BedtimeFragment();
    }

    /**
     * If getReminder returns null the views are left as they are. Otherwise all seven buttons are
     * cleared and each matching day is selected: "Mon, Fri" splits into "Mon" and " Fri", trim
     * makes the second "Fri", and tokens that match no day are skipped.
     */
    private void text() {
        reminder = reminderRepository.getReminder();
        if (reminder != null) {
            timeText.setText(reminder.getTime());

            monButton.setSelected(false);
            tueButton.setSelected(false);
            wedButton.setSelected(false);
            thuButton.setSelected(false);
            friButton.setSelected(false);
            satButton.setSelected(false);
            sunButton.setSelected(false);

            for (String str : reminder.getDays().split(",")) {
                Button v;
                if (str.trim().equalsIgnoreCase("Mon")) {
                    v = monButton;
                } else if (str.trim().equalsIgnoreCase("Tue")) {
                    v = tueButton;
                } else if (str.trim().equalsIgnoreCase("Wed")) {
                    v = wedButton;
                } else if (str.trim().equalsIgnoreCase("Thu")) {
                    v = thuButton;
                } else if (str.trim().equalsIgnoreCase("Fri")) {
                    v = friButton;
                } else if (str.trim().equalsIgnoreCase("Sat")) {
                    v = satButton;
                } else if (str.trim().equalsIgnoreCase("Sun")) {
                    v = sunButton;
                } else {
                    continue;
                }
                v.setSelected(true);
            }
        }

    }

    /**
     * Opens in 24-hour mode at the current time; the chosen time goes only to the in-memory
     * reminder and the label until save.
     */
    private void showTimePicker() {
        final Calendar c = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                (timePicker, hour, min) -> {
                    // The numbers are not zero-padded: 7 and 5 give "7:5".
                    String time = hour + ":" + min;
                    reminder.setTime(time);
                    timeText.setText(time);
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    private void saveReminder() {
        // Days are appended in Mon to Sun order whatever order they were tapped in, each followed
        // by ", ".
        selectedDays[0] = "";
        if (monButton.isSelected()) {
            selectedDays[0] = selectedDays[0] + "Mon" + ", ";
        }
        if (tueButton.isSelected()) {
            selectedDays[0] = selectedDays[0] + "Tue" + ", ";
        }
        if (wedButton.isSelected()) {
            selectedDays[0] = selectedDays[0] + "Wed" + ", ";
        }
        if (thuButton.isSelected()) {
            selectedDays[0] = selectedDays[0] + "Thu" + ", ";
        }
        if (friButton.isSelected()) {
            selectedDays[0] = selectedDays[0] + "Fri" + ", ";
        }
        if (satButton.isSelected()) {
            selectedDays[0] = selectedDays[0] + "Sat" + ", ";
        }
        if (sunButton.isSelected()) {
            selectedDays[0] = selectedDays[0] + "Sun" + ", ";
        }
        // Example: "Mon, Wed, " trims to "Mon, Wed," (9 chars), and substring(0, 8) gives "Mon,
        // Wed". With no day selected the string stays empty and the days field keeps its
        // previous value.
        if (selectedDays[0].length() > 1) {
            // drop the trailing ", " separator
            reminder.setDays(selectedDays[0].substring(0, selectedDays[0].trim().length() - 1));

        }

        // Saving is refused when the time text is empty or no day is selected. By this point the
        // days field has already been updated on the in-memory reminder, but only setReminder
        // persists it.
        if (timeText.getText().toString().equalsIgnoreCase("") || timeText.getText().toString().isEmpty() || selectedDays[0].isEmpty()) {
            Toast.makeText(context, "Please Select Valid Day or Time", Toast.LENGTH_SHORT).show();
        } else {

            // Stores the reminder whose days and time were set above or by the time picker.
            reminderRepository.setReminder(reminder);

            // When the alarm is on, it is rescheduled the same way the switch does, so the new
            // days and time take effect.
            if (settingsStore.isAlarmOn()) {
                Intent i1;
                PendingIntent pIntent1;
                AlarmManager m1;

                i1 = new Intent(context, Reminer_Broadcast.class);
                pIntent1 = PendingIntent.getBroadcast(context, 0, i1, 0);
                m1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                DebugLog.logError("sdkdadhasjkdahda", " alarm cancel " + m1);
                if (m1 != null) {
                    m1.cancel(pIntent1);
                }

                ComponentName cn = new ComponentName(context.getPackageName(), Reminder_Service.class.getName());
                Reminder_Service.enqueueWork(context, ((Activity) context).getIntent().setComponent(cn));
            }
            Toast.makeText(context, "Reminder Set Successfully", Toast.LENGTH_SHORT).show();

            // Reloads from storage so the buttons and label show what was actually saved.
            text();
        }
    }

    /**
     * Creates settingsStore and gets the DatabaseHelper instance here, before onCreateView and
     * initViews use them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BedtimeFragment.context = context;
        settingsStore = new Preferences(context);
        reminderRepository = DatabaseHelper.getInstance(context);
    }

    /**
     * Each call hides the frame; only the first also adds a new AdView with the unit id from
     * Preferences, requests it through AdModel and registers this fragment so that request's
     * result comes back here.
     */
    @Override
    public void onBannerAdFailedToLoad(boolean isPremium) {
        adFrame.setVisibility(View.GONE);
        if (isrequestAd) {
            isrequestAd = false;
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.g);
            mAdView.setAdUnitId(settingsStore.getBottomBannerAd());
            adFrame.addView(mAdView);

            if (MainActivity.adModel == null) {
                MainActivity.adModel = new AdModel(context);
            }

            MainActivity.adModel.setGoogleBannerAdRequest(mAdView, isPremium);
            MainActivity.adModel.bannerAdListener = this;
        }
    }

    /**
     * Shows the frame that initViews hid.
     */
    @Override
    public void onBannerAdLoaded(boolean isPremium, AdView mAdMobAdView) {
        adFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first failure requests a native ad into adFrame, passing pos and isPhoenix through,
     * and registers this fragment as the native listener; the frame's visibility is not changed
     * here.
     */
    @Override
    public void onNativeAdFailedToLoad(int pos, boolean isPhoenix) {
        if (isrequestAd) {
            isrequestAd = false;
            if (MainActivity.adModel == null) {
                MainActivity.adModel = new AdModel(context);
            }
            MainActivity.adModel.setNativeAdvancedAdRequest(context, R.layout.native_banner_layout, adFrame, pos, isPhoenix);
            MainActivity.adModel.nativeAdListener = this;
        }
    }

    /**
     * Shows the frame so the native ad is visible.
     */
    @Override
    public void onNativeAdLoaded(UnifiedNativeAd nativeAppInstallAd, int pos, boolean isPhoenix) {
        adFrame.setVisibility(View.VISIBLE);
    }
}
