/*
 * Runnable queued on the fragment's saveExecutor that passes the current song order and set id to
 * MusicManager.saveMusicOrder.
 */
package com.prisario.music.activity.main;

import com.prisario.music.model.data.MusicManager;

final class LocalMusicSaver implements Runnable {
	final LocalMusicFragment fragment;

	LocalMusicSaver(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		// Reads both fields when it runs, not when it is queued, so it saves whatever list and set
		// the fragment holds then.
		MusicManager.getInstance().saveMusicOrder(fragment.musicList,
				fragment.musicSet.getId());
	}
}
