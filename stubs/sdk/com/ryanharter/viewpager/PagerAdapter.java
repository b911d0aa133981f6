/*
 * Stand-in for com.ryanharter.viewpager.PagerAdapter, from a ViewPager library that no registry
 * serves. The work is done by support-v4's PagerAdapter.
 */
package com.ryanharter.viewpager;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
