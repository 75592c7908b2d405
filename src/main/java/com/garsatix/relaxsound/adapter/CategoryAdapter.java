/*
 * Supplies the home grid with one tile per SoundRef entry, showing its name and image, and reuses
 * recycled tile views.
 */
package com.garsatix.relaxsound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.model.SoundRef;
import com.garsatix.relaxsound.widget.AppUtils;

import java.util.ArrayList;

/**
 * Home grid adapter: one tile per category, with its name and the image named by getPath(). Taps
 * are left to the grid's OnItemClickListener.
 */
public class CategoryAdapter extends BaseAdapter {

  private Context context;
  /**
   * This is the caller's list as passed, not a copy, so count and positions follow whatever that
   * list holds.
   */
  private ArrayList<SoundRef> items;

  public CategoryAdapter(Context context, ArrayList<SoundRef> items, int columns) {
    super();
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so it does not stay with an entry if the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Recycled views are reused, but the title and image are set on every call, so a reused tile
    // never keeps the previous entry's content.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_home_row, parent, false);
    }
    SoundRef category = items.get(position);
    ((TextView) convertView.findViewById(R.id.txtTitle)).setText(category.getName());
    ((ImageView) convertView.findViewById(R.id.img)).setImageDrawable(AppUtils.getDrawableByName(category.getImageFileName(), context));
    return convertView;
  }
}
