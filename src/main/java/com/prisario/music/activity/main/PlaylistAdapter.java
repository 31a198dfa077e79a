/*
 * Builds the rows for LocalArtistFragment's current playlists list. The fragment's group decides
 * how each row is labelled, whether the drag handle shows and whether a menu button is offered.
 * Views are cached in PlaylistItemHolder tags and reused on recycled rows.
 */
package com.prisario.music.activity.main;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtworkLoader;

import java.io.File;

import musicmp3player.audioplayer.musicplayer.R;

final class PlaylistAdapter extends BaseAdapter {
    final LocalArtistFragment owner;
	PlaylistAdapter(LocalArtistFragment fragment) {
		this.owner = fragment;
	}

	public final MusicSet getPlaylist(int i) {
		return this.owner.playlists.get(i);
	}

	@Override
	public final int getCount() {
		// playlists is null until the fragment first loads it, so the list shows no rows before
		// then.
		return this.owner.playlists != null ? this.owner.playlists.size() : 0;
	}

	@Override
	public final Object getItem(int i) {
		return getPlaylist(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup viewgroup) {
		PlaylistItemHolder holder;
		if (convertView == null) {
			convertView = this.owner.inflater.inflate(R.layout.main_fragment_artist_list_item, null);
			holder = new PlaylistItemHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.music_item_image);
			holder.menu = convertView.findViewById(R.id.music_item_menu);
			holder.title = (TextView) convertView.findViewById(R.id.music_item_title);
			holder.titleDescription = (TextView) convertView.findViewById(R.id.music_item_title_des);
			holder.extra = (TextView) convertView.findViewById(R.id.music_item_extra);
			holder.dragHandle = (ImageView) convertView.findViewById(R.id.music_item_drag_image);
			convertView.setTag(holder);
		} else {
			holder = (PlaylistItemHolder) convertView.getTag();
		}
		MusicSet playlist = getPlaylist(i);
		// Artwork is loaded at 200 by 200 in RGB_565, falling back to the fragment's defaultIcon
		// for the current group.
		ArtworkLoader.loadImage(holder.image, playlist.getImagePath(), playlist.getImageId(), 200, 200,
				this.owner.defaultIcon, Bitmap.Config.RGB_565);
		// In group 3 the set name is a path. The title shows its last segment, the extra line
		// shows the full path, and the count moves into the description; for example,
		// "/sdcard/Music/Rock" gets the title "Rock".
		if (this.owner.group == 3) {
			File file = new File(playlist.getName());
			holder.title.setText(file.getName());
			holder.extra.setText(playlist.getName());
			holder.titleDescription.setText("  " + playlist.getCount() + " "
					+ this.owner.countSuffix);
		} else {
			// Cleared explicitly so a recycled group 3 row doesn't keep its old description.
			holder.titleDescription.setText("");
			holder.title.setText(playlist.getName());
			holder.extra.setText(playlist.getCount() + " " + this.owner.countSuffix);
		}
		if (this.owner.group == 4) {
			// The handle is shown only in group 4, matching the drag mode setGroup enables.
			holder.dragHandle.setVisibility(View.VISIBLE);
		} else {
			holder.dragHandle.setVisibility(View.GONE);
		}
		// No menu for the in-memory group 0 entries, nor for the set with id 1 in group 4, the id
		// the header uses for favourites. Every other row gets a fresh listener bound to its own
		// set.
		if ((this.owner.group == 0)
				|| ((this.owner.group == 4) && (playlist.getId() == 1))) {
			holder.menu.setVisibility(View.GONE);
		} else {
			holder.menu.setVisibility(View.VISIBLE);
			holder.menu.setOnClickListener(new PlaylistMenuClickListener(this,
					playlist));
		}
		return convertView;
	}
}
