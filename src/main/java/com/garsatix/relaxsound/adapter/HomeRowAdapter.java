/*
 * Backs a list of sound tracks in which each row shows a title and a rounded-corner image, and a
 * tap on the image area opens the full-screen player for that track. getView inflates a row and
 * attaches a HomeRowHolder as its tag, or takes the holder back from a recycled row's tag, and
 * then HomeRowHolder.bind fills it from the track at that position. bind rounds the image through
 * roundCorners, which masks the bitmap with a rounded rectangle.
 */
package com.garsatix.relaxsound.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatix.relaxsound.FullScreenMusicPlayerActivity;
import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.widget.AppUtils;

import java.util.ArrayList;

public class HomeRowAdapter extends BaseAdapter {

  private Context context;
  private ArrayList<SoundTrack> items;

  public HomeRowAdapter(Context context, ArrayList<SoundTrack> items) {
    super();
    this.context = context;
    this.items = items;
  }

  /**
   * Draws an anti-aliased black rounded rectangle onto a new transparent ARGB_8888 bitmap of the
   * same size, then draws the source over it with SRC_IN, so source pixels survive only where the
   * mask has alpha. For a 100x100 bitmap with radius 8, everything outside the 8-pixel corner arcs
   * comes out transparent. The input bitmap is only read.
   */
  private static Bitmap roundCorners(Bitmap bitmap, float radius) {
    final int w = bitmap.getWidth();
    final int h = bitmap.getHeight();

    Bitmap roundRectBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(roundRectBmp);

    // Starts fully transparent so that the corners left outside the mask stay empty after
    // compositing.
    canvas.drawARGB(0, 0, 0, 0);
    Paint p = new Paint();
    p.setAntiAlias(true);
    p.setColor(Color.BLACK);

    Rect rect = new Rect(0, 0, w, h);
    RectF rectF = new RectF(rect);

    canvas.drawRoundRect(rectF, radius, radius, p);
    // The mode is set only after the mask is drawn; set earlier, the rectangle itself would be
    // composited against an empty canvas and nothing would show.
    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, p);

    return roundRectBmp;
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
    HomeRowHolder holder;
    // A null convertView means there is no recycled row, so a new one is inflated and its holder
    // is stored as the tag for later reuse.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_home_row, null);
      holder = new HomeRowHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (HomeRowHolder) convertView.getTag();
    }
    holder.bind(position);
    return convertView;
  }

  /**
   * Looks up the row's views once, so recycled rows skip the findViewById calls.
   */
  private class HomeRowHolder {
    private RelativeLayout container;
    private TextView title;
    private ImageView image;

    private HomeRowHolder(View v) {
      title = v.findViewById(R.id.txtTitle);
      image = v.findViewById(R.id.img);
      container = v.findViewById(R.id.relImage);
    }

    /**
     * Builds a new rounded bitmap on every bind.
     */
    void bind(int position) {
      final SoundTrack track = items.get(position);
      title.setText(track.getTitle());
      Bitmap bitmap = AppUtils.toBitmap(AppUtils.getDrawableByName(track.getImageFileName(), context));
      // getDimension returns the resource already converted to pixels, which is the unit the
      // canvas radius needs.
      image.setImageBitmap(roundCorners(bitmap, context.getResources().getDimension(R.dimen._4sdp)));
      // Replaced on every bind, so a recycled row always opens its current track, passing
      // its id as the "id" extra.
      container.setOnClickListener(v -> {
        Intent intent = new Intent(context, FullScreenMusicPlayerActivity.class);
        intent.putExtra("id", track.getId());
        context.startActivity(intent);
      });
    }
  }
}
