/*
 * Tests the dialogs of the main screen: the sort choice, a song's item menu, creating, filling and
 * deleting playlists, and the sleep timer. Setup opens the main activity, taps "all music" and
 * keeps the views of the home, song list and category fragments. Helpers open a dialog by
 * clicking, pick a list item, or type a playlist name and confirm, each running the main looper
 * afterwards.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.FakeMediaStore;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.main.MainPagerFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.model.data.PlayQueue;
import com.prisario.music.util.SleepTimer;

import musicmp3player.audioplayer.musicplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	MusicManager manager = MusicManager.getInstance();
	View songs, home, cats;

	@Before
	public void start() {
		FakeMediaStore.install();
		manager.scan(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		home = MainPagerFragment.mainFragment.getView();
		home.findViewById(R.id.all_music).performClick();
		ShadowLooper.idleMainLooper();
		songs = MainPagerFragment.localMusicFragment.getView();
		cats = MainPagerFragment.categoryFragment.getView();
	}

	static AlertDialog open(View button) {
		button.performClick();
		ShadowLooper.idleMainLooper();
		// The latest dialog shown is returned, so dialogs must be opened one at a time in order.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void pick(AlertDialog dialog, int item) {
		dialog.getListView().performItemClick(null, item, item);
		ShadowLooper.idleMainLooper();
	}

	static void ok(AlertDialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.dialog_playlist_name)).setText(name);
		// The positive button goes through open, so the main looper runs and any dialog it leads
		// to can be fetched next.
		open(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	static ListView list(View screen) {
		return (ListView) screen.findViewById(R.id.music_list);
	}

	static View row(View screen, int position, int id) {
		// Builds a fresh row from the adapter instead of the on-screen child, so the returned
		// view's listeners can be clicked.
		return list(screen).getAdapter().getView(position, null, list(screen)).findViewById(id);
	}

	static String title(View screen, int position) {
		return ((Music) list(screen).getItemAtPosition(position)).getTitle();
	}

	@Test
	public void sortAndSongMenu() {
		// Option 1 of the sort dialog leaves Bravo third and Delta fourth.
		pick(open(songs.findViewById(R.id.main_info_sort_2)), 1);
		assertEquals("Bravo", title(songs, 2));
		assertEquals("Delta", title(songs, 3));

		int id = manager.createPlaylist("Mix");
		manager.addToList(1, id);
		manager.addToList(2, id);
		MainPagerFragment.localMusicFragment.setMusicSet(new MusicSet(id, "Mix", 2));
		// Within a playlist, menu item 2 removes the row's song from that set, so two songs drop
		// to one.
		pick(open(row(songs, 0, R.id.music_item_menu)), 2);
		assertEquals(1, list(songs).getCount());
		pick(open(row(songs, 0, R.id.music_item_menu)), 0);
		// Menu item 0 plays the remaining song with the playlist as the queue's set.
		assertEquals("Bravo", PlayQueue.getInstance().getCurrentMusic().getTitle());
		assertEquals(id, PlayQueue.getInstance().getMusicSet().getId());
	}

	@Test
	public void playlistsMadeFilledAndDeleted() {
		home.findViewById(R.id.main_list).performClick();
		// A name of only a space is refused with a toast, and no playlist is made.
		ok(open(row(cats, 1, R.id.playlist_footview)), " ");
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		assertTrue(manager.getPlaylists(false).isEmpty());

		pick(open(row(songs, 0, R.id.music_item_menu)), 1);
		// Menu item 1 opens a list chooser, whose item 1 opens the name dialog for a new playlist
		// that receives the song.
		pick((AlertDialog) ShadowDialog.getLatestDialog(), 1);
		ok((AlertDialog) ShadowDialog.getLatestDialog(), "Trip");
		MusicSet trip = manager.getPlaylists(false).get(0);
		assertEquals("Trip", trip.getName());
		assertEquals(title(songs, 0), manager.getMusicList(trip).get(0).getTitle());
		// The new playlist adds one row to the category list, making three.
		assertEquals(3, list(cats).getCount());
		assertTrue(((TextView) home.findViewById(R.id.main_list_tvFolderDes)).getText().toString().startsWith("4 "));

		pick(open(row(songs, 0, R.id.music_item_menu)), 1);
		pick((AlertDialog) ShadowDialog.getLatestDialog(), 0);
		// Item 0 of the chooser adds to set 1, which then holds the one song.
		assertEquals(1, manager.getMusicCount(1));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Added to"));

		// Menu item 1 on the playlist's category row deletes it, taking the list back to two rows.
		pick(open(row(cats, 1, R.id.music_item_menu)), 1);
		assertTrue(manager.getPlaylists(false).isEmpty());
		assertEquals(2, list(cats).getCount());
	}

	@Test
	public void sleepPickReachesService() {
		// Option 2 is 20 minutes; it is kept in the SleepTimer singleton and sent to the service
		// as an intent whose extra carries the minutes.
		pick(open(home.findViewById(R.id.main_sleep)), 2);
		assertEquals(20, SleepTimer.getInstance().getSleepMinutes());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("opraton_action_sleep", intent.getAction());
		assertEquals(20, intent.getIntExtra("music_action_data", 0));
		// Reopening the dialog checks the option chosen before.
		assertEquals(2, open(home.findViewById(R.id.main_sleep)).getListView().getCheckedItemPosition());
	}
}
