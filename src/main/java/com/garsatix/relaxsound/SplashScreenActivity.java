/*
 * Splash screen that fills the sound database on first run and otherwise just waits before opening
 * the main screen. onCreate checks a Preferences flag; when data was already added it posts a 2000
 * ms delayed start of MainActivity. When it wasn't, SoundLoaderTask runs loadSoundList on a worker
 * thread, then sets the flag and posts the same delayed start. The flag is set only after
 * insertion finishes, so a launch that never reaches onPostExecute runs loadSoundList again next
 * time. onPause finishes the activity whenever it is paused.
 */
package com.garsatix.relaxsound;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.prefs.Preferences;
import com.garsatix.relaxsound.widget.AppUtils;

public class SplashScreenActivity extends AppCompatActivity {
    private DatabaseHelper soundDatabase;
    private Preferences prefs;

    /**
     * Builds the whole catalogue in memory, 84 entries, and hands it to insertSongs in one call.
     * The last two constructor arguments are 1 and 50 for the first 27 entries, then 100 with 2
     * for 9 entries, 3 for 14, 4 for 11, 5 for 12 and 6 for 11.
     */
    private void loadSoundList() {
        ArrayList<SoundTrack> soundList = new ArrayList<>();
        soundList.add(new SoundTrack("Bird", "ic_bird", "bird", 1, 50));
        soundList.add(new SoundTrack("Cave", "ic_cave", "cave", 1, 50));
        soundList.add(new SoundTrack("Cricket", "ic_cricket", "cricket", 1, 50));
        soundList.add(new SoundTrack("Driving", "ic_driving", "driving", 1, 50));
        soundList.add(new SoundTrack("Fire", "ic_fire", "fire", 1, 50));
        soundList.add(new SoundTrack("Flight", "ic_flight", "flight", 1, 50));
        soundList.add(new SoundTrack("Forest", "ic_forest", "forest", 1, 50));
        soundList.add(new SoundTrack("Frog", "ic_frog", "frog", 1, 50));
        soundList.add(new SoundTrack("Heavy Rain", "ic_heavy_rain", "heavy_rain", 1, 50));
        soundList.add(new SoundTrack("Light Rain", "ic_light_rain", "light_rain", 1, 50));
        soundList.add(new SoundTrack("Night", "ic_night", "night", 1, 50));
        soundList.add(new SoundTrack("Owl", "ic_owl", "owl", 1, 50));
        soundList.add(new SoundTrack("Parrot", "ic_parrot", "parrot", 1, 50));
        soundList.add(new SoundTrack("Rain", "ic_rain", "rain", 1, 50));
        soundList.add(new SoundTrack("Rain On Tent", "ic_rain_on_tent", "rain_on_tent", 1, 50));
        soundList.add(new SoundTrack("Rain On Window", "ic_rain_on_window", "rain_on_window", 1, 50));
        soundList.add(new SoundTrack("Rain Storm", "ic_rain_storm", "rainstorm", 1, 50));
        soundList.add(new SoundTrack("River", "ic_river", "river", 1, 50));
        soundList.add(new SoundTrack("Snow", "ic_snow", "snow", 1, 50));
        soundList.add(new SoundTrack("Storm", "ic_storm", "storm", 1, 50));
        soundList.add(new SoundTrack("Thunder", "ic_thunder", "thunder", 1, 50));
        soundList.add(new SoundTrack("Train", "ic_train", "train", 1, 50));
        soundList.add(new SoundTrack("Urban Train", "ic_urban_train", "urban_rain", 1, 50));
        soundList.add(new SoundTrack("Waves", "ic_waves", "waves", 1, 50));
        soundList.add(new SoundTrack("White Noise", "ic_white_noise", "white_noise", 1, 50));
        soundList.add(new SoundTrack("Wind", "ic_wind", "wind", 1, 50));
        soundList.add(new SoundTrack("Wind Leaves", "ic_wind_leaves", "wind_leaves", 1, 50));
        // From here on the fourth argument is 2 and the fifth is 100, and the icon and raw names
        // are the same string.
        soundList.add(new SoundTrack("City Air plane", "city_airplane", "city_airplane", 2, 100));
        soundList.add(new SoundTrack("City Car", "city_car", "city_car", 2, 100));
        soundList.add(new SoundTrack("City Fan", "city_fan", "city_fan", 2, 100));
        soundList.add(new SoundTrack("City Keyboard", "city_keyboard", "city_keyboard", 2, 100));
        soundList.add(new SoundTrack("City Rails", "city_rails", "city_rails", 2, 100));
        soundList.add(new SoundTrack("City Restaurant", "city_restaurant", "city_restaurant", 2, 100));
        soundList.add(new SoundTrack("City Subway", "city_subway", "city_subway", 2, 100));
        soundList.add(new SoundTrack("City Traffic", "city_traffic", "city_traffic", 2, 100));
        soundList.add(new SoundTrack("City Washing Machine", "city_washing_machine", "city_washing_machine", 2, 100));
        // The fourth argument becomes 3 for the next 14 entries.
        soundList.add(new SoundTrack("Meditation Bells", "meditation_bells", "meditation_bells", 3, 100));
        soundList.add(new SoundTrack("Meditation Bowl", "meditation_bowl", "meditation_bowl", 3, 100));
        soundList.add(new SoundTrack("Meditation Brown Noise", "meditation_brown_noise", "meditation_brown_noise", 3, 100));
        soundList.add(new SoundTrack("Meditation Flute", "meditation_flute", "meditation_flute", 3, 100));
        soundList.add(new SoundTrack("Meditation Piano", "meditation_piano", "meditation_piano", 3, 100));
        soundList.add(new SoundTrack("Meditation Pink Noise", "meditation_pink_noise", "meditation_pink_noise", 3, 100));
        soundList.add(new SoundTrack("Meditation Stones", "meditation_stones", "meditation_stones", 3, 100));
        soundList.add(new SoundTrack("Meditation White Noise", "meditation_white_noise", "meditation_white_noise", 3, 100));
        soundList.add(new SoundTrack("Meditation Wind Chime", "meditation_wind_chimes", "meditation_wind_chimes", 3, 100));
        soundList.add(new SoundTrack("Meditation Water Fall", "sound1", "sound1", 3, 100));
        soundList.add(new SoundTrack("Meditation Guitar", "sound49", "sound49", 3, 100));
        soundList.add(new SoundTrack("Meditation", "sound56", "sound56", 3, 100));
        soundList.add(new SoundTrack("Camp Cycling", "sound65", "sound65", 3, 100));
        soundList.add(new SoundTrack("Public Place", "sound101", "sound101", 3, 100));
        // The fourth argument becomes 4 for the next 11 entries.
        soundList.add(new SoundTrack("Harp Tunes", "sound6", "sound6", 4, 100));
        soundList.add(new SoundTrack("Violin", "sound7", "sound7", 4, 100));
        soundList.add(new SoundTrack("Piano Melodies", "sound9", "sound9", 4, 100));
        soundList.add(new SoundTrack("Piano", "sound15", "sound15", 4, 100));
        soundList.add(new SoundTrack("Piano Tunes", "sound48", "sound48", 4, 100));
        soundList.add(new SoundTrack("Violin Music", "sound74", "sound74", 4, 100));
        soundList.add(new SoundTrack("Singer", "sound77", "sound77", 4, 100));
        soundList.add(new SoundTrack("DJ Music", "sound104", "sound104", 4, 100));
        soundList.add(new SoundTrack("Piano With Glass Melodies", "sound110", "sound110", 4, 100));
        soundList.add(new SoundTrack("Bell Sound", "sound113", "sound113", 4, 100));
        // Same title as an earlier entry; the resource names differ.
        soundList.add(new SoundTrack("Piano", "sound126", "sound126", 4, 100));
        // The fourth argument becomes 5 for the next 12 entries.
        soundList.add(new SoundTrack("Forest Birds", "forest_birds", "forest_birds", 5, 100));
        soundList.add(new SoundTrack("Forest Creek", "forest_creek", "forest_creek", 5, 100));
        soundList.add(new SoundTrack("Forest Fire", "forest_fire", "forest_fire", 5, 100));
        soundList.add(new SoundTrack("Forest", "forest_forest", "forest_forest", 5, 100));
        soundList.add(new SoundTrack("Forest Grasshopers", "forest_grasshoppers", "forest_grasshoppers", 5, 100));
        soundList.add(new SoundTrack("Forest Leaves", "forest_leaves", "forest_leaves", 5, 100));
        soundList.add(new SoundTrack("Forest Waterfall", "forest_waterfall", "forest_waterfall", 5, 100));
        soundList.add(new SoundTrack("Forest Wind", "forest_wind", "forest_wind", 5, 100));
        soundList.add(new SoundTrack("Finch Voice", "music05", "music05", 5, 100));
        soundList.add(new SoundTrack("Golden Poison Frog", "sound79", "sound79", 5, 100));
        soundList.add(new SoundTrack("Chickadee Voice", "sound99", "sound99", 5, 100));
        // Same title as an earlier entry in this block; the resource names differ.
        soundList.add(new SoundTrack("Forest Fire", "sound120", "sound120", 5, 100));
        // The fourth argument becomes 6 for the last 11 entries.
        soundList.add(new SoundTrack("Rain Light", "rain_light", "rain_light", 6, 100));
        soundList.add(new SoundTrack("Rain Normal", "rain_normal", "rain_normal", 6, 100));
        soundList.add(new SoundTrack("Rain Ocean", "rain_ocean", "rain_ocean", 6, 100));
        soundList.add(new SoundTrack("Rain Leaves", "rain_on_leaves", "rain_on_leaves", 6, 100));
        soundList.add(new SoundTrack("Rain On Roof", "rain_on_roof", "rain_on_roof", 6, 100));
        // Same title as an entry in the first block; the icon name differs.
        soundList.add(new SoundTrack("Rain On Window", "rain_on_window", "rain_on_window", 6, 100));
        soundList.add(new SoundTrack("Rain Thunder", "rain_thunders", "rain_thunders", 6, 100));
        soundList.add(new SoundTrack("Rain Under Umbrella", "rain_under_umbrella", "rain_under_umbrella", 6, 100));
        soundList.add(new SoundTrack("Rain Water", "rain_water", "rain_water", 6, 100));
        soundList.add(new SoundTrack("Work Boots In Rain", "sound2", "sound2", 6, 100));
        soundList.add(new SoundTrack("Rain Lightning", "sound12", "sound12", 6, 100));
        // Reached only from doInBackground, so the database write happens off the main thread.
        soundDatabase.insertSongs(soundList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AppUtils.setupStatusBar(this);
        soundDatabase = new DatabaseHelper(this);
        prefs = new Preferences(this);
        // A true flag skips loading entirely, so the catalogue is inserted on first launch and
        // again only if the flag was never saved.
        if (prefs.isDataAdded()) {
            // The 2000 ms wait is posted to a Handler on the main thread, and the lambda runs
            // there after the delay.
            new Handler().postDelayed(() -> {
                Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the task before MainActivity starts, so
                // back from the main screen does not return to the splash.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            }, 2000);
        } else {
            new SoundLoaderTask().execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    // Fills the sound database on first launch, then opens the main screen
    private class SoundLoaderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadSoundList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            prefs.setDataAdded(true);
            new Handler().postDelayed(() -> {
                Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            }, 2000);
        }
    }
}
