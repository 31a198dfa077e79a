/*
 * Runnable that reloads the fragment's song list when run; LocalMusicFragment posts it with a 500
 * ms delay.
 */
package com.prisario.music.activity.main;

final class LocalMusicRefresher implements Runnable {
	final LocalMusicFragment fragment;

	LocalMusicRefresher(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		fragment.reloadMusicList();
	}
}
