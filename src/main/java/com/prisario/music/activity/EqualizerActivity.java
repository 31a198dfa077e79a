package com.prisario.music.activity;

import android.app.Activity;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.music.service.MusicPlayService;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * One slider per band of an equalizer on the player's audio session; a slider's progress is the
 * band level above the lowest level.
 */
public final class EqualizerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Kept after the screen closes, since releasing it would drop the effect; a new player session
	 * gets a new one.
	 */
	static Equalizer equalizer;
	private static int session;
	private short minLevel;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		if (equalizer == null || session != MusicPlayService.getAudioSessionId()) {
			if (equalizer != null) {
				equalizer.release();
			}
			session = MusicPlayService.getAudioSessionId();
			equalizer = new Equalizer(0, session);
			equalizer.setEnabled(true);
		}
		short[] range = equalizer.getBandLevelRange();
		minLevel = range[0];
		LinearLayout bands = (LinearLayout) findViewById(R.id.equalizer_bands);
		for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
			SeekBar bar = new SeekBar(this);
			bar.setTag(band);
			bar.setMax(range[1] - range[0]);
			bar.setProgress(equalizer.getBandLevel(band) - minLevel);
			bar.setOnSeekBarChangeListener(this);
			bands.addView(bar);
		}
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		equalizer.setBandLevel((Short) seekBar.getTag(), (short) (progress + minLevel));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
