package com.prisario.music.activity.main;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views for AddToListAdapter, kept in the row's tag.
 */
final class AddToListItemHolder {
	ImageView image;
	CheckBox checkBox;
	TextView title;
	TextView extra;
	final AddToListAdapter adapter;

	AddToListItemHolder(AddToListAdapter adapter) {
		this.adapter = adapter;
	}
}
