/*
 * Shows the stored playlists, favourites included, as a plain list dialog with one extra "new
 * playlist" row at the end. The song comes in through the arguments bundle. Tapping a playlist
 * adds the song through MusicManager and shows a toast with the list's name. The last row passes
 * the song on to CreatePlaylistDialog.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;

import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Adds one song to a playlist picked from the list, or to a new one made through
 * CreatePlaylistDialog.
 */
public final class AddToPlaylistDialog extends DialogFragment implements DialogInterface.OnClickListener {
	private Music music;
	private List<MusicSet> playlists;

	public static AddToPlaylistDialog newInstance(Music music) {
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		playlists = MusicManager.getInstance().getPlaylists(true);
		// The array has one slot more than there are playlists. With 3 playlists, indexes 0 to 2
		// hold their names and index 3 holds the new-playlist row.
		String[] items = new String[playlists.size() + 1];
		for (int i = 0; i < playlists.size(); i++) {
			items[i] = playlists.get(i).getName();
		}
		items[playlists.size()] = getString(R.string.dialog_new_playlist);
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_add_to_playlist)
				.setItems(items, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which equals the playlist count only for that extra last row. The list read in
		// onCreateDialog is reused here, so which indexes the same order that was shown.
		if (which == playlists.size()) {
			// Shown by the screen, as this dialog closes now.
			CreatePlaylistDialog.newInstance(music).show(getParentFragment().getChildFragmentManager(), null);
			return;
		}
		// The insert does nothing when the song is already in that playlist; the toast is shown
		// either way.
		MusicManager.getInstance().addToList(music.getId(), playlists.get(which).getId());
		Toast.makeText(getActivity(), getString(R.string.dialog_added, playlists.get(which).getName()),
				Toast.LENGTH_SHORT).show();
	}
}
