/*
 * Home page of the main pager. It is a grid of entries that jump to pager pages, open the
 * all-music set, or launch the scan, equalizer, sleep and settings screens, with labels showing
 * counts from MusicManager. refreshCounts fills the labels on resume and on playlist changes,
 * posting each text to its view through TextUpdater. onCreate registers the instance in
 * MainPagerFragment's static field so other code can call refreshCounts, and onDestroy clears it.
 * Tapping any of six navigation entries also runs a random draw that may show a promotion or an ad
 * through MainActivity and AdManager.
 */
package com.prisario.music.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.ad.AdManager;
import com.prisario.appwall.AppWall;
import com.prisario.music.activity.EqualizerActivity;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.SleepDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SleepTimer;

import java.util.List;
import java.util.Random;

import musicmp3player.audioplayer.musicplayer.R;

public final class MainFragment extends BaseFragment implements View.OnClickListener {

	public MainFragment() {
	}

	private TextView artistDesc, albumDesc, listDesc, folderDesc;
	private TextView allMusicSize;
	private String allMusicLabel, artistLabel, albumLabel, folderLabel,
			listLabel;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainPagerFragment.mainFragment = this;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each label starts with a space so a count can be put before it, giving for example 12
		// followed by the label text.
		allMusicLabel = " " + getString(R.string.des_all_music);
		artistLabel = " " + getString(R.string.des_artist);
		albumLabel = " " + getString(R.string.des_album);
		folderLabel = " " + getString(R.string.des_folder);
		listLabel = " " + getString(R.string.des_list);
		View view = inflater.inflate(R.layout.main_fragment_main, null);
		view.findViewById(R.id.main_artist).setOnClickListener(this);
		view.findViewById(R.id.main_album).setOnClickListener(this);
		view.findViewById(R.id.main_list).setOnClickListener(this);
		view.findViewById(R.id.all_music).setOnClickListener(this);
		view.findViewById(R.id.main_folder).setOnClickListener(this);
		view.findViewById(R.id.main_scanning).setOnClickListener(this);
		view.findViewById(R.id.main_equalizer).setOnClickListener(this);
		view.findViewById(R.id.main_sleep).setOnClickListener(this);
		view.findViewById(R.id.main_setting).setOnClickListener(this);
		artistDesc = (TextView) view.findViewById(R.id.main_artist_tvFolderDes);
		albumDesc = (TextView) view.findViewById(R.id.main_album_tvFolderDes);
		listDesc = (TextView) view.findViewById(R.id.main_list_tvFolderDes);
		allMusicSize = (TextView) view.findViewById(R.id.main_all_music_size);
		folderDesc = (TextView) view.findViewById(R.id.main_folder_tvFolderDes);
		return view;
	}

	/**
	 * Posts to the TextView's queue, so the text is set on the view's thread after work already
	 * pending there.
	 */
	private void setTextLater(TextView tv, String text) {
		tv.post(new TextUpdater(this, tv, text));
	}

	private void updateSongCount() {
		List<MusicSet> playlists = MusicManager.getInstance().getPlaylists(
				true);
		// Example: 3 playlists from getPlaylists(true) puts 5 before the list label.
		int c = playlists.size() + 2;
		setTextLater(listDesc, c + listLabel);
	}

	/**
	 * Minute 0 cancels the timer by setting the sleep time to 0 and shows the close message.
	 * Otherwise the deadline is now plus minute * 60000 ms, so 30 gives now + 1,800,000. The
	 * minutes are also stored, and the sleep dialog opens with them. In both cases the service
	 * receives the minute value.
	 */
	public final void startSleepTimer(int minute) { // 开始睡眠定时
		String tips;
		if (minute == 0) {
			tips = getString(R.string.sleep_close);
			SleepTimer.getInstance().setSleepTime(0L);
		} else {
			SleepTimer.getInstance()
					.setSleepTime(System.currentTimeMillis() + minute * 60 * 1000);
			SleepTimer.getInstance().setSleepMinutes(minute);
			tips = getString(R.string.sleep_mode_tips, minute);
		}
		Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
		MusicPlayService.sendIntAction(activity, "opraton_action_sleep",
				minute);
	}

	@Override
	public final void onPlayListChanged() {
		refreshCounts();
	}

	/**
	 * Returns early until onCreateView has set the label fields; onResume fills them later.
	 */
	public final void refreshCounts() {
		if (artistDesc == null) {
			return;
		}
		// The counts for ids -1, -4, -5 and -6 go to the all-music, artist, album and folder
		// labels.
		int size = MusicManager.getInstance().getMusicCount(
				-1);
		setTextLater(allMusicSize, size
				+ allMusicLabel);
		size = MusicManager.getInstance().getMusicCount(
				-4);
		setTextLater(artistDesc, size + artistLabel);
		size = MusicManager.getInstance().getMusicCount(
				-5);
		setTextLater(albumDesc, size + albumLabel);
		size = MusicManager.getInstance().getMusicCount(
				-6);
		setTextLater(folderDesc, size + folderLabel);
		updateSongCount();
	}

	public final void refresh() {
		updateSongCount();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// These cases set the category page's group and move to it; see
		// MainPagerFragment.selectPage.
		case R.id.main_artist: {
			((MainPagerFragment) getParentFragment())
					.selectPage(1);
			break;
		}
		case R.id.main_album: {
			((MainPagerFragment) getParentFragment())
					.selectPage(2);
			break;
		}
		case R.id.main_folder: {
			((MainPagerFragment) getParentFragment())
					.selectPage(3);
			break;
		}
		case R.id.main_list: {
			((MainPagerFragment) getParentFragment())
					.selectPage(4);
			break;
		}
		case R.id.all_music: {
			// Opens the same -1 set that LocalMusicFragment starts on. openMusicSet moves to the
			// song-list page, and selectPage(0) only resets the category group without moving.
			MusicSet set = new MusicSet(-1,
					getString(R.string.local_music),
					0);
			((MainPagerFragment) getParentFragment()).openMusicSet(set);
			((MainPagerFragment) getParentFragment())
					.selectPage(0);
			break;
		}
		case R.id.main_scanning: {
			startActivity(new Intent(activity, ScanMusicActivity.class));
			break;
		}
		case R.id.main_setting: {
			AppWall.open(activity);
			break;
		}
		case R.id.main_equalizer: {
			startActivity(new Intent(activity, EqualizerActivity.class));
			break;
		}
		case R.id.main_sleep: {
			SleepDialog.newInstance(SleepTimer.getInstance().getSleepMinutes()).show(
					getChildFragmentManager(), "sleep");
			break;
		}
		}
		
		// Only the navigation and scan entries take part in the draw.
		if(v.getId() == R.id.all_music||v.getId() == R.id.main_folder||
				v.getId() == R.id.main_album||v.getId() == R.id.main_artist||
				v.getId() == R.id.main_list||v.getId() == R.id.main_scanning){
			Random r = new Random();
			// c is 1..7 and m is 1..4, so c == 1 has a 1-in-7 chance and m == 1 a 1-in-4 chance
			// per tap.
			int c = r.nextInt(7)+1;
			int m = r.nextInt(4)+1;
			// When enabled and a promotion is ready, it is shown on m == 1. Otherwise a ready ad
			// is shown if one was marked pending, which clears the mark; failing that, c == 1
			// marks one pending for a later tap. When not enabled, the same pending steps run
			// without the promotion check.
			if (AdManager.getInstance().isEnabled()) {
				if (MainActivity.isPromotionReady()) {
					if(m==1){
						MainActivity.showPromotion();
					}
				} else if(AdManager.getInstance().isReady()&&MainActivity.isAdPending()){
					AdManager.getInstance().show((MainActivity)activity);
					MainActivity.setAdPending(false);
				}else {
					if (c == 1) {
						MainActivity.setAdPending(true);
					}
				}
			}else if(AdManager.getInstance().isReady() && MainActivity.isAdPending()){
				AdManager.getInstance().show((MainActivity)activity);
				MainActivity.setAdPending(false);
			}else if(c == 1){
				MainActivity.setAdPending(true);
			}			
		}
	}

	@Override
	public final void onDestroy() {
		MainPagerFragment.mainFragment = null;
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		refreshCounts();
		super.onResume();
	}
}
