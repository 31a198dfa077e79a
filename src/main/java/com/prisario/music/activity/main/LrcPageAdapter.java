/*
 * Backs a view pager with one lyrics page per song in the list, and each page loads its lyrics
 * through LrcLoader when it is created. Live pages are tracked by position, so callers can reach a
 * page's view or reload every live page. setMusicList swaps the list and, through POSITION_NONE,
 * makes every page rebuild.
 */
package com.prisario.music.activity.main;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;

import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * One lyric page per queued song; each page's LrcView is tagged with its song's path.
 */
final class LrcPageAdapter extends PagerAdapter {
	private final LayoutInflater inflater;
	private List<Music> musicList;
	/**
	 * Holds only instantiated pages, keyed by adapter position.
	 */
	private final SparseArray<LrcView> views = new SparseArray<LrcView>();

	LrcPageAdapter(PlayerLrcFragment fragment, LayoutInflater inflater, List<Music> musicList) {
		this.inflater = inflater;
		this.musicList = musicList;
	}

	/**
	 * Null when the page at position is not instantiated.
	 */
	public final LrcView getLrcView(int position) {
		return views.get(position);
	}

	public final int getMusicCount() {
		return musicList.size();
	}

	public final Music getMusic(int position) {
		return musicList.get(position);
	}

	public final void setMusicList(List<Music> musicList) {
		this.musicList = musicList;
		notifyDataSetChanged();
	}

	public final void reload() {
		for (int i = 0; i < views.size(); i++) {
			// Each live page reloads lyrics for the song now at its position.
			LrcLoader.load(getMusic(views.keyAt(i)), views.valueAt(i));
		}
	}

	@Override
	public final int getCount() {
		return musicList.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		LrcView view = (LrcView) inflater.inflate(R.layout.music_play_lrc_page, container, false);
		Music music = getMusic(position);
		view.setTag(music.getPath());
		LrcLoader.load(music, view);
		container.addView(view);
		views.put(position, view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// The entry is removed only if it still points at this view, so a newer page registered
		// for the same position is not lost.
		if (views.get(position) == object) {
			views.remove(position);
		}
	}

	@Override
	public final int getItemPosition(Object object) {
		// Pages are rebuilt after every list change, so each tag matches its position's song.
		return POSITION_NONE;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
