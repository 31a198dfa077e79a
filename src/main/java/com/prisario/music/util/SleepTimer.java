/*
 * Holds the shared sleep-timer state: the wall-clock millisecond time when the timer ends and the
 * minutes chosen. getSleepMinutes reports those minutes only while that time is still in the
 * future.
 */
package com.prisario.music.util;

/** 睡眠定时: 到时间的毫秒时刻与所选分钟 */
public final class SleepTimer {
	private static final SleepTimer instance = new SleepTimer();
	private long sleepTime;
	private int sleepMinutes;

	public static SleepTimer getInstance() {
		return instance;
	}

	public void setSleepTime(long time) {
		sleepTime = time;
	}

	public long getSleepTime() {
		return sleepTime;
	}

	public void setSleepMinutes(int minutes) {
		sleepMinutes = minutes;
	}

	/** 0 once the time has passed or was cleared */
	public int getSleepMinutes() {
		return sleepTime > System.currentTimeMillis() ? sleepMinutes : 0;
	}
}
