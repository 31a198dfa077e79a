/*
 * Mirrors one boolean preference, "shake", in a checkbox: it is loaded from the default shared
 * preferences with false as the default and written back on every toggle.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Shake to skip: the switch writes the "shake" setting, which the player service follows.
 */
public final class SettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	private SharedPreferences preferences;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		CheckBox shake = (CheckBox) findViewById(R.id.setting_shake);
		shake.setChecked(preferences.getBoolean("shake", false));
		// The listener is attached after setChecked, so loading the stored value does not write it
		// back.
		shake.setOnCheckedChangeListener(this);
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit writes synchronously, so the value is stored before the method returns.
		preferences.edit().putBoolean("shake", isChecked).commit();
	}
}
