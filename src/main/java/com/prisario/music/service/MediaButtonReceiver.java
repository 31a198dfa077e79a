/*
 * Turns media-button broadcasts into play-service actions. Only key-down events count, so each
 * press sends one action. Headset hook, play, pause and play-pause all send the same toggle, and
 * any other key is ignored.
 */
package com.prisario.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/** 耳机与锁屏的媒体按键: 转为播放服务的动作 */
public final class MediaButtonReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_PLAY:
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			MusicPlayService.sendAction(context, "music_action_play_pause");
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			MusicPlayService.sendAction(context, "music_action_next");
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			MusicPlayService.sendAction(context, "music_action_previous");
			break;
		}
	}
}
