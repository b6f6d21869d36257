/*
 * Callback interface with one method that receives a clicked position.
 */
package com.sysarex.diantuTV.ui.view;

/**
 * 
 * @description 无限轮播的ViewPager的监听
 * 
 */
public interface InfiniteLoopViewPagerClickListener {

	public void doClickViewPager(int position);
}
