/*
 * Process-wide holder for AudioManager registrations of the MediaButtonReceiver component and of
 * remote control clients. init must run before getInstance, which returns null until then. init
 * keeps the application context, and each call replaces the instance.
 */
package com.prisario.music.model.control;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.RemoteControlClient;

import com.prisario.music.service.MediaButtonReceiver;

/** 向 AudioManager 注册媒体按键接收器与锁屏控制 */
public final class MediaButtonManager {
	private static MediaButtonManager instance;
	private final AudioManager audioManager;
	private final ComponentName receiver;

	private MediaButtonManager(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		receiver = new ComponentName(context, MediaButtonReceiver.class);
	}

	public static void init(Context context) {
		instance = new MediaButtonManager(context.getApplicationContext());
	}

	public static MediaButtonManager getInstance() {
		return instance;
	}

	public void registerMediaButton() {
		audioManager.registerMediaButtonEventReceiver(receiver);
	}

	public void unregisterMediaButton() {
		audioManager.unregisterMediaButtonEventReceiver(receiver);
	}

	public void registerRemoteControlClient(RemoteControlClient client) {
		audioManager.registerRemoteControlClient(client);
	}

	public void unregisterRemoteControlClient(RemoteControlClient client) {
		audioManager.unregisterRemoteControlClient(client);
	}
}
