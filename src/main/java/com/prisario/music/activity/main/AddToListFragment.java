/*
 * Lets the user tick songs from the whole library to add to one playlist, which arrives in the
 * arguments under "set". onCreateView loads every song, the playlist's current songs and a checked
 * array of the same length, which the adapter and AddSongsThread share. Save shows a loading
 * dialog and starts that thread; the thread ends by popping this fragment.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.dialog.LoadingHelper;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;

import java.util.Arrays;
import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

public final class AddToListFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	List<Music> songs;
	private AddToListAdapter adapter;
	MusicSet playlist;
	/**
	 * One flag per entry in songs, by index; it is sized in onCreateView from the song count.
	 */
	boolean[] checked;
	List<Music> existingSongs;
	LayoutInflater inflater;
	/**
	 * Created with the fragment, so work posted to it from AddSongsThread runs on the thread that
	 * constructed the fragment.
	 */
	Handler handler = new Handler();

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The select-all box sets or clears every flag, including flags of songs already in the
		// playlist. AddSongsThread removes those songs before saving.
		Arrays.fill(this.checked, isChecked);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_info_back:
			((MainActivity) activity).popFragment();
			break;
		case R.id.main_info_save:
			LoadingHelper.show(this.activity);
			new AddSongsThread(this).start();
			break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			playlist = (MusicSet) bundle.getSerializable("set");
		}

		this.inflater = inflater;
		View view = inflater.inflate(R.layout.main_fragment_music_add_tolist, null);
		ListView myList = (ListView) view.findViewById(R.id.music_list);
		this.songs = MusicManager.getInstance().getAllMusic();
		this.existingSongs = MusicManager.getInstance().getMusicList(this.playlist);
		this.checked = new boolean[this.songs.size()];
		this.adapter = new AddToListAdapter(this);
		myList.setAdapter(this.adapter);
		((TextView) view.findViewById(R.id.main_info_title)).setText(this
				.getString(R.string.add_to)
				+ " "
				+ this.playlist.getName());
		view.findViewById(R.id.main_info_back).setOnClickListener(this);
		view.findViewById(R.id.main_info_save).setOnClickListener(this);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.main_info_checkbox);
		checkBox.setOnCheckedChangeListener(this);
		// When the playlist holds as many songs as the library, the select-all box is disabled.
		if (this.existingSongs.size() == this.songs.size()) {
			checkBox.setEnabled(false);
		}
		return view;
	}
	
	
	@Override
	public final void onDestroyView() {
		// Dismissing here keeps the loading dialog from outliving the view if the user leaves
		// while a save is running.
		LoadingHelper.dismiss();
		super.onDestroyView();
	}

}
