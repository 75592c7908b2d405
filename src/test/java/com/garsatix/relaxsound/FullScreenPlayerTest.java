/*
 * Robolectric tests of the full-screen player and the mix editor. They cover opening a sound from
 * the home grid, turning saved picks into extra players, and running MusicService from its
 * recorded intent. They also cover the four-sound limit with its unsaved-changes prompt and reset,
 * the editor's pages, and the self-mix flag in DatabaseHelper. Each test starts the app through
 * AppRunner so the seeded catalogue is present, and the @Before step resets the static state that
 * the activities and the service share.
 */
package com.garsatix.relaxsound;

import static com.garsatix.relaxsound.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.service.MusicService;
import com.garsatix.relaxsound.service.PlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FullScreenPlayerTest {
    private static final int RAIN_LIGHT = 74; // the first sound of the Rain category (type 6)

    @Before
    public void resetStatics() {
        MusicService.extraPlayers.clear();
        MoreSoundActivity.hasUnsavedChanges = false;
        PlayerState.isPaused = false;
    }

    private FullScreenMusicPlayerActivity openPlayer(int id, String mix) throws Exception {
        startMain();
        // The mix is written after startMain, because the catalogue exists only once the splash
        // has seeded it. It is written before the player opens, so playSound reads it.
        if (mix != null) new DatabaseHelper(app()).updateOtherAddedSound(id, mix);
        Intent intent = new Intent(app(), FullScreenMusicPlayerActivity.class).putExtra("id", id);
        FullScreenMusicPlayerActivity player = Robolectric.buildActivity(FullScreenMusicPlayerActivity.class, intent).setup().get();
        idle();
        return player;
    }

    private void tapSound(GridView page, int index) {
        // relIcon is the part of an editor tile that toggles a sound's selection.
        page.getChildAt(index).findViewById(R.id.relIcon).performClick();
    }

    @Test
    public void homeRainTileOpensPlayerAndSavedPicksBecomeItsExtraPlayers() throws Exception {
        MainActivity main = startMain();
        GridView categories = main.findViewById(R.id.dynamic_grid);
        // Tile 1 is the Rain category, and its 11 sounds match the seeded count for type 6.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        idle();
        assertEquals("Rain", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        GridView sounds = main.findViewById(R.id.dynamic_grid);
        assertEquals(11, sounds.getAdapter().getCount());

        // On the main sound grid, tapping a sound's image opens the player instead of selecting
        // the sound.
        sounds.getChildAt(0).findViewById(R.id.relImage).performClick();
        FullScreenMusicPlayerActivity player = startNext(FullScreenMusicPlayerActivity.class);
        assertEquals(RAIN_LIGHT, player.getIntent().getIntExtra("id", 0));
        assertEquals("Rain Light", PlayerState.currentTrack.getTitle());
        assertEquals("Rain Light", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
        // Opening the player starts MusicService through playSound.
        assertEquals(MusicService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        player.findViewById(R.id.btnMoreSound).performClick();
        MoreSoundActivity more = startNext(MoreSoundActivity.class);
        assertEquals(RAIN_LIGHT, more.getIntent().getIntExtra("id", 0));
        GridView page = more.findViewById(R.id.gridview);
        // Editor tiles 0 and 2 hold the sounds with ids 1 and 3, which are the keys checked after
        // saving.
        tapSound(page, 0);
        tapSound(page, 2);
        more.findViewById(R.id.relsave).performClick();
        idle();

        // Saving finishes the editor and, through refreshSounds, rebuilds the open player's two
        // extra players and starts the service again.
        assertTrue(more.isFinishing());
        assertEquals(2, new DatabaseHelper(app()).getAddedSounds(RAIN_LIGHT).size());
        assertTrue(new DatabaseHelper(app()).getAddedSounds(RAIN_LIGHT).containsKey(1));
        assertTrue(new DatabaseHelper(app()).getAddedSounds(RAIN_LIGHT).containsKey(3));
        assertEquals(2, MusicService.extraPlayers.size());
        assertEquals(MusicService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void playerPlaysStoredMixThroughServiceAndItsButtonPausesAndPlays() throws Exception {
        // Levels 50 and 90 become player gains of about 0.15 and 0.5 in playSound.
        FullScreenMusicPlayerActivity player = openPlayer(RAIN_LIGHT,
                "[{\"id\":1,\"name\":\"Bird\",\"raw\":\"bird\",\"img\":\"ic_bird\",\"volume\":50},"
                        + "{\"id\":5,\"name\":\"Fire\",\"raw\":\"fire\",\"img\":\"ic_fire\",\"volume\":90}]");
        assertEquals(RAIN_LIGHT, PlayerState.currentTrack.getId());
        assertFalse(MusicService.useMainActivity);
        assertEquals(2, MusicService.extraPlayers.size());

        Intent started = shadowOf(app()).getNextStartedService();
        // The shadow only records started services, so the test builds MusicService from that
        // intent and runs its start command by hand.
        Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1);
        idle();
        assertTrue(MusicService.player.isPlaying());
        for (MediaPlayer extra : MusicService.extraPlayers) assertTrue(extra.isPlaying());
        assertTrue(player.findViewById(R.id.btnPlayPause).isSelected());

        // Pausing stops the main player and every extra player and clears the button's selected
        // state. Playing again restores both.
        player.findViewById(R.id.btnPlayPause).performClick();
        idle();
        assertTrue(PlayerState.isPaused);
        assertFalse(MusicService.player.isPlaying());
        for (MediaPlayer extra : MusicService.extraPlayers) assertFalse(extra.isPlaying());
        assertFalse(player.findViewById(R.id.btnPlayPause).isSelected());

        player.findViewById(R.id.btnPlayPause).performClick();
        idle();
        assertFalse(PlayerState.isPaused);
        assertTrue(MusicService.player.isPlaying());
        assertTrue(player.findViewById(R.id.btnPlayPause).isSelected());
    }

    @Test
    public void editorRefusesFifthAsksBeforeLeavingUnsavedAndResetEmptiesTheMix() throws Exception {
        openPlayer(RAIN_LIGHT, null);
        Intent intent = new Intent(app(), MoreSoundActivity.class).putExtra("id", RAIN_LIGHT);
        MoreSoundActivity more = Robolectric.buildActivity(MoreSoundActivity.class, intent).setup().get();
        idle();
        GridView page = more.findViewById(R.id.gridview);
        // Five taps are made; the fifth is refused with a toast and four stay selected.
        for (int i = 0; i < 5; i++) tapSound(page, i);
        assertEquals("You can not select more than 4 sounds.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, MoreSoundActivity.selectedSounds.size());

        // With unsaved picks, back shows a prompt instead of finishing. Its positive button saves
        // all four picks and then finishes.
        more.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want To Save Changes?", shadowOf(ask).getMessage().toString());
        assertFalse(more.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(more.isFinishing());
        assertEquals(4, new DatabaseHelper(app()).getAddedSounds(RAIN_LIGHT).size());

        // A fresh editor loads the four saved picks back into selectedSounds. Reset then clears
        // both the stored mix and the selection.
        more = Robolectric.buildActivity(MoreSoundActivity.class, intent).setup().get();
        idle();
        assertEquals(4, MoreSoundActivity.selectedSounds.size());
        more.findViewById(R.id.relReset).performClick();
        idle();
        assertTrue(new DatabaseHelper(app()).getAddedSounds(RAIN_LIGHT).isEmpty());
        assertTrue(MoreSoundActivity.selectedSounds.isEmpty());
    }

    private static String firstTitle(MoreSoundActivity more, ViewPager pager, int page) {
        // Switches the pager, idles so the page is laid out, then reads the first tile's title.
        pager.setCurrentItem(page);
        idle();
        GridView grid = more.findViewById(R.id.gridview);
        return ((TextView) grid.getChildAt(0).findViewById(R.id.txtSoundTitle)).getText().toString();
    }

    @Test
    public void editorPagesKeepTheirOwnSoundsAfterTheSoundsPageBuildsItsPages() throws Exception {
        MainActivity main = startMain();
        Intent intent = new Intent(app(), MoreSoundActivity.class).putExtra("id", RAIN_LIGHT);
        MoreSoundActivity more = Robolectric.buildActivity(MoreSoundActivity.class, intent).setup().get();
        idle();
        // Drawer entry 1 opens the Sounds page in MainActivity while the editor stays open.
        MainActivity.drawerList.performItemClick(MainActivity.drawerList.getChildAt(1), 1, 1);
        idle();
        assertEquals(app().getString(R.string.drawer_sounds), ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());

        ViewPager pager = more.findViewById(R.id.viewpager);
        // Pages are visited out of order, 1, 0 and then 2, so a page shown again must still list
        // its own sounds.
        assertEquals("Light Rain", firstTitle(more, pager, 1));
        assertEquals("Bird", firstTitle(more, pager, 0));
        assertEquals("Snow", firstTitle(more, pager, 2));
        // A tap on the last page shown still selects exactly one sound.
        tapSound(more.findViewById(R.id.gridview), 0);
        assertEquals(1, MoreSoundActivity.selectedSounds.size());
    }

    @Test
    public void aSoundIsFlaggedWhenAnyOfItsAddedSoundsIsItself() throws Exception {
        runSplash();
        DatabaseHelper db = new DatabaseHelper(app());
        // The stored mix lists Rain Light's own id next to id 1.
        db.updateOtherAddedSound(RAIN_LIGHT, "[{\"id\":" + RAIN_LIGHT + "},{\"id\":1}]");
        // Rain Light comes first in type 6 and is flagged as selected.
        assertEquals(RAIN_LIGHT, db.getSongsByType(6, 1).get(0).getId());
        assertTrue(db.getSongsByType(6, 1).get(0).isSelected());
    }
}
