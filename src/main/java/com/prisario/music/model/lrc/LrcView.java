package com.prisario.music.model.lrc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Shows the lyric line for the playback time, or a message when the song has no lyrics.
 */
public final class LrcView extends TextView {
	private TreeMap<Integer, String> lines;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final boolean hasLrc() {
		return lines != null;
	}

	/**
	 * Lines keyed by their time in ms; null or empty shows the no-lyrics message.
	 */
	public final void setLrc(TreeMap<Integer, String> lines) {
		this.lines = lines == null || lines.isEmpty() ? null : lines;
		if (this.lines == null) {
			setText(R.string.lrc_none);
		} else {
			seekTo(0);
		}
	}

	public final void seekTo(int ms) {
		Map.Entry<Integer, String> line = lines.floorEntry(ms);
		setText((line != null ? line : lines.firstEntry()).getValue());
	}
}
