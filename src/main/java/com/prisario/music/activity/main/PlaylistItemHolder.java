/*
 * Caches one playlist row's views so PlaylistAdapter.getView can take them from the view tag,
 * without searching the layout again when a row is recycled.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PlaylistItemHolder {
	     ImageView image;
	     TextView title;
	     TextView extra;
	     TextView titleDescription;
	     ImageView dragHandle;
	     View menu;
	final PlaylistAdapter owner;

	PlaylistItemHolder(PlaylistAdapter adapter) {
		this.owner = adapter;
	}
}
