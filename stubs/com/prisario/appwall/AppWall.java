// Stand-in for the ad service's app wall: opening it shows nothing.
package com.prisario.appwall;

import android.app.Activity;

public final class AppWall {
	public static void open(Activity activity) {
	}
}
