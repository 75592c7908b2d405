/*
 * Backs a grid of sound tiles, each with an icon, a title, a volume seek bar and a clickable icon
 * area that toggles the sound's selection. In the SoundFragment path a change updates the
 * fragment's static selection map, counter and label, saves the track through DatabaseHelper and
 * restarts playback. In the MoreSoundActivity path it edits that activity's static selection map
 * and raises its unsaved-changes flag. Both paths cap a selection at four sounds. Every getView
 * inflates a fresh row whose listeners capture that position's track.
 */
package com.garsatix.relaxsound.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garsatix.relaxsound.MoreSoundActivity;
import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.SoundDetail;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.service.MusicService;
import com.garsatix.relaxsound.service.PlaybackController;
import com.garsatix.relaxsound.service.ServiceUtils;
import com.garsatix.relaxsound.sounds.SoundFragment;
import com.garsatix.relaxsound.widget.AppUtils;
import com.garsatix.relaxsound.widget.DebugLog;

import java.util.ArrayList;

public class SoundGridAdapter extends BaseAdapter {

  private Context context;
  private ArrayList<SoundTrack> items;
  /**
   * The seek bar treats 0 as the SoundFragment path and any other value as the MoreSoundActivity
   * path, while the click handler treats 1 as the MoreSoundActivity path and any other value as
   * the SoundFragment path.
   */
  private int mode;
  private DatabaseHelper soundDb;

