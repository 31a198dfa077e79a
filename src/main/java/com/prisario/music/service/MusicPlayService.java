/*
 * Plays music as a started service. Static helpers send action intents; onStartCommand reads the
 * shared PlayQueue and picks an index; start() loads that song into the single MediaPlayer. Every
 * play-state change goes through setPlaying, which updates the remote control, the foreground
 * notification and UI listeners, and restarts the progress ticker. player and playing are static
 * so isPlaying and getAudioSessionId can be read without binding. They are set up in onCreate and
 * cleared in onDestroy. When a song ends, a next action is sent back through startService.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.lb.library.LogUtil;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.control.PlayNotification;
import com.prisario.music.model.control.RemoteControlHelper;
import com.prisario.music.model.control.ShakeDetector;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.model.data.PlayQueue;
import com.prisario.music.util.SleepTimer;

import java.util.List;
import java.util.Random;

/** 播放服务: 播放队列中的歌曲, 并把变化通知界面、通知栏和锁屏 */
public final class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener,
		SharedPreferences.OnSharedPreferenceChangeListener {
	private static MediaPlayer player;
	private static boolean playing;
	private final Handler handler = new Handler();
	/**
	 * Reposts itself every 500 ms only while playing. After a pause its last run posts nothing,
	 * and the loop stops.
	 */
	private final Runnable ticker = new Runnable() {
		public void run() {
			if (playing) {
				BaseFragment.dispatch(BaseFragment.PROGRESS_CHANGED, player.getCurrentPosition());
				handler.postDelayed(this, 500);
			}
		}
	};
	/**
	 * Runs when the delay posted by the sleep action ends. It clears the stored sleep time, so
	 * SleepTimer then reports 0 minutes, and then pauses.
	 */
	private final Runnable sleeper = new Runnable() {
		public void run() {
			SleepTimer.getInstance().setSleepTime(0L);
			pause();
		}
	};
	private RemoteControlHelper remoteControl;
	private ShakeDetector shakeDetector;
	private SharedPreferences preferences;

	/** 以 set 为播放队列播放 music; music 为 null 时播放第一首 */
	public static void play(Context context, MusicSet set, Music music) {
		List<Music> list = MusicManager.getInstance().getMusicList(set);
		// If music is not in the list, indexOf gives -1 and PlayQueue keeps it, so the play action
		// that follows calls start(-1) and does nothing.
		PlayQueue.getInstance().set(set, list, music == null ? 0 : list.indexOf(music));
		BaseFragment.dispatch(BaseFragment.PLAYLIST_CHANGED, null);
		sendAction(context, "music_action_play");
	}

	public static void sendAction(Context context, String action) {
		context.startService(new Intent(context, MusicPlayService.class).setAction(action));
	}

	public static void sendIntAction(Context context, String action, int value) {
		context.startService(new Intent(context, MusicPlayService.class).setAction(action).putExtra("music_action_data", value));
	}

	/** 重新读取当前集合的歌曲, 保持当前歌曲 */
	public static void refreshPlaylist(Context context) {
		sendAction(context, "music_action_refresh");
	}

	public static boolean isPlaying() {
		return playing;
	}

	public static int getAudioSessionId() {
		return player == null ? 0 : player.getAudioSessionId();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		remoteControl = new RemoteControlHelper(this);
		remoteControl.register();
		shakeDetector = new ShakeDetector(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.registerOnSharedPreferenceChangeListener(this);
		// Applies the current shake setting once at creation, since the listener only reports
		// later changes.
		onSharedPreferenceChanged(preferences, "shake");
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		boolean shake = preferences.getBoolean("shake", false);
		if (shake && !shakeDetector.isListening()) {
			shakeDetector.start();
		} else if (!shake && shakeDetector.isListening()) {
			shakeDetector.stop();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		PlayQueue queue = PlayQueue.getInstance();
		int size = queue.getMusicList().size();
		int index = queue.getCurrentIndex();
		if ("music_action_play".equals(action)) {
			start(index);
		} else if ("music_action_next".equals(action)) {
			// Wraps around: with 4 songs, index 3 goes to 0. An empty list passes -1, which start
			// ignores.
			start(size == 0 ? -1 : (index + 1) % size);
		} else if ("music_action_previous".equals(action)) {
			start(size == 0 ? -1 : (index - 1 + size) % size);
		} else if ("music_action_next_with_random".equals(action)) {
			// The offset runs from 1 to size-1, so the current song is never picked again. With
			// size 4 and index 1 the result is 2, 3 or 0. With fewer than 2 songs the current
			// index replays.
			start(size < 2 ? index : (index + 1 + new Random().nextInt(size - 1)) % size);
		} else if ("music_action_play_pause".equals(action)) {
			if (playing) {
				pause();
			} else if (queue.getCurrentMusic() != null && player.getCurrentPosition() > 0) {
				player.start();
				setPlaying(true);
			} else {
				start(index < 0 ? 0 : index);
			}
		} else if ("opraton_action_sleep".equals(action)) {
			handler.removeCallbacks(sleeper);
			// A value of 0 or less only cancels a pending sleep, because the old callback was
			// removed first. A value of 30 posts the pause 1,800,000 ms later.
			int minutes = intent.getIntExtra("music_action_data", 0);
			if (minutes > 0) {
				handler.postDelayed(sleeper, minutes * 60000L);
			}
		} else if ("music_action_refresh".equals(action)) {
			Music current = queue.getCurrentMusic();
			List<Music> list = MusicManager.getInstance().getMusicList(queue.getMusicSet());
			// Keeps the same song current after re-reading the set. If the song is gone, indexOf
			// gives -1 and the queue has no current song.
			queue.set(queue.getMusicSet(), list, list.indexOf(current));
			BaseFragment.dispatch(BaseFragment.PLAYLIST_CHANGED, null);
		}
		return START_NOT_STICKY;
	}

	private void start(int index) {
		PlayQueue queue = PlayQueue.getInstance();
		// Out-of-range indexes, including -1, leave both the queue and the player untouched.
		if (index < 0 || index >= queue.getMusicList().size()) {
			return;
		}
		queue.setCurrentIndex(index);
		Music music = queue.getCurrentMusic();
		try {
			// reset returns the player to idle so a new data source can be set even while a song
			// is loaded.
			player.reset();
			player.setDataSource(music.getPath());
			player.prepare();
			player.start();
		} catch (Exception e) {
			LogUtil.log("play failed: " + music.getPath() + " " + e);
			// The queue index still points at the song that failed to load.
			setPlaying(false);
			return;
		}
		MusicManager.getInstance().addRecentPlay(music.getId());
		remoteControl.updateMetadata(music);
		BaseFragment.dispatch(BaseFragment.MUSIC_CHANGED, music);
		setPlaying(true);
	}

	private void pause() {
		if (playing) {
			player.pause();
			setPlaying(false);
		}
	}

	private void setPlaying(boolean value) {
		playing = value;
		remoteControl.setPlaying(value);
		Music music = PlayQueue.getInstance().getCurrentMusic();
		if (music != null) {
			startForeground(1, new PlayNotification(this).createNotification(music, value));
		}
		BaseFragment.dispatch(BaseFragment.PLAY_STATE_CHANGED, null);
		// Removes any pending tick before running one now, so only one ticker chain exists. With
		// value false, that run posts nothing.
		handler.removeCallbacks(ticker);
		ticker.run();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Goes through startService, so a finished song is handled exactly like a next action.
		sendAction(this, "music_action_next");
	}

	@Override
	public void onDestroy() {
		// Drops the pending ticker and sleeper before the player they use is released.
		handler.removeCallbacksAndMessages(null);
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		shakeDetector.stop();
		remoteControl.unregister();
		player.release();
		player = null;
		playing = false;
		super.onDestroy();
	}
}
