/*
 * Click handler for the create-playlist footer row: opens a create-playlist dialog, built with a
 * null argument, on the fragment's child fragment manager.
 */
package com.prisario.music.activity.main;

import android.view.View;

import com.prisario.music.dialog.CreatePlaylistDialog;

final class CreatePlaylistClickListener implements View.OnClickListener {
	final LocalArtistFragment fragment;

	CreatePlaylistClickListener(LocalArtistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		CreatePlaylistDialog.newInstance(null).show(this.fragment.getChildFragmentManager(), null);
	}
}
