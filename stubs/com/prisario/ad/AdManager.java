// Stand-in for the ad service: it is never enabled, never has an ad ready and shows nothing.
package com.prisario.ad;

import android.app.Activity;

public final class AdManager {
	private static final AdManager instance = new AdManager();

	public static AdManager getInstance() {
		return instance;
	}

	public boolean isEnabled() {
		return false;
	}

	public boolean isReady() {
		return false;
	}

	public void show(Activity activity) {
	}
}
