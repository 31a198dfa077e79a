/*
 * Hosts a three-page ViewPager with a CircleIndicator: MainFragment at 0, LocalArtistFragment at 1
 * and LocalMusicFragment at 2. Child fragments are reached through the static fields, which
 * openMusicSet, selectPage and refreshMainCounts use when called from other screens. The current
 * page is saved in onSaveInstanceState, read back in onCreate and applied in onCreateView. The top
 * bar opens the skin, settings and search screens.
 */
package com.prisario.music.activity.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.SkinActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.adapter.MusicPagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.CircleIndicator;
import com.lb.library.LogUtil;

import java.util.ArrayList;
import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

public class MainPagerFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager pager;
	int pageIndex;

	public static MainFragment mainFragment;

	public MainPagerFragment() {
	}
	
	/**
	 * Does nothing while no MainFragment is registered.
	 */
	public static void refreshMainCounts() {
		if (mainFragment != null) {
			mainFragment.refreshCounts();
		}
	}
	
	public static LocalArtistFragment categoryFragment;
	public static LocalMusicFragment localMusicFragment;

	/**
	 * Loads the set into the song-list fragment when one exists, then shows page 2; pager must
	 * already be built by onCreateView.
	 */
	public final void openMusicSet(MusicSet set) {
		if (localMusicFragment != null) {
			localMusicFragment.setMusicSet(set);
		}
		pager.setCurrentItem(2);
	}
	
	/**
	 * Index 0 only sets the category group; any other index also switches to page 1.
	 */
	public final void selectPage(int index) { // 按分页显示
		if (categoryFragment != null) {
			categoryFragment.setGroup(index);
		}
		if (index != 0) {
			pager.setCurrentItem(1);
		}
	}

	/**
	 * Returns false on page 0 and leaves the pager alone; otherwise steps one page left and
	 * returns true.
	 */
	public final boolean previousPage() {
		int index = pager.getCurrentItem() - 1;
		if (index < 0) {
			return false;
		}
		pager.setCurrentItem(index);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log("FragmentMainPager:onCreate");

		if (savedInstanceState != null) {
			// Restored here and applied only after the pager is built in onCreateView.
			pageIndex = savedInstanceState.getInt("pager_index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.music_play_fragment_pager, null);
		view.findViewById(R.id.main_info_menu).setOnClickListener(this);
		view.findViewById(R.id.main_info_search).setOnClickListener(this);
		view.findViewById(R.id.main_info_setting).setOnClickListener(this);
		pager = (ViewPager) view.findViewById(R.id.music_play_pager);
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new MainFragment());
		list.add(LocalArtistFragment.newInstance());
		list.add(LocalMusicFragment.newInstance());
		MusicPagerAdapter adapter = new MusicPagerAdapter(getChildFragmentManager(), list);
		pager.setAdapter(adapter);
		indicator = (CircleIndicator) view
				.findViewById(R.id.music_play_pager_indicator);
		indicator.setViewPager(pager);
		pager.setCurrentItem(pageIndex);
		return view;
	}
	
	CircleIndicator indicator;

	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.main_info_menu: {
			startActivity(new Intent(activity, SkinActivity.class));
			break;
		}
		case R.id.main_info_setting: {
			startActivity(new Intent(activity, SettingActivity.class));
			break;
		}
		case R.id.main_info_search: {
			((MainActivity)activity).showFragment(new MusicSearchFragment());
			break;
		}
		
		}
		
	}
	
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the indicator's position as the page to restore.
		outState.putInt("pager_index", indicator.getCurrentPosition());
	}

	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	public void onDestroy() {
		LogUtil.log("FragmentMainPager:onDestroy");
		super.onDestroy();
	}
}
