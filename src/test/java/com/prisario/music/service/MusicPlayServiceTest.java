/*
 * Tests MusicPlayService directly: starting playback and stepping through the queue, moving on
 * when a song ends, the sleep timer, and media buttons and shake turning into actions. The service
 * is built in the test, and the static play and send helpers only record start intents, which
 * deliver hands to onStartCommand. Advancing the main looper's clock with idle drives playback
 * time and timers.
 */
package com.prisario.music.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.prisario.music.FakeMediaStore;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicManager;
import com.prisario.music.model.data.PlayQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {
	Application app = RuntimeEnvironment.getApplication();
	ServiceController<MusicPlayService> service;
	PlayQueue queue = PlayQueue.getInstance();
	List<Music> all;

	@Before
	public void start() {
		FakeMediaStore.install();
		MusicManager.getInstance().scan(app);
		all = MusicManager.getInstance().getAllMusic();
		service = Robolectric.buildService(MusicPlayService.class).create();
	}

	/** Hands the service the intents started so far, as the system would. */
	void deliver() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			service.get().onStartCommand(intent, 0, 0);
		}
	}

	/**
	 * Delivers pending commands first, so the title read afterwards reflects them.
	 */
	String current() {
		deliver();
		return queue.getCurrentMusic().getTitle();
	}

	void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void playsAndStepsThroughTheQueue() {
		MusicSet set = new MusicSet(-1, "all", 0);
		// all is in DBCA order, so index 2 is Charlie.
		MusicPlayService.play(app, set, all.get(2));
		assertEquals("Charlie", current());
		assertTrue(MusicPlayService.isPlaying());
		MusicPlayService.sendAction(app, "music_action_next");
		// Next from the last song wraps to Delta, the first; previous then steps back to Alpha.
		assertEquals("Alpha", current());
		MusicPlayService.sendAction(app, "music_action_next");
		assertEquals("Delta", current());
		MusicPlayService.sendAction(app, "music_action_previous");
		assertEquals("Alpha", current());
		MusicPlayService.sendAction(app, "music_action_next_with_random");
		// A random next is only required to leave Alpha.
		assertNotEquals("Alpha", current());
		MusicPlayService.sendAction(app, "music_action_play_pause");
		deliver();
		assertFalse(MusicPlayService.isPlaying());
		MusicPlayService.play(app, set, null);
		// Play with no song, after pausing, ends with Delta current, which heads the DBCA order.
		assertEquals("Delta", current());
		assertTrue(MusicManager.getInstance().getMusicCount(-2) >= 3);
		// Each played song lands in set -2, the latest first.
		assertEquals("Delta", MusicManager.getInstance().getMusicList(new MusicSet(-2)).get(0).getTitle());
	}

	@Test
	public void finishedSongAdvancesAndSleepPauses() {
		MusicPlayService.play(app, new MusicSet(-1), all.get(0));
		deliver();
		// 201 s of looper time lets Alpha finish, so the queue moves on to Bravo.
		idle(201);
		assertEquals("Bravo", current());
		MusicPlayService.sendIntAction(app, "opraton_action_sleep", 1);
		// A sleep of 0 minutes cancels the 1-minute timer set just before, so playback survives 61
		// s.
		MusicPlayService.sendIntAction(app, "opraton_action_sleep", 0);
		deliver();
		idle(61);
		assertTrue(MusicPlayService.isPlaying());
		MusicPlayService.sendIntAction(app, "opraton_action_sleep", 1);
		deliver();
		idle(59);
		assertTrue(MusicPlayService.isPlaying());
		// 59 s plus 2 s passes the 60 s timer, which pauses playback.
		idle(2);
		assertFalse(MusicPlayService.isPlaying());
	}

	@Test
	public void mediaButtonsAndShakeBecomeActions() {
		MusicPlayService.play(app, new MusicSet(-1), all.get(0));
		deliver();
		new MediaButtonReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		assertEquals("Bravo", current());
		new MediaButtonReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
		deliver();
		assertFalse(MusicPlayService.isPlaying());

		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(SensorManager.class));
		// An accelerometer must exist for the service to register against.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		assertTrue(sensors.getListeners().isEmpty());
		// The listener follows this preference; committing true registers exactly one.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("shake", true).commit();
		assertEquals(1, sensors.getListeners().size());
		sensors.sendSensorEventToListeners(event(0f, 0f, 0f));
		// Two readings 12 apart on the y axis make a shake, which steps to the next song.
		sensors.sendSensorEventToListeners(event(0f, 12f, 0f));
		assertEquals("Charlie", current());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("shake", false).commit();
		assertTrue(sensors.getListeners().isEmpty());
	}

	static SensorEvent event(float x, float y, float z) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, z }).build();
	}
}
