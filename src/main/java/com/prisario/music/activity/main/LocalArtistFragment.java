/*
 * Lists one category of music sets in a drag-sortable list, chosen by group. Group 0 is a fixed
 * pair of local-music and recent-play entries, groups 1 to 3 are sets fetched from MusicManager by
 * -4, -5 and -6, and any other value means playlists. setGroup picks the icon, header and footer
 * visibility and drag mode, then reloads the data into a new PlaylistAdapter, which reads
 * playlists, group, defaultIcon and countSuffix from this fragment. The header shows recent-play,
 * recent-add, favourite and list counts, and the footer offers playlist creation; both are visible
 * only for group 4. The group is saved across recreation, and the instance sits in
 * MainPagerFragment.categoryFragment from onCreate until onDestroy.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.lb.library.LogUtil;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

public final class LocalArtistFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, DragSortListView.DropListener {
	
	private DragSortListView listView;
	/**
	 * Stays -1 until set. onCreateView replaces it with the saved value when there is one, then
	 * applies it through setGroup.
	 */
	int group = -1;

	private View headerLayout;
	private View footView;
	List<MusicSet> playlists;
	PlaylistAdapter adapter;
	LayoutInflater inflater;
	/**
	 * Drawable shown when a set has no artwork; setGroup chooses it per group.
	 */
	int defaultIcon;
	/**
	 * Built in onCreateView as a space plus the localized label, and appended after every count
	 * shown.
	 */
	String countSuffix;
	private Handler handler = new Handler();
	private TextView recentPlayCount;
	private TextView recentAddCount;
	private TextView listCount;
	private TextView favouriteCount;

	public static LocalArtistFragment newInstance() {
		return new LocalArtistFragment();
	}

	/**
	 * Moves the dragged entry, then renumbers every sort from 1 and saves the whole list. For
	 * example, [A,B,C] with (0,2) becomes [B,C,A] with sorts 1,2,3.
	 */
	@Override
	public final void drop(int from, int to) {
		playlists.add(to, playlists.remove(from));
		for (int i = 0; i < playlists.size(); i++) {
			MusicSet set = this.playlists.get(i);
			set.setSort(i + 1);
		}
		// The whole list is saved, not just the moved entry, because a single move can shift the
		// sort value of every playlist between from and to.
		MusicManager.getInstance().updateSetSort(playlists);
	}
	
	@Override
	public final void onMusicChanged(Music music) {
		// Only group 0 shows the recent-play entry whose count changes as songs play. The refresh
		// runs 500 ms later on this fragment's handler.
		if (this.group == 0)
			this.handler.postDelayed(new RefreshCountRunnable(this), 500L);
	}

	/**
	 * Safe to call before the view exists: then only group and defaultIcon are stored, and
	 * onCreateView calls setGroup again to apply the rest.
	 */
	public final void setGroup(int group) {
		this.group = group;
		switch (this.group) {
		case 0:
			this.defaultIcon = R.drawable.default_album_identify;
			break;
		case 1:
			this.defaultIcon = R.drawable.main_artist_simple;
			break;
		case 2:
			this.defaultIcon = R.drawable.main_album_simple;
			break;
		case 3:
			this.defaultIcon = R.drawable.main_folder_simple;
			break;
		default:
			this.defaultIcon = R.drawable.main_list_simple;
		}
		if (this.listView != null) {
			// Only group 4 can be dragged; drop() persists that order as playlist sort values.
			this.listView.setDragEnabled(group == 4);

			if (group == 4) {
				this.headerLayout.setVisibility(View.VISIBLE);
				this.footView.setVisibility(View.VISIBLE);
			} else {
				this.headerLayout.setVisibility(View.GONE);
				this.footView.setVisibility(View.GONE);
			}
			this.playlists = loadPlaylists();
			this.adapter = new PlaylistAdapter(this);
			this.listView.setAdapter(this.adapter);
			if (this.group == 4) {
				// MusicManager ids -2, -3 and 1 give the recent-play, recent-add and favourite
				// counts. onClick opens the same ids for the same header rows.
				this.recentPlayCount.setText(MusicManager.getInstance().getMusicCount(-2)
						+ this.countSuffix);
				this.recentAddCount.setText(MusicManager.getInstance().getMusicCount(-3)
						+ this.countSuffix);
				this.favouriteCount.setText(MusicManager.getInstance().getMusicCount(1)
						+ this.countSuffix);
				// The adapter was just built over the freshly loaded list, so this count matches
				// the rows shown.
				this.listCount.setText("(" + this.adapter.getCount() + ")");
			}
		}
	}

	@Override
	public final void onMusicListChanged() {
		if (this.group == 4) {
			this.recentPlayCount.setText(MusicManager.getInstance().getMusicCount(-2)
					+ this.countSuffix);
			this.recentAddCount.setText(MusicManager.getInstance().getMusicCount(-3)
					+ this.countSuffix);
			this.favouriteCount
					.setText(MusicManager.getInstance().getMusicCount(1) + this.countSuffix);
			this.listCount.setText("(" + this.adapter.getCount() + ")");
		}
		// Reloading replaces the list the adapter reads through the fragment, so notifying the
		// same adapter is enough to redraw.
		this.playlists = loadPlaylists();
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onPlayStateChanged() {
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
	}

	public final void refresh() {
		// adapter is only created once setGroup runs with a view, so calls before onCreateView do
		// nothing.
		if (this.adapter == null)
			return;
		this.playlists = loadPlaylists();
		this.adapter.notifyDataSetChanged();
		if (this.group == 4) {
			this.recentPlayCount.setText(MusicManager.getInstance().getMusicCount(-2)
					+ this.countSuffix);
			this.recentAddCount.setText(MusicManager.getInstance().getMusicCount(-3)
					+ this.countSuffix);
			this.favouriteCount
					.setText(MusicManager.getInstance().getMusicCount(1) + this.countSuffix);
			this.listCount.setText("(" + this.adapter.getCount() + ")");
		}
		// Besides its own list and header, a refresh also asks the pager to update its counts.
		MainPagerFragment.refreshMainCounts();
	}

	/**
	 * Group 0 builds two sets in memory with ids -1 and -2 and their current counts.
	 * RefreshCountRunnable relies on recent play sitting at index 1. Groups 1 to 3 fetch sets from
	 * MusicManager by negative kind ids, and every other group, including -1, falls through to
	 * getPlaylists(false).
	 */
	private ArrayList<MusicSet> loadPlaylists() {
		switch (group) {
		case 0:
			ArrayList<MusicSet> list = new ArrayList<MusicSet>();
			MusicSet allMusic = new MusicSet(-1);
			allMusic.setName(this.activity.getString(R.string.local_music));
			allMusic.setCount(MusicManager.getInstance().getMusicCount(-1));
			list.add(allMusic);
			MusicSet recentPlay = new MusicSet(-2);
			recentPlay.setName(this.activity.getString(R.string.recent_play));
			recentPlay.setCount(MusicManager.getInstance().getMusicCount(-2));
			list.add(recentPlay);
			return list;
		case 1:
			return MusicManager.getInstance().getMusicSets(-4);
		case 2:
			return MusicManager.getInstance().getMusicSets(-5);
		case 3:
			return MusicManager.getInstance().getMusicSets(-6);
		default:
			return MusicManager.getInstance().getPlaylists(false);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.playlist_recent_play:
			// Header shortcuts build a MusicSet on the spot with count 0 and pass it to the
			// parent, which must be a MainPagerFragment.
			MusicSet recent = new MusicSet(-2, getString(R.string.recent_play), 0);
			((MainPagerFragment)this.getParentFragment()).openMusicSet(recent);
			break;
		case R.id.playlist_recent_add:
			MusicSet recentAdd = new MusicSet(-3, getString(R.string.recent_add), 0);
			((MainPagerFragment)this.getParentFragment()).openMusicSet(recentAdd);
			break;
		case R.id.playlist_favourite:
			MusicSet favourite = new MusicSet(1, getString(R.string.my_favorite), 0);
			((MainPagerFragment)this.getParentFragment()).openMusicSet(favourite);
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published as the pager's static categoryFragment for this fragment's lifetime and
		// cleared again in onDestroy.
		MainPagerFragment.categoryFragment = this;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState) {
		LogUtil.log("FragmentLocalArtist:onCreateView : " + toString());
		this.inflater = inflater;
		this.countSuffix = (" " + this.activity.getString(R.string.des_all_music));
		View footView = inflater.inflate(R.layout.list_view_playlist_footview, null);
		this.footView = footView.findViewById(R.id.playlist_footview);
		this.footView.setOnClickListener(new CreatePlaylistClickListener(this));
		View view = inflater.inflate(R.layout.main_fragment_artist, null);
		this.listView = (DragSortListView) view.findViewById(R.id.music_list);
		this.listView.setDropListener(this);
		this.listView.setOnItemClickListener(this);
		View headerView = inflater.inflate(R.layout.main_fragment_artist_header, null);
		this.headerLayout = headerView.findViewById(R.id.playlist_layout);
		this.recentPlayCount = (TextView) this.headerLayout
				.findViewById(R.id.playlist_recent_play_count);
		this.recentAddCount = (TextView) this.headerLayout
				.findViewById(R.id.playlist_recent_add_count);
		this.listCount = (TextView) this.headerLayout
				.findViewById(R.id.playlist_list_count);
		this.favouriteCount = (TextView) this.headerLayout
				.findViewById(R.id.playlist_favourite_count);
		this.headerLayout.findViewById(R.id.playlist_recent_play)
				.setOnClickListener(this);
		this.headerLayout.findViewById(R.id.playlist_recent_add)
				.setOnClickListener(this);
		this.headerLayout.findViewById(R.id.playlist_favourite)
				.setOnClickListener(this);

		// The header and footer are always attached; setGroup only toggles their visibility, so
		// list positions stay shifted by one for the header.
		this.listView.addHeaderView(headerView);
		this.listView.addFooterView(footView);
		LogUtil.log("FragmentLocalArtist:onCreateView-->mList==null? "
				+ (this.listView == null));
		if (savedInstanceState != null) {
			// The saved group overrides any group stored by setGroup before the view was built.
			this.group = savedInstanceState
					.getInt("FRAGMENTLOCALARTIST_GROUP");
		}
		setGroup(this.group);
		return view;
	}

	@Override
	public final void onDestroy() {
		MainPagerFragment.categoryFragment = null;
		super.onDestroy();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		((MainPagerFragment)this.getParentFragment()).openMusicSet(this.adapter
				.getPlaylist(position - 1));
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.playlists = loadPlaylists();
		this.adapter.notifyDataSetChanged();
		if (this.group == 4) {
			this.recentPlayCount.setText(MusicManager.getInstance().getMusicCount(-2)
					+ this.countSuffix);
			this.recentAddCount.setText(MusicManager.getInstance().getMusicCount(-3)
					+ this.countSuffix);
			this.favouriteCount
					.setText(MusicManager.getInstance().getMusicCount(1) + this.countSuffix);
			this.listCount.setText("(" + this.adapter.getCount() + ")");
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		// The group is stored under the same key that onCreateView reads back.
		if (outstate != null)
			outstate.putInt("FRAGMENTLOCALARTIST_GROUP", this.group);
	}
}
