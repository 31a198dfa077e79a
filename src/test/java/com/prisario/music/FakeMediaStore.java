package com.prisario.music;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test stand-in for the device's MediaStore, registered for authority "media": audio rows in an
 * in-memory table, each with a real file under external storage known to ShadowMediaPlayer.
 * The library: Alpha (Ann, First, Music/a), Bravo (Bob, First, Music/a), Charlie (Ann, Second,
 * Music/b), Delta (Cid, Third, Music/b), plus a ringtone that is not music. Songs last 200 s.
 */
public final class FakeMediaStore extends ContentProvider {
    static SQLiteDatabase db;

    /** Registers the provider with the standard library and returns the folder holding Music/. */
    public static File install() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio(_id integer primary key, title, artist, album, album_id integer, _data, duration integer, date_added integer, is_music integer)");
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        File root = Environment.getExternalStorageDirectory();
        add(1, "Alpha", "Ann", "First", 10, root + "/Music/a/Alpha.mp3", 100, 1);
        add(2, "Bravo", "Bob", "First", 10, root + "/Music/a/Bravo.mp3", 300, 1);
        add(3, "Charlie", "Ann", "Second", 11, root + "/Music/b/Charlie.mp3", 200, 1);
        add(4, "Delta", "Cid", "Third", 12, root + "/Music/b/Delta.mp3", 400, 1);
        add(5, "Ring", "Phone", "Tones", 13, root + "/Ringtones/Ring.ogg", 500, 0);
        return root;
    }

    public static void add(int id, String title, String artist, String album, int albumId, String path, long dateAdded, int isMusic) {
        try {
            new File(path).getParentFile().mkdirs();
            new FileOutputStream(path).close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        db.execSQL("insert into audio values(?,?,?,?,?,?,?,?,?)", new Object[] {id, title, artist, album, albumId, path, 200000, dateAdded, isMusic});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200000, 0));
    }

    public static void delete(int id) {
        db.execSQL("delete from audio where _id = ?", new Object[] {id});
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query("audio", projection, selection, args, null, null, sort);
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
