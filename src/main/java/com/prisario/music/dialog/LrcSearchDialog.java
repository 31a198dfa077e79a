/*
 * Lets the user search external storage for lyric files by typed words, starting from the song
 * title. Each search clears the shared result list and recursively walks every directory under the
 * storage root on the calling thread. It then refreshes the adapter bound to that same list.
 * Picking a result copies it onto the song's lyric file from LrcLoader, asks the parent
 * PlayerLrcFragment to reload, and closes. A failed copy leaves the dialog open and shows a toast.
 */
package com.prisario.music.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lb.library.IoUtils;
import com.prisario.music.activity.main.PlayerLrcFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Finds .lrc files on external storage whose names hold the typed words; the chosen one is copied
 * beside the song and shown by the parent PlayerLrcFragment.
 */
public final class LrcSearchDialog extends DialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Music music;
	private EditText wordsView;
	/**
	 * The adapter is built over this very list, so clearing and refilling it and then calling
	 * notifyDataSetChanged is how results appear.
	 */
	private final ArrayList<File> files = new ArrayList<File>();
	private ArrayAdapter<File> adapter;

	public static LrcSearchDialog newInstance(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content comes from onCreateView, so the title is set on the dialog that
		// DialogFragment creates.
		music = (Music) getArguments().getSerializable("music");
		getDialog().setTitle(R.string.player_lrc_search);
		View view = inflater.inflate(R.layout.player_lrc_search_dialog, container, false);
		wordsView = (EditText) view.findViewById(R.id.lrc_search_words);
		wordsView.setText(music.getTitle());
		view.findViewById(R.id.lrc_search_button).setOnClickListener(this);
		ListView list = (ListView) view.findViewById(R.id.lrc_search_list);
		adapter = new ArrayAdapter<File>(getActivity(), android.R.layout.simple_list_item_1, files);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public final void onClick(View v) {
		// Both the query and each file name are lower-cased, so matching ignores case: typing
		// Hello finds hello_world.lrc.
		String words = wordsView.getText().toString().trim().toLowerCase();
		if (words.length() == 0) {
			Toast.makeText(getActivity(), R.string.player_lrc_search_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		files.clear();
		find(Environment.getExternalStorageDirectory(), words);
		adapter.notifyDataSetChanged();
		if (files.isEmpty()) {
			Toast.makeText(getActivity(), R.string.player_lrc_search_none, Toast.LENGTH_SHORT).show();
		}
	}

	private void find(File dir, String words) {
		// listFiles returns null for unreadable directories, which ends that branch quietly.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File file : children) {
			String name = file.getName().toLowerCase();
			// Directories are searched whatever their name; only file names are matched against
			// the words.
			if (file.isDirectory()) {
				find(file, words);
			} else if (name.endsWith(".lrc") && name.contains(words)) {
				files.add(file);
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The file LrcLoader gives for this song is the one that gets overwritten with the choice.
		File target = LrcLoader.getLrcFile(music);
		// The song's own .lrc is already in place; copying it onto itself would empty it.
		if (!files.get(position).equals(target)) {
			try {
				FileInputStream in = new FileInputStream(files.get(position));
				FileOutputStream out = new FileOutputStream(target);
				IoUtils.copy(in, out);
				IoUtils.closeQuietly(in);
				IoUtils.closeQuietly(out);
			} catch (Exception e) {
				Toast.makeText(getActivity(), R.string.player_lrc_search_failed, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		((PlayerLrcFragment) getParentFragment()).refreshLrc(music);
		// Reached only after a successful copy or when no copy was needed; the parent is refreshed
		// while this dialog is still attached.
		dismiss();
	}
}
