/*
 * Plays a looping raw-resource sound in a foreground service and keeps its notification,
 * lock-screen remote control and sleep timer in step with the shared PlayerState. onStartCommand
 * plays PlayerState.currentTrack, shows the notification and installs three Handlers in
 * PlayerState. After that, PlaybackController and NotificationBroadcast drive play, pause, track
 * changes and countdown refreshes only by posting messages to those handlers. The main MediaPlayer
 * and the extra players are static, so other classes reach them directly, and each play or pause
 * message acts on all of them.
 */
package com.garsatix.relaxsound.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.garsatix.relaxsound.FullScreenMusicPlayerActivity;
import com.garsatix.relaxsound.MainActivity;
import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.prefs.Preferences;
import com.garsatix.relaxsound.sounds.SoundFragment;
import com.garsatix.relaxsound.widget.AppUtils;
import com.garsatix.relaxsound.widget.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Shared with other classes. It is created in onCreate and set to null in onDestroy, so code
     * that reads it after the service stops must expect null.
     */
    public static MediaPlayer player;
    /**
     * When true, the notification opens MainActivity and SoundFragment's play/pause button is
     * updated. When false, FullScreenMusicPlayerActivity is opened and refreshed instead.
     */
    public static boolean useMainActivity;

    /**
     * Extra players that start and pause together with the main player. On delete,
     * NotificationBroadcast releases them and swaps in a new empty list.
     */
    public static ArrayList<MediaPlayer> extraPlayers = new ArrayList<MediaPlayer>();
    /**
     * The id is fixed, so each startForeground call replaces the same notification rather than
     * adding another.
     */
    static int notificationId = 1111;
    static Notification notification;
    public static CountDownTimer sleepTimer;
    private static Timer timer;
    /**
     * Set from the API level in onCreate: the expanded layout needs API 16 and RemoteControlClient
     * needs API 14.
     */
    private static boolean bigViewEnabled;
    private static boolean remoteControlEnabled;
    private static Preferences timerSettings;
    /**
     * Seconds left on the sleep timer, updated on each tick.
     */
    private static int remainingSeconds;
    AudioManager audioManager;
    private RemoteControlClient remoteClient;

    @SuppressLint("NewApi")
    private void showNotification() {

        // Everything is rebuilt from PlayerState.currentTrack on each call. While the sleep timer
        // runs, that happens once a second through the countdown handler.
        String trackCurrentName = PlayerState.currentTrack.getTitle();

        // A fresh pair of layouts is built on each call, so nothing from an earlier state carries
        // over into the new notification.
        RemoteViews view = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification);
        RemoteViews bigView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.noty_large);

        notification = buildNotification()
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(trackCurrentName)
                .build();


        bindNotificationButtons(view);
        bindNotificationButtons(bigView);

        notification.contentView = view;

        // The expanded view is attached only on API 16 and later, and every later step that
        // touches it checks the same flag.
        if (bigViewEnabled) {
            notification.bigContentView = bigView;
        }

        // The album art is the track's image, looked up by its drawable name.
        notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, AppUtils.toBitmap(AppUtils.getDrawableByName(PlayerState.currentTrack.getImageFileName(), getApplicationContext())));

        if (bigViewEnabled) {
            notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, AppUtils.toBitmap(AppUtils.getDrawableByName(PlayerState.currentTrack.getImageFileName(), getApplicationContext())));
        }

        // Only one of the two buttons is visible at a time: Play while paused, Pause while
        // playing. The button the user sees always asks for the opposite state.
        if (PlayerState.isPaused) {

            notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);

            if (bigViewEnabled) {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            }
        } else {
            notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);

            if (bigViewEnabled) {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
            }
        }

        notification.contentView.setTextViewText(R.id.textSongName, trackCurrentName);

        if (bigViewEnabled) {
            notification.bigContentView.setTextViewText(R.id.textSongName, trackCurrentName);
        }

        // FLAG_NO_CLEAR keeps the notification from being swiped away. startForeground with the
        // fixed id posts or replaces the notification and keeps the service in the foreground.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(notificationId, notification);
    }

    public static void startSleepTimer(final Context context) {

        // Preferences is created from the given context when this runs before onCreate has set it.
        if (timerSettings == null)
            timerSettings = new Preferences(context);
        // Any running countdown is cancelled and replaced, so restarting the timer never leaves
        // two countdowns running.
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }

        // The stored timer value is treated as minutes: 30 gives 30 × 60 × 1000 = 1,800,000 ms,
        // with a tick every 1000 ms. The product is an int, so values above 35,791 minutes
        // overflow.
        sleepTimer = new CountDownTimer(timerSettings.getTimer() * 60 * 1000, 1000) {
            @Override
            public void onFinish() {
                DebugLog.logError("saddjjsadasd", " Timer is Finished");
                // timerExpired makes the next play message start a new countdown. Pausing goes
                // through the same message path a notification button uses.
                PlayerState.timerExpired = true;
                PlaybackController.pause(context);
                if (FullScreenMusicPlayerActivity.instance != null) {
                    FullScreenMusicPlayerActivity.updatePlaybackUi();
                }
                PlayerState.isPaused = true;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 90,500 ms left gives 90 seconds.
                long seconds = (millisUntilFinished) / 1000;
                DebugLog.logError("saddjjsadasd", " Timer on tick " + seconds);
                remainingSeconds = (int) seconds;
                if (FullScreenMusicPlayerActivity.timerText != null) {
                    FullScreenMusicPlayerActivity.timerText.setText(AppUtils.formatDuration((remainingSeconds)));
                }
                // Posting a countdown message makes the service rebuild the notification on every
                // tick.
                PlaybackController.startCountdown(context);
            }
        };
        sleepTimer.start();
    }

    @SuppressLint("NewApi")
    private void updateRemoteMetadata(SoundTrack track) {
        // Returns early until registerRemoteClient has created the client.
        if (remoteClient == null)
            return;

        // editMetadata(true) starts from empty metadata, so only the title is published.
        RemoteControlClient.MetadataEditor metadataEditor = remoteClient.editMetadata(true);
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
                track.getTitle());

        metadataEditor.apply();
        // Audio focus is requested again each time a track starts playing.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @SuppressLint("NewApi")
    private void playSource(String _path, SoundTrack track) {

        // The full-screen listener hears that playback has started before the source is even
        // loaded.
        if (FullScreenMusicPlayerActivity.playbackListener != null) {
            FullScreenMusicPlayerActivity.playbackListener.onPlaybackStarted();
        }

        DebugLog.logError("dsadkljsdkada", " -- path " + _path);

        try {
            if (remoteControlEnabled) {
                updateRemoteMetadata(track);
                remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            Uri mediaFile = Uri.parse(_path);

            DebugLog.logError("sdhasjkdhasjda", " path is---- " + _path);
            // reset() returns the shared player to its idle state, so a new data source can be set
            // even while the previous track is still loaded.
            player.reset();
            player.setDataSource(this, mediaFile);
            DebugLog.logError("sdasjdhjd", "--- " + useMainActivity);

            // prepare() loads the source synchronously and throws IOException on an unreadable
            // source. That exception is caught below, and the extra players are still started
            // afterwards.
            player.prepare();
            // Looping is on, so a track keeps playing until it is paused or the service stops,
            // rather than completing.
            player.setLooping(true);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    DebugLog.logError("sadjashjas", "-- ");
                    mp.start();
                    if (!useMainActivity) {
                        startSleepTimer(MusicService.this);
                        FullScreenMusicPlayerActivity.updatePlaybackUi();
                    }

                }
            });

        } catch (IOException e) {
            DebugLog.logError("dsdshsdghada", " error called " + e.getMessage());
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // The extra players start here alongside the main track, whether or not loading it
        // succeeded.
        for (int i = 0; i < extraPlayers.size(); i++) {
            extraPlayers.get(i).start();
        }
    }

    private NotificationCompat.Builder buildNotification() {
        Intent intent;

        // The notification opens whichever screen useMainActivity selects.
        if (useMainActivity)
            intent = new Intent(this, MainActivity.class);
        else
            intent = new Intent(this, FullScreenMusicPlayerActivity.class);

        // The extras mark the launch as coming from the notification and carry the current track's
        // id.
        intent.putExtra("isFromNotification", 1);
        intent.putExtra("id", PlayerState.currentTrack.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so the
        // extras always hold the current track's id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager mNotificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        // On API 26 and later a channel is required. It is created only when no channel with that
        // id exists yet, and later builds reuse it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager.getNotificationChannel("myMusicPlayer_channel_1") == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel("myMusicPlayer_channel_1",
                        "myMusicPlayer_channel", importance);
                notificationChannel.setDescription("myMusicPlayer_first_channel");
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0});
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            builder = new NotificationCompat.Builder(getApplicationContext(), "myMusicPlayer_channel_1");
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());

            // Below API 26, the accent color is set only on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
            }
        }
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    private int getNotificationIcon() {
        // API 21 and later use the ic_noti mipmap; earlier versions use the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_noti : R.mipmap.ic_launcher;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @SuppressLint("NewApi")
    private void registerRemoteClient() {
        // The receiver is identified by NotificationBroadcast's class name, the same name
        // onDestroy uses to unregister it.
        ComponentName receiver = new ComponentName(getApplicationContext(),
                new NotificationBroadcast().getReceiverName());

        DebugLog.logError("RegisterRemoteClient", " ------ " + receiver);
         try {
             // The client and the media-button receiver are registered once per service instance,
             // while the transport flags are set again on every call.
             if (remoteClient == null) {
                 audioManager.registerMediaButtonEventReceiver(receiver);
                 Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                 mediaButtonIntent.setComponent(receiver);
                 PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(MusicService.this, 0, mediaButtonIntent, 0);
                 remoteClient = new RemoteControlClient(mediaPendingIntent);
                 audioManager.registerRemoteControlClient(remoteClient);
             }
             remoteClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                     | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                     | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                     | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                     | RemoteControlClient.FLAG_KEY_MEDIA_STOP
                     | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
         }catch (Exception ex){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public void onCreate() {
        DebugLog.logError("onCreateOfService", " ");
        super.onCreate();
        // The main player, preferences, audio manager and capability flags are all set here,
        // before onStartCommand uses them.
        player = new MediaPlayer();
        timerSettings = new Preferences(getApplicationContext());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        bigViewEnabled = ServiceUtils.isApi16OrLater();
        remoteControlEnabled = ServiceUtils.isApi14OrLater();
        timer = new Timer();
    }


    @Override
    public void onDestroy() {
        Log.e("onDestroyCalled", " ---- ");
        // The player is released and cleared, playing or paused.
        if (player != null) {
            player.release();
            player = null;
        }
        // Undoes what registerRemoteClient and updateRemoteMetadata took from the system.
        if (remoteClient != null) {
            audioManager.unregisterRemoteControlClient(remoteClient);
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getApplicationContext(), new NotificationBroadcast().getReceiverName()));
        }
        audioManager.abandonAudioFocus(this);
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int i, int j) {

        DebugLog.logError("onStartCommand", " ");

        // Each start rereads preferences, so a changed timer length applies to the next countdown.
        timerSettings = new Preferences(this);

         // If currentTrack is null or any step throws, the error is printed and none of the three
         // handlers is replaced by this call.
         try {
             SoundTrack track = PlayerState.currentTrack;
             DebugLog.logError("ddaskdadasdas", " --- " + track);

             if (remoteControlEnabled) registerRemoteClient();

             String path = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + track.getRawFileName();

             DebugLog.logError("ashasdhsjasda", " --- " + path);

             playSource(path, track);
             showNotification();

             // These Handlers belong to the thread running onStartCommand, the main thread for a
             // service, and replace any left from an earlier start. Any message to this one
             // replays whatever currentTrack is now, so switching tracks means setting
             // currentTrack and then sending a message.
             PlayerState.playHandler = new Handler(msg -> {

                 SoundTrack track1 = PlayerState.currentTrack;

                 String path1 = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + PlayerState.currentTrack.getRawFileName();

                 DebugLog.logError("dssjdghsdgasdas", " --- " + path1);
                 showNotification();
                 try {
                     playSource(path1, track1);
                     FullScreenMusicPlayerActivity.updatePlaybackUi();
                 } catch (Exception ex) {
                     com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                 }
                 return false;
             });

             //updating timer countdown
             PlayerState.countdownHandler = new Handler(msg1 -> {
                 String s = (String) msg1.obj;
                 // Only a message equal to the countdown string, ignoring case, refreshes the
                 // notification.
                 if (s.equalsIgnoreCase(getResources().getString(R.string.countdown))) showNotification();
                 return false;
             });

             // Handles play and pause requests. The message object must be a String equal,
             // ignoring case, to the play or pause resource text.
             PlayerState.playbackHandler = new Handler(msg -> {

                 String s = (String) msg.obj;

                 // Once onDestroy has cleared the player, messages are ignored.
                 if (player == null) return false;

                 if (s.equalsIgnoreCase(getResources().getString(R.string.play))) {

                     PlayerState.isPaused = false;
                     if (remoteControlEnabled) remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                     player.start();

                     for (int i1 = 0; i1 < extraPlayers.size(); i1++) {
                         DebugLog.logError("sdsdhad", " --- start calledd");
                         extraPlayers.get(i1).start();
                     }
                     if (useMainActivity)
                         SoundFragment.playPauseButton.setSelected(true);

                     // If the sleep timer ran out earlier, resuming starts a new countdown and
                     // clears the flag.
                     if (PlayerState.timerExpired) {
                         startSleepTimer(MusicService.this);
                         PlayerState.timerExpired = false;
                     }

                 } else if (s.equalsIgnoreCase(getResources().getString(R.string.pause))) {
                     PlayerState.isPaused = true;
                     if (remoteControlEnabled) remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                     player.pause();
                     for (int i1 = 0; i1 < extraPlayers.size(); i1++) {
                         DebugLog.logError("sdsdhad", " --- pause calledd");
                         extraPlayers.get(i1).pause();
                     }

                     if (useMainActivity)
                         SoundFragment.playPauseButton.setSelected(false);
                 }

                 // Every message that reaches this point refreshes the notification, including one
                 // that matches neither string.
                 showNotification();
                try {
                    if (!useMainActivity)
                        FullScreenMusicPlayerActivity.updatePlaybackUi();
                }catch (Exception ex){
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                }
                 Log.d("TAG", "TAG Pressed: " + s);
                 return false;
             });
         }catch (Exception ex){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
        // START_STICKY asks the system to recreate the service after killing it. The intent is
        // never read, so a null restart intent does not matter here.
        return START_STICKY;
    }

    /**
     * Each button sends a broadcast that NotificationBroadcast handles: btnDelete sends the delete
     * action, btnPause the pause action and btnPlay the play action. The three PendingIntents
     * share request code 0 but differ in action, so they stay distinct, and FLAG_UPDATE_CURRENT
     * reuses each one.
     */
    public void bindNotificationButtons(RemoteViews view) {
        Intent delIntent = new Intent("com.example.relaxplayer.delete");
        final Intent pauseIntent = new Intent("com.example.relaxplayer.pause");
        final Intent playIntent = new Intent("com.example.relaxplayer.play");
        PendingIntent pauseI = PendingIntent.getBroadcast(getApplicationContext(), 0, delIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent playI = PendingIntent.getBroadcast(getApplicationContext(), 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent stopI = PendingIntent.getBroadcast(getApplicationContext(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDelete, pauseI);
        view.setOnClickPendingIntent(R.id.btnPause, playI);
        view.setOnClickPendingIntent(R.id.btnPlay, stopI);
    }
}
