/*
 * Shows the screen for applying for a safe number, with a banner image and the choice of durations
 * offered, both read from DataManager.safeNumInfo. Each offer becomes a TextView placed in
 * horizontal rows of four and tagged with its offer object. Choosing one copies its duration and
 * price into tv_duration and tv_offer_fee and stores the offer as tv_duration's tag. The apply
 * button reads that tag back, asks for confirmation through SimConfirmDialog and then calls the
 * host activity's applySafeNum with the offer id. When the view is built, the banner is loaded
 * from the server URL or from a stored preference URL.
 */
package com.velnenia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.SafeNumMainActivity;
import com.velnenia.activity.SafeNumRecordActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.DataManager;
import com.velnenia.constans.Constants;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Utils;
import com.custom.view.MyLinearLayout;
import com.custom.view.ViewAdaptation;
import com.brarodor.sjyyt.R;

import java.util.List;

public class SafeNumApplyView extends RelativeLayout implements View.OnClickListener {
	private SafeNumMainActivity context = null;
	private ImageView iv_history = null;
	private ImageView iv_back = null;
	private Button btn_apply = null;
	private RelativeLayout item_duration = null;
	private ImageView iv_head_default = null;
	private LinearLayout ll_timetype = null;
	private ImageView iv_duration_arrow = null;
	private TextView faq;

	private TextView tv_duration = null;
	private TextView tv_offer_fee = null;


	public SafeNumApplyView(Context context) {
		super(context);
		// The host must be a SafeNumMainActivity, because applying and finishing go through it.
		this.context = (SafeNumMainActivity) context;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.safenumapply, this, true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		item_duration = (RelativeLayout) findViewById(R.id.item_duration);
		ll_timetype = (LinearLayout) findViewById(R.id.ll_timetype);
		iv_head_default = (ImageView) findViewById(R.id.iv_head_default);
		iv_history = (ImageView) findViewById(R.id.iv_history);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_duration_arrow = (ImageView) findViewById(R.id.iv_duration_arrow);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		tv_offer_fee = (TextView) findViewById(R.id.tv_offer_fee);
		tv_duration = (TextView) findViewById(R.id.tv_duration);
		
		item_duration.setOnClickListener(this);
		iv_history.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_apply.setOnClickListener(this);

		faq = (TextView) findViewById(R.id.faq);
		faq.setOnClickListener(this);

		// The offers are built first so that a default duration and price are already filled in
		// before the user taps anything.
		initTimeType();
		initPictrue();

	}

	/**
	 * Chooses the banner URL: the server's picture_url wins when it is non-empty and differs,
	 * ignoring case, from the stored "pictureurl"; otherwise the stored URL is used if it is
	 * non-empty. When neither exists, no image is loaded.
	 */
	private void initPictrue() {
		try {
			String pictureurl = SPUtils.getStringPreference(context, "sp", "pictureurl", "");
			SafeNumInfo safenuminfo = DataManager.safeNumInfo;
			if (safenuminfo != null) {
				String picture_url = safenuminfo.getPicture_url();
				if (picture_url != null && picture_url.length() > 0 && !pictureurl.equalsIgnoreCase(picture_url)) {
					showPhoto(iv_head_default, picture_url);
				} else {
					if (pictureurl != null && pictureurl.length() > 0) {
						showPhoto(iv_head_default, pictureurl);
					}

				}
			}
		} catch (Exception e) {
			// Any failure, such as missing preferences, is logged and the default image stays.
			MyLogUtil.LogE("" + e.toString());
		}

	}

	/**
	 * The loader can return a cached bitmap at once or deliver one later through the callback;
	 * both paths end in setAdvertImg.
	 */
	private void showPhoto(final ImageView iv, String url) {

		if (url == null || url.length() == 0 || iv == null)
			return;
		AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
		final String _url = url;
		Bitmap cacheImage = asynImageLoader.loadImageAsyn(_url, new AsynImageLoader.ImageCallback() {
			@Override
			public void loadImage(String imgUrl, Bitmap loadImage) {
				if (iv != null && loadImage != null) {
					setAdvertImg(iv, loadImage);
				}

			}
		}, 2);
		// A bitmap is returned here only when it is already cached; otherwise the callback sets
		// the image.
		if (cacheImage != null) {
			setAdvertImg(iv, cacheImage);
		}

	}

