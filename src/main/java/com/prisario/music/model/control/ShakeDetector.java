/*
 * Turns accelerometer readings into next and previous track commands while it is started: start
 * registers a ShakeListener for the default accelerometer and stop removes it. The package-visible
 * fields hold the state that the listener reads and writes between sensor events.
 */
package com.prisario.music.model.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector {
	Context context;
	private SensorManager sensorManager;
	private SensorEventListener sensorListener = new ShakeListener(this);
	private boolean listening = false;
	boolean armed = false;
	float lastX, lastY, lastZ;
	long lastShakeTime;

	public ShakeDetector(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
	}

	public final boolean isListening() {
		return listening;
	}

	public final void start() {
		sensorManager.registerListener(sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		listening = true;
		// Disarming makes the first reading after each start a baseline only, so values left from
		// an earlier session cannot count as a shake.
		armed = false;
	}

	public final void stop() {
		sensorManager.unregisterListener(sensorListener);
		listening = false;
	}

}
