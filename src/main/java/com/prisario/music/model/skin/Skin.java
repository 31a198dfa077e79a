package com.prisario.music.model.skin;

/**
 * A background picture: type 0 is an asset path, any other type a file path. Equal by type and
 * path.
 */
public final class Skin {
	public int type;
	public String path, thumb;

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof Skin)) {
			return false;
		}
		Skin skin = (Skin) o;
		return type == skin.type
				&& (path == null ? skin.path == null : path.equals(skin.path));
	}

	@Override
	public final int hashCode() {
		return type * 31 + (path == null ? 0 : path.hashCode());
	}
}
