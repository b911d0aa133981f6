/*
 * Stand-in for com.ryanharter.viewpager.ViewPager, a ViewPager library that no registry serves.
 * The paging is done by support-v4's ViewPager (its OnPageChangeListener included); pages turn
 * horizontally.
 */
package com.ryanharter.viewpager;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
