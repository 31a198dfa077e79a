/*
 * Shows the player screen: a lyrics fragment above a queue fragment, plus three buttons that each
 * send a named action string to the play service.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prisario.music.activity.main.PlayerLrcFragment;
import com.prisario.music.activity.main.PlaylistTabFragment;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * The player: lyrics over the play queue, with previous, play/pause and next buttons.
 */
public final class MusicPlayActivity extends Activity implements View.OnClickListener {

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_play_activity);
		// On recreation the fragment manager restores both fragments itself, so adding them again
		// would create duplicates.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.music_play_lrc_layout, new PlayerLrcFragment())
					.add(R.id.music_play_queue_layout, new PlaylistTabFragment())
					.commit();
		}
		findViewById(R.id.music_play_previous).setOnClickListener(this);
		findViewById(R.id.music_play_play_pause).setOnClickListener(this);
		findViewById(R.id.music_play_next).setOnClickListener(this);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// Reapplied on each resume so that a skin picked elsewhere appears on return.
		getWindow().setBackgroundDrawable(SkinManager.createBackgroundDrawable(this));
	}

	@Override
	public final void onClick(View v) {
		// Each button maps to one action string, and clicks from other views are ignored.
		switch (v.getId()) {
		case R.id.music_play_previous:
			MusicPlayService.sendAction(this, "music_action_previous");
			break;
		case R.id.music_play_play_pause:
			MusicPlayService.sendAction(this, "music_action_play_pause");
			break;
		case R.id.music_play_next:
			MusicPlayService.sendAction(this, "music_action_next");
			break;
		}
	}
}
