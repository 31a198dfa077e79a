/*
 * Reports the screen's width and height in pixels, read from the activity's display metrics.
 */
package com.lb.library;

import android.app.Activity;

public final class ScreenUtil
{
    public static int getScreenWidth(Activity activity)
    {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity)
    {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
