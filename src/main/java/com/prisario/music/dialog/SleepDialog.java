/*
 * Offers fixed sleep times with the row for the current minutes checked. A tap tells the parent
 * MainFragment to start the timer for that many minutes, then closes the dialog.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prisario.music.activity.main.MainFragment;

import java.util.Arrays;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Sleep timer choices, the current one marked; 0 is off.
 */
public final class SleepDialog extends DialogFragment implements DialogInterface.OnClickListener {
	/**
	 * These are boxed Integers so that Arrays.asList yields a list whose indexOf can find the int
	 * argument. The order must match the dialog_sleep_times rows, since which indexes both.
	 */
	private static final Integer[] MINUTES = { 0, 10, 20, 30, 60, 90 };

	public static SleepDialog newInstance(int currentMinutes) {
		SleepDialog dialog = new SleepDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("minutes", currentMinutes);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A value not in the table, such as 45, gives -1, which leaves no row checked.
		int checked = Arrays.asList(MINUTES).indexOf(getArguments().getInt("minutes"));
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_sleep)
				.setSingleChoiceItems(R.array.dialog_sleep_times, checked, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((MainFragment) getParentFragment()).startSleepTimer(MINUTES[which]);
		// A tap on a single-choice list does not close the dialog, so it is dismissed here.
		dismiss();
	}
}