	private void setAdvertImg(ImageView iv, Bitmap bmp) {
		try {
			int bmpH = bmp.getHeight();
			int bmpW = bmp.getWidth();
			int ivWidth = ViewAdaptation.screenWidth();
			// The image is scaled to the screen width and keeps its aspect ratio: for a 750x300
			// bitmap on a 1080 px screen, the height is 1080*300/750 = 432. Multiplying before
			// dividing keeps integer precision, and a zero width throws and is only logged.
			int ivHeight = ivWidth * bmpH / bmpW;
			MyLogUtil.LogD("ivWidth=" + ivWidth + ",ivHeight=" + ivHeight);

			// This is RelativeLayout.LayoutParams, so the cast only succeeds when the image's
			// parent is a RelativeLayout; otherwise the catch logs it.
			LayoutParams params = (LayoutParams) iv.getLayoutParams();
			params.width = ivWidth;
			params.height = ivHeight;
			iv.setLayoutParams(params);
			iv.setImageBitmap(bmp);
		} catch (Exception e) {
			MyLogUtil.LogE(e.toString());
		}
	}

	private void initTimeType() {
		try {
			SafeNumInfo safenuminfo = DataManager.safeNumInfo;
			if (safenuminfo != null) {
				List<SafeNumInfo.SafeNumOfferInfo> list = safenuminfo.getList();
				if (list != null) {

					// This pass records the index of the last offer with chargetype "1"; that
					// offer becomes the default selection.
					int maxfreeindex = -1;
					int i = 0;
					for (i = 0; i < list.size(); i++) {
						String chargetype = list.get(i).getChargetype();
						if ("1".equalsIgnoreCase(chargetype)) {
							maxfreeindex = i;
						}
					}
					LinearLayout hparentview = null;
					for (i = 0; i < list.size(); i++) {
						// A new row starts at every fourth offer and the previous row is attached
						// only then; for 6 offers, rows begin at i = 0 and i = 4, and the second
						// row is attached after the loop.
						if (i % 4 == 0) {
							if (hparentview != null) {
								ll_timetype.addView(hparentview);
							}
							hparentview = createOfferLinearLayout();
						}
						SafeNumInfo.SafeNumOfferInfo offerInfo = list.get(i);
						TextView tv_offerInfo = new TextView(context, null);
						String offerdays = offerInfo.getOfferdays();
						tv_offerInfo.setText(offerdays + "");
						tv_offerInfo.setTextColor(context.getResources().getColor(R.color.safenumblack));
						// Text size, cell size (134x56) and margin are raw pixels, not dp.
						tv_offerInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29.0f);
						tv_offerInfo.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(134, 56);
						childParams.rightMargin = 20;
						tv_offerInfo.setLayoutParams(childParams);
						// The offer is kept on its TextView so that offerClick can recover it from
						// the tapped view.
						tv_offerInfo.setTag(R.string.safenumofferinfo, offerInfo);

						String chargetype = offerInfo.getChargetype();
						// Only chargetype "1" or "2" offers are shown; others get a view and a
						// listener but are never added, so a row can hold fewer than four.
						if ("1".equalsIgnoreCase(chargetype)) {
							hparentview.addView(tv_offerInfo);
						} else if ("2".equalsIgnoreCase(chargetype)) {
							hparentview.addView(tv_offerInfo);
						}
						tv_offerInfo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								offerClick(v);
							}
						});
					}
					if (hparentview != null) {
						ll_timetype.addView(hparentview);
					}
					// Default selection: the last chargetype "1" offer if there is one, otherwise
					// the first offer. An empty list leaves the duration and fee unset, and apply
					// then shows a failure toast.
					if (list.size() > 0) {
						if (maxfreeindex >= 0) {
							SafeNumInfo.SafeNumOfferInfo offerInfo = list.get(maxfreeindex);
							if (offerInfo != null) {
								String chargetype = offerInfo.getChargetype();
								if ("1".equalsIgnoreCase(chargetype)) {
									tv_duration.setText(offerInfo.getOfferdays());
									tv_duration.setTag(R.string.safenumofferinfo, offerInfo);
									tv_offer_fee.setText(offerInfo.getPrice());
								}
							}
						} else {
							tv_duration.setTag(R.string.safenumofferinfo, list.get(0));
							tv_offer_fee.setText(list.get(0).getPrice());
							tv_duration.setText(list.get(0).getOfferdays());
						}
					}

				}
			}
		} catch (Exception e) {
			MyLogUtil.LogE("" + e.toString());
		}
	}

	private LinearLayout createOfferLinearLayout() {
		MyLinearLayout hparentview = new MyLinearLayout(context, null);
		hparentview.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				80);

		hparentview.setLayoutParams(childParams);
		hparentview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		return hparentview;

	}

	/**
	 * Marks the tapped offer as selected: every offer text is reset to black, the chosen one turns
	 * red, and its duration, price and tag are copied to the summary views. It assumes ll_timetype
	 * holds only LinearLayout rows of TextViews, as built by initTimeType.
	 */
	private void offerClick(View v) {
		try {
			int childcount = ll_timetype.getChildCount();
			for (int j = 0; j < childcount; j++) {
				LinearLayout hparentview = (LinearLayout) ll_timetype.getChildAt(j);
				if (hparentview != null) {
					int hChildcount = hparentview.getChildCount();

					for (int k = 0; k < hChildcount; k++) {
						TextView tv_offerInfo = (TextView) hparentview.getChildAt(k);
						SafeNumInfo.SafeNumOfferInfo tag = (SafeNumInfo.SafeNumOfferInfo) tv_offerInfo.getTag(R.string.safenumofferinfo);
						tv_offerInfo.setTextColor(context.getResources().getColor(R.color.safenumblack));
					}
				}
			}
			TextView tv = (TextView) v;
			SafeNumInfo.SafeNumOfferInfo iteminfo = (SafeNumInfo.SafeNumOfferInfo) tv.getTag(R.string.safenumofferinfo);
			if (iteminfo != null) {
				String chargetype = iteminfo.getChargetype();
				// Both charge types update the same three fields; any other type leaves the
				// summary unchanged but is still colored red.
				if ("1".equalsIgnoreCase(chargetype)) {
					tv_duration.setText(iteminfo.getOfferdays());
					tv_duration.setTag(R.string.safenumofferinfo, iteminfo);
					tv_offer_fee.setText(iteminfo.getPrice());
				} else if ("2".equalsIgnoreCase(chargetype)) {
					tv_duration.setTag(R.string.safenumofferinfo, iteminfo);
					tv_offer_fee.setText(iteminfo.getPrice());
					tv_duration.setText(iteminfo.getOfferdays());
				}
			}
			tv.setTextColor(context.getResources().getColor(R.color.safenumred));
		} catch (Exception e) {
			MyLogUtil.LogE(e.toString());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			context.finish();
			break;
		case R.id.faq:
			Intent intent_faq = new Intent(context, WebviewActivity.class);
			intent_faq.putExtra("url", Constants.APP_DOMAIN+"sjyyt/chongdingxiang/inside.html?v=2");
			intent_faq.putExtra("title", "安心小号");
			context.startActivity(intent_faq);
			context.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.iv_history:
			Intent intent = new Intent(context, SafeNumRecordActivity.class);
			context.startActivity(intent);
			break;
		case R.id.item_duration:
			// The duration row works as an expand/collapse toggle for the panel of offers.
			if (ll_timetype.getVisibility() == View.VISIBLE) {
				ll_timetype.setVisibility(View.GONE);
			} else {
				ll_timetype.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_apply:
			try {
				final String strDuration = tv_duration.getText().toString();
				// Applying needs both a duration text and an offer tag on tv_duration; a missing
				// text or a missing tag each gives a different failure toast.
				if (strDuration.length() > 0) {
					final SafeNumInfo.SafeNumOfferInfo iteminfo = (SafeNumInfo.SafeNumOfferInfo) tv_duration
							.getTag(R.string.safenumofferinfo);
					if (iteminfo != null) {
						String desc = "您即将开通安心小号功能（" + strDuration + "），资费为" + iteminfo.getPrice()
								+ "。";
						final SimConfirmDialog dialog = new SimConfirmDialog(context, desc);
						dialog.setOnClickListener(new SimConfirmDialog.OnClickListener() {
							@Override
							public void onClick() {
								try {
									if (iteminfo != null) {
										// "1" is passed together with the offer id; the request
										// itself and its result are handled by the host activity.
										context.applySafeNum(iteminfo.getOfferid(), "1");
									}
								} catch (Exception e) {
									MyLogUtil.LogE("" + e.toString());
								}
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						Utils.showToast(context, "申请失败，请稍候再试！", true);
					}
				} else {
					Utils.showToast(context, "申请失败！", true);
				}
			} catch (Exception e) {
				MyLogUtil.LogE("" + e.toString());
			}

			break;
		default:
			break;
		}
	}
}
