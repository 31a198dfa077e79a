/*
 * Shows a set's name with a play row and, for ids above 1, a delete row. Play passes the set with
 * no starting song to the play service. Delete removes the playlist's song links and its row
 * through MusicManager, then refreshes the parent, which the cast requires to be a
 * LocalArtistFragment.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prisario.music.activity.main.LocalArtistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.service.MusicPlayService;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * A set's menu on the categories page: play it, and delete it when it is a user playlist.
 */
public final class MusicSetMenuDialog extends DialogFragment implements DialogInterface.OnClickListener {
	private MusicSet set;

	public static MusicSetMenuDialog newInstance(MusicSet set) {
		MusicSetMenuDialog dialog = new MusicSetMenuDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		set = (MusicSet) getArguments().getSerializable("set");
		// Id 1 is favourites and negative ids are library views, so only playlists (2 and up) get
		// delete, and which is 1 only for them.
		String[] items = set.getId() > 1 ? new String[] { getString(R.string.dialog_play),
				getString(R.string.dialog_delete) } : new String[] { getString(R.string.dialog_play) };
		return new AlertDialog.Builder(getActivity()).setTitle(set.getName()).setItems(items, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// A null song leaves the starting track to the service.
			MusicPlayService.play(getActivity(), set, null);
		} else {
			MusicManager.getInstance().deletePlaylist(set.getId());
			((LocalArtistFragment) getParentFragment()).refresh();
		}
	}
}
