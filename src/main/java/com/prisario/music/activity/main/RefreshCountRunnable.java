/*
 * LocalArtistFragment posts this on music changes while in group 0. It puts a fresh recent-play
 * count into the entry at index 1 and redraws the list.
 */
package com.prisario.music.activity.main;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;

final class RefreshCountRunnable implements Runnable {
	final LocalArtistFragment owner;

	RefreshCountRunnable(LocalArtistFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void run() {
		// Checking for at least two entries makes sure index 1 exists before it is read.
		if (this.owner.playlists.size() > 1) {
			MusicSet set = this.owner.playlists.get(1);
			set.setCount(MusicManager.getInstance().getMusicCount(-2));
			this.owner.adapter.notifyDataSetChanged();
		}
	}
}
