/*
 * Builds the playback notification from the current song and play state. On API 26 and up it first
 * creates the low-importance "play" channel, which is a no-op when the channel already exists, and
 * builds against it. Older versions use the builder without a channel. The tap and the three
 * actions use pending intents from MusicNotification, each action tagged with its own action
 * string.
 */
package com.prisario.music.model.control;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.prisario.music.entity.Music;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * The playback notification: title and artist, a tap opening the player, and previous,
 * play/pause and next actions for the service.
 */
public final class PlayNotification extends MusicNotification {

	public PlayNotification(Context context) {
		super(context);
	}

	@Override
	public final Notification createNotification(Music music, boolean playing) {
		Notification.Builder builder;
		// From API 26 a notification needs a channel to be shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("play",
					context.getString(R.string.player_notification_channel),
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, "play");
		} else {
			builder = new Notification.Builder(context);
		}
		// The notification is ongoing only while playing, so it can be swiped away when paused.
		// The middle action's label switches between pause and play on the same flag.
		return builder.setSmallIcon(R.drawable.player_notification_icon)
				.setContentTitle(music.getTitle())
				.setContentText(music.getArtist())
				.setContentIntent(createActivityIntent())
				.setOngoing(playing)
				.addAction(0, context.getString(R.string.player_previous),
						createServiceIntent("music_action_previous"))
				.addAction(0, context.getString(playing ? R.string.player_pause
						: R.string.player_play),
						createServiceIntent("music_action_play_pause"))
				.addAction(0, context.getString(R.string.player_next),
						createServiceIntent("music_action_next"))
				.build();
	}
}
