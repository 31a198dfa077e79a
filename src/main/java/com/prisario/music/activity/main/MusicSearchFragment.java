/*
 * Offers a search box over the whole library. Every text change reruns MusicManager.search and
 * refills a simple list with "title - artist" lines. The matching songs are kept so that a tapped
 * row maps back to its song. The back button pops this fragment off MainActivity's stack.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Songs whose title or artist holds the typed text; a tap plays the song among all songs.
 */
public final class MusicSearchFragment extends BaseFragment implements TextWatcher,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Runs parallel to the adapter's rows: row n shows results.get(n).
	 */
	private List<Music> results = new ArrayList<Music>();
	private ArrayAdapter<String> adapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment, null);
		view.findViewById(R.id.search_back).setOnClickListener(this);
		((EditText) view.findViewById(R.id.search_text)).addTextChangedListener(this);
		ListView list = (ListView) view.findViewById(R.id.search_list);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Runs on each keystroke; results is replaced before the adapter is refilled, so the two
		// stay aligned.
		results = MusicManager.getInstance().search(s.toString());
		adapter.clear();
		for (Music music : results) {
			adapter.add(music.getTitle() + " - " + music.getArtist());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Plays the tapped song inside a new set with id -1 and the local-music title, not inside
		// the search results.
		MusicPlayService.play(activity, new MusicSet(-1, getString(R.string.local_music), 0), results.get(position));
	}

	/**
	 * Only the back button has this listener, so any click pops this fragment.
	 */
	@Override
	public final void onClick(View v) {
		((MainActivity) activity).popFragment();
	}
}
