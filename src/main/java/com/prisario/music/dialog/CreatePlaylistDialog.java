/*
 * Asks for a playlist name in an EditText dialog. On OK it creates the playlist after every
 * existing one and adds the song from the arguments when one was given; a null song leaves the new
 * list empty. The categories page is refreshed afterwards when it exists.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.prisario.music.activity.main.MainPagerFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicManager;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Names a new playlist; the song given, if any, goes into it.
 */
public final class CreatePlaylistDialog extends DialogFragment implements DialogInterface.OnClickListener {
	private EditText nameView;

	public static CreatePlaylistDialog newInstance(Music music) {
		CreatePlaylistDialog dialog = new CreatePlaylistDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The layout's root is the EditText itself, so the inflated view is cast directly and kept
		// for onClick.
		nameView = (EditText) getActivity().getLayoutInflater().inflate(R.layout.dialog_create_playlist, null);
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_new_playlist).setView(nameView)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = nameView.getText().toString().trim();
		// A name of only spaces trims to empty and is refused with a toast. The dialog still
		// closes, as the positive button dismisses it.
		if (name.length() == 0) {
			Toast.makeText(getActivity(), R.string.dialog_name_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// createPlaylist returns the new row id, which is used at once as the list id for the
		// song.
		int id = MusicManager.getInstance().createPlaylist(name);
		Music music = (Music) getArguments().getSerializable("music");
		if (music != null) {
			MusicManager.getInstance().addToList(music.getId(), id);
		}
		// The categories page's refresh also refreshes the home counts.
		if (MainPagerFragment.categoryFragment != null) {
			MainPagerFragment.categoryFragment.refresh();
		}
	}
}
