/*
 * Shows the songs of one MusicSet in a drag-sortable list and keeps it in step with playback.
 * setMusicSet or restored state picks the set, updateViewState switches drag, search and sort by
 * set id, and reloadMusicList fetches songs from MusicManager and marks the playing one. Taps
 * start playback through MusicPlayService, while drops reorder musicList in place and
 * saveMusicOrder queues a LocalMusicSaver. Player callbacks move the highlight or schedule a
 * LocalMusicRefresher. musicList, musicSet, isCurrentSet and the colours are package fields read
 * directly by the adapter and the helper runnables.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.SortDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.LogUtil;
import com.lb.library.TimeUtils;
import com.lb.library.image.ImageTaskExecutor;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * 音乐列表
 */
public final class LocalMusicFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, DragSortListView.DropListener {
	private View sortView, searchView, emptyLayout, playButton;
	LayoutInflater inflater;
	private DragSortListView dragList;
	private LocalMusicAdapter musicAdapter;
	MusicSet musicSet;
	List<Music> musicList;
	/**
	 * True when the shown set is the one the player uses. It gates row highlighting and whether
	 * the play button switches sets first.
	 */
	boolean isCurrentSet;
	/**
	 * 0 is a fully transparent ARGB colour, used for rows that are not highlighted.
	 */
	int normalColor = 0;
	int selectedColor;

	public static LocalMusicFragment newInstance() {
		return new LocalMusicFragment();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance in the static field that MainPagerFragment uses to open a set;
		// onDestroy clears it.
		MainPagerFragment.localMusicFragment = this;
		saveExecutor = new ImageTaskExecutor();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.log("FragmentLocalMusic:onCreateView");
		this.inflater = inflater;
		selectedColor = getResources().getColor(R.color.music_list_item_selected);
		View view = inflater.inflate(R.layout.main_fragment_music, null);
		searchView = view.findViewById(R.id.main_info_search);
		searchView.setOnClickListener(this);
		sortView = view.findViewById(R.id.main_info_sort_2);
		sortView.setOnClickListener(this);
		playButton = view.findViewById(R.id.local_mode_layout);
		playButton.setOnClickListener(this);
		emptyLayout = view.findViewById(R.id.music_empty_layout);
		dragList = (DragSortListView) view.findViewById(R.id.music_list);
		dragList.setDropListener(this);
		musicAdapter = new LocalMusicAdapter(this);
		dragList.setAdapter(musicAdapter);
		dragList.setOnItemClickListener(this);
		// Restores the set saved by onSaveInstanceState; otherwise keeps a set already assigned, or
		// starts on the id -1 set, the same one the all-music entry opens.
		if (savedInstanceState != null) {
			musicSet = (MusicSet) savedInstanceState.getSerializable("set");
		} else if (musicSet == null) {
			musicSet = new MusicSet(-1, getString(R.string.local_music), 0);
		}
		
		updateViewState();
		return view;
	}

