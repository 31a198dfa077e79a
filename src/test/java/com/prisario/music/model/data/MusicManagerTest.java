/*
 * Tests the MusicManager singleton against the fake store of four songs: the scan that fills the
 * built-in sets (negative ids), playlists with positive ids, sort order, search and rescans after
 * a song disappears. Each test starts from a fresh scan. The titles helper squeezes a list into
 * the first letters of its titles so that orders can be compared as short strings.
 */
package com.prisario.music.model.data;

import static org.junit.Assert.*;

import android.content.Context;

import com.prisario.music.FakeMediaStore;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicManagerTest {
	Context context = RuntimeEnvironment.getApplication();
	MusicManager manager = MusicManager.getInstance();

	@Before
	public void scan() {
		FakeMediaStore.install();
		// The scan returns how many songs it found.
		assertEquals(4, manager.scan(context));
	}

	static String titles(List<Music> list) {
		// Alpha, Bravo, Charlie and Delta become "ABCD"; an empty title would throw.
		StringBuilder result = new StringBuilder();
		for (Music music : list) {
			result.append(music.getTitle().charAt(0));
		}
		return result.toString();
	}

	@Test
	public void scanFillsEverySet() {
		// Counts pair with ids by index: four songs in -1 and -3, none yet in -2 or in set 1,
		// three groups in -4 and -5, and two folders in -6.
		int[] counts = { 4, 0, 4, 3, 3, 2, 0 };
		int[] ids = { -1, -2, -3, -4, -5, -6, 1 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals("set " + ids[i], counts[i], manager.getMusicCount(ids[i]));
		}
		ArrayList<MusicSet> artists = manager.getMusicSets(-4);
		// Ann is the first artist group and holds Charlie then Alpha.
		assertEquals(new MusicSet(-4, "Ann", 2), artists.get(0));
		assertEquals(2, artists.get(0).getCount());
		assertEquals("CA", titles(manager.getMusicList(artists.get(0))));
		MusicSet folder = manager.getMusicSets(-6).get(1);
		assertTrue(folder.getName().endsWith("Music/b"));
		assertEquals("DC", titles(manager.getMusicList(folder)));
		assertEquals("First", manager.getMusicSets(-5).get(0).getName());
		assertEquals("DBCA", titles(manager.getMusicList(new MusicSet(-3))));
		// Lower-case "an" matches both Ann's songs, and "rav" matches inside a title.
		assertEquals("AC", titles(manager.search("an")));
		assertEquals("B", titles(manager.search("rav")));
	}

	@Test
	public void sortOrderIsRemembered() {
		// The order before any setSortType call, DBCA, differs from type 0's ABCD.
		assertEquals("DBCA", titles(manager.getAllMusic()));
		manager.setSortType(1);
		assertEquals("ACBD", titles(manager.getAllMusic()));
		manager.setSortType(0);
		assertEquals("ABCD", titles(manager.getMusicList(new MusicSet(-3))));
	}

	@Test
	public void playlistsKeepTheirSongsOrderAndSort() {
		int rock = manager.createPlaylist("Rock");
		int jazz = manager.createPlaylist("Jazz");
		List<Music> all = manager.getAllMusic();
		manager.addMusicToSet(all, rock);
		// Adding a song already in the playlist does not grow it past four.
		manager.addToList(all.get(0).getId(), rock);
		assertEquals(4, manager.getMusicCount(rock));
		// all is in DBCA order, so removing index 1 (Bravo) leaves DCA.
		manager.removeFromList(all.get(1).getId(), rock);
		List<Music> songs = manager.getMusicList(new MusicSet(rock));
		assertEquals("DCA", titles(songs));
		// The saved order A, D, C is what the playlist returns afterwards.
		manager.saveMusicOrder(Arrays.asList(songs.get(2), songs.get(0), songs.get(1)), rock);
		assertEquals("ADC", titles(manager.getMusicList(new MusicSet(rock))));

		List<MusicSet> lists = manager.getPlaylists(false);
		assertEquals(Arrays.asList(new MusicSet(rock, "Rock", 0), new MusicSet(jazz, "Jazz", 0)), lists);
		lists.get(0).setSort(2);
		lists.get(1).setSort(1);
		manager.updateSetSort(lists);
		// Jazz, with the smaller sort value 1, now comes before Rock.
		assertEquals("Jazz", manager.getPlaylists(false).get(0).getName());
		// Passing true adds set 1 to the two playlists, in first place.
		assertEquals(3, manager.getPlaylists(true).size());
		assertEquals(1, manager.getPlaylists(true).get(0).getId());

		manager.deletePlaylist(rock);
		assertEquals(1, manager.getPlaylists(false).size());
		// Deleting a playlist also empties its song entries.
		assertEquals(0, manager.getMusicCount(rock));

		manager.addToList(3, 1);
		// Membership of set 1 is what isFavourite reports.
		assertTrue(manager.isFavourite(3));
		manager.removeFromList(3, 1);
		assertFalse(manager.isFavourite(3));
	}

	@Test
	public void rescanKeepsEntriesOfSongsStillThere() {
		manager.addToList(1, 1);
		manager.addToList(2, 1);
		manager.addRecentPlay(2);
		FakeMediaStore.delete(2);
		// The rescan finds three songs; set 1 keeps only Alpha and -2, whose only song is gone, is
		// empty.
		assertEquals(3, manager.scan(context));
		assertEquals("A", titles(manager.getMusicList(new MusicSet(1))));
		assertEquals(0, manager.getMusicCount(-2));
	}
}
