/*
 * Sets up the image loader with default settings, the music library and media-button handling once
 * when the process starts, before any activity is created.
 */
package com.prisario.music;

import android.app.Application;

import com.lb.library.image.ImageConfiguration;
import com.lb.library.image.ImageLoader;
import com.prisario.music.model.control.MediaButtonManager;
import com.prisario.music.model.data.MusicManager;

/** 启动时准备图片加载、音乐库和媒体按键 */
public final class MusicApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(this, new ImageConfiguration());
		MusicManager.getInstance().init(this);
		MediaButtonManager.init(this);
	}
}