	/**
	 * Must run after onCreateView has found the views, since it touches dragList, searchView and
	 * sortView directly.
	 */
	private void updateViewState() {
		isCurrentSet = musicSet != null && musicSet.equals(getCurrentSet());
		if (musicSet.getId() > 0) {
			dragList.setDragEnabled(true);
			searchView.setVisibility(View.VISIBLE);
		} else {
			dragList.setDragEnabled(false);
			searchView.setVisibility(View.GONE);
		}
		if(musicSet.getId() == -2 || musicSet.getId()>0) {
			sortView.setVisibility(View.GONE);
		} else  {
			sortView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Before the view exists only the field is stored; onCreateView then keeps that set because
	 * musicSet is no longer null.
	 */
	public final void setMusicSet(MusicSet set) {
		musicSet = set;
		if (dragList != null) {
			updateViewState();
			reloadMusicList();
		}
	}

	/**
	 * Called from onResume, setMusicSet, onPlayListChanged and the delayed refresher. A null or
	 * empty list shows emptyLayout and disables the play button.
	 */
	public final void reloadMusicList() {
		musicList = MusicManager.getInstance().getMusicList(musicSet);
		// indexOf gives -1 when the playing song is not in this set, which leaves no row
		// highlighted.
		musicAdapter.setSelectedPosition(musicList != null ? musicList
				.indexOf(getPlayQueue().getCurrentMusic()) : 0);
		musicAdapter.notifyDataSetChanged();
		boolean isListEmpty = musicList == null || musicList.size() == 0;
		emptyLayout.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
		playButton.setEnabled(!isListEmpty);
		sortView.setVisibility(musicSet.getId() == -2
				|| musicSet.getId() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; used only to delay
	 * LocalMusicRefresher.
	 */
	private Handler handler = new Handler();

	/**
	 * Plays this set starting at the tapped song.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		MusicPlayService.play(activity, musicSet,
				musicAdapter.getMusicItem(position));
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_sort_2: {
			new SortDialog().show(getChildFragmentManager(), "");
			break;
		}
		case R.id.main_info_search: {
			// Only sets with a positive id open AddToListFragment, the same sets for which
			// updateViewState shows this button.
			if(musicSet.getId()>0){
				AddToListFragment f = new AddToListFragment();
				Bundle b = new Bundle();
				b.putSerializable("set", musicSet);
				f.setArguments(b);
				((MainActivity)activity).showFragment(f);
			}
			
			break;
		}
		case R.id.local_mode_layout: {
			// Switches the player to this set only when it is not already playing, then asks the
			// service for a random next track in either case.
			if (!isCurrentSet) {
				MusicPlayService.play(activity, musicSet,
						null);
			}
			
			MusicPlayService.sendAction(activity,"music_action_next_with_random");
			break;
		}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putSerializable("set", musicSet);
		}
	}

	/**
	 * Reloads on every resume, so changes made while the fragment was hidden show up.
	 */
	@Override
	public final void onResume() {
		reloadMusicList();
		super.onResume();
	}

	/**
	 * Called by DragSortListView with source and target indices. Example: for [A,B,C], from 0 to 2
	 * removes A to give [B,C], then inserts at 2 to give [B,C,A].
	 */
	@Override
	public final void drop(int from, int to) {
		if (musicList != null) {
			// The adapter reads this same list, so the move shows on the next refresh;
			// saveMusicOrder saves the new order.
			musicList.add(to, musicList.remove(from));
		}
		saveMusicOrder();
	}

	public final void saveMusicOrder() {
		if (musicAdapter != null) {
			// Recomputes the highlight only when this set is playing, because the move may have
			// shifted the playing song's index.
			if (isCurrentSet) {
				musicAdapter.setSelectedPosition(musicList.indexOf(getPlayQueue()
						.getCurrentMusic()));
				TimeUtils.logElapsed("onTouchFinished");
			}
			musicAdapter.notifyDataSetChanged();
		}
		// Saving is queued on saveExecutor; LocalMusicSaver reads the list and set id when it runs.
		saveExecutor.execute(new LocalMusicSaver(this));
	}

	@Override
	public final void onPlayListChanged() {
		// Recomputes by id, then reloads and reapplies the highlight for the playing song.
		isCurrentSet = getCurrentSet().getId() == musicSet.getId();
		reloadMusicList();
		onMusicChanged(getPlayQueue().getCurrentMusic());
	}

	/**
	 * Runs the LocalMusicSaver tasks queued by saveMusicOrder; created in onCreate.
	 */
	private ImageTaskExecutor saveExecutor;

	/**
	 * Repaints only the old and new highlighted rows instead of refreshing the whole list.
	 */
	@Override
	public final void onMusicChanged(Music item) {
		if (isCurrentSet) {
			int newPosition = musicList.indexOf(item);
			int oldPosition = musicAdapter.selectedPosition;
			musicAdapter.setSelectedPosition(newPosition);
			int childCount = dragList.getChildCount();
			// Child index is the adapter position minus the first visible position. For example,
			// first visible 10 and position 12 give child 2. Off-screen positions fall outside
			// 0..childCount-1 and are skipped; getView paints them when they scroll in.
			int i = oldPosition - dragList.getFirstVisiblePosition();
			if (i >= 0 && i < childCount) {
				dragList.getChildAt(i)
						.findViewById(R.id.drag_handle)
						.setBackgroundColor(normalColor);
			}
			i = newPosition - dragList.getFirstVisiblePosition();
			if (i >= 0 && i < childCount) {
				dragList.getChildAt(i)
						.findViewById(R.id.drag_handle)
						.setBackgroundColor(selectedColor);
			}
		} else if (musicSet.getId() == -2) {
			// Reached only when this set is not the playing one but has id -2; it reloads the list
			// after 500 ms.
			handler.postDelayed(new LocalMusicRefresher(this), 500L);
		}
	}

	@Override
	public final void onDestroy() {
		// Clears the static reference so MainPagerFragment no longer reaches this destroyed
		// instance.
		MainPagerFragment.localMusicFragment = null;
		super.onDestroy();
	}
}
