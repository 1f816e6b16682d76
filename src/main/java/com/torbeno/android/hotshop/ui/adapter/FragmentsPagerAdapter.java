/*
 * Supplies a list of fragments to a view pager, one page per entry, in list order.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentsPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);

		// The list is stored as given, so the page count follows its current size.
		this.fragments = fragments;
	}

	@Override
	public final int getCount() {
		// A null list gives zero pages.
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}

}
