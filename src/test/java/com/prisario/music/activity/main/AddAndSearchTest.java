/*
 * Tests two main-screen flows, adding songs to a playlist and searching, through the fragments of
 * the main activity. Setup scans the fake store, opens the main activity and keeps its fragment
 * manager. The shown helper clicks a button, runs the main looper and returns the view of
 * whichever fragment now fills the main container. Pager fragments are reached through static
 * fields on MainPagerFragment.
 */
package com.prisario.music.activity.main;

import static org.junit.Assert.*;

import android.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.FakeMediaStore;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.model.data.PlayQueue;

import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddAndSearchTest {
	MusicManager manager = MusicManager.getInstance();
	FragmentManager fragments;

	@Before
	public void start() {
		FakeMediaStore.install();
		manager.scan(RuntimeEnvironment.getApplication());
		fragments = Robolectric.buildActivity(MainActivity.class).setup().get().getFragmentManager();
		ShadowLooper.idleMainLooper();
	}

	View shown(View button) {
		button.performClick();
		ShadowLooper.idleMainLooper();
		return fragments.findFragmentById(R.id.main_container).getView();
	}

	@Test
	public void addToListSavesOnlyNewSongs() throws Exception {
		MusicSet mix = new MusicSet(manager.createPlaylist("Mix"), "Mix", 1);
		// Mix already holds song 1 before anything is added.
		manager.addToList(1, mix.getId());
		shown(MainPagerFragment.mainFragment.getView().findViewById(R.id.main_list));
		((ListView) MainPagerFragment.categoryFragment.getView().findViewById(R.id.music_list)).performItemClick(null, 1, 1);
		View view = shown(MainPagerFragment.localMusicFragment.getView().findViewById(R.id.main_info_search));
		((CheckBox) view.findViewById(R.id.main_info_checkbox)).setChecked(true);
		ListView list = (ListView) view.findViewById(R.id.music_list);
		CheckBox box = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.music_item_checkbox);
		assertTrue(box.isChecked());
		// Leaves three of four songs ticked; one of them is already in Mix, so Mix ends with 1 + 2
		// = 3 songs rather than 4.
		box.setChecked(false);
		view.findViewById(R.id.main_info_save).performClick();
		// Saving finishes off the main thread, so this polls up to 100 times at 20 ms until the
		// add screen has left the back stack.
		for (int i = 0; i < 100 && fragments.getBackStackEntryCount() > 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		List<Music> added = manager.getMusicList(mix);
		assertEquals(3, added.size());
		assertFalse(added.contains(list.getItemAtPosition(1)));
		assertEquals(0, fragments.getBackStackEntryCount());
	}

	@Test
	public void searchFindsByTitleAndArtist() {
		View view = shown(MainPagerFragment.mainFragment.getParentFragment().getView().findViewById(R.id.main_info_search));
		EditText text = (EditText) view.findViewById(R.id.search_text);
		ListView list = (ListView) view.findViewById(R.id.search_list);
		// Matches against part of a title, so "bra" finds only Bravo.
		text.setText("bra");
		assertEquals(1, list.getCount());
		text.setText("Ann");
		// "Ann" matches by artist, and row 1 shows title and artist joined by " - ".
		assertEquals("Charlie - Ann", list.getItemAtPosition(1));
		list.performItemClick(null, 1, 1);
		assertEquals("Charlie", PlayQueue.getInstance().getCurrentMusic().getTitle());
		// Playing a search hit puts the all-songs set (id -1) in the queue.
		assertEquals(-1, PlayQueue.getInstance().getMusicSet().getId());
		shown(view.findViewById(R.id.search_back));
		assertEquals(0, fragments.getBackStackEntryCount());
	}
}
