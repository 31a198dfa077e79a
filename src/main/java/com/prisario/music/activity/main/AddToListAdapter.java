/*
 * Supplies the rows of the add-to-playlist screen, one for each entry in the fragment's song list.
 * It reads and writes the fragment's checked array by position, so a row's tick survives when its
 * view is recycled for another position.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtworkLoader;

import musicmp3player.audioplayer.musicplayer.R;

final class AddToListAdapter extends BaseAdapter {
	final AddToListFragment fragment;
	public int selectedPosition = -1;

	AddToListAdapter(AddToListFragment fragment) {
		this.fragment = fragment;
	}

	private Music getMusic(int i) {
		return this.fragment.songs.get(i);
	}

	@Override
	public final int getCount() {
		// songs stays null until the fragment's onCreateView loads it, so the list reports zero
		// rows before then.
		return this.fragment.songs != null ? this.fragment.songs.size() : 0;
	}

	@Override
	public final Object getItem(int i) {
		return getMusic(i);
	}

	@Override
	public final long getItemId(int i) {
		// Row ids are just the positions, which are also the indexes into songs and checked.
		return i;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup viewgroup) {
		AddToListItemHolder holder;
		// Only new rows are inflated and get a holder stored as the view tag; recycled rows take
		// the cached holder back from the tag.
		if (convertView == null) {
			convertView = this.fragment.inflater.inflate(R.layout.main_fragment_music_add_tolist_item, null);
			holder = new AddToListItemHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.music_item_image);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.music_item_checkbox);
			holder.title = (TextView) convertView.findViewById(R.id.music_item_title);
			holder.extra = (TextView) convertView.findViewById(R.id.music_item_extra);
			convertView.setTag(holder);
		} else {
			holder = (AddToListItemHolder) convertView.getTag();
		}
		Music music = getMusic(i);
		ArtworkLoader.loadArtwork(holder.image, music);
		holder.title.setText(music.getTitle());
		holder.extra.setText(music.getArtist());
		// The old listener is removed before setChecked, so restoring state on a recycled row
		// cannot fire the listener of the row that view showed before and flip the wrong flag.
		holder.checkBox.setOnCheckedChangeListener(null);
		// Songs already in the playlist get a disabled, unchecked box and no listener, so tapping
		// them never sets a flag.
		if (!this.fragment.existingSongs.contains(music)) {
			holder.checkBox.setEnabled(true);
			// checked uses the same index as songs, so position i restores this song's own tick.
			holder.checkBox.setChecked(this.fragment.checked[i]);
			holder.checkBox.setOnCheckedChangeListener(new AddToListCheckListener(this, i));
		} else {
			holder.checkBox.setEnabled(false);
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
}
