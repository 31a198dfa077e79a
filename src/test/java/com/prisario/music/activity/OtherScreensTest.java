/*
 * Tests the screens reached from the main activity's buttons: scanning, the equalizer, settings
 * and skins, plus the storage permission prompts. The open helper clicks a button on a fresh main
 * activity, checks that the started intent names the expected class, then builds that activity
 * from the same intent. The equalizer test swaps in RangedEqualizer so that band levels have a
 * usable range.
 */
package com.prisario.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import com.prisario.music.FakeMediaStore;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;

import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import java.util.*;

import musicmp3player.audioplayer.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	private static <T extends Activity> T open(int button, Class<T> type) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void scanShowsSongCount() throws Exception {
		FakeMediaStore.install();
		// Granting read access up front means the scan starts at once, with no prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ScanMusicActivity scan = open(R.id.main_scanning, ScanMusicActivity.class);
		scan.findViewById(R.id.scan_start).performClick();
		// The scan finishes off the main thread, so the result is polled for.
		assertScanFound(scan, "4 songs found");
	}

	@Test
	public void storageAskedAtStartAndBeforeScan() throws Exception {
		FakeMediaStore.install();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With nothing granted, the main screen asks for read and write access at launch.
		assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(main).getLastRequestedPermission().requestedPermissions);
		ScanMusicActivity scan = open(R.id.main_scanning, ScanMusicActivity.class);
		View button = scan.findViewById(R.id.scan_start);
		button.performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(scan).getLastRequestedPermission();
		String[] asked = request.requestedPermissions;
		// The scan button asks again, for read access only.
		assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
		scan.onRequestPermissionsResult(request.requestCode, asked, new int[] {PackageManager.PERMISSION_DENIED});
		// A denial leaves the button usable and the result text empty.
		assertTrue(button.isEnabled());
		assertScanFound(scan, "");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		// Replaying the request result after the grant starts the scan.
		scan.onRequestPermissionsResult(request.requestCode, asked, new int[] {PackageManager.PERMISSION_GRANTED});
		assertScanFound(scan, "4 songs found");
	}

	private static void assertScanFound(ScanMusicActivity scan, String text) throws Exception {
		// Polls up to 100 times at 50 ms, about 5 s, while the start button is disabled, idling
		// the main looper each pass so work posted from the scan thread runs; the text is checked
		// even if the wait runs out.
		for (int i = 0; i < 100 && !scan.findViewById(R.id.scan_start).isEnabled(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(text, ((TextView) scan.findViewById(R.id.scan_result)).getText().toString());
	}

	/** Robolectric's equalizer has no level range or band levels: here -15..15 dB, all flat. */
	@Implements(Equalizer.class)
	public static class RangedEqualizer extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			// A request whose first byte is 1 gets the pair -1500 and 1500 in native byte order, a
			// request with 2 gets a zero short so every band reads flat, and any other key falls
			// back to the stock shadow.
			if (key.get(0) == 1) {
				return Optional.of(ByteBuffer.wrap(new byte[4]).order(ByteOrder.nativeOrder())
						.putShort(0, (short) -1500).putShort(2, (short) 1500));
			}
			return key.get(0) == 2 ? Optional.of(ByteBuffer.wrap(new byte[2])) : super.getDefaultParameter(key);
		}
	}

	@Test
	@Config(shadows = RangedEqualizer.class)
	public void equalizerSliderSetsBand() {
		EqualizerActivity eq = open(R.id.main_equalizer, EqualizerActivity.class);
		LinearLayout bands = (LinearLayout) eq.findViewById(R.id.equalizer_bands);
		// Six children, with the first band's slider at index 1 and the second band's at index 2.
		assertEquals(6, bands.getChildCount());
		SeekBar second = (SeekBar) bands.getChildAt(2);
		// Progress is the level offset by the minimum, so a flat level 0 shows as 0 - (-1500) =
		// 1500.
		assertEquals(1500, second.getProgress());
		second.setProgress(3000);
		// Progress 3000 maps back to 3000 - 1500 = 1500 for band 1, and moving a slider also turns
		// the equalizer on.
		assertEquals(1500, EqualizerActivity.equalizer.getBandLevel((short) 1));
		assertTrue(EqualizerActivity.equalizer.getEnabled());
	}

	@Test
	public void shakeSwitchStartsAndStopsDetection() {
		// The service is created first because the sensor listener is registered by the service
		// when the setting changes.
		Robolectric.buildService(MusicPlayService.class).create();
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		View shake = open(R.id.main_info_setting, SettingActivity.class).findViewById(R.id.setting_shake);
		assertTrue(sensors.getListeners().isEmpty());
		shake.performClick();
		assertFalse(sensors.getListeners().isEmpty());
		shake.performClick();
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void skinsChosenAndBadPathFallsBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The saved background points at an asset path that does not exist.
		SkinManager.saveBackground(app, skin(0, "skin/res/missing.jpg"));
		SkinActivity activity = open(R.id.main_info_menu, SkinActivity.class);
		// Opening the skin screen replaced the missing path with the first built-in image.
		assertEquals(skin(0, "skin/res/bg_001.jpg"), SkinManager.getBackground(app));

		GridView grid = (GridView) activity.findViewById(R.id.skin_grid);
		// Three built-in skins; picking index 1 stores type 0 with the second image's asset path.
		assertEquals(3, grid.getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals(skin(0, "skin/res/bg_002.jpg"), SkinManager.getBackground(app));

		File picture = new File(app.getFilesDir(), "picture.jpg");
		Files.copy(app.getAssets().open("skin/res/bg_003.jpg"), picture.toPath());
		Uri uri = Uri.parse("content://pictures/1");
		// The picked content URI is resolved through this cursor's "_data" column to the copied
		// file's path.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_data"));
		cursor.setResults(new Object[][] {{picture.getPath()}});
		shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
		activity.findViewById(R.id.skin_add).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The picked image is added as a fourth skin and stored as type 1 with its file path.
		assertEquals(4, grid.getCount());
		grid.performItemClick(null, 3, 3);
		assertEquals(skin(1, picture.getPath()), SkinManager.getBackground(app));
	}

	private static Skin skin(int type, String path) {
		// Builds the expected value for comparison with what SkinManager stores.
		Skin skin = new Skin();
		skin.type = type;
		skin.path = path;
		return skin;
	}
}
