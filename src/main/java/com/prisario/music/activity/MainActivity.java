/*
 * Hosts the main pager fragment and stacks other fragments over it through the back stack, and
 * asks for storage permission on Android 6.0 and later. It also exposes static hooks for an
 * ad-pending flag and a promotion wall, which opens on the latest live instance.
 */
package com.prisario.music.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.prisario.ad.AdManager;
import com.prisario.appwall.AppWall;
import com.prisario.music.activity.main.MainPagerFragment;
import com.prisario.music.model.skin.SkinManager;

import musicmp3player.audioplayer.musicplayer.R;

/**
 * Start screen: MainPagerFragment, with shown fragments (search, add-to-list) put over it.
 */
public class MainActivity extends Activity {
	private static boolean adPending;
	private static MainActivity current;
	private MainPagerFragment pagerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		current = this;
		// After recreation the fragment manager restores the pager under the "pager" tag, so a new
		// pager is added only when none is found.
		pagerFragment = (MainPagerFragment) getFragmentManager().findFragmentByTag("pager");
		if (pagerFragment == null) {
			pagerFragment = new MainPagerFragment();
			getFragmentManager().beginTransaction()
					.add(R.id.main_container, pagerFragment, "pager").commit();
		}
		// Runtime permission checks exist only from API 23; write access is requested along with
		// read access.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every return, so a skin chosen in SkinActivity shows here.
		getWindow().setBackgroundDrawable(SkinManager.createBackgroundDrawable(this));
	}

	public void showFragment(Fragment fragment) {
		// The pager is hidden rather than removed, so popping the back stack shows it again with
		// its state intact.
		getFragmentManager().beginTransaction().hide(pagerFragment)
				.add(R.id.main_container, fragment).addToBackStack(null).commit();
	}

	public void popFragment() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onBackPressed() {
		// Back first closes a stacked fragment, then lets the pager step back a page, and finishes
		// only when neither applies.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			popFragment();
		} else if (!pagerFragment.previousPage()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if no newer instance has replaced it, so a late destroy of an
		// old activity keeps the new one.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	public static boolean isAdPending() {
		return adPending;
	}

	public static void setAdPending(boolean pending) {
		adPending = pending;
	}

	public static boolean isPromotionReady() {
		return AdManager.getInstance().isReady();
	}

	public static void showPromotion() {
		if (current != null) {
			AppWall.open(current);
		}
	}
}
