/*
 * Singleton over the app's SQLite database of songs, playlists, playlist entries and play history,
 * with the sort choice kept in default shared preferences. init must run first: it resets
 * PlayQueue and sets up the helper, which creates the schema with favourites as playlist 1. scan
 * refills the music table from MediaStore and drops entries for songs that are gone. Readers build
 * Music and MusicSet objects chosen by set id. Every change except addRecentPlay ends in
 * changed(), which broadcasts MUSIC_LIST_CHANGED through BaseFragment.
 */
package com.prisario.music.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.lb.library.DbUtils;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The library and the playlists in the app's own database. The library is read from the device's
 * MediaStore on scan; every change is announced to the screens as onMusicListChanged.
 */
public final class MusicManager {
	private static final MusicManager instance = new MusicManager();
	/**
	 * Indexed by getSortType, so stored types 0 to 3 pick title, artist, album or newest first.
	 * Each is appended after "order by m.", so it must name a column of the music alias.
	 */
	private static final String[] SORTS = { "title", "artist", "album", "date_added desc" };
	/**
	 * The column order matches the Music constructor as read in queryMusic: id, title, artist,
	 * album, album id, path, duration.
	 */
	private static final String COLUMNS = "m._id, m.title, m.artist, m.album, m.album_id, m.path, m.duration";
	private SQLiteOpenHelper helper;
	private SharedPreferences preferences;

	public static MusicManager getInstance() {
		return instance;
	}

	/** 打开数据库; 收藏列表 (id 1) 从一开始就存在 */
	public void init(Context context) {
		// A fresh PlayQueue is set here, so init also drops any earlier queue.
		PlayQueue.instance = new PlayQueue();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final String favourite = context.getString(musicmp3player.audioplayer.musicplayer.R.string.my_favorite);
		// The schema is made only when the database file is first created; onUpgrade does nothing.
		helper = new SQLiteOpenHelper(context, "music.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table music(_id integer primary key, title text, artist text, album text, album_id integer, path text, folder text, duration integer, date_added integer)");
				db.execSQL("create table playlist(_id integer primary key autoincrement, name text, sort integer)");
				db.execSQL("create table playlist_music(list_id integer, music_id integer, sort integer)");
				db.execSQL("create table recent(music_id integer primary key, time integer)");
				// Favourites get the fixed id 1, so later autoincrement ids start at 2, matching
				// the playlist numbering in MusicSet.
				db.execSQL("insert into playlist(_id, name, sort) values(1, ?, 0)", new Object[] { favourite });
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 从 MediaStore 读取音乐, 保留仍存在歌曲的列表记录; 返回歌曲数 */
	public int scan(Context context) {
		// Only rows flagged as music are read. The column indexes 0 to 7 below follow this
		// projection, with _data as the file path.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "title", "artist", "album", "album_id", "_data", "duration", "date_added" },
				"is_music != 0", null, null);
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = 0;
		db.beginTransaction();
		try {
			// The whole table is rebuilt inside one transaction, so a failure part way rolls back
			// to the previous library.
			db.delete("music", null, null);
			// A null cursor skips the loop and gives an empty library.
			while (cursor != null && cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("_id", cursor.getInt(0));
				values.put("title", cursor.getString(1));
				values.put("artist", cursor.getString(2));
				values.put("album", cursor.getString(3));
				values.put("album_id", cursor.getInt(4));
				values.put("path", cursor.getString(5));
				// The parent directory is stored so folder sets can group and filter on it; for
				// /sdcard/Music/a.mp3 it is /sdcard/Music.
				values.put("folder", new File(cursor.getString(5)).getParent());
				values.put("duration", cursor.getInt(6));
				values.put("date_added", cursor.getLong(7));
				db.insert("music", null, values);
				count++;
			}
			// Playlist and history entries whose ids are absent from the new scan are dropped;
			// entries for songs that kept their MediaStore id survive.
			db.execSQL("delete from playlist_music where music_id not in (select _id from music)");
			db.execSQL("delete from recent where music_id not in (select _id from music)");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			DbUtils.close(cursor, null);
		}
		// Reached only when the scan did not throw.
		changed();
		return count;
	}

	private void changed() {
		BaseFragment.dispatch(BaseFragment.MUSIC_LIST_CHANGED, null);
	}

