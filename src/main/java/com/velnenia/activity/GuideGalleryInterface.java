/*
 * Callback through which guide pages report the index of the newly selected item.
 */
package com.velnenia.activity;

/**
 * 引导页面的接口
 */
public interface GuideGalleryInterface 
{
	public void selectedItemChanged(int currentItem);
}
