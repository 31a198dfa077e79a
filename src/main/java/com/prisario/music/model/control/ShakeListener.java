/*
 * Compares each accelerometer sample with the previous one stored on its ShakeDetector. On a
 * strong enough change along x or y, it asks MusicPlayService to skip forward or back, at most
 * once every three seconds.
 */
package com.prisario.music.model.control;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.prisario.music.service.MusicPlayService;
import com.lb.library.LogUtil;

final class ShakeListener implements SensorEventListener {
	final ShakeDetector owner;

	ShakeListener(ShakeDetector detector) {
		owner = detector;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		if (owner.armed) {
			float x = Math.abs(values[0] - owner.lastX);
			float y = Math.abs(values[1] - owner.lastY);
			float z = Math.abs(values[2] - owner.lastZ);
			// 非摇晃时不更新上次的数值
			if (x < 9 && y < 9 || z > 1) {
				return;
			}
			LogUtil.log("x: " + values[0] + " " + owner.lastX + " " + x
					+ " y: " + values[1] + " " + owner.lastY + " " + y
					+ " z: " + values[2] + " " + owner.lastZ + " " + z);
			long time = System.currentTimeMillis();
			// Shakes within 3000 ms of the last accepted one are dropped, and the baseline is left
			// unchanged.
			if(time-owner.lastShakeTime<3000){
				return;
			}
			owner.lastShakeTime = time;
			// A larger change along y than along x requests the next track; otherwise the previous
			// track is requested.
			if (x < y) {
				MusicPlayService.sendAction(owner.context,
						"music_action_next");
			} else {
				MusicPlayService.sendAction(owner.context,
						"music_action_previous");
			}
		} else {
			// The first reading after start only records the baseline below.
			owner.armed = true;
		}
		owner.lastX = values[0];
		owner.lastY = values[1];
		owner.lastZ = values[2];
	}
}
