/*
 * Opens the item menu dialog for one song, passing the song and the music set of the adapter's
 * fragment, on that fragment's child fragment manager.
 */
package com.prisario.music.activity.main;

import android.view.View;

import com.prisario.music.dialog.ItemMenuDialog;
import com.prisario.music.entity.Music;

final class ItemMenuClickListener implements View.OnClickListener {
	private final Music music;
	final PlaylistTabAdapter adapter;

	ItemMenuClickListener(PlaylistTabAdapter adapter, Music m) {
		this.adapter = adapter;
		this.music = m;
	}

	@Override
	public final void onClick(View view) {
		ItemMenuDialog.newInstance(this.music, adapter.fragment.musicSet).show(this.adapter.fragment.getChildFragmentManager(), null);
	}
}
