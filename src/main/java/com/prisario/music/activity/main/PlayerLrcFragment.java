/*
 * Shows one lyrics page per song in the play queue and keeps the pager, favourite toggle and lyric
 * scroll in step with playback. Player callbacks move the pager to the current queue index, seek
 * the visible LrcView, and swap the adapter's list when the queue changes. A user swipe is
 * detected through the scroll-state callback and turned into a play request for the song on the
 * page where it settles. The buttons search lyrics, toggle favourite, add to a playlist or share
 * the file, all acting on currentItem as set by onMusicChanged.
 */
package com.prisario.music.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.service.MusicPlayService;

import java.io.File;

import musicmp3player.audioplayer.musicplayer.R;

public final class PlayerLrcFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager pager;
	private LrcPageAdapter lrcAdapter;
	private View searchButton;
	private View favouriteButton;
	private Music currentItem;
	/**
	 * True from the start of a user drag until the next page selection.
	 */
	private boolean pendingPlay;

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onProgressChanged(int index) {
		// Seeks only the page on screen, and only if it has loaded lyrics.
		LrcView lrc = lrcAdapter.getLrcView(pager.getCurrentItem());
		if (lrc != null && lrc.hasLrc()) {
			lrc.seekTo(index);
		}
	}

	@Override
	public final void onMusicChanged(Music item) {
		int index = getPlayQueue().getCurrentIndex();
		// This programmatic move also fires onPageSelected, but pendingPlay is false then, so
		// playback is not started again.
		pager.setCurrentItem(index);
		currentItem = item;
		favouriteButton.setSelected(MusicManager
				.getInstance().isFavourite(item.getId()));
	}

	@Override
	public final void onPageSelected(int position) {
		// pendingPlay is set only when a drag starts and cleared here, so one play call follows
		// each drag.
		if (pendingPlay) {
			// An empty adapter plays an empty Music rather than reading a page that does not
			// exist.
			MusicPlayService.play(
					activity,
					getCurrentSet(),
					lrcAdapter.getMusicCount() == 0 ? Music
							.createEmpty() : lrcAdapter
							.getMusic(position));
			pendingPlay = false;
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			pendingPlay = true;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.music_play_fragment_lrc, null);
		pager = (ViewPager) view.findViewById(R.id.music_play_pager);
		lrcAdapter = new LrcPageAdapter(this, inflater, getPlayQueue()
				.getMusicList());
		pager.setAdapter(lrcAdapter);
		pager.setOnPageChangeListener(this);
		searchButton = view.findViewById(R.id.music_play_lrc_search);
		searchButton.setOnClickListener(this);
		favouriteButton = view.findViewById(R.id.music_play_favourite);
		favouriteButton.setOnClickListener(this);
		view.findViewById(R.id.music_play_add).setOnClickListener(this);
		view.findViewById(R.id.music_play_share).setOnClickListener(this);
		return view;
	}

	@Override
	public final void onPlayListChanged() {
		lrcAdapter.setMusicList(getPlayQueue().getMusicList());
	}

	/**
	 * Reloads the lyric pages after any child screen returns RESULT_OK.
	 */
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			lrcAdapter.reload();
		}
	}

	public final void refreshLrc(Music item) {
		LrcView view = lrcAdapter.getLrcView(pager.getCurrentItem());
		// Reloads only when the shown page has a view tagged with this song's path.
		if (view != null && item.getPath().equals(
				view.getTag())) {
			LrcLoader.load(currentItem, view);
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {

		case R.id.music_play_lrc_search:
			LrcSearchDialog.newInstance(currentItem).show(
					getChildFragmentManager(), null);
			break;
		case R.id.music_play_favourite:
			// The selected state mirrors membership in list 1, as set by onMusicChanged through
			// isFavourite; a tap removes or adds the song and flips the state.
			if (favouriteButton.isSelected()) {
				MusicManager.getInstance().removeFromList(
						currentItem.getId(),
						1);
				favouriteButton.setSelected(false);
			} else {
				MusicManager.getInstance().addToList(
						currentItem.getId(),
						1);
				favouriteButton.setSelected(true);
			}
			break;
		case R.id.music_play_add:
			AddToPlaylistDialog.newInstance(currentItem).show(
					getChildFragmentManager(), null);
			break;
		case R.id.music_play_share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(currentItem.getPath())));
			shareIntent.setType("audio/*");
			startActivity(Intent.createChooser(shareIntent,
					getString(R.string.slidingmenu_share)));
			break;
		}

	}
}
