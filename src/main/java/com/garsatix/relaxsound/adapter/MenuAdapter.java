/*
 * Backs a menu list of track entries, each row an icon and a trimmed title, with selected entries
 * drawn on a semi-white background in yellow and the others on a transparent background in white.
 * getView either inflates row_menu, fills a MenuViewHolder through initViews and stores it as the
 * row's tag, or takes the holder back from a recycled row. Either way bindRow then applies the
 * entry's icon, text and selection colours. Because rows are recycled, bindRow sets every colour
 * on both branches rather than relying on what initViews set.
 */
package com.garsatix.relaxsound.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.model.TrackEntry;
import com.garsatix.relaxsound.widget.DebugLog;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TrackEntry> items;

    /**** INITIALIZATION ****/
    public MenuAdapter(Context context, ArrayList<TrackEntry> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Finds the row's three views and gives them the default white tint and text colour; bindRow
     * overwrites both on every bind.
     */
    private void initViews(MenuViewHolder holder, View convertView) {
        // Initialize menu item icons
        holder.icon = (AppCompatImageView) convertView.findViewById(R.id.imgMenu);
        holder.row = (LinearLayout) convertView.findViewById(R.id.llRow);

        // Clears any earlier filter before applying the white SRC_ATOP tint, which recolours the
        // icon's visible pixels and leaves its transparent ones alone.
        holder.icon.setColorFilter(null);
        holder.icon.setColorFilter(this.context.getResources().getColor(R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_ATOP);

        // Initialize menu item text
        holder.title = (TextView) convertView.findViewById(R.id.txtMenu);
        holder.title.setTextColor(context.getResources().getColor(R.color.colorWhite));
    }

    /**** SET DATA TO ROW ****/
    private void bindRow(MenuViewHolder holder, TrackEntry song, int position) {
        holder.icon.setImageResource(song.getIconResId());
        holder.title.setText(song.getTitle().trim());

        // Writes the entry's title and selection state through DebugLog at error level on each
        // bind.
        DebugLog.logError("sdsjdakda", " --- " + song.getTitle() + " is selected--- " + song.isSelected());

        // Both branches set the background, tint and text colour, so a recycled row that last
        // showed a selected entry does not keep its yellow when it shows an unselected one.
        if (song.isSelected()) {
            holder.row.setBackgroundColor(context.getResources().getColor(R.color.semiWhite));
            holder.icon.setColorFilter(null);
            holder.icon.setColorFilter(context.getResources().getColor(R.color.yellow), android.graphics.PorterDuff.Mode.SRC_ATOP);
            holder.title.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            // A fully transparent background, so whatever lies behind the list shows through
            // unselected rows.
            holder.row.setBackgroundColor(Color.parseColor("#00000000"));
            holder.icon.setColorFilter(null);
            holder.icon.setColorFilter(context.getResources().getColor(R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_ATOP);
            holder.title.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry at that position; getView casts the result back to TrackEntry.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Initialize holder and inflater
        MenuViewHolder holder = new MenuViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflating menu item layout
            convertView = inflater.inflate(R.layout.row_menu, null);

            // Initialize menu item views
            initViews(holder, convertView);

            // Attaching holder to convertView
            convertView.setTag(holder);
        } else holder = (MenuViewHolder) convertView.getTag();

        // Getting menu item for the current row
        TrackEntry song = (TrackEntry) getItem(position);

        /**** SET VALUES TO ROW ****/
        bindRow(holder, song, position);

        return convertView;
    } /* End getView */

    /**
     * Its fields stay unset until initViews fills them.
     */
    public class MenuViewHolder {
        AppCompatImageView icon;
        TextView title;
        LinearLayout row;
    } /* End ViewHolder */

} /* End Menu Adapter */
