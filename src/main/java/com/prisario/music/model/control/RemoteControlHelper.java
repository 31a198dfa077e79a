/*
 * Publishes playback state and track metadata to the system's remote-control surfaces for the
 * player. On Lollipop and later it only registers and unregisters the media button through
 * MediaButtonManager. Below Lollipop, the constructor builds a RemoteControlClient around a
 * broadcast aimed at MediaButtonReceiver. register and unregister hand that client to
 * MediaButtonManager, and updateMetadata and setPlaying push the current track and play/pause
 * state into it.
 */
package com.prisario.music.model.control;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.service.MediaButtonReceiver;

/** 远程控制帮助类  */
public final class RemoteControlHelper {
    /** 是否支持MediaSession  */
    private boolean mediaSessionSupported = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    
    /** 远程控制客户端 */
    private RemoteControlClient remoteClient;

    /**
     * On API 21 and later remoteClient stays null, which is why every other method checks
     * mediaSessionSupported again before touching it.
     */
    public RemoteControlHelper(Context context) {
        if (!mediaSessionSupported) {
            // 注册MediaButtonReceiver
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName()));
            PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteClient = new RemoteControlClient(mediaPendingIntent);
            // Only previous, play, pause and next are advertised, so the remote surface offers
            // just these four controls.
            remoteClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                            | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                            | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                            | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        }
    }
    
    /** 注册远程控制 */
    public final void register() {
        MediaButtonManager.getInstance().registerMediaButton();
        if (!mediaSessionSupported) {
        	MediaButtonManager.getInstance().registerRemoteControlClient(remoteClient);
        }
    }
    
    /** 解除远程控制  */
    public final void unregister() {
        MediaButtonManager.getInstance().unregisterMediaButton();
        if (!mediaSessionSupported) {
        	MediaButtonManager.getInstance().unregisterRemoteControlClient(remoteClient);
        }
    }
    
    /** 更新音频信息  */
    public final void updateMetadata(Music music) {
        // A null music leaves the previous metadata in place rather than clearing it;
        // editMetadata(true) starts from empty, so any field not put below is dropped.
        if (!mediaSessionSupported && music != null) {
            // 更新播放信息
            RemoteControlClient.MetadataEditor editor = remoteClient.editMetadata(true);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, music.getTitle());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, music.getAlbum());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, music.getArtist());
            editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, music.getDuration());
            // 更新封面图片
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, ArtworkLoader.loadArtwork(music));
            editor.apply();
        }
    }
    
    /** 更新播放状态  */
    public final void setPlaying(boolean playing) {
        if (!mediaSessionSupported) {
        	// Any state other than playing is reported as paused; this method never sets a stopped
        	// state.
        	remoteClient.setPlaybackState(playing ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }
}
