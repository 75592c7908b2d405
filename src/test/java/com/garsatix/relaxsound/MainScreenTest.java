/*
 * Robolectric tests of launch and the main screen. They cover first-run seeding through the
 * splash, drawer navigation and back handling, and the notification launch. They also cover the
 * share, rate and more actions, update prompts driven by stored settings, and the bottom banner.
 * Settings are stored through Preferences before startMain so MainActivity reads them while
 * starting. MainActivity's static fragmentManager, drawerList and drawerItems let the tests
 * inspect the page shown.
 */
package com.garsatix.relaxsound;

import static com.garsatix.relaxsound.AppRunner.*;
import static com.garsatix.relaxsound.RemoteSettingsTest.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.prefs.Preferences;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The Play Store link for the app's own package, expected from both the rating action and the
     * update prompts.
     */
    private static final String MARKET = "market://details?id=com.garsatix.relaxsound";

    @Before
    public void noSettingsServer() {
        System.clearProperty("keyword.url");
        MainActivity.adModel = null;
    }

    private static Preferences prefs() {
        return new Preferences(app());
    }

    private static String page() {
        // The tag of the fragment in main_frame names the page shown, for example "HomeFragment".
        return MainActivity.fragmentManager.findFragmentById(R.id.main_frame).getTag();
    }

    /** Opens the drawer with the menu button and taps an entry, as a person does. */
    private static void tapDrawer(MainActivity main, int position) {
        main.findViewById(R.id.frameMenu).performClick();
        idle();
        // The drawer must be open before an entry is tapped, just as it is for a person.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearSlideMenu).getVisibility());
        MainActivity.drawerList.performItemClick(MainActivity.drawerList.getChildAt(position), position, position);
        // Idling 100 ms runs work that the tap posts with a short delay.
        idleFor(Duration.ofMillis(100));
    }

    private static int[] soundsPerType() {
        DatabaseHelper db = new DatabaseHelper(app());
        int[] counts = new int[6];
        // Index type - 1 holds the count for that type, so counts[5] is type 6.
        for (int type = 1; type <= 6; type++) counts[type - 1] = db.getSongsByType(type, 0).size();
        return counts;
    }

    @Test
    public void firstLaunchSeedsCatalogueOnceAndOpensMainAsNewTask() throws Exception {
        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must match exactly: MainActivity starts a new task and clears the splash's
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Seeded counts for types 1 to 6.
        assertArrayEquals(new int[]{27, 9, 14, 11, 12, 11}, soundsPerType());

        // A second splash run must not seed again. The counts stay the same, so no duplicate rows
        // were added.
        next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(new int[]{27, 9, 14, 11, 12, 11}, soundsPerType());
    }

    @Test
    public void drawerShowsEachPageAndBackGoesHomeThenCloses() throws Exception {
        MainActivity main = startMain();
        assertEquals("HomeFragment", page());
        main.findViewById(R.id.frameMenu).performClick();
        // Back with the drawer open only closes the drawer.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.linearSlideMenu).getVisibility());
        assertFalse(main.isFinishing());

        String[][] pages = {{"SoundFragment", "Sounds"}, {"BedTimeFragment", "Bedtime"}};
        for (int i = 0; i < pages.length; i++) {
            // Drawer positions 1 and 2 are Sounds and Bedtime. Each is highlighted and closes the
            // drawer, and back returns Home instead of closing the app.
            tapDrawer(main, i + 1);
            assertEquals(pages[i][0], page());
            assertEquals(pages[i][1], ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
            assertTrue(MainActivity.drawerItems.get(i + 1).isSelected());
            assertEquals(View.GONE, main.findViewById(R.id.linearSlideMenu).getVisibility());
            main.onBackPressed();
            idle();
            assertEquals("HomeFragment", page());
            assertFalse(main.isFinishing());
        }
        // Reaching Home through the drawer leaves it as the bottom page, so one back then
        // finishes.
        tapDrawer(main, 2);
        tapDrawer(main, 0);
        assertEquals("HomeFragment", page());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchFromNotificationOpensSounds() throws Exception {
        provideMedia();
        // Only the presence of the extra matters here: a value of false still opens Sounds.
        Intent intent = runSplash().putExtra("isFromNotification", false);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        assertEquals("SoundFragment", page());
    }

    @Test
    public void shareSendsStoredStoreTextAndRateAndMoreOpenTheirPages() throws Exception {
        // These values are stored before MainActivity starts, so the drawer actions read them.
        prefs().setKeywordData(settings(true, "KAndroidPlayStore", "Try this app",
                "KPlayStoreHomepage", "https://example.com/apps"));
        MainActivity main = startMain();

        // Entry 4 shares the stored store text through a chooser that wraps ACTION_SEND.
        tapDrawer(main, 4);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Try this app", send.getStringExtra(Intent.EXTRA_TEXT));

        // Entry 3 asks first, and confirming opens the Play Store link.
        tapDrawer(main, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());

        // Entry 5 also asks first, then opens the stored homepage.
        tapDrawer(main, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.com/apps", shadowOf(app()).getNextStartedActivity().getDataString());
        // Actions are no pages: Home stays shown and highlighted.
        assertEquals("HomeFragment", page());
        assertTrue(MainActivity.drawerItems.get(0).isSelected());
    }

    @Test
    public void updatePromptCanBeSkippedAndReturnsForAHigherVersion() throws Exception {
        // A soft update (hard flag 0) to version 2 shows a prompt with both "UPDATE NOW" and
        // Cancel.
        prefs().setKeywordData(settings(true, "KAndroidCurrentVersion", "2", "KAndroidHardUpdate", "0"));
        startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView ok = dialog.findViewById(R.id.txtOk);
        assertEquals("UPDATE NOW", ok.getText().toString());
        ok.performClick();
        assertEquals(MARKET, shadowOf(app()).getNextStartedActivity().getDataString());
        // Cancel hides the prompt and records 2 as the skipped version.
        dialog.findViewById(R.id.txtCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, prefs().getSkipVersion());

        // With 2 skipped, a restart shows no new dialog, so the latest dialog is still the old
        // one.
        startMain();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // A stored current version of 3 is above the skipped 2, so the prompt returns.
        prefs().setCurrentVersion(3);
        startMain();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hardUpdateHasNoSkipAndStaysAfterUpdate() throws Exception {
        // Version 2 was skipped already, yet a hard update still prompts. The prompt has no Cancel
        // and stays showing after Update is tapped.
        prefs().setSkipVersion(2);
        prefs().setKeywordData(settings(true, "KAndroidCurrentVersion", "2", "KAndroidHardUpdate", "1"));
        startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.txtCancel).getVisibility());
        TextView ok = dialog.findViewById(R.id.txtOk);
        assertEquals("UPDATE", ok.getText().toString());
        ok.performClick();
        assertEquals(MARKET, shadowOf(app()).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void bannerNoFillKeepsFrameHiddenAfterOneFallbackAndFirstCheckStampsInstallTime() throws Exception {
        // Only the banner unit is stored.
        prefs().setKeywordData(settings(true, "KAdsBottomBanner", "banner-unit"));
        assertEquals("", prefs().getInstallTime());
        MainActivity main = startMain();
        String installed = prefs().getInstallTime();
        assertNotEquals("", installed);
        FrameLayout frame = main.findViewById(R.id.frameAd);
        // The banner gets no fill, so the frame stays hidden; its second child is the AdView.
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(2, frame.getChildCount());
        assertTrue(frame.getChildAt(1) instanceof AdView);
        assertNotNull(MainActivity.adModel.mInterstitialAd);

        // More than a second passes before the second launch, and the install stamp must still
        // equal the first one.
        Thread.sleep(1100);
        startMain();
        assertEquals(installed, prefs().getInstallTime());
    }
}
