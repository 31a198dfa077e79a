/*
 * AddSongsThread posts this to the handler once saving ends. It closes the loading dialog and pops
 * the add-to-playlist fragment off MainActivity.
 */
package com.prisario.music.activity.main;

import com.prisario.dialog.LoadingHelper;
import com.prisario.music.activity.MainActivity;

final class FinishAddRunnable implements Runnable {
    final AddSongsThread task;
	FinishAddRunnable(AddSongsThread addSongsThread) {
		this.task = addSongsThread;
	}
	@Override
	public final void run() {
		LoadingHelper.dismiss();
		((MainActivity) this.task.fragment.activity).popFragment();
	}
}
