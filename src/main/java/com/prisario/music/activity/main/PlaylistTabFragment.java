/*
 * Shows the play queue as a list built in code. It reloads the queue's set and songs on playlist
 * events, and only redraws on song changes so that the highlight moves. A tapped row plays that
 * song within the queue's set.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;

import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * The play queue: the queue's set and songs, the playing one highlighted.
 */
public final class PlaylistTabFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Package-visible so that PlaylistTabAdapter can read the list, the inflater and the colour
	 * while binding rows.
	 */
	MusicSet musicSet;
	List<Music> musicList;
	LayoutInflater inflater;
	int selectedColor;
	private PlaylistTabAdapter adapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		selectedColor = getResources().getColor(R.color.music_list_item_selected);
		ListView list = new ListView(activity);
		adapter = new PlaylistTabAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Called after the adapter exists, because onPlayListChanged notifies it.
		onPlayListChanged();
		return list;
	}

	@Override
	public final void onPlayListChanged() {
		musicSet = getCurrentSet();
		musicList = getPlayQueue().getMusicList();
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onMusicChanged(Music item) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Uses the set captured at the last playlist event, paired with the tapped row's song.
		MusicPlayService.play(activity, musicSet, adapter.getMusic(position));
	}
}
