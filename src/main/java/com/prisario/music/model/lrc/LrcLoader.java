package com.prisario.music.model.lrc;

import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the [mm:ss.xx] lines of the .lrc file beside a song (same name, .lrc extension).
 */
public final class LrcLoader {
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

	public static File getLrcFile(Music music) {
		String path = music.getPath();
		int dot = path.lastIndexOf('.');
		return new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
	}

	public static void load(Music music, LrcView view) {
		TreeMap<Integer, String> lines = new TreeMap<Integer, String>();
		if (music != null && music.getPath() != null) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(getLrcFile(music)));
				String line;
				while ((line = reader.readLine()) != null) {
					// A line may carry several time tags, each starting the same text.
					Matcher m = TAG.matcher(line);
					String text = m.replaceAll("").trim();
					m.reset();
					while (m.find()) {
						lines.put((int) Math.round(Integer.parseInt(m.group(1)) * 60000
								+ Double.parseDouble(m.group(2)) * 1000), text);
					}
				}
				reader.close();
			} catch (Exception e) {
				// No readable .lrc: the view shows the no-lyrics message.
			}
		}
		view.setLrc(lines);
	}
}
