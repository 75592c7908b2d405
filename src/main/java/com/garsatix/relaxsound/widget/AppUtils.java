/*
 * Static helpers for an Android app: drawable-to-bitmap conversion, resource lookup by name, date
 * and duration formatting, keyboard hiding, network checks, day and category labels, and status
 * bar colouring. The class holds no fields, so each method works only from its arguments, the
 * system services it asks for and the current clock. Only convertDateFormat calls into another
 * class here, logging through DebugLog, so its output depends on DebugLog.enabled.
 */
package com.garsatix.relaxsound.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.prefs.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AppUtils {

    /**
     * Returns the drawable's own bitmap when it already wraps one; otherwise it draws the drawable
     * onto a new ARGB_8888 bitmap. That second path changes the drawable's bounds as a side
     * effect.
     */
    public static  Bitmap toBitmap(Drawable paramDrawable) {
        if (((paramDrawable instanceof BitmapDrawable)) && (((BitmapDrawable) paramDrawable).getBitmap() != null))
            return ((BitmapDrawable) paramDrawable).getBitmap();
        Bitmap localBitmap;
        // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, get a 1x1 bitmap
        // because createBitmap rejects zero or negative sizes.
        if ((paramDrawable.getIntrinsicWidth() <= 0) || (paramDrawable.getIntrinsicHeight() <= 0))
            localBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        else
            localBitmap = Bitmap.createBitmap(paramDrawable.getIntrinsicWidth(), paramDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(localBitmap);
        paramDrawable.setBounds(0, 0, localCanvas.getWidth(), localCanvas.getHeight());
        paramDrawable.draw(localCanvas);
        return localBitmap;
    }
    /**
     * getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
     * Resources.NotFoundException rather than returning null.
     */
    public  static Drawable getDrawableByName(String name, Context context) {
        Resources resources = context.getResources();
        return resources.getDrawable(resources.getIdentifier(name, "drawable", context.getPackageName()));
    }

    public static String getCurrentDateTime() {
        // Locale.ENGLISH keeps day and month names in English whatever the device locale is.
        String str = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        return str;
    }

    /**
     * Splits a count of seconds into two-digit hours, minutes and seconds. For example, 3725 gives
     * 1 h, 125 s left, so 2 min and 5 s, which returns "01 : 02 : 05". 125 gives zero hours, so
     * the hours part is dropped and it returns "02:05" without spaces around the colon.
     */
    public static String formatDuration(int paramInt) {
        int i = paramInt / 3600;
        int j = paramInt % 3600;
        int k = j / 60;
        int m = j % 60;
        String str = i+"";
        if (i < 10)
            str = "0" + str;
        String s = k+"";
        if (k < 10)
            s = "0" + s;
        String s1 = m+"";
        if (m < 10)
            s1 = "0" + s1;
        if ((str.equalsIgnoreCase("00")) || (str.equalsIgnoreCase("0")))
            return s + ":" + s1;
        else
            return str + " : " + s + " : " + s1;
    }

    /**
     * Reparses a date string from one pattern into another, both read with English names. On a
     * ParseException it prints the stack trace and returns an empty string, so callers must handle
     * "" rather than an exception.
     */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        DebugLog.logError("getFormatedDateString", " date-> " + date + " date formate " + fromPattern + " convert date formate -> " + toPattern);
        SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern, Locale.ENGLISH);
        SimpleDateFormat toFormat = new SimpleDateFormat(toPattern, Locale.ENGLISH);
        try {
            return toFormat.format(fromFormat.parse(date));
        }
        catch (ParseException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 asks for the keyboard to be hidden with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, which is treated as
        // not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting()))
            return true;
        return false;
    }

    /**
     * Gives a fixed English three-letter abbreviation for today, taken from the default Calendar
     * for the device time zone.
     */
    public static String getTodayName() {
        String str = "";
        int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == i)
            str = "Mon";
        if (Calendar.TUESDAY == i)
            str = "Tue";
        if (Calendar.WEDNESDAY == i)
            str = "Wed";
        if (Calendar.THURSDAY == i)
            str = "Thu";
        if (Calendar.FRIDAY == i)
            str = "Fri";
        if (Calendar.SATURDAY == i)
            str = "Sat";
        if (Calendar.SUNDAY == i)
            str = "Sun";
        return str;
    }

    /**
     * Ids 1 to 5 map to named categories. Any other id, including 0 or a negative number, falls
     * through to "Rain".
     */
    public static String getCategoryName(int categoryId) {
        if (categoryId == 1)
            return "Sounds";
        if (categoryId == 2)
            return "City";
        if (categoryId == 3)
            return "Meditation";
        if (categoryId == 4)
            return "Melodies";
        if (categoryId == 5)
            return "Nature";
        return "Rain";
    }

    /**
     * The context must be an Activity: on API 21 and above it is cast to one to reach the window.
     * Below API 21 the window is left unchanged.
     */
    public static  void setupStatusBar(Context context) {
        new Preferences(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) context).getWindow();
            // The translucent-status flag is cleared and system-bar drawing is enabled so that
            // setStatusBarColor actually takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(
                       context.getResources().getColor(R.color.colorPrimary));
        }
    }

}
