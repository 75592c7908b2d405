/*
 * A single test that chains the splash's next intent into a full MainActivity setup, then reads
 * its title, drawer items and pixels.
 */
package com.garsatix.relaxsound;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.garsatix.relaxsound.model.TrackEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: the splash seeds the catalogue and opens MainActivity,
 * whose title and drawer entries are printed and whose screen is written to target/start-screen.png.
 * Not part of the plain test run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent next = AppRunner.runSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppRunner.idle();

        System.out.println("Page title: " + ((TextView) main.findViewById(R.id.txtTitle)).getText());
        for (TrackEntry entry : MainActivity.drawerItems) {
            System.out.println("Drawer entry: " + entry.getTitle());
        }
        View root = main.getWindow().getDecorView();
        // The decor view must already be laid out by setup(), since a zero width or height makes
        // createBitmap throw IllegalArgumentException. NATIVE graphics mode is what makes draw()
        // produce real pixels at the 360x640 dp size set in the config.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target folder must exist, or FileOutputStream throws FileNotFoundException; quality
        // 100 is ignored for lossless PNG.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
