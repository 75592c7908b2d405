package com.garsatix.relaxsound;

import static com.garsatix.relaxsound.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.garsatix.relaxsound.service.MusicService;
import com.garsatix.relaxsound.service.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerTest {

    @Test
    public void homeToRainToPlayerToMoreSounds() throws Exception {
        MainActivity main = startMain();
        GridView categories = main.findViewById(R.id.dynamic_grid);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        idle();
        assertEquals("Rain", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        GridView sounds = main.findViewById(R.id.dynamic_grid);
        assertEquals(11, sounds.getAdapter().getCount());
        sounds.getChildAt(0).findViewById(R.id.relImage).performClick();
        FullScreenMusicPlayerActivity player = startNext(FullScreenMusicPlayerActivity.class);
        assertEquals("Rain Light", PlayerState.currentTrack.getTitle());
        assertFalse(MusicService.useMainActivity);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(MusicService.class.getName(), service.getComponent().getClassName());

        player.findViewById(R.id.btnMoreSound).performClick();
        MoreSoundActivity more = startNext(MoreSoundActivity.class);
        GridView page = more.findViewById(R.id.gridview);
        page.getChildAt(0).findViewById(R.id.relIcon).performClick();
        page.getChildAt(2).findViewById(R.id.relIcon).performClick();
        more.findViewById(R.id.relsave).performClick();
        idle();
        assertEquals(2, MusicService.extraPlayers.size());
        assertTrue(more.isFinishing());
    }
}
