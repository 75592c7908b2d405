/*
 * Runs the main screen of a relaxation-sound app: one content page in the main frame, a slide-out
 * navigation drawer, and an interstitial ad that can appear between page changes. On creation it
 * fills shared static state, loads remote keyword settings into Preferences at most once per date,
 * offers an update when a newer version is required, prepares the ad, shows the first page and
 * resets the reminder alarm. Page changes go through showPage, which records the target in
 * pendingPage and either shows a loaded ad, leaving onInterstrialAdClosed to commit the page, or
 * commits it at once via showFragment. initServices must run before anything that reads
 * appContext, fragmentManager or prefs.
 */
package com.garsatix.relaxsound;

import cz.msebera.android.httpclient.Header;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garsatix.relaxsound.PhoenixAdModel.AdModel;
import com.garsatix.relaxsound.PhoenixAdModel.InterstrialAdListener;
import com.garsatix.relaxsound.Reminder.Reminder_Service;
import com.garsatix.relaxsound.Reminder.Reminer_Broadcast;
import com.garsatix.relaxsound.adapter.MenuAdapter;
import com.garsatix.relaxsound.model.TrackEntry;
import com.garsatix.relaxsound.prefs.Preferences;
import com.garsatix.relaxsound.sounds.BedtimeFragment;
import com.garsatix.relaxsound.sounds.HomeFragment;
import com.garsatix.relaxsound.sounds.SoundFragment;
import com.garsatix.relaxsound.widget.AppUtils;
import com.garsatix.relaxsound.widget.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements InterstrialAdListener {

    /**
     * Holds the activity itself once initServices runs; static so the static showFragment can pass
     * it to the fragment factories.
     */
    public static Context appContext;
    /**
     * menuFrame and backFrame are set in initViews; the click listeners tell them apart by
     * comparing the clicked view against these references.
     */
    public static FrameLayout menuFrame, backFrame, homeButtonFrame;
    public static FragmentManager fragmentManager;
    public static FragmentTransaction fragmentTransaction;
    public static ListView drawerList;
    public static ArrayList<TrackEntry> drawerItems;
    public static MenuAdapter drawerAdapter = null;
    public static TextView titleView;
    /**
     * Created in initServices; the keyword, update and alarm logic all read and write settings
     * through it.
     */
    static Preferences prefs;
    /**
     * Page number (1 home, 2 sounds, 3 bedtime) saved by showPage while an interstitial is on
     * screen, then read by onInterstrialAdClosed to finish the switch.
     */
    public static int pendingPage;
    public static AdModel adModel;
    private FrameLayout mainContent;
    private DrawerLayout drawerLayout;
    private LinearLayout slideMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppUtils.setupStatusBar(this);

        // Must come first: refreshKeywordsIfStale and checkForUpdate read prefs, and the fragment
        // transaction below needs fragmentManager.
        initServices();
        refreshKeywordsIfStale(appContext);

        // Compares the installed version with the current version, hard-update flag and skipped
        // version in prefs, as last stored by applyKeywordJson.
        checkForUpdate();

        adModel = new AdModel(this);
        adModel.setInterstrialAdRequest();
        // Registering this activity as listener is what lets a closed ad call
        // onInterstrialAdClosed and complete a deferred page change.
        adModel.updateInterstrialAdListener(this);

        fragmentTransaction = fragmentManager.beginTransaction();
        // A launch carrying the "isFromNotification" extra opens on the sounds page, any other
        // launch on home; the tags given here are what onBackPressed uses to tell pages apart.
        if (getIntent().hasExtra("isFromNotification")) {
            fragmentTransaction.replace(R.id.main_frame, SoundFragment.newInstance(appContext), "SoundFragment");
        } else {
            fragmentTransaction.replace(R.id.main_frame, HomeFragment.newInstance(appContext), "HomeFragment");
        }
        fragmentTransaction.commit();

        // setupDrawerItems, reached from here, marks the home entry selected even when the sounds
        // page was opened from a notification.
        initViews();

        // In both branches any pending Reminer_Broadcast alarm is cancelled; the PendingIntent is
        // rebuilt with the same request code and target so the AlarmManager matches it. Only with
        // the alarm on is Reminder_Service then given work.
        if (prefs.isAlarmOn()) {

            Intent alarmIntent = new Intent(this, Reminer_Broadcast.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);

            DebugLog.logError("sdkdadhasjkdahda", " alarm cancel " + alarm);
            if (alarm != null) {
                alarm.cancel(pendingIntent);
            }

            ComponentName comp = new ComponentName(getPackageName(), Reminder_Service.class.getName());
            // setComponent changes the activity's own launch intent in place, pointing it at
            // Reminder_Service before it is handed over as the work intent.
            Reminder_Service.enqueueWork(
                    MainActivity.this,
                    (getIntent().setComponent(comp)));

        } else {

            Intent alarmIntent = new Intent(this, Reminer_Broadcast.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);

            DebugLog.logError("sdkdadhasjkdahda", " alarm cancel " + alarm);
            if (alarm != null) {
                alarm.cancel(pendingIntent);
            }
        }
    }


    // Loads the remote keyword settings at most once a day; falls back to the stored copy when offline.
    private void refreshKeywordsIfStale(Context context) {
        Log.e("bhdkfkdh", "djklfflfjl;d----");
        String newTodayDate2 = AppUtils.getCurrentDateTime();
        // Reduces the current date-time to the yyyy-MM-dd form, the same form applyKeywordJson
        // stores, so the two can be compared as plain strings.
        newTodayDate2 = AppUtils.convertDateFormat(newTodayDate2, context.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");

        // On first run the stored date is empty, so it differs from today and a load happens;
        // later loads happen once the date changes.
        if (!prefs.getApiCallToday().equals(newTodayDate2) || prefs.getApiCallToday().equals("") ||
                prefs.getApiCallToday().isEmpty()) {

            if (AppUtils.isNetworkConnected(context)) {
                Log.e("bhdkfkdh", "get keyword---");
                requestKeywords(context);
            } else {
                Log.e("bhdkfkdh", "set keyword---");
                // A successful parse records today's date, so reapplying the stored copy while
                // offline also counts as today's load and no network request follows until the
                // date changes.
                applyKeywordJson(prefs.getKeywordData());
            }
        }
    }

    /**
     * Expects an object with a boolean "status" and a "data" array of keyword/value pairs. With
     * status false nothing is stored and the date is not recorded. Unknown keywords are skipped;
     * each known one is copied into its own preference, as a string or as an int depending on the
     * keyword.
     */
    private void applyKeywordJson(String rs) {
        try {
            JSONObject jObj = new JSONObject(rs);
            if (jObj.getBoolean("status")) {
                String date = new SimpleDateFormat(getResources().getString(R.string.currentDateFormat), Locale.ENGLISH).format(Calendar.getInstance().getTime());
                // Formats with Locale.ENGLISH and converts to yyyy-MM-dd, giving the value
                // refreshKeywordsIfStale compares against.
                String todayDate = AppUtils.convertDateFormat(date, getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                prefs.setApiCallToday(todayDate);

                JSONArray jsonArr = jObj.getJSONArray("data");
                // Entries are stored as they are read, so a value that fails getInt partway
                // through leaves earlier entries already saved and later ones unchanged.
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject obj = jsonArr.getJSONObject(i);
                    String strKeyword = obj.getString("keyword");
                    // Separate ifs rather than else-if; since the keyword strings differ, each
                    // entry still matches at most one setter.
                    if (strKeyword.equals("KAndroidPlayStore"))
                        prefs.setPlayStoreText(obj.getString("value"));
                    if (strKeyword.equals("KAdsBottomBanner"))
                        prefs.setBottomBannerAd(obj.getString("value"));
                    if (strKeyword.equals("KAdsInterstialApp"))
                        prefs.setInterstitialAppAd(obj.getString("value"));
                    if (strKeyword.equals("KAdsInterstitialShowIntervalInSecond"))
                        prefs.setInterstitialIntervalSec(obj.getInt("value"));
                    if (strKeyword.equals("KAndroidCurrentVersion"))
                        prefs.setCurrentVersion(obj.getInt("value"));
                    if (strKeyword.equals("KAndroidHardUpdate"))
                        prefs.setHardUpdate(obj.getInt("value"));
                    if (strKeyword.equals("KBlockAdsTime"))
                        prefs.setBlockAdsTime(obj.getInt("value"));
                    if (strKeyword.equals("KPlayStoreHomepage"))
                        prefs.setPlayStoreHomepage(obj.getString("value"));
                    if (strKeyword.equals("KAdsGoogleNative"))
                        prefs.setGoogleNativeAd(obj.getString("value"));
                    if (strKeyword.equals("KMinimumAdBlockInSeconds"))
                        prefs.setMinAdBlockSec(obj.getInt("value"));
                    if (strKeyword.equals("KMinimumNativeShowInSec"))
                        prefs.setMinNativeShowSec(obj.getInt("value"));
                    if (strKeyword.equals("KMinimumInterstitialShowInSec"))
                        prefs.setMinInterstitialShowSec(obj.getInt("value"));
                }
            }
        } catch (Throwable t) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
            // Falls back once to the stored copy. The equality check stops recursion when the
            // stored copy is itself the text that failed.
            if (!rs.equals(prefs.getKeywordData())) applyKeywordJson(prefs.getKeywordData());
        }
    }

    private void requestKeywords(Context context) {
        // Passes the context and the stored sku, with a response handler, to handlerTask.a; every
        // outcome ends in applyKeywordJson.
        com.c.a.a.a.b_2 handlerTask = new com.c.a.a.a.b_2(this);
        handlerTask.a(context, prefs.getSku(), new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String rs = null;
                try {
                    // Response bytes are decoded as UTF-8; a decoding failure lands in the catch
                    // below and reapplies the stored copy.
                    rs = new String(response, "UTF-8");
                    DebugLog.logError("getKeywordData", " --- " + rs);
                    // The raw response is stored before it is parsed. A response that fails to
                    // parse is not reapplied, so the earlier settings stay in force.
                    prefs.setKeywordData(rs);
                    applyKeywordJson(rs);
                } catch (Exception e) {
                    applyKeywordJson(prefs.getKeywordData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // On a failed request the last stored response is used instead, so settings
                // persist across offline days.
                applyKeywordJson(prefs.getKeywordData());
            }
        });
    }

    /**
     * Static so it can be called without an activity reference; it needs fragmentManager and
     * appContext from initServices. Positions 1, 2 and 3 map to home, sounds and bedtime with fade
     * animations; any other value returns before commit, so the page is unchanged.
     */
    public static void showFragment(int position) {

        MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
        MainActivity.fragmentTransaction.setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim);

        switch (position) {
            case 1:
                MainActivity.fragmentTransaction.replace(R.id.main_frame, HomeFragment.newInstance(appContext), "HomeFragment");
                break;
            case 2:
                MainActivity.fragmentTransaction.replace(R.id.main_frame, SoundFragment.newInstance(appContext), "SoundFragment");
                break;
            case 3:
                MainActivity.fragmentTransaction.replace(R.id.main_frame, BedtimeFragment.newInstance(appContext), "BedTimeFragment");
                break;
            default:
                return;
        }
        MainActivity.fragmentTransaction.commit();
    }


    private void initServices() {
        // Assigns the shared statics that showFragment and the listeners depend on.
        appContext = this;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        prefs = new Preferences(appContext);
    }

    private void initViews() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mainContent = (FrameLayout) findViewById(R.id.frameMainContent);
        menuFrame = (FrameLayout) findViewById(R.id.frameMenu);
        menuFrame.setVisibility(View.VISIBLE);
        menuFrame.setOnClickListener(menuClickListener);

        android.support.v7.widget.AppCompatImageView imgMenu = (android.support.v7.widget.AppCompatImageView) findViewById(R.id.imgMenu);
        imgMenu.setColorFilter(null);
        // Clearing any earlier filter and tinting with SRC_ATOP draws the icon's visible pixels in
        // white whatever their own colour.
        imgMenu.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        backFrame = (FrameLayout) findViewById(R.id.frame_back);
        // The back button starts hidden; the menu button is the visible toolbar control.
        backFrame.setVisibility(View.GONE);

        backFrame.setOnClickListener(backClickListener);

        android.support.v7.widget.AppCompatImageView imgback = (android.support.v7.widget.AppCompatImageView) findViewById(R.id.imgback);
        imgback.setColorFilter(null);
        imgback.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        titleView = (TextView) findViewById(R.id.txtTitle);

        slideMenu = (LinearLayout) findViewById(R.id.linearSlideMenu);
        ImageView imgLogin = (ImageView) findViewById(R.id.img_login);
        imgLogin.setColorFilter(null);

        TextView tvLogin = (TextView) findViewById(R.id.tv_text);
        tvLogin.setVisibility(View.VISIBLE);

        drawerList = (ListView) findViewById(R.id.listView);
        final android.support.v7.app.ActionBarDrawerToggle drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_opened, R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Pushes the content aside instead of covering it: offset 0.5 on a 300px drawer
                // shifts the content 150px right; fully open it shifts by the whole drawer width.
                mainContent.setTranslationX(slideOffset * drawerView.getWidth());
                // Keeps the drawer drawn above the shifted content; requestLayout applies the new
                // order during the slide.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Runs after drawerList is found, since it sets the list's adapter and click listener.
        setupDrawerItems();
    }

    private void checkForUpdate() {
        // Stays 0 when the package lookup fails, so any stored current version above 0 then counts
        // as newer.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        if (versionCode < prefs.getCurrentVersion()) {
            // Example: installed 5, current 7, no hard update. If the user skipped 7 no dialog
            // appears; if the skipped value is 6, the dialog returns because the current version
            // moved past it. A hard-update flag of 1 shows it regardless of skipping.
            if (prefs.getHardUpdate() == 1 || prefs.getSkipVersion() != prefs.getCurrentVersion()) {
                showUpdateDialog();
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch. With a hard update the SKIP
     * button is hidden, leaving only the update button, which opens the store without dismissing
     * the dialog.
     */
    private void showUpdateDialog() {
        final UpdateDialogViews v = new UpdateDialogViews();

        final Dialog builder = new Dialog(MainActivity.this, R.style.FullHeightDialog);
        builder.setContentView(R.layout.dialog_update);
        builder.setCancelable(false);

        if (builder.getWindow() != null) {
            builder.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        v.layout = (LinearLayout) builder.findViewById(R.id.exitDialog_Layout);
        v.headingText = (TextView) builder.findViewById(R.id.Al_tv_exit_heading);
        v.headingText.setText("");
        v.headingText.setVisibility(View.GONE);
        v.messageText = (TextView) builder.findViewById(R.id.Al_tv_exit);
        v.messageText.setText("You've the latest version available of " + getResources().getString(R.string.app_name));
        v.buttonFrame = (FrameLayout) builder.findViewById(R.id.linearExitButton);

        v.okButton = (TextView) builder.findViewById(R.id.txtOk);
        v.okButton.setTextColor(getResources().getColor(R.color.colorPrimary));


        if (prefs.getHardUpdate() == 1)
            v.okButton.setText("UPDATE");
        else
            v.okButton.setText("UPDATE NOW");

        v.okButton.setOnClickListener((View view) -> {
            // Branches on the label set above; both labels open the same store page for this
            // package.
            if (v.okButton.getText().toString().equals("UPDATE")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } else if (v.okButton.getText().toString().equals("UPDATE NOW")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } else {
                return;
            }
        });

        v.cancelButton = (TextView) builder.findViewById(R.id.txtCancel);
        v.cancelButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        v.cancelButton.setText("SKIP");

        if (prefs.getHardUpdate() == 1)
            v.cancelButton.setVisibility(View.GONE);
        else
            v.cancelButton.setVisibility(View.VISIBLE);
        v.cancelButton.setOnClickListener(view -> {
            AppUtils.hideKeyboard(MainActivity.this);
            // Recording the current version as skipped makes checkForUpdate stay quiet until the
            // remote current version changes.
            prefs.setSkipVersion(prefs.getCurrentVersion());
            builder.dismiss();
        });


        builder.show();
    }


    /**
     * Positions 3, 4 and 5 (rate, share, more) are actions rather than pages, so the selection
     * highlight stays on the last page chosen. The action is picked by comparing the entry's title
     * with the drawer string resources, not by position.
     */
    public AdapterView.OnItemClickListener drawerItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (!(position == 3 || position == 4 || position == 5)) {
                for (int i = 0; i < drawerItems.size(); i++) {
                    drawerItems.get(i).setSelected(false);
                }
                drawerItems.get(position).setSelected(true);
                drawerAdapter.notifyDataSetChanged();
            }
            TrackEntry entry = drawerItems.get(position);

            // Closes the drawer after an 80 ms delay instead of at once.
            new Handler().postDelayed(() -> drawerLayout.closeDrawer(slideMenu), 80);

            AppUtils.hideKeyboard(MainActivity.this);

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim);
            if (entry.getTitle().equals(appContext.getResources().getString(R.string.drawer_home))) {
                // Page numbers run one above the drawer positions: home at position 0 is page 1.
                showPage(1);

            } else if (entry.getTitle().equals(appContext.getResources().getString(R.string.drawer_sounds))) {
                showPage(2);

            } else if (entry.getTitle().equals(appContext.getResources().getString(R.string.drawer_bedtime))) {
                showPage(3);

            } else if (entry.getTitle().equals(appContext.getResources().getString(R.string.drawer_rate))) {

                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Rate Us")
                        .setMessage("Rate App 5 Star and write your review,that would help us a lot!")

                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                    }
                                }
                        )
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else if (entry.getTitle().equals(appContext.getResources().getString(R.string.drawer_share))) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The shared text is the KAndroidPlayStore value stored by applyKeywordJson.
                i.putExtra(Intent.EXTRA_TEXT, prefs.getPlayStoreText());
                startActivity(Intent.createChooser(i, getResources().getString(R.string.share_using)));

            } else if (entry.getTitle().equals(appContext.getResources().getString(R.string.drawer_more))) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("More Apps")
                        .setMessage("Do You want more amazing Apps?")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the KPlayStoreHomepage value stored by
                                        // applyKeywordJson.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getPlayStoreHomepage())));
                                    }
                                }
                        )
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }

    };
    /**
     * Assigned as the click listener of menuFrame in initViews, where a click opens the drawer.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppUtils.hideKeyboard(MainActivity.this);

            if (v == menuFrame) {
                drawerLayout.openDrawer(slideMenu);
            } else if (v == homeButtonFrame) {
                showPage(1);
            }
        }
    };

    /**
     * Assigned to backFrame in initViews; a click returns to the home page through showPage, so an
     * ad may be shown first.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.hideKeyboard(MainActivity.this);

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            if (v == backFrame) {
                showPage(1);
            }
        }
    };

    /**
     * Saves the target in pendingPage first so that, if a loaded ad is shown,
     * onInterstrialAdClosed can complete the switch later. Without a loaded ad it asks for a new
     * one when AdModel.isRequestAd allows and switches right away.
     */
    public void showPage(int position) {
        adModel.updateInterstrialAdListener(this);
        pendingPage = position;
        if (adModel == null) {
            adModel = new AdModel(this);
        }
        if (adModel.mInterstitialAd.isLoaded()) {
            adModel.mInterstitialAd.show();
        } else {
            if (adModel.isRequestAd()) {
                adModel.setInterstrialAdRequest();
            }
            showFragment(pendingPage);
        }
    }


    /**
     * Six entries in a fixed order; drawerItemClickListener relies on this order by treating
     * positions 3 to 5 as actions. The first entry, home, starts selected.
     */
    public void setupDrawerItems() {

        drawerItems = new ArrayList<>();
        drawerItems.clear();
        drawerItems.add(new TrackEntry(1, getResources().getString(R.string.drawer_home), R.drawable.ic_home, false));
        drawerItems.add(new TrackEntry(1, getResources().getString(R.string.drawer_sounds), R.drawable.ic_sound, false));
        drawerItems.add(new TrackEntry(1, getResources().getString(R.string.drawer_bedtime), R.drawable.ic_reminder, false));
        drawerItems.add(new TrackEntry(1, getResources().getString(R.string.drawer_rate), R.drawable.ic_rateus, false));
        drawerItems.add(new TrackEntry(1, getResources().getString(R.string.drawer_share), R.drawable.ic_share, false));
        drawerItems.add(new TrackEntry(1, getResources().getString(R.string.drawer_more), R.drawable.ic_more, false));
        drawerItems.get(0).setSelected(true);
        drawerAdapter = new MenuAdapter(appContext, drawerItems);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(drawerItemClickListener);
    }

    /**
     * An open drawer is closed first. From bedtime, sounds or a fragment tagged
     * CategoryListFragment it replaces the page with home, using slide animations and no back
     * stack; from home it finishes the activity. A page matching none of these tags leaves back
     * with no effect.
     */
    @Override
    public void onBackPressed() {

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        if (drawerLayout.isDrawerOpen(slideMenu)) {
            drawerLayout.closeDrawer(slideMenu);
        } else if (fragmentManager.findFragmentById(R.id.main_frame) == fragmentManager.findFragmentByTag("BedTimeFragment") || fragmentManager.findFragmentById(R.id.main_frame) == fragmentManager.findFragmentByTag("SoundFragment")
                || fragmentManager.findFragmentById(R.id.main_frame) == fragmentManager.findFragmentByTag("CategoryListFragment")) {

            fragmentTransaction.replace(R.id.main_frame, HomeFragment.newInstance(appContext), "HomeFragment");
            fragmentTransaction.commit();

        } else if (fragmentManager.findFragmentById(R.id.main_frame) == fragmentManager.findFragmentByTag("HomeFragment")) {
            finish();
        }
    }

    @Override
    public void onInterstrialAdClosed() {
        // Completes the page change that showPage deferred while the ad was on screen.
        showFragment(pendingPage);
    }


    /**
     * Groups the update dialog's views behind one final reference so the button lambdas in
     * showUpdateDialog can reach them.
     */
    private static class UpdateDialogViews {
        LinearLayout layout;
        FrameLayout buttonFrame;
        TextView okButton;
        TextView cancelButton;
        TextView headingText;
        TextView messageText;
    }
}
