/*
 * Supplies the three pages of a pager: chat at position 0, rank at 1 and info at any other
 * position, while getCount fixes the count at 3.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sysarex.diantuTV.ui.fragment.HomeChatFg;
import com.sysarex.diantuTV.ui.fragment.HomeInfoFg;
import com.sysarex.diantuTV.ui.fragment.HomeRankFg;

/**
 * 直播页的三个标签：聊天、榜单、资料
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
		// so each call builds a new instance.
		if (position == 0) {
			return new HomeChatFg();
		} else if (position == 1) {
			return new HomeRankFg();
		} else {
			return new HomeInfoFg();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
