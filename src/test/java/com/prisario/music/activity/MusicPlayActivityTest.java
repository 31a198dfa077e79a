/*
 * Robolectric tests drive the play screen against a fake media store and a service instance built
 * inside the test. Setup scans the fake store, writes a lyric file for the first song, asks the
 * service to play the all-songs set (id -1), opens the activity and then feeds the queued service
 * intents in. Tests share the MusicManager and PlayQueue singletons with the app code. Tests call
 * deliver after any action that should change the track, because started-service intents are only
 * recorded, not run.
 */
package com.prisario.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.FakeMediaStore;
import com.prisario.music.dialog.ItemMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.model.data.PlayQueue;
import com.prisario.music.service.MusicPlayService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {
	Application app = RuntimeEnvironment.getApplication();
	ServiceController<MusicPlayService> service;
	ActivityController<MusicPlayActivity> controller;
	MusicPlayActivity player;
	List<Music> all;
	File root;

	@Before
	public void open() throws Exception {
		// The returned folder is the fake storage root, under which the song files and their lyric
		// files live.
		root = FakeMediaStore.install();
		MusicManager.getInstance().scan(app);
		// Sort type 0 fixes the order of all that the tests index by position: 0 is Alpha, 1 Bravo
		// and 2 Charlie, as the assertions below rely on.
		MusicManager.getInstance().setSortType(0);
		all = MusicManager.getInstance().getAllMusic();
		// The second lyric line carries two time tags, 2.5 s and 9 s, so "two" is shown from 2.5 s
		// of playback on.
		write("Music/a/Alpha.lrc", "[ti:Alpha]\n[00:00.00]one\n[00:02.50][00:09.00]two\n");
		service = Robolectric.buildService(MusicPlayService.class).create();
		// No song is named, and the tests below expect Alpha, the set's first song under sort 0,
		// to be current afterwards.
		MusicPlayService.play(app, new MusicSet(-1), null);
		controller = Robolectric.buildActivity(MusicPlayActivity.class).setup();
		player = controller.get();
		// The play request and anything the activity started are only queued by Robolectric until
		// deliver hands them to the service.
		deliver();
	}

	@After
	public void close() {
		// The activity is torn down before the service it talks to.
		controller.pause().stop().destroy();
		service.destroy();
	}

	void write(String name, String text) throws Exception {
		File file = new File(root, name);
		file.getParentFile().mkdirs();
		// Text is encoded with the platform default charset.
		Files.write(file.toPath(), text.getBytes());
	}

	/**
	 * Loops until no started-service intent is left, then runs posted main-thread work, so the
	 * returned title reflects every queued command.
	 */
	String deliver() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			service.get().onStartCommand(intent, 0, 0);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return PlayQueue.getInstance().getCurrentMusic().getTitle();
	}

	String lyric(int song) {
		// Pager pages are tagged with the song's file path, so this finds the lyric view of the
		// song at that index in all.
		return ((TextView) player.findViewById(R.id.music_play_pager).findViewWithTag(all.get(song).getPath())).getText().toString();
	}

	Fragment fragment(int id) {
		return player.getFragmentManager().findFragmentById(id);
	}

	@Test
	public void lyricsFollowPlaybackAndSwipePlaysThatSong() {
		assertEquals("one", lyric(0));
		// Advancing the looper clock 3 s moves playback past the 2.5 s tag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("two", lyric(0));
		ViewPager pager = (ViewPager) player.findViewById(R.id.music_play_pager);
		((ViewPager.OnPageChangeListener) fragment(R.id.music_play_lrc_layout)).onPageScrollStateChanged(1);
		pager.setCurrentItem(2);
		assertEquals("Charlie", deliver());
		// Charlie has no lyric file, so its page shows the placeholder.
		assertEquals("No lyrics", lyric(2));
	}

	@Test
	public void favouriteShareAndLyricSearch() throws Exception {
		View favourite = player.findViewById(R.id.music_play_favourite);
		// Each click flips both the button's selected state and the stored favourite flag of the
		// current song, Alpha.
		favourite.performClick();
		assertTrue(favourite.isSelected() && MusicManager.getInstance().isFavourite(all.get(0).getId()));
		favourite.performClick();
		assertFalse(favourite.isSelected() || MusicManager.getInstance().isFavourite(all.get(0).getId()));

		player.findViewById(R.id.music_play_share).performClick();
		// Sharing wraps a send intent in a chooser, and the stream extra is the current song's
		// file URI.
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(all.get(0).getPath())), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// The file's name contains "live" and it lies outside the song's folder, so only a search
		// can find it.
		write("Download/Alpha live.lrc", "[00:00.00]found");
		player.findViewById(R.id.music_play_lrc_search).performClick();
		// Used here only to run the main looper, so the search dialog fragment is committed before
		// it is looked up.
		deliver();
		View dialog = ((DialogFragment) fragment(R.id.music_play_lrc_layout).getChildFragmentManager().getFragments().get(0)).getView();
		EditText words = (EditText) dialog.findViewById(R.id.lrc_search_words);
		assertEquals("Alpha", words.getText().toString());
		// A single space counts as no words and only raises a toast.
		words.setText(" ");
		dialog.findViewById(R.id.lrc_search_button).performClick();
		assertEquals("Enter words to search for", ShadowToast.getTextOfLatestToast());
		// Upper-case "LIVE" still matches "Alpha live.lrc", giving exactly one hit.
		words.setText("LIVE");
		dialog.findViewById(R.id.lrc_search_button).performClick();
		ListView found = (ListView) dialog.findViewById(R.id.lrc_search_list);
		assertEquals(1, found.getCount());
		found.performItemClick(null, 0, 0);
		assertEquals("found", lyric(0));
		// Picking a hit copies its text over the song's own lyric file as well as showing it.
		assertEquals("[00:00.00]found", new String(Files.readAllBytes(new File(root, "Music/a/Alpha.lrc").toPath())));
	}

	@Test
	public void queueTabButtonsAndNotification() throws Exception {
		Fragment queue = fragment(R.id.music_play_queue_layout);
		ListView list = (ListView) queue.getView();
		// The queue holds all four songs of set -1.
		assertEquals(4, list.getCount());
		// A fresh row view is built from the adapter so its menu button can be clicked directly.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bravo", ((TextView) row.findViewById(R.id.music_item_title)).getText().toString());
		row.findViewById(R.id.music_item_menu).performClick();
		deliver();
		ItemMenuDialog menu = (ItemMenuDialog) queue.getChildFragmentManager().getFragments().get(0);
		// The item menu is handed the queue's set, id -1, under the "set" argument.
		assertEquals(-1, ((MusicSet) menu.getArguments().getSerializable("set")).getId());
		list.performItemClick(row, 1, 1);
		assertEquals("Bravo", deliver());

		player.findViewById(R.id.music_play_next).performClick();
		assertEquals("Charlie", deliver());
		player.findViewById(R.id.music_play_previous).performClick();
		assertEquals("Bravo", deliver());
		// Play/pause on a playing song pauses it.
		player.findViewById(R.id.music_play_play_pause).performClick();
		deliver();
		assertFalse(MusicPlayService.isPlaying());

		// The foreground notification shows the current song's title and artist.
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals("Bravo", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Bob", notification.extras.getString(Notification.EXTRA_TEXT));
		// Action 1 toggles playback back on and action 2 moves to the next song, Bravo to Charlie.
		notification.actions[1].actionIntent.send();
		deliver();
		assertTrue(MusicPlayService.isPlaying());
		notification.actions[2].actionIntent.send();
		assertEquals("Charlie", deliver());
		// Tapped twice to check that the content intent still starts the play screen after it has
		// been used once.
		for (int tap = 0; tap < 2; tap++) {
			notification.contentIntent.send();
			assertEquals(MusicPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
