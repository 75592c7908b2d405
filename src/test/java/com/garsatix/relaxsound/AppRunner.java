/*
 * Robolectric helpers shared by the app tests. They drive the paused main looper, give MediaPlayer
 * fake media, and launch activities from the intents the app records. runSplash waits for
 * first-run data and returns the intent the splash started; startMain feeds that intent to a real
 * MainActivity. startNext pops the next recorded activity intent and checks its class before
 * building it.
 */
package com.garsatix.relaxsound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garsatix.relaxsound.prefs.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Test helper: starts the app as a person does (splash, first-run seeding, MainActivity) and
 * gives every MediaPlayer data source media info, the host's part under Robolectric.
 */
public final class AppRunner {
    private AppRunner() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs every task already queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(Duration duration) {
        // Moves the looper's clock forward by the given time and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public static void provideMedia() {
        // Every data source reports a 60 000 ms duration and no preparation delay, so prepare()
        // succeeds for any raw resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Runs the splash until it has opened MainActivity and returns the intent it started. */
    public static Intent runSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Polls at most 400 times with 25 ms sleeps, about 10 s of real time. The real sleeps give
        // work on other threads time to set the flag, and each round idles the looper so posted
        // work runs.
        for (int i = 0; i < 400 && !new Preferences(app()).isDataAdded(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Two seconds of looper time let work that the splash posted with a delay of up to that
        // long run before the started intent is read.
        idleFor(Duration.ofSeconds(2));
        // Reading the intent removes it, so a later call returns the next activity started.
        return shadowOf(app()).getNextStartedActivity();
    }

    public static MainActivity startMain() throws InterruptedException {
        provideMedia();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, runSplash()).setup().get();
        idle();
        return main;
    }

    /** Starts the activity that the app last asked for, of the given class. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Fails with the actual intent in the message when a different activity was started.
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " but got " + next);
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }
}
