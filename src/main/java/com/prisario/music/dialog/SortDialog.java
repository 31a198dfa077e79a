/*
 * A single-choice dialog whose checked row is the stored sort type. A tap saves the row index as
 * the new type, reloads the parent songs list, and closes the dialog. The dialog_sort_types rows
 * must follow MusicManager's order: title, artist, album, date added.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prisario.music.activity.main.LocalMusicFragment;
import com.prisario.music.model.data.MusicManager;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Sort order of the songs page: title, artist, album or date added.
 */
public final class SortDialog extends DialogFragment implements DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_sort)
				.setSingleChoiceItems(R.array.dialog_sort_types, MusicManager.getInstance().getSortType(), this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MusicManager.getInstance().setSortType(which);
		((LocalMusicFragment) getParentFragment()).reloadMusicList();
		dismiss();
	}
}
