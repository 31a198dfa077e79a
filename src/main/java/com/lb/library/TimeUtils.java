/*
 * Formats millisecond durations as minutes:seconds and keeps one static timestamp so that start
 * and logElapsed can log the time between calls.
 */
package com.lb.library;

import android.util.Log;

import java.text.SimpleDateFormat;

public final class TimeUtils
{   
    public final static String formatDuration(long durationMillis)
    {
        // Integer division drops fractions and minutes never wrap into hours: 125999 ms gives
        // "2:05" and 3600000 ms gives "60:00".
        long totalSeconds = durationMillis / 1000;
        long minute = totalSeconds / 60;
        long second = totalSeconds % 60;
        if (second < 10)
        {
            return minute + ":0" + second;
        }
        else
        {
            return minute + ":" + second;
        }
    }
    
    /**
     * One value shared by all callers; each logElapsed resets it, so it measures from the previous
     * log or start.
     */
    private static long lastTime = 0;
    public static void start()
    {
        lastTime = System.currentTimeMillis();
    }
    
    public static void logElapsed(String tag)
    {
        long now = System.currentTimeMillis();
        Log.i(tag, "耗时: " + (now - lastTime));
        lastTime = now;
    }
    
    private static SimpleDateFormat dateFormat = new SimpleDateFormat();
}
