/*
 * Two-page pager: position 0 gets a new BettingFragment and any other position a new CupFragment;
 * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that page
 * yet.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sysarex.diantuTV.ui.fragment.BettingFragment;
import com.sysarex.diantuTV.ui.fragment.CupFragment;

public class TVPagerAdapter extends FragmentPagerAdapter {

	public TVPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new BettingFragment();
		} else {
			return new CupFragment();
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

}
