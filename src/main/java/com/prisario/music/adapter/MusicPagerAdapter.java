package com.prisario.music.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of framework fragments: each is added to the pager once and kept, so its state survives
 * paging.
 */
public class MusicPagerAdapter extends PagerAdapter {
	private final FragmentManager manager;
	private final List<Fragment> fragments;
	private FragmentTransaction transaction;

	public MusicPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
		this.manager = manager;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			if (transaction == null) {
				transaction = manager.beginTransaction();
			}
			transaction.add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// Runs the adds at once so the pages' views are in the pager when it lays them out.
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			manager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
