/*
 * Builds a song's menu from the song and from the set it was opened in, both passed as serialized
 * arguments. The remove row exists only for sets with a positive id, the stored lists in
 * playlist_music. Picking remove deletes the link, reloads the songs page when that is the parent,
 * and then tells the play service.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prisario.music.activity.main.LocalMusicFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.service.MusicPlayService;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * A song's menu: play it in its set, add it to a playlist, and in a playlist remove it.
 */
public final class ItemMenuDialog extends DialogFragment implements DialogInterface.OnClickListener {
	private Music music;
	private MusicSet set;

	public static ItemMenuDialog newInstance(Music music, MusicSet set) {
		ItemMenuDialog dialog = new ItemMenuDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		bundle.putSerializable("set", set);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		set = (MusicSet) getArguments().getSerializable("set");
		// Positive ids are favourites (1) and playlists (2 and up). Library views with negative
		// ids get only two rows, so which never reaches the default branch for them.
		String[] items = set.getId() > 0 ? new String[] { getString(R.string.dialog_play),
				getString(R.string.dialog_add_to_playlist), getString(R.string.dialog_remove) }
				: new String[] { getString(R.string.dialog_play), getString(R.string.dialog_add_to_playlist) };
		return new AlertDialog.Builder(getActivity()).setTitle(music.getTitle()).setItems(items, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Hands both the set and this song to the play service.
			MusicPlayService.play(getActivity(), set, music);
			break;
		case 1:
			// Shown by the screen, as this menu closes now.
			AddToPlaylistDialog.newInstance(music).show(getParentFragment().getChildFragmentManager(), null);
			break;
		// Reachable only as the third row, so the set here is always one of the stored lists.
		default:
			MusicManager.getInstance().removeFromList(music.getId(), set.getId());
			if (getParentFragment() instanceof LocalMusicFragment) {
				((LocalMusicFragment) getParentFragment()).reloadMusicList();
			}
			// Runs after the delete, so the service is told only once the list has changed.
			MusicPlayService.refreshPlaylist(getActivity());
		}
	}
}
