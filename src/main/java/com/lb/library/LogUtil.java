/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.lb.library;

import android.util.Log;

public final class LogUtil
{
    public static void log(String message)
    {
        Log.d("music", message);
    }
}
