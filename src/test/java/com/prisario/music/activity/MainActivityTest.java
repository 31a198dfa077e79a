/*
 * Drives MainActivity under Robolectric against FakeMediaStore's library and checks what the pager
 * pages show and do. Each test installs the library, scans it, builds the activity and idles the
 * main looper, so fragments start from the scanned data. Shown text is compared as one string from
 * text(), with each visible text followed by '|', so expected rows look like "Title|Artist|Menu|".
 * Started service intents are read back from the shadow application to check which play actions
 * were sent.
 */
package com.prisario.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.prisario.music.FakeMediaStore;
import com.prisario.music.activity.main.MainPagerFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.model.data.PlayQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.time.Duration;
import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private File root;
	private MainActivity activity;

	@Before
	public void setUp() {
		root = FakeMediaStore.install();
		MusicManager.getInstance().scan(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	@Test
	public void homeShowsCounts() {
		// The ringtone row is not music, so counts come from the four songs: artists Ann, Bob and
		// Cid; albums First, Second and Third; folders Music/a and Music/b.
		assertShows(MainPagerFragment.mainFragment, "4 songs|3 artists|3 albums|2 folders|3 lists|");
	}

	@Test
	public void categoriesShowGroupsAndRowOpensSongs() {
		int[] buttons = { R.id.main_artist, R.id.main_album, R.id.main_folder, R.id.main_list };
		// Each category button must move the pager to page 1 and list its groups with counts. For
		// example, Ann owns Alpha and Charlie, so her row shows "2 songs".
		String[] rows = { "Ann|2 songs|Menu|Bob|1 songs|Menu|Cid|1 songs|Menu|",
				"First|2 songs|Menu|Second|1 songs|Menu|Third|1 songs|Menu|",
				"a|2 songs|" + root + "/Music/a|Menu|b|2 songs|" + root + "/Music/b|Menu|",
				"Recently played|0 songs|Recently added|4 songs|My favourites|0 songs|Playlists|(0)|New playlist|" };
		for (int i = 0; i < buttons.length; i++) {
			click(MainPagerFragment.mainFragment, buttons[i]);
			assertEquals(1, pager().getCurrentItem());
			assertShows(MainPagerFragment.categoryFragment, rows[i]);
		}
		click(MainPagerFragment.mainFragment, R.id.main_artist);
		// Clicking list position 1 must open page 2 with Ann's songs only: Alpha and Charlie, but
		// not Bob's Bravo.
		list(MainPagerFragment.categoryFragment).performItemClick(null, 1, 0);
		idle();
		assertEquals(2, pager().getCurrentItem());
		String songs = text(MainPagerFragment.localMusicFragment.getView());
		assertTrue(songs, songs.contains("Alpha|Ann|") && songs.contains("Charlie|Ann|") && !songs.contains("Bravo"));
	}

	@Test
	public void playAllThenSongTapPlaysAndHighlightsRow() {
		click(MainPagerFragment.mainFragment, R.id.all_music);
		assertEquals(2, pager().getCurrentItem());
		Fragment songs = MainPagerFragment.localMusicFragment;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Play-all must queue all four songs under set id -1 and send a play action followed by a
		// random-next action, in that order.
		click(songs, R.id.local_mode_layout);
		PlayQueue queue = PlayQueue.getInstance();
		assertEquals(-1, queue.getMusicSet().getId());
		assertEquals(4, queue.getMusicList().size());
		assertEquals("music_action_play", app.getNextStartedService().getAction());
		assertEquals("music_action_next_with_random", app.getNextStartedService().getAction());

		ListView list = list(songs);
		// Tapping row 1 must make its song current and send play. Its drag handle must take the
		// selected colour while row 0 stays at colour 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		assertEquals(list.getItemAtPosition(1), queue.getCurrentMusic());
		assertEquals("music_action_play", app.getNextStartedService().getAction());
		assertEquals(activity.getResources().getColor(R.color.music_list_item_selected), color(list.getChildAt(1)));
		assertEquals(0, color(list.getChildAt(0)));
	}

	@Test
	public void dragOrderIsSavedAndReadBack() throws Exception {
		MusicManager manager = MusicManager.getInstance();
		int mix = manager.createPlaylist("Mix");
		manager.createPlaylist("Road");
		manager.createPlaylist("Zed");
		// Mix gets all four songs, while Road and Zed stay empty.
		manager.addMusicToSet(manager.getAllMusic(), mix);
		click(MainPagerFragment.mainFragment, R.id.main_list);
		((DragSortListView.DropListener) MainPagerFragment.categoryFragment).drop(0, 2);
		idle();
		assertEquals("Road", manager.getPlaylists(false).get(0).getName());
		assertShows(MainPagerFragment.categoryFragment, "Road|0 songs|Menu|Zed|0 songs|Menu|Mix|4 songs|Menu|");

		list(MainPagerFragment.categoryFragment).performItemClick(null, 3, 0);
		idle();
		MusicSet set = new MusicSet(mix);
		List<Music> order = manager.getMusicList(set);
		// Builds the expected order by moving the first song to the end, which is what drop(0, 3)
		// should do with four songs.
		order.add(3, order.remove(0));
		((DragSortListView.DropListener) MainPagerFragment.localMusicFragment).drop(0, 3);
		// Polls up to 100 times, 20 ms apart, until the stored order matches, and only then
		// asserts.
		for (int i = 0; i < 100 && !manager.getMusicList(set).equals(order); i++) {
			Thread.sleep(20);
		}
		assertEquals(order, manager.getMusicList(set));
		idle();
		String rows = "";
		for (Music music : order) {
			rows += music.getTitle() + "|" + music.getArtist() + "|Menu|";
		}
		assertShows(MainPagerFragment.localMusicFragment, rows);
	}

	@Test
	public void backStepsThroughShownFragmentAndPagesThenFinishes() {
		click(MainPagerFragment.mainFragment, R.id.all_music);
		// Search pushes one back-stack fragment and hides the pager. Back presses must first pop
		// it, then step from page 2 down to page 0, and only after that finish the activity.
		activity.findViewById(R.id.main_info_search).performClick();
		idle();
		assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
		assertFalse(pager().isShown());
		activity.onBackPressed();
		idle();
		assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
		assertTrue(pager().isShown());
		// Each press moves one page down from page 2 without finishing the activity.
		for (int page = 1; page >= 0; page--) {
			activity.onBackPressed();
			assertEquals(page, pager().getCurrentItem());
			assertFalse(activity.isFinishing());
		}
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private static void idle() {
		// Advances the main looper one second so posted UI work runs before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.music_play_pager);
	}

	private static ListView list(Fragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.music_list);
	}

	private static void click(Fragment fragment, int id) {
		fragment.getView().findViewById(id).performClick();
		idle();
	}

	private static int color(View row) {
		// The drag handle's background colour is what the test reads to see whether a row is
		// highlighted.
		return ((ColorDrawable) row.findViewById(R.id.drag_handle).getBackground()).getColor();
	}

	private static void assertShows(Fragment fragment, String texts) {
		String shown = text(fragment.getView());
		assertTrue(shown, shown.contains(texts));
	}

	/** The shown texts of a view tree, blanks collapsed, each followed by '|'. */
	private static String text(View view) {
		// A hidden view and its whole subtree add nothing. Off-screen pager pages are not
		// excluded, unlike the visible-rectangle check in StartApp.
		if (!view.isShown()) {
			return "";
		}
		String s = "";
		if (view instanceof TextView) {
			// Runs of whitespace collapse to one space, so multi-line texts such as folder paths
			// match the expected strings.
			String t = ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim();
			s = t.isEmpty() ? "" : t + "|";
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s += text(((ViewGroup) view).getChildAt(i));
		}
		return s;
	}
}
