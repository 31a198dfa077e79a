/*
 * Fills FakeMediaStore, scans it and starts MainActivity. For each of the pager's first three
 * pages, it prints every non-empty text visible on screen. It asserts nothing; the printed output
 * shows what each page displays.
 */
package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.model.data.MusicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Starts the app under Robolectric with the stand-in MediaStore and prints the texts each main
 * page shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		FakeMediaStore.install();
		MusicManager.getInstance().scan(RuntimeEnvironment.getApplication());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.music_play_pager);
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page, false);
			// Advances the main looper one second so the page switch and any posted UI work finish
			// before texts are read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("--- page " + page);
			print(activity.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		// Skips a hidden view, or one with no visible rectangle on screen, together with its whole
		// subtree. Pager pages that are off screen are therefore not printed.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