	private ArrayList<Music> queryMusic(String sql, String... args) {
		ArrayList<Music> list = new ArrayList<Music>();
		// args fill the ? placeholders in order, and the query must return columns in COLUMNS
		// order.
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			list.add(new Music(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getInt(4), cursor.getString(5), cursor.getInt(6)));
		}
		DbUtils.close(cursor, null);
		return list;
	}

	private int queryInt(String sql, String... args) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
		// An empty result counts as 0.
		int result = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		DbUtils.close(cursor, null);
		return result;
	}

	public ArrayList<Music> getAllMusic() {
		return getMusicList(new MusicSet(-1));
	}

	public ArrayList<Music> getMusicList(MusicSet set) {
		// The chosen sort applies to the library views. Recently played and stored lists ignore it
		// and keep their own order.
		String order = " order by m." + SORTS[getSortType()];
		switch (set.getId()) {
		case -1:
			return queryMusic("select " + COLUMNS + " from music m" + order);
		case -2:
			// Newest play comes first, since time grows by one with each play.
			return queryMusic("select " + COLUMNS + " from music m join recent r on r.music_id = m._id order by r.time desc");
		case -3:
			// The 50 newest by date added are picked first and then re-sorted by the chosen order,
			// so the sort never changes which songs appear.
			return queryMusic("select " + COLUMNS + " from (select * from music order by date_added desc limit 50) m" + order);
		case -4:
			return queryMusic("select " + COLUMNS + " from music m where m.artist = ?" + order, set.getName());
		case -5:
			return queryMusic("select " + COLUMNS + " from music m where m.album = ?" + order, set.getName());
		case -6:
			return queryMusic("select " + COLUMNS + " from music m where m.folder = ?" + order, set.getName());
		default:
			// Any id of 1 or more is a stored list, kept in its own sort column order.
			return queryMusic("select " + COLUMNS + " from music m join playlist_music p on p.music_id = m._id where p.list_id = ? order by p.sort",
					String.valueOf(set.getId()));
		}
	}

	/** -4/-5/-6: 每个歌手/专辑/文件夹一个集合, 带歌曲数和一首歌的封面 */
	public ArrayList<MusicSet> getMusicSets(int id) {
		// Any id other than -4 or -5 groups by folder.
		String column = id == -4 ? "artist" : id == -5 ? "album" : "folder";
		ArrayList<MusicSet> sets = new ArrayList<MusicSet>();
		// In each group, count gives the set size. path comes from some row of the group and
		// max(album_id) from the largest album id, so the cover path and the id need not belong to
		// the same song.
		Cursor cursor = helper.getReadableDatabase().rawQuery("select " + column + ", count(*), path, max(album_id) from music group by "
				+ column + " order by " + column, null);
		while (cursor.moveToNext()) {
			MusicSet set = new MusicSet(id, cursor.getString(0), cursor.getInt(1));
			set.setImagePath(cursor.getString(2));
			set.setImageId(cursor.getInt(3));
			sets.add(set);
		}
		DbUtils.close(cursor, null);
		return sets;
	}

	/** 歌曲数; -4/-5/-6 为歌手/专辑/文件夹数 */
	public int getMusicCount(int id) {
		switch (id) {
		case -1:
			return queryInt("select count(*) from music");
		case -2:
			return queryInt("select count(*) from recent r join music m on r.music_id = m._id");
		case -3:
			// Recently added is capped at 50, the same limit that getMusicList uses.
			return Math.min(50, queryInt("select count(*) from music"));
		case -4:
			return queryInt("select count(distinct artist) from music");
		case -5:
			return queryInt("select count(distinct album) from music");
		case -6:
			return queryInt("select count(distinct folder) from music");
		default:
			// Joining music skips entries for songs no longer in the library.
			return queryInt("select count(*) from playlist_music p join music m on p.music_id = m._id where p.list_id = ?", String.valueOf(id));
		}
	}

	public ArrayList<MusicSet> getPlaylists(boolean withFavourite) {
		ArrayList<MusicSet> sets = new ArrayList<MusicSet>();
		// Favourites have id 1, so a bound value of 0 includes them and 1 leaves them out. Lists
		// come in user order, with ties broken by id.
		Cursor cursor = helper.getReadableDatabase().rawQuery("select _id, name, sort from playlist where _id > ? order by sort, _id",
				new String[] { withFavourite ? "0" : "1" });
		while (cursor.moveToNext()) {
			// Each list's count is a separate query through getMusicCount.
			MusicSet set = new MusicSet(cursor.getInt(0), cursor.getString(1), getMusicCount(cursor.getInt(0)));
			set.setSort(cursor.getInt(2));
			sets.add(set);
		}
		DbUtils.close(cursor, null);
		return sets;
	}

	public void updateSetSort(List<MusicSet> sets) {
		for (MusicSet set : sets) {
			// Each set's sort is written back as is, so callers set the new positions before
			// calling.
			helper.getWritableDatabase().execSQL("update playlist set sort = ? where _id = ?", new Object[] { set.getSort(), set.getId() });
		}
		changed();
	}

	public void saveMusicOrder(List<Music> list, int setId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < list.size(); i++) {
			// Position i becomes the sort value, so a list of three gets 0, 1, 2. Entries of the
			// set missing from the list keep their old sort.
			db.execSQL("update playlist_music set sort = ? where list_id = ? and music_id = ?", new Object[] { i, setId, list.get(i).getId() });
		}
		changed();
	}

	public void addMusicToSet(List<Music> list, int setId) {
		for (Music music : list) {
			insert(music.getId(), setId);
		}
		changed();
	}

	private void insert(int musicId, int listId) {
		// Appends at max sort + 1 (1 for an empty list) and does nothing when the song is already
		// in that list, so adding twice leaves one entry.
		helper.getWritableDatabase().execSQL("insert into playlist_music(list_id, music_id, sort) select ?, ?, (select ifnull(max(sort), 0) + 1 from playlist_music where list_id = ?)"
				+ " where not exists (select 1 from playlist_music where list_id = ? and music_id = ?)", new Object[] { listId, musicId, listId, listId, musicId });
	}

	public void addToList(int musicId, int listId) {
		insert(musicId, listId);
		changed();
	}

	public void removeFromList(int musicId, int listId) {
		helper.getWritableDatabase().execSQL("delete from playlist_music where list_id = ? and music_id = ?", new Object[] { listId, musicId });
		changed();
	}

	public boolean isFavourite(int musicId) {
		// Favourites is list 1, as created in init.
		return queryInt("select count(*) from playlist_music where list_id = 1 and music_id = ?", String.valueOf(musicId)) > 0;
	}

	/** 新建列表, 排在最后; 返回其 id */
	public int createPlaylist(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// A new list sorts after every existing one: with sorts 0 and 3, the new list gets 4.
		values.put("sort", queryInt("select ifnull(max(sort), 0) + 1 from playlist"));
		// insert returns the new row id, or -1 when the insert fails.
		int id = (int) helper.getWritableDatabase().insert("playlist", null, values);
		changed();
		return id;
	}

	public void deletePlaylist(int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only the song links and the list row are removed; the songs stay in the library.
		db.execSQL("delete from playlist_music where list_id = ?", new Object[] { id });
		db.execSQL("delete from playlist where _id = ?", new Object[] { id });
		changed();
	}

	/** 标题或歌手包含 text 的歌曲 */
	public ArrayList<Music> search(String text) {
		// The text goes into the LIKE pattern as is, so % and _ act as wildcards. SQLite's LIKE
		// ignores case for ASCII letters.
		String like = "%" + text + "%";
		return queryMusic("select " + COLUMNS + " from music m where m.title like ? or m.artist like ? order by m.title", like, like);
	}

	/** 记录最近播放 */
	public void addRecentPlay(int musicId) {
		// Each play stamps the song with one more than the highest time so far and replaces its
		// old row, so replaying a song moves it to the top of recently played. No changed() is
		// sent.
		helper.getWritableDatabase().execSQL("insert or replace into recent(music_id, time) select ?, ifnull(max(time), 0) + 1 from recent", new Object[] { musicId });
	}

	/** 0 title, 1 artist, 2 album, 3 date added (newest first, the default) */
	public int getSortType() {
		// Defaults to 3, newest first, until a type is saved.
		return preferences.getInt("sort_type", 3);
	}

	public void setSortType(int type) {
		// commit writes synchronously, so the changed() broadcast that follows already sees the
		// new sort.
		preferences.edit().putInt("sort_type", type).commit();
		changed();
	}
}
