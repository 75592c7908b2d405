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
 * Grid of the given sounds with the given column count. Each instance keeps its own sounds and
 * columns in its arguments, also when the system recreates it.
 */
public class SoundPanelFragment extends Fragment {

    private Context context;
    static int categoryId;
    private ArrayList<SoundTrack> sounds;
    private int columns;

    public SoundPanelFragment() {

    }

    /**
     * The arguments keep the caller's list reference as is. categoryId is only logged.
     */
    public static Fragment newInstance(Context context, int categoryId, ArrayList<SoundTrack> allSongs, int column) {
        SoundPanelFragment fragment = new SoundPanelFragment();
        fragment.context = context;
        SoundPanelFragment.categoryId = categoryId;
        Bundle args = new Bundle();
        args.putSerializable("sounds", allSongs);
        args.putInt("columns", column);
        fragment.setArguments(args);
        DebugLog.logError("sdkashdajd", " --- " + categoryId);
        return fragment;
    }

    /**
     * Reads the sounds and columns from the arguments that newInstance set, which the system
     * keeps when it recreates the fragment.
     */
    private void initViews(View view) {

        sounds = (ArrayList<SoundTrack>) getArguments().getSerializable("sounds");
        columns = getArguments().getInt("columns");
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
        this.context = context;
    }
}
