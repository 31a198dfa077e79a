/*
 * Lists skins in a grid, bundled ones first and then pictures the user added, and saves the tapped
 * one as the background, repainting this window at once. Adding a skin opens the system image
 * picker. The chosen picture's file path is appended to the "skin_uris" preference with "&&" as
 * the separator, and the grid is then reloaded from both sources.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.model.skin.SkinManager;

import java.util.ArrayList;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Bundled skins followed by the pictures the user added; choosing one saves it and this window's
 * background follows.
 */
public final class SkinActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private final ArrayList<Skin> skins = new ArrayList<Skin>();
	private final SkinAdapter adapter = new SkinAdapter();

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin);
		getWindow().setBackgroundDrawable(SkinManager.createBackgroundDrawable(this));
		findViewById(R.id.skin_add).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.skin_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		loadSkins();
	}

	private void loadSkins() {
		// Cleared first so that a reload after adding a picture does not duplicate entries.
		skins.clear();
		// Either list is null when there is nothing to read.
		ArrayList<Skin> bundled = SkinManager.loadSkins(this);
		if (bundled != null) {
			skins.addAll(bundled);
		}
		ArrayList<Skin> custom = SkinManager.loadCustomSkins(this);
		if (custom != null) {
			skins.addAll(custom);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map directly into skins, because the adapter serves that list in order.
		SkinManager.saveBackground(this, skins.get(position));
		getWindow().setBackgroundDrawable(SkinManager.createBackgroundDrawable(this));
	}

	@Override
	public final void onClick(View v) {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and empty results return here without changing anything.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = SkinManager.getRealPathFromUri(this, data.getData());
		// A picked item whose file path cannot be resolved is dropped.
		if (path == null) {
			return;
		}
		// Empty segments are skipped when read, so the separator may lead.
		SharedPreferences preferences = getSharedPreferences("skinconfig", MODE_PRIVATE);
		// For example, a stored "&&a.jpg" plus a new b.jpg becomes "&&a.jpg&&b.jpg".
		preferences.edit().putString("skin_uris",
				preferences.getString("skin_uris", "") + "&&" + path).commit();
		loadSkins();
	}

	/**
	 * Serves the outer skins list directly, so it must be notified after each change to that list.
	 */
	private final class SkinAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return skins.size();
		}

		@Override
		public final Object getItem(int position) {
			return skins.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused, so a recycled view is only pointed at its new skin's thumbnail.
				convertView = getLayoutInflater().inflate(R.layout.skin_item, parent, false);
			}
			Skin skin = skins.get(position);
			ImageRequest request = new ImageRequest();
			request.source = skin.thumb;
			// Type 0 marks a bundled skin whose thumbnail is read from assets; any other type is
			// loaded as a file.
			request.scheme = skin.type == 0 ? "assets" : "file";
			ImageLoader.getInstance().display((ImageView) convertView, request);
			return convertView;
		}
	}
}
