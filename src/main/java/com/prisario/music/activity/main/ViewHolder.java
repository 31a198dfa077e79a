/*
 * Row cache for LocalMusicAdapter: child views are looked up once when a row is inflated and
 * reused on every later bind.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final LocalMusicAdapter adapter;
	ImageView icon;
	View menuView;
	TextView titleView;
	TextView extraView;
	View dragIcon;

	ViewHolder(LocalMusicAdapter adapter) {
		this.adapter = adapter;
	}
}
