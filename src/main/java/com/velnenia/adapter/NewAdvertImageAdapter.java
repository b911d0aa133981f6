/*
 * Supplies the views and click handling for a looping advert banner shown in a GuideGallery.
 * getCount reports Integer.MAX_VALUE so the gallery can keep scrolling, and getItem, getView and
 * the click listener all fold the position back into the advert list with a modulo. getView reuses
 * or inflates a row, rebuilds one dot view per advert, tags the row with the advert's image URL
 * and asks AsynImageLoader for the bitmap. setBitmap then sizes the image to the screen width. The
 * click listener set up in the constructor logs analytics events, then opens a named activity for
 * type "1" or a WebviewActivity for type "2".
 */
package com.velnenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cmcc.ueprob.agent.UEProbAgent;

import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.widget.GuideGallery;
import com.chinaMobile.MobileAgent;
import com.google.gson.JsonParseException;
import com.brarodor.sjyyt.R;

import java.util.List;

public class NewAdvertImageAdapter extends BaseParser {

	private boolean isTempVersion = true;
	private boolean useLocalAdImage = true;

	private Context mContext;
	private List<NewAdvertCommon.NewAdvertCommonItem> mAdvertList;
	/**
	 * Holds this adapter so the anonymous mHandler can call notifyDataSetChanged on it.
	 */
	private NewAdvertImageAdapter self;
	private GuideGallery guideGallery;
	/**
	 * Overwritten on every getView call, so it only ever points at the image of the row bound most
	 * recently.
	 */
	ImageView imageView;

	Intent intent;
	Uri uri;

	/**
	 * guideGallery must not be null, because the constructor registers the item click listener on
	 * it straight away.
	 */
	public NewAdvertImageAdapter(
			List<NewAdvertCommon.NewAdvertCommonItem> advertList,
			Context context, GuideGallery guideGallery) {
		this.mContext = context;
		this.mAdvertList = advertList;
		this.self = this;
		this.guideGallery = guideGallery;
		guideGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both analytics events are recorded before navigation. The MobileAgent call is
				// wrapped in its own try, so a failure there still lets the click open its target.
				UEProbAgent.onEvent(mContext, "images_ga", null, "click", 1);
				try {
					MobileAgent.onEvent(context, "images_ga");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(mAdvertList!=null && mAdvertList.size()>0)
				{
					final int size = mAdvertList.size();
					// Gallery positions run far past the list size. For example, with 3 adverts,
					// position 7 gives 7 % 3 = 1, which is the second advert.
					position = position % size;
					NewAdvertCommon.NewAdvertCommonItem item = mAdvertList.get(position);
					MyLogUtil.LogD("pym", "banner-item.Type=" + item.getType() + ",item.Name=" + item.getName()
							+ ",item.img=" + item.getImage() + ",item.data=" + item.getDesc());
					//在这里根据type参数回调对应的按钮页面信息
					if(item.getType()!=null && "1".equals(item.getType()))
					{
						Intent tointent = new Intent();
						if(item.getNative_args()!=null){
						}
						// The target activity is named by the item's viewname inside the app
						// package, so a viewname that matches no activity makes startActivity
						// fail.
						tointent.setClassName("com.brarodor.sjyyt", item.getViewname());
						context.startActivity(tointent);
					}else if(item.getType()!=null && "2".equals(item.getType())){
						Intent intent = new Intent(mContext,
								WebviewActivity.class);
						// Web arguments are joined as a query string. For example, url "a" with
						// web_args "b=1" gives "a?b=1".
						if(item.getWeb_args() != null){
							intent.putExtra("url", item.getUrl()+"?"+item.getWeb_args());
						}else{
							intent.putExtra("url", item.getUrl());
						}
						intent.putExtra("title", item.getName());
						mContext.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Reporting the largest int lets the gallery scroll in either direction without reaching an
	 * end; the real item is always chosen by modulo.
	 */
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	/**
	 * Returns null when the list is null or empty; otherwise returns the advert at position modulo
	 * size.
	 */
	public Object getItem(int position) {
		if (this.mAdvertList != null && this.mAdvertList.size() > 0)
			return this.mAdvertList.get(position % mAdvertList.size());
		else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when none is recycled, and it gets WRAP_CONTENT Gallery
		// layout params because the inflated view has no size in the gallery yet.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item,
					null);
			final Gallery.LayoutParams params = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置属性,
																			// 因为视图是没有尺寸的,
																			// 所以将在父容器中的尺寸设置给View
			convertView.setLayoutParams(params);
		}
		LinearLayout llDian =
				(LinearLayout) convertView.findViewById(R.id.linearLayout_dian);
		// A recycled row still holds the dots from its last binding, so they are cleared first;
		// without this they would pile up on each reuse.
		llDian.removeAllViews();
		// Adds one blank ImageView per advert, each with an 8-pixel right margin.
		for (int i = 0; i < mAdvertList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams imagelp =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			imagelp.setMargins(0, 0, 8, 0);
			iv.setLayoutParams(imagelp);
			llDian.addView(iv);

		}
		// With no adverts the row comes back with no dots and no image bound.
		if (mAdvertList.size() == 0) {
			return convertView;
		}
		// The image URL becomes the row's tag, so the load callback can tell whether the row still
		// shows the same advert once the bitmap arrives.
		convertView.setTag(mAdvertList.get(position % mAdvertList.size())
				.getImage());

		imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final int size = mAdvertList.size();
		// 读取本地缓存的图片
		int index = position % size;
		NewAdvertCommon.NewAdvertCommonItem advertItem = mAdvertList
				.get(index);
		String imageUrl = advertItem.getImage();
		// A null image URL skips loading entirely, so the image view keeps whatever it already
		// had.
		if (imageUrl != null) {
			AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
			final View itemView = convertView;
			final ImageView target = imageView;
			// A bitmap returned right away is applied here. One that arrives later is applied by
			// the callback if the row still shows the same advert.
			Bitmap bitmap = asynImageLoader.loadImageAsyn(
					advertItem.getImage(), new AsynImageLoader.ImageCallback() {
						public void loadImage(String imageUrl, Bitmap bitmap) {
							if (bitmap != null && imageUrl != null
									&& imageUrl.equals(itemView.getTag())) {
								setBitmap(target, bitmap);
							}
						}
					}, 0);
			if (bitmap != null) {
				setBitmap(imageView, bitmap);
			}
		}

		return convertView;
	}

	public void notifyDataSetChanged() {
	}

	/**
	 * Scales the height to keep the bitmap's aspect ratio at full screen width. For example, a
	 * 540x270 bitmap on a 1080-wide screen gives h = (1080 / 540) * 270 = 540. The new params are
	 * RelativeLayout params, which fit an image view placed in a RelativeLayout.
	 */
	void setBitmap(ImageView iv, Bitmap bm) {
		float width = bm.getWidth();
		float height = bm.getHeight();

		int h = (int) ((ApplicationEx.mScreenWidth / width) * height);
		iv.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, h));
		iv.setImageBitmap(bm);
	}

	/**
	 * Message 0 calls notifyDataSetChanged through self; any other what value is ignored, and
	 * exceptions are only printed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					self.notifyDataSetChanged();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Always returns null; this class does no JSON parsing.
	 */
	@Override
	public Object parseJSON(String paramString) throws JsonParseException {
		return null;
	}

}
