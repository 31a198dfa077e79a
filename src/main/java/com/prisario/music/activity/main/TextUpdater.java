/*
 * Runnable posted to a TextView that sets the given text when run; MainFragment uses it for its
 * count labels.
 */
package com.prisario.music.activity.main;

import android.widget.TextView;

final class TextUpdater implements Runnable {
	final MainFragment fragment;
	private final TextView textView;
	private final String text;

	TextUpdater(MainFragment fragment, TextView textView, String text) {
		this.fragment = fragment;
		this.textView = textView;
		this.text = text;
	}

	public final void run() {
		textView.setText(text);
	}
}
