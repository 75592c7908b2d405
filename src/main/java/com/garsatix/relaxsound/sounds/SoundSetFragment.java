package com.garsatix.relaxsound.sounds;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.adapter.SoundGridAdapter;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.widget.DebugLog;

import java.util.ArrayList;

/**
 * Grid of the given sounds with the given column count. All state is static, so the latest
 * newInstance call applies to every instance, including one recreated by the system.
 */
public class SoundSetFragment extends Fragment {

    static Context context;
    static int categoryId;
    private static ArrayList<SoundTrack> sounds;
    private static int columns;

    public SoundSetFragment() {

    }


    /**
     * Keeps the caller's list reference as is. categoryId is only logged.
     */
    public static Fragment newInstance(Context context, int categoryId, ArrayList<SoundTrack> allSongs, int column) {
        SoundSetFragment.context = context;
        SoundSetFragment.categoryId = categoryId;
        sounds = allSongs;
        columns = column;
        DebugLog.logError("sdkashdajd", " --- " + categoryId);

        return new SoundSetFragment();
    }

    /**
     * Uses the static sounds and columns, so newInstance must have run first.
     */
    private void initViews(View view) {
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        gridview.setAdapter(new SoundGridAdapter(context, sounds, columns));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound2, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SoundSetFragment.context = context;
    }
}
