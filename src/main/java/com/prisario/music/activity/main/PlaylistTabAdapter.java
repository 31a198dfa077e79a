/*
 * Binds play-queue rows for PlaylistTabFragment, reading its current list, inflater and highlight
 * colour on every bind, so a list swap needs only notifyDataSetChanged. Each row shows artwork,
 * title and artist, marks the playing song, and gets a menu listener for its song.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtworkLoader;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Rows of the play queue; reads fragment.musicList at bind time.
 */
final class PlaylistTabAdapter extends BaseAdapter {
	final PlaylistTabFragment fragment;

	PlaylistTabAdapter(PlaylistTabFragment fragment) {
		this.fragment = fragment;
	}

	public final Music getMusic(int position) {
		return fragment.musicList.get(position);
	}

	public final int getCount() {
		// A null list shows as an empty queue.
		return fragment.musicList != null ? fragment.musicList.size() : 0;
	}

	public final Object getItem(int position) {
		return getMusic(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.music_play_queue_item, null);
			// Holder views are looked up once per inflated row and then reused from the tag.
			ItemHolder holder = new ItemHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.music_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.music_item_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.music_item_extra);
			holder.dragHandle = convertView.findViewById(R.id.drag_handle);
			convertView.setTag(holder);
		}
		ItemHolder holder = (ItemHolder) convertView.getTag();
		Music music = getMusic(position);
		ArtworkLoader.loadArtwork(holder.image, music);
		holder.title.setText(music.getTitle());
		holder.subtitle.setText(music.getArtist());
		// The playing song's row is highlighted.
		holder.dragHandle.setBackgroundColor(music.equals(fragment.getPlayQueue()
				.getCurrentMusic()) ? fragment.selectedColor : 0);
		// A new listener on each bind ties the menu to the song now in this row, because rows are
		// recycled.
		convertView.findViewById(R.id.music_item_menu).setOnClickListener(
				new ItemMenuClickListener(this, music));
		return convertView;
	}
}
