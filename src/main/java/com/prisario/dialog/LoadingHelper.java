package com.prisario.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * One progress dialog at a time, shown while work runs and hidden after it.
 */
public final class LoadingHelper {
	private static ProgressDialog dialog;

	public static void show(Activity activity) {
		dismiss();
		dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.dialog_loading));
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
