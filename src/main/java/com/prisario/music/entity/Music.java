/*
 * Song record that stays unchanged after construction, serialized into argument bundles. Its
 * identity is the id alone, which scan takes from MediaStore.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/** 歌曲 */
public final class Music implements Serializable {
	private int id;
	private String title, artist, album, path;
	private int albumId, duration;

	public Music(int id, String title, String artist, String album, int albumId, String path, int duration) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.albumId = albumId;
		this.path = path;
		this.duration = duration;
	}

	/**
	 * A song with id -1 and empty strings; any two such songs are equal to each other.
	 */
	public static Music createEmpty() {
		return new Music(-1, "", "", "", 0, "", 0);
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public int getAlbumId() {
		return albumId;
	}

	public String getPath() {
		return path;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id is compared, so two records with the same id and different titles are equal;
		// hashCode returns the id to match.
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
