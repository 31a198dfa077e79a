/*
 * Starts a library scan from a button. On Android 6.0 and later it first asks for read permission.
 * It then scans on a new thread and posts the song count back to the UI thread. The button stays
 * disabled while a scan runs, so this screen cannot start overlapping scans.
 */
package com.prisario.music.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.model.data.MusicManager;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Reads the device's music into the library off the main thread and shows how many songs were
 * found; MusicManager tells the library's screens itself.
 */
public final class ScanMusicActivity extends Activity implements View.OnClickListener {

	private View scanButton;
	private TextView result;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_music);
		scanButton = findViewById(R.id.scan_start);
		scanButton.setOnClickListener(this);
		result = (TextView) findViewById(R.id.scan_result);
	}

	@Override
	public final void onClick(View v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
		} else {
			scan();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array means the request was cancelled, and only a grant of the first
		// permission starts the scan.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			scan();
		}
	}

	private void scan() {
		scanButton.setEnabled(false);
		result.setText(R.string.scan_running);
		new Thread() {
			@Override
			public void run() {
				final int count = MusicManager.getInstance().scan(ScanMusicActivity.this);
				// Views may only be touched on the main thread, so the count is sent back through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						result.setText(getString(R.string.scan_result, count));
						scanButton.setEnabled(true);
					}
				});
			}
		}.start();
	}
}
