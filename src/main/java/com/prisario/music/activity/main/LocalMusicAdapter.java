/*
 * Binds the owning LocalMusicFragment's musicList to drag-sortable rows. getView inflates a row
 * once and caches its child views in a ViewHolder tag. On every bind it fills artwork, title and
 * artist, sets the drag handle and background from fragment state, and wires the row's menu
 * button. The fragment owns the list, the set and the colours, and the adapter only reads them.
 * The adapter keeps selectedPosition, which the fragment sets to the playing song's index.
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

final class LocalMusicAdapter extends BaseAdapter {
	final LocalMusicFragment fragment;
	/**
	 * Index of the highlighted row. -1, or any index not in the list, highlights nothing, since it
	 * never equals a bound position.
	 */
	public int selectedPosition = -1;

	LocalMusicAdapter(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public final Music getMusicItem(int position) {
		return fragment.musicList
				.get(position);
	}

	public final int getCount() {
		return fragment.musicList != null ? fragment.musicList.size() : 0;
	}

	public final Object getItem(int position) {
		return getMusicItem(position);
	}

	/**
	 * Position doubles as id, so after a drag reorder the ids follow rows rather than songs.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only freshly inflated rows get a holder; recycled rows keep the one stored with setTag.
		if (convertView == null) {
			convertView = fragment.inflater.inflate(
					R.layout.main_fragment_playlist_drag_item, null);
			ViewHolder holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.music_item_image);
			holder.menuView = convertView
					.findViewById(R.id.music_item_menu);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.music_item_title);
			holder.extraView = (TextView) convertView
					.findViewById(R.id.music_item_extra);
			holder.dragIcon = convertView
					.findViewById(R.id.music_item_drag_image);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Music music = getMusicItem(position);
		ArtworkLoader.loadArtwork(holder.icon,
				music);
		// Matches the fragment, which enables dragging only for sets with a positive id.
		if (fragment.musicSet.getId() > 0) {
			holder.dragIcon.setVisibility(View.VISIBLE);
		} else {
			holder.dragIcon.setVisibility(View.GONE);
		}
		holder.titleView.setText(music.getTitle());
		holder.extraView.setText(music.getArtist());
		// Highlights only when the shown set is the one playing, so the same index in another set
		// stays plain.
		convertView.setBackgroundColor(fragment.isCurrentSet
				&& selectedPosition == position ? fragment.selectedColor : fragment.normalColor);
		// A new listener is made on each bind, so a recycled row opens the menu for the song it
		// now shows.
		holder.menuView
				.setOnClickListener(new SongMenuClickListener(this, music));
		return convertView;
	}
}
