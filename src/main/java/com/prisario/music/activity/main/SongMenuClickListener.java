/*
 * Click handler for a song row's menu button. It opens ItemMenuDialog for the bound song with the
 * set the fragment shows at click time, using the fragment's child fragment manager.
 */
package com.prisario.music.activity.main;

import android.view.View;

import com.prisario.music.dialog.ItemMenuDialog;
import com.prisario.music.entity.Music;

final class SongMenuClickListener implements View.OnClickListener {
	final LocalMusicAdapter adapter;
	private final Music item;

	SongMenuClickListener(LocalMusicAdapter adapter, Music item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		ItemMenuDialog.newInstance(item,
				adapter.fragment.musicSet).show(
				adapter.fragment.getChildFragmentManager(), null);
	}
}
