/*
 * PlaylistAdapter binds one of these per row. A click opens the music-set menu dialog for that
 * row's set on the owning LocalArtistFragment's child fragment manager.
 */
package com.prisario.music.activity.main;

import android.view.View;

import com.prisario.music.dialog.MusicSetMenuDialog;
import com.prisario.music.entity.MusicSet;

final class PlaylistMenuClickListener implements View.OnClickListener {
	private final MusicSet playlist;
	final PlaylistAdapter adapter;

	PlaylistMenuClickListener(PlaylistAdapter adapter, MusicSet set) {
		this.adapter = adapter;
		this.playlist = set;
	}

	@Override
	public final void onClick(View v) {
		MusicSetMenuDialog.newInstance(this.playlist).show(this.adapter.owner.getChildFragmentManager(), null);
	}
}
