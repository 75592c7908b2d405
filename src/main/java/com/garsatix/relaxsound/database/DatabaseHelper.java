/*
 * Keeps the sound catalogue and the reminder in a SQLite database named SleepSound, and creates
 * both tables the first time the file is opened. Each public method opens a writable connection
 * into the shared database field and runs one insert, update, delete or query. Most methods close
 * that connection before they return, but updateOtherAddedSound and updateSound leave it open.
 * Song rows become SoundTrack objects. The other_added_sound_file column holds a JSON array of
 * objects with id, volume, name, img and raw keys, which getSongsByType and getAddedSounds parse.
 * setReminder empties the reminder table before each insert, so the table holds only the latest
 * reminder written through it.
 */
package com.garsatix.relaxsound.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garsatix.relaxsound.model.SoundDetail;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.model.TrackMeta;
import com.garsatix.relaxsound.widget.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Every method reassigns this field to the connection it opens. After a method closes it, the
     * field holds a closed database until the next call runs getWritableDatabase again.
     */
    private SQLiteDatabase database;
    private String statisticsLibName = "statistics_Lib";
    private Context context;
    /**
     * These names are used both by onCreate and by every query and ContentValues put. onUpgrade
     * does nothing and the version stays 1, so renaming a column here changes the schema only for
     * database files created afterwards.
     */
    private String songsTable = "tbl_songs";
    private String songIdColumn = "song_id";
    private String songNameColumn = "song_name";
    private String songTypeColumn = "song_type";
    private String rawFileNameColumn = "raw_file_name";
    private String otherAddedSoundColumn = "other_added_sound_file";
    private String imageFileNameColumn = "image_file_name";
    private String isSelectedColumn = "is_selected";
    private String volumeColumn = "volume";


    private String reminderTable = "tbl_reminder";
    private String reminderIdColumn = "reminder_id";
    private String reminderTimeColumn = "reminder_time";
    private String reminderDayColumn = "reminder_day";

    /**
     * Binds the helper to the file SleepSound at schema version 1 with the default cursor factory.
     * SQLiteOpenHelper runs onCreate only when it opens a file that does not exist yet.
     */
    public DatabaseHelper(Context context) {
        super(context, "SleepSound", null, 1);
        this.context = context;
    }

    /**
     * Each call builds a new helper from the application context, so the helper does not keep the
     * caller's own context alive.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        return new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.logError("sdsjdakjdsakda", " on create called--- ");
        // song_id is assigned by AUTOINCREMENT. SQLite reads int(1), varchar(1), varchar(5000) and
        // int(3) only as type affinities and does not enforce their sizes, so is_selected is
        // stored as text and volume as an integer.
        String SQL_CREATE_SONGS_TABLE = "CREATE Table If NOT EXISTS " + songsTable + " ( "
                + songIdColumn + " integer primary key AUTOINCREMENT, "
                + songNameColumn + " varchar(100), "
                + songTypeColumn + " int(1), "
                + rawFileNameColumn + " varchar(50), "
                + otherAddedSoundColumn + " varchar(5000), "
                + imageFileNameColumn + " varchar(100), "
                + isSelectedColumn + " varchar(1), "
                + volumeColumn + " int(3))";


        // reminder_day holds one text value that hasReminderDay searches with contains, not one
        // row per day.
        String SQL_CREATE_REMINDER_TABLE = "CREATE Table If NOT EXISTS " + reminderTable + " ( "
                + reminderIdColumn + " integer primary key AUTOINCREMENT, "
                + reminderTimeColumn + " varchar(10), "
                + reminderDayColumn + " varchar(100))";


        DebugLog.logError("sdsjdkjdkasd- ", " create table -- " + SQL_CREATE_REMINDER_TABLE);
        // Both statements use IF NOT EXISTS, so running them against a file that already has these
        // tables keeps the tables and their rows.
        db.execSQL(SQL_CREATE_SONGS_TABLE);
        db.execSQL(SQL_CREATE_REMINDER_TABLE);

    }

    /**
     * Nothing is migrated here. Raising the version in the constructor would call this method and
     * leave every table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the added-sound text of the row whose song_id equals id and returns the count from
     * update, which is 0 when no row has that id. getAddedSounds later parses the stored text as a
     * JSON array.
     */
    public int updateOtherAddedSound(int id, String details) {
        database = this.getWritableDatabase();
        int row_affected;
        ContentValues cv = new ContentValues();
        cv.put(otherAddedSoundColumn, details);

        row_affected = database.update(songsTable, cv,
                songIdColumn + " = ? ", new String[]{String.valueOf(id)});

        DebugLog.logError("dddasdasgdh", " affected data--- " + row_affected);
        return row_affected;
    }





    /**
     * Every matching row overwrites the same TrackMeta. An empty table returns a fresh TrackMeta.
     */
    public TrackMeta getReminder() {
        database = this.getWritableDatabase();
        TrackMeta trackMeta = new TrackMeta();
        String sql_query = "SELECT * FROM " + reminderTable;
        Cursor cursor = null;
        cursor = database.rawQuery(sql_query, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    trackMeta.setId(cursor.getInt(cursor.getColumnIndex(reminderIdColumn)));
                    trackMeta.setDays(cursor.getString(cursor.getColumnIndex(reminderDayColumn)));
                    trackMeta.setTime(cursor.getString(cursor.getColumnIndex(reminderTimeColumn)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(
                    e);
        }
        // The cursor and connection are closed after the try. If reading fails, the method still
        // returns whatever fields were set before the failure.
        cursor.close();
        database.close();

        return trackMeta;
    }


    public void setReminder(TrackMeta meta) {
        database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Deleting every row first leaves only the row inserted below. The id from meta is not
        // written, so AUTOINCREMENT gives the row a new, higher id on each call.
        database.delete(reminderTable, null, null);
        cv.put(reminderDayColumn, meta.getDays());
        cv.put(reminderTimeColumn, meta.getTime());
        database.insert(reminderTable, null, cv);
        database.close();
    }


    /**
     * Finds the rows whose reminder_time equals time and tests their days text for day as a
     * substring. For example, a stored days value of "Mon,Tue" with day "Tue" gives true. When no
     * row has that time, the result is false.
     */
    public boolean hasReminderDay(String time, String day) {
        database = this.getWritableDatabase();
        String sql_query = "SELECT * FROM " + reminderTable + " WHERE " + reminderTimeColumn + " = ?";
        boolean isAvailable = false;
        Cursor cursor = null;
        DebugLog.logError("getReminderrrrrr", "time--- " + sql_query);
        cursor = database.rawQuery(sql_query, new String[]{String.valueOf(time)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    String days = cursor.getString(cursor.getColumnIndex(reminderDayColumn));
                    DebugLog.logError("daysssss", "---- " + days);
                    // the last matching row decides the result
                    isAvailable = days.contains(day);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(
                    e);
        }
        // If a stored days value is null, contains throws inside the try and the catch handles it.
        // The result then stays at whatever the earlier rows set.
        cursor.close();
        database.close();

        return isAvailable;
    }


    /**
     * Each row opens and closes its own connection. New rows start with no added sounds and
     * unselected.
     */
    public void insertSongs(ArrayList<SoundTrack> audioInfoList) {
        // Rows are inserted with no duplicate check, so calling this twice stores the list twice.
        // An empty list inserts nothing and opens no connection.
        for (int i = 0; i < audioInfoList.size(); i++) {
            database = this.getWritableDatabase();
            SoundTrack track = audioInfoList.get(i);
            ContentValues cv = new ContentValues();
            cv.put(songNameColumn, track.getTitle());
            cv.put(songTypeColumn, track.getType());
            cv.put(rawFileNameColumn, track.getRawFileName());
            cv.put(otherAddedSoundColumn, "");
            cv.put(imageFileNameColumn, track.getImageFileName());
            cv.put(isSelectedColumn, "0");
            cv.put(volumeColumn, track.getVolume());
            database.insert(songsTable, null, cv);
            database.close();
        }

    }

    /**
     * Overwrites every stored column of the matching row with the values from track, including the
     * added-sound JSON and the selection flag. A track whose id matches no row changes nothing.
     */
    public void updateSound(SoundTrack track) {
        database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(songNameColumn, track.getTitle());
        cv.put(songTypeColumn, track.getType());
        cv.put(rawFileNameColumn, track.getRawFileName());
        cv.put(otherAddedSoundColumn, track.getAddedSounds());
        cv.put(imageFileNameColumn, track.getImageFileName());
        // The boolean is bound as the integer 1 or 0, and the text column stores it as "1" or "0".
        // The readers below treat "0" as unselected and any other value as selected.
        cv.put(isSelectedColumn, track.isSelected());
        cv.put(volumeColumn, track.getVolume());
        DebugLog.logError("dsdhsdhays","id ---- "+track.getId());
        DebugLog.logError("dsdhsdhays","name ---- "+track.getTitle());
        DebugLog.logError("dsdhsdhays","type ---- "+track.getType());
        DebugLog.logError("dsdhsdhays","image file name ---- "+track.getImageFileName());
        DebugLog.logError("dsdhsdhays","raw file name ---- "+track.getRawFileName());
        DebugLog.logError("dsdhsdhays","isselected ---- "+track.isSelected());
        DebugLog.logError("dsdhsdhays","other file ---- "+track.getAddedSounds());
        // The row is matched on the id, which getSong fills from song_id. This method does not
        // close the database.
        database.update(songsTable, cv, songIdColumn + " = ? ", new String[]{String.valueOf(track.getId())});

    }

    /**
     * Returns a SoundTrack filled from the row with this song_id, or a SoundTrack with default
     * fields when no row matches. Because song_id is the primary key, the loop body runs at most
     * once.
     */
    public SoundTrack getSong(int id) {
        SoundTrack track= new SoundTrack();
        database = this.getWritableDatabase();
        String sql_query = "SELECT * FROM " + songsTable + " WHERE " + songIdColumn + " = '" + id + "'";
        Cursor cursor = null;
        DebugLog.logError("getReminderrrrrr", "time--- " + sql_query);
        cursor = database.rawQuery(sql_query, null);
        DebugLog.logError("sdkaldasdad"," --- "+cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    track.setId(cursor.getInt(cursor.getColumnIndex(songIdColumn)));
                    track.setImageFileName(cursor.getString(cursor.getColumnIndex(imageFileNameColumn)));
                    track.setTitle(cursor.getString(cursor.getColumnIndex(songNameColumn)));
                    track.setRawFileName(cursor.getString(cursor.getColumnIndex(rawFileNameColumn)));
                    track.setAddedSounds(cursor.getString(cursor.getColumnIndex(otherAddedSoundColumn)));
                    track.setType(cursor.getInt(cursor.getColumnIndex(songTypeColumn)));
                    track.setVolume(cursor.getInt(cursor.getColumnIndex(volumeColumn)));
                    // insertSongs writes "0" here, so a newly inserted song reads back as
                    // unselected until updateSound stores true.
                    if (cursor.getString(cursor.getColumnIndex(isSelectedColumn)).equalsIgnoreCase("0")) {
                        track.setSelected(false);
                    } else {
                        track.setSelected(true);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(
                    e);
        }
        cursor.close();
        database.close();

        return track;
    }


    /**
     * Returns a list of new SoundTrack objects for the rows with song_type 1 whose is_selected
     * equals 1. The list is empty when no row matches.
     */
    public ArrayList<SoundTrack> getSelectedSongs() {
        ArrayList<SoundTrack> trackArrayList= new ArrayList<>();
        database = this.getWritableDatabase();
        // SQLite applies the column affinities before comparing, so the quoted '1' matches an
        // integer song_type of 1 and the bare 1 matches an is_selected stored as "1".
        String sql_query = "SELECT * FROM " + songsTable + " WHERE " + songTypeColumn + " = '" + 1 + "' AND "+isSelectedColumn+" = 1";
        Cursor cursor = null;
        DebugLog.logError("getReminderrrrrr", "time--- " + sql_query);
        cursor = database.rawQuery(sql_query, null);
        DebugLog.logError("sdkaldasdad"," --- "+cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    SoundTrack track= new SoundTrack();
                    track.setId(cursor.getInt(cursor.getColumnIndex(songIdColumn)));
                    track.setImageFileName(cursor.getString(cursor.getColumnIndex(imageFileNameColumn)));
                    track.setTitle(cursor.getString(cursor.getColumnIndex(songNameColumn)));
                    track.setRawFileName(cursor.getString(cursor.getColumnIndex(rawFileNameColumn)));
                    track.setAddedSounds(cursor.getString(cursor.getColumnIndex(otherAddedSoundColumn)));
                    track.setType(cursor.getInt(cursor.getColumnIndex(songTypeColumn)));
                    track.setVolume(cursor.getInt(cursor.getColumnIndex(volumeColumn)));
                    if (cursor.getString(cursor.getColumnIndex(isSelectedColumn)).equalsIgnoreCase("0")) {
                        track.setSelected(false);
                    } else {
                        track.setSelected(true);
                    }
                    trackArrayList.add(track);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(
                    e);
        }
        cursor.close();
        database.close();

        return trackArrayList;
    }


    /**
     * When pos is 0, selected comes from is_selected. Otherwise it comes from the row's own
     * added-sound JSON.
     */
    public ArrayList<SoundTrack> getSongsByType(int id, int pos) {
        ArrayList<SoundTrack> trackArrayList= new ArrayList<>();
        database = this.getWritableDatabase();
        // Here id is matched against song_type, not song_id, so the query returns every track of
        // one type.
        String sql_query = "SELECT * FROM " + songsTable + " WHERE " + songTypeColumn + " = '" + id + "'";
        Cursor cursor = null;
        DebugLog.logError("getReminderrrrrr", "time--- " + sql_query);
        cursor = database.rawQuery(sql_query, null);
        DebugLog.logError("sdkaldasdad"," --- "+cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    SoundTrack track= new SoundTrack();
                    track.setId(cursor.getInt(cursor.getColumnIndex(songIdColumn)));
                    track.setImageFileName(cursor.getString(cursor.getColumnIndex(imageFileNameColumn)));
                    track.setTitle(cursor.getString(cursor.getColumnIndex(songNameColumn)));
                    track.setRawFileName(cursor.getString(cursor.getColumnIndex(rawFileNameColumn)));
                    track.setAddedSounds(cursor.getString(cursor.getColumnIndex(otherAddedSoundColumn)));
                    track.setType(cursor.getInt(cursor.getColumnIndex(songTypeColumn)));
                    track.setVolume(cursor.getInt(cursor.getColumnIndex(volumeColumn)));
                    if(pos==0){
                        if (cursor.getString(cursor.getColumnIndex(isSelectedColumn)).equalsIgnoreCase("0")) {
                            track.setSelected(false);
                        } else {
                            track.setSelected(true);
                        }
                    }else {
                        // An empty added-sound string, which is what insertSongs writes, skips
                        // parsing and marks the track unselected. A null string or invalid JSON
                        // throws into the catch, and the method returns the tracks collected
                        // before that row.
                        if(!cursor.getString(cursor.getColumnIndex(otherAddedSoundColumn)).isEmpty()){
                            JSONArray array=new JSONArray(cursor.getString(cursor.getColumnIndex(otherAddedSoundColumn)));
                            // Playing is true when any entry's id equals the row's own song_id;
                            // the first match ends the loop, so later entries don't reset it.
                            for(int i=0;i<array.length();i++){
                                JSONObject object=array.getJSONObject(i);
                                // For a row with song_id 5 whose entries have ids 3 and then 5,
                                // the first pass sets false, the second sets true and breaks. An
                                // empty array [] leaves the track's selection at its default.
                                if(object.getInt("id")==track.getId()){
                                    track.setSelected(true);
                                    break;
                                }else {
                                    track.setSelected(false);
                                }
                            }
                        }else {
                            track.setSelected(false);
                        }
                    }
                    trackArrayList.add(track);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(
                    e);
        }
        cursor.close();
        database.close();

        return trackArrayList;
    }


    /**
     * Parses the added-sound JSON of the row with this song_id into a map keyed by each entry's
     * id. When two entries share an id, only the later one is kept. When no row matches, the map
     * is empty.
     */
    public HashMap<Integer, SoundDetail> getAddedSounds(int id) {

        HashMap<Integer, SoundDetail>arrayList= new HashMap<>();
        database = this.getWritableDatabase();
        String sql_query = "SELECT * FROM " + songsTable + " WHERE " + songIdColumn + " = '" + id + "'";
        Cursor cursor = null;
        cursor = database.rawQuery(sql_query, null);
        DebugLog.logError("sdkaldasdad"," --- "+cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Every entry must have id, volume, name, img and raw. A missing key, or the
                    // empty string that insertSongs stores, throws JSONException, and the method
                    // then returns the entries read before the failure.
                    JSONArray array=new JSONArray(cursor.getString(cursor.getColumnIndex(otherAddedSoundColumn)));
                    DebugLog.logError("ddjhsjdhasjd"," --- "+array);
                    for(int i=0;i<array.length();i++){
                        JSONObject jsonObject=array.getJSONObject(i);
                        SoundDetail detail= new SoundDetail();
                        detail.setId(jsonObject.getInt("id"));
                        detail.setVolume(jsonObject.getInt("volume"));
                        detail.setTitle(jsonObject.getString("name"));
                        detail.setImageFileName(jsonObject.getString("img"));
                        detail.setRawFileName(jsonObject.getString("raw"));
                        arrayList.put(detail.getId(),detail);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(
                    e);
        }
        cursor.close();
        database.close();

        return arrayList;
    }
}
