package com.prisario.music.activity.main;

import android.widget.CompoundButton;

/**
 * A row's checkbox: keeps its state in the fragment's flag for that position.
 */
final class AddToListCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AddToListAdapter adapter;
	private final int position;

	AddToListCheckListener(AddToListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.adapter.fragment.checked[this.position] = isChecked;
	}
}
