/*
 * Base for building the player's notification: a subclass turns a Music and a playing flag into a
 * Notification, using the two final helpers for the taps it carries. One helper gives a
 * PendingIntent that opens MusicPlayActivity; the other sends a chosen action string to
 * MusicPlayService with a "music_action_data" extra of 1. The constructor gets the
 * NotificationManager from the given context for subclasses to post with.
 */
package com.prisario.music.model.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

public abstract class MusicNotification {
    protected Context context;
	protected NotificationManager notificationManager;

	protected MusicNotification(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = context;
	}
	public abstract Notification createNotification(Music music, boolean playing);

	protected final PendingIntent createActivityIntent() {
		Intent intent = new Intent(context, MusicPlayActivity.class);
        // Intent.FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12 (HONEYCOMB_MR1), so older
        // releases get the same flags without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
		// Not one-shot, so the same notification reopens the player on every tap.
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	protected final PendingIntent createServiceIntent(String action) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction(action);
		intent.putExtra("music_action_data", 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
		// Intents that differ only in their action still give distinct PendingIntents under the
		// shared request code 98, and FLAG_ONE_SHOT lets each one be sent only once.
		return PendingIntent.getService(context, 98, intent,
				PendingIntent.FLAG_ONE_SHOT);
	}


}
