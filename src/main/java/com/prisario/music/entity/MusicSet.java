/*
 * Serializable description of a song collection. The id chooses what it holds, and for grouped
 * kinds the name chooses which artist, album or folder. Count, sort position and cover fields are
 * filled in through setters after construction.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * 歌曲集合: -1 all, -2 recently played, -3 recently added, -4/-5/-6 artist/album/folder (named by
 * the artist, album or folder path), 1 favourites, 2 and up playlists.
 */
public final class MusicSet implements Serializable {
	private int id;
	private String name;
	private int count;
	private int sort;
	private String imagePath;
	private int imageId;

	/**
	 * The name stays null, which is enough for kinds whose query ignores it, such as -1 for all
	 * songs.
	 */
	public MusicSet(int id) {
		this.id = id;
	}

	public MusicSet(int id, String name, int count) {
		this.id = id;
		this.name = name;
		this.count = count;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet)) {
			return false;
		}
		MusicSet other = (MusicSet) o;
		// Equality needs both id and name, since every artist set shares -4 and differs only by
		// name. hashCode uses the id alone, which still gives equal sets equal hashes.
		return id == other.id && (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return id;
	}
}
