package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.AsynImageLoader;

/**
 * 4G自选套餐：广告图下载完成后显示在页卡的广告位上
 */
public class Choice4gBusinessImageCallback implements AsynImageLoader.ImageCallback {
	private Choice4gActivity activity;

	public Choice4gBusinessImageCallback(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadImage(String path, Bitmap bitmap) {
		if (bitmap != null) {
			activity.businessBannerImage.setImageBitmap(bitmap);
		}
	}
}
