/*
 * Keeps a static registry of fragments from onCreate to onDestroy and passes player and library
 * events to each one that has a view, always on the main thread. Subclasses override only the
 * callbacks they need. Every resume replays the current song, so a fragment that was hidden during
 * a change catches up.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.PlayQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: the player's and the library's events reach every live fragment
 * whose view exists, on the main thread.
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Event codes for dispatch; any value other than the first four is delivered as a music-list
	 * change.
	 */
	public static final int MUSIC_CHANGED = 0, PLAYLIST_CHANGED = 1, PLAY_STATE_CHANGED = 2, PROGRESS_CHANGED = 3, MUSIC_LIST_CHANGED = 4;
	private static final List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public Activity activity;

	/** 通知所有界面; 非主线程时转到主线程 */
	public static void dispatch(final int event, final Object arg) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Reposts itself to the main looper, so fragment callbacks never run on a worker
			// thread.
			mainHandler.post(new Runnable() {
				public void run() {
					dispatch(event, arg);
				}
			});
			return;
		}
		// Iterates over a copy, so a callback that creates or destroys a fragment cannot break the
		// loop.
		for (BaseFragment fragment : new ArrayList<BaseFragment>(fragments)) {
			// Fragments whose view is not created yet, or already destroyed, are skipped.
			if (fragment.getView() != null) {
				fragment.onEvent(event, arg);
			}
		}
	}

	private void onEvent(int event, Object arg) {
		switch (event) {
		case MUSIC_CHANGED:
			// The arg must match the event: a Music here, and an Integer of milliseconds for
			// progress.
			onMusicChanged((Music) arg);
			break;
		case PLAYLIST_CHANGED:
			onPlayListChanged();
			break;
		case PLAY_STATE_CHANGED:
			onPlayStateChanged();
			break;
		case PROGRESS_CHANGED:
			onProgressChanged((Integer) arg);
			break;
		default:
			onMusicListChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragments.add(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Music music = getPlayQueue().getCurrentMusic();
		if (music != null) {
			onMusicChanged(music);
		}
	}

	@Override
	public void onDestroy() {
		fragments.remove(this);
		super.onDestroy();
	}

	public PlayQueue getPlayQueue() {
		return PlayQueue.getInstance();
	}

	public MusicSet getCurrentSet() {
		return getPlayQueue().getMusicSet();
	}

	public void onMusicChanged(Music music) {
	}

	public void onPlayListChanged() {
	}

	public void onPlayStateChanged() {
	}

	public void onProgressChanged(int ms) {
	}

	public void onMusicListChanged() {
	}
}
