/*
 * Holds one row's image, subtitle, title and drag-handle views, together with the
 * PlaylistTabAdapter that created it.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {
     ImageView image;
     TextView subtitle;
     TextView title;
     View dragHandle;
    final PlaylistTabAdapter adapter;
	ItemHolder(PlaylistTabAdapter adapter) {
		this.adapter = adapter;
	}
}
