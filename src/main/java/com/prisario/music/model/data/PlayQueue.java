/*
 * Holds the one shared play queue: the set being played, its song list and the current index. The
 * play service and UI read it, and set() replaces all three together. getCurrentMusic gives null
 * for any index outside the list, including -1.
 */
package com.prisario.music.model.data;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;
import java.util.List;

/** 播放队列: 正在播放的集合、其歌曲和当前位置 */
public final class PlayQueue {
	static PlayQueue instance = new PlayQueue();
	MusicSet musicSet = new MusicSet(-1);
	List<Music> musicList = new ArrayList<Music>();
	int currentIndex = -1;

	public static PlayQueue getInstance() {
		return instance;
	}

	public MusicSet getMusicSet() {
		return musicSet;
	}

	public List<Music> getMusicList() {
		return musicList;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public Music getCurrentMusic() {
		return currentIndex >= 0 && currentIndex < musicList.size() ? musicList.get(currentIndex) : null;
	}

	/** 设置队列; index 超出时为 -1 */
	public void set(MusicSet set, List<Music> list, int index) {
		musicSet = set;
		musicList = list;
		// An index past the end becomes -1, but a negative index, such as -1 from indexOf, is
		// stored as given.
		currentIndex = index < list.size() ? index : -1;
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}
}
