/*
 * Builds image requests for album artwork and passes them to the shared ImageLoader. It can either
 * show the image in an ImageView with a placeholder icon or return a Bitmap directly. Both paths
 * use createRequest to pick the source.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;
import com.prisario.music.entity.Music;

import musicmp3player.audioplayer.musicplayer.R;

/** 专辑封面: 按专辑 id (或歌曲路径) 加载, 默认图标作占位 */
public final class ArtworkLoader {
	public static void loadArtwork(ImageView view, Music music) {
		loadImage(view, music.getPath(), music.getAlbumId(), 128, 128, R.drawable.default_album_identify, Bitmap.Config.RGB_565);
	}

	public static void loadImage(ImageView view, String path, int albumId, int width, int height, int defaultIcon, Bitmap.Config config) {
		ImageLoader.getInstance().display(view, createRequest(path, albumId, width, height, defaultIcon, config));
	}

	public static Bitmap loadArtwork(Music music) {
		return ImageLoader.getInstance().getBitmap(createRequest(music.getPath(), music.getAlbumId(), 128, 128, 0, Bitmap.Config.RGB_565));
	}

	private static ImageRequest createRequest(String path, int albumId, int width, int height, int defaultIcon, Bitmap.Config config) {
		ImageRequest request = new ImageRequest();
		// A positive album id wins. With no id the path is used. If the path is also null, the
		// non-positive id itself becomes the source text, so albumId 0 with a null path gives "0".
		request.source = albumId > 0 || path == null ? String.valueOf(albumId) : path;
		request.sourceType = 1;
		request.width = width;
		request.height = height;
		request.resId = defaultIcon;
		request.config = config;
		return request;
	}
}
