/*
 * Runs off the main thread and adds the songs the user ticked to the fragment's playlist. When it
 * finishes, it posts a runnable back through the fragment's handler, which closes the loading
 * dialog and leaves the screen.
 */
package com.prisario.music.activity.main;

import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

final class AddSongsThread extends Thread {
	final AddToListFragment fragment;

	AddSongsThread(AddToListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ArrayList<Music> musics = new ArrayList<Music>();
		for (int i = 0; i < this.fragment.checked.length; i++) {
			if (this.fragment.checked[i]) {
				musics.add(this.fragment.songs.get(i));
			}
		}
		// Songs equal to ones already in the playlist are dropped. If everything selected is a
		// duplicate, the database write and the service refresh are skipped, but the finish
		// runnable is still posted.
		musics.removeAll(this.fragment.existingSongs);
		if (!musics.isEmpty()) {
			MusicManager.getInstance().addMusicToSet(musics, this.fragment.playlist.getId());
			MusicPlayService.refreshPlaylist(this.fragment.activity);
		}
		this.fragment.handler.post(new FinishAddRunnable(this));
	}
}