  public SoundGridAdapter(Context context, ArrayList<SoundTrack> items, int mode) {
    super();
    this.context = context;
    this.items = items;
    this.mode = mode;
    // One helper per adapter; it saves tracks in the seek-bar handler and in the SoundFragment
    // branch of the click handler.
    soundDb = new DatabaseHelper(context);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {

    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row is inflated on every call, so each row's listeners and views belong only to the
    // track at this position.
    View row = LayoutInflater.from(context).inflate(R.layout.item_sound2_grid, null);
    final SoundTrack track = items.get(position);

    ImageView icon = row.findViewById(R.id.imgIcon);
    icon.setImageDrawable(AppUtils.getDrawableByName(track.getImageFileName(), context));

    TextView name = row.findViewById(R.id.txtSoundTitle);
    name.setText(track.getTitle());

    AppCompatSeekBar volume = row.findViewById(R.id.seekbar);
    // The seek bar starts at the volume stored on the track.
    volume.setProgress(track.getVolume());
    volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      // Acts only when the drag ends, so the volume is written once per gesture rather than on
      // every progress step.
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        track.setVolume(seekBar.getProgress());
        // In the SoundFragment path the new volume is saved to the database before playback
        // restarts.
        if (mode == 0) {
          soundDb.updateSound(track);
          SoundFragment.startPlayback();
        } else {
          DebugLog.logError("sadjhdasjdda", "111 ---stop tracking ");
          MoreSoundActivity.hasUnsavedChanges = true;
          // The selected map holds a copy of the volume taken when the sound was chosen, so the
          // entry with the same id is found by scanning and updated here.
          for (int x : MoreSoundActivity.selectedSounds.keySet()) {
            SoundDetail details = MoreSoundActivity.selectedSounds.get(x);
            if (details != null) {
              if (details.getId() == track.getId()) {
                details.setVolume(track.getVolume());
              }
            }

          }
        }
      }
    });

    RelativeLayout cont = row.findViewById(R.id.relIcon);
    // A selected sound is drawn with the gradient background.
    cont.setBackground(track.isSelected() ? context.getResources().getDrawable(R.drawable.bg_sound_gradient) : context.getResources().getDrawable(R.drawable.bg_sound));
    // In the MoreSoundActivity branch only the selection map changes, and the database is not
    // written.
    cont.setOnClickListener(v -> {
      DebugLog.logError("sadjhdasjdda", "222 ---stop tracking ");
      if (mode == 1) {
        // Raised on every tap in this branch, including one rejected by the four-sound cap.
        MoreSoundActivity.hasUnsavedChanges = true;
        if (track.isSelected()) {
          DebugLog.logError("ddjashasdjadas", " ====remove " + track.getId());
          MoreSoundActivity.selectedSounds.remove(track.getId());
          track.setSelected(false);
          cont.setBackground(context.getResources().getDrawable(R.drawable.bg_sound));
        } else {
          DebugLog.logError("dsdddsadadasd", " --- " + MoreSoundActivity.selectedSounds.size());
          // With four sounds already chosen, size is 4, so the tap only shows the toast and the
          // track stays unselected.
          if (MoreSoundActivity.selectedSounds.size() < 4) {
            SoundDetail detail = new SoundDetail();
            detail.setId(track.getId());
            detail.setTitle(track.getTitle());
            detail.setRawFileName(track.getRawFileName());
            detail.setImageFileName(track.getImageFileName());
            detail.setVolume(track.getVolume());
            DebugLog.logError("dsdddsadadasd", " --id ---> " + track.getId() + " ---name -- " + track.getTitle());
            // Keyed by sound id, the same key used for removal.
            MoreSoundActivity.selectedSounds.put(track.getId(), detail);
            track.setSelected(true);
            cont.setBackground(context.getResources().getDrawable(R.drawable.bg_sound_gradient));
          } else {
            Toast.makeText(context, "You can not select more than 4 sounds.", Toast.LENGTH_SHORT).show();
          }
        }
      } else {
        if (track.isSelected()) {
          // The counter and its label change alongside the map but are kept separately from the
          // map's size.
          SoundFragment.selectedCount--;
          SoundFragment.selectCountView.setText(SoundFragment.selectedCount + "");
          SoundFragment.selectedSounds.remove(track.getId());
          track.setSelected(false);
          cont.setBackground(context.getResources().getDrawable(R.drawable.bg_sound));
          // Removing the last sound clears the play button's selected state, pauses playback and
          // stops MusicService if ServiceUtils reports that it is running.
          if (SoundFragment.selectedSounds.size() == 0) {
            SoundFragment.playPauseButton.setSelected(false);
            PlaybackController.pause(context);
            boolean isServiceRunning = ServiceUtils.isServiceRunning(MusicService.class.getName(), context.getApplicationContext());
            DebugLog.logError("sdsjhdasdsad", "--- music service is running " + isServiceRunning);
            if (isServiceRunning) {
              Intent action = new Intent(context, MusicService.class);
              context.stopService(action);
            }
          }
        } else {
          DebugLog.logError("dajhasghagasd", " ---- " + SoundFragment.selectedSounds.size());
          // The same four-sound cap applies to the fragment's map; a fifth tap leaves the counter,
          // map and track unchanged.
          if (SoundFragment.selectedSounds.size() < 4) {
            SoundFragment.selectedCount++;
            SoundFragment.selectCountView.setText(SoundFragment.selectedCount + "");
            SoundDetail detail = new SoundDetail();
            detail.setId(track.getId());
            detail.setTitle(track.getTitle());
            detail.setRawFileName(track.getRawFileName());
            detail.setImageFileName(track.getImageFileName());
            detail.setVolume(track.getVolume());
            DebugLog.logError("dsdddsadadasd", " --id ---> " + track.getId() + " ---name -- " + track.getTitle());
            SoundFragment.selectedSounds.put(track.getId(), detail);
            track.setSelected(true);
            cont.setBackground(context.getResources().getDrawable(R.drawable.bg_sound_gradient));
          } else {
            Toast.makeText(context, "You can not select more than 4 sounds.", Toast.LENGTH_SHORT).show();
          }
        }

        // Runs after either branch, even after a rejected tap, saving the track's selected flag
        // and volume and restarting playback.
        soundDb.updateSound(track);
        SoundFragment.startPlayback();
      }
    });
    return row;
  }
}
