/*
 * Shows the user's current safe number from DataManager.safeNumInfo, lets them pick an extension
 * offer, and submits the extension. logicDispose calls initTimeType, which fills the header texts,
 * lays the offers out in rows of up to four TextViews inside ll_timetype and preselects one. Each
 * offer view carries its SafeNumOfferInfo as a tag under R.string.safenumofferinfo. The current
 * choice is held as the same tag on tv_duration: initTimeType and offerClick write it, and the
 * delay button reads it to build a confirmation dialog whose confirm calls delaySafeNum. On a
 * successful response delaySafeNum sets RESULT_OK and finishes.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.SafeNumInfo.SafeNumOfferInfo;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.velnenia.widget.SimConfirmDialog;
import com.custom.view.MyLinearLayout;
import com.brarodor.sjyyt.R;

import java.util.List;
import java.util.TreeMap;

/**
 * 安心小号延期
 */
public class SafeNumDelayActivity extends DefaultActivity implements OnClickListener{

	private ImageView iv_back = null;
	private TextView page_title = null;
	private View ll_safe_num_head = null;
	private LinearLayout ll_num_head = null;
	private ImageView iv_head_default = null;
	private Button btn_apply = null;
	private TextView tv_timeleft = null;
	/**
	 * Row the user taps to show or hide ll_timetype.
	 */
	private RelativeLayout item_duration = null;
	/**
	 * Holds horizontal rows of offer views; offerClick casts each child to LinearLayout and each
	 * grandchild to TextView, so nothing else may be added here.
	 */
	private LinearLayout ll_timetype = null;
	private ImageView iv_duration_arrow = null;
	/**
	 * Shows the chosen offer's days, and its tag holds the chosen SafeNumOfferInfo that the
	 * btn_delay click reads.
	 */
	private TextView tv_duration = null;
	private TextView tv_offer_fee = null;
	private TextView tv_toexcharge;
	private TextView safe_num = null;//安心小号
	private TextView num_desc = null;//小号描述
	private TextView copy = null;
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.safenumdelay);
	}

	@Override
	public void initView() {
		item_duration = (RelativeLayout) findViewById(R.id.item_duration);
		ll_timetype = (LinearLayout) findViewById(R.id.ll_timetype);
		iv_head_default = (ImageView) findViewById(R.id.iv_head_default);
		ll_safe_num_head = findViewById(R.id.in_safe_num_head);
		iv_back = (ImageView) ll_safe_num_head.findViewById(R.id.iv_back);
		page_title = (TextView) ll_safe_num_head.findViewById(R.id.page_title);
		page_title.setText("安心小号");
		ll_num_head = (LinearLayout) ll_safe_num_head.findViewById(R.id.ll_num_head);
		iv_duration_arrow = (ImageView) findViewById(R.id.iv_duration_arrow);
		btn_apply = (Button) findViewById(R.id.btn_delay);
		tv_offer_fee = (TextView) findViewById(R.id.tv_offer_fee);
		tv_duration = (TextView) findViewById(R.id.tv_duration);
		tv_timeleft = (TextView) findViewById(R.id.tv_timeleft);
		copy = (TextView) ll_safe_num_head.findViewById(R.id.copy);
		safe_num = (TextView) ll_safe_num_head.findViewById(R.id.safe_num);
		num_desc = (TextView) ll_safe_num_head.findViewById(R.id.num_desc);
		// INVISIBLE rather than GONE keeps the copy label's space in the shared header layout.
		copy.setVisibility(View.INVISIBLE);
		tv_toexcharge = (TextView) findViewById(R.id.tv_toexcharge);
		tv_toexcharge.setOnClickListener(this);
	}

	@Override
	public void listener() {
		item_duration.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_apply.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		// Reads DataManager.safeNumInfo only at this point; if it is null, the header keeps its
		// layout defaults and no offers are shown.
		initTimeType();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.item_duration: {
				if(ll_timetype.getVisibility() == View.VISIBLE){
					ll_timetype.setVisibility(View.GONE);
				}else{
					ll_timetype.setVisibility(View.VISIBLE);
				}
				break;
			}
			case R.id.tv_toexcharge:{
				Intent faqIntent = new Intent(this,WebviewActivity.class);
				// Opens WebviewActivity with a page under Constants.APP_DOMAIN, passing the url
				// and title as extras.
				faqIntent.putExtra("url", Constants.APP_DOMAIN
						+ "sjyyt/chongdingxiang/inside.html?v=2");
				faqIntent.putExtra("title", "安心小号");
				startActivity(faqIntent);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				break;
			}
			case R.id.btn_delay:{
				try {
					String strDuration = tv_duration.getText().toString();
					// Empty duration text means no offer was ever chosen, so only the generic
					// failure toast is shown.
					if(strDuration.length() > 0){
						// Tag written by initTimeType or offerClick; it can be null when the text
						// came from the layout and no offer was stored.
						final SafeNumOfferInfo iteminfo = (SafeNumOfferInfo) tv_duration.getTag(R.string.safenumofferinfo);
						if(iteminfo != null){
							String desc = "您即将延期安心小号功能（" + strDuration + "），资费为" + iteminfo.getPrice() + "。";
							final SimConfirmDialog dialog = new SimConfirmDialog(context,desc);
							dialog.setOnClickListener(new SimConfirmDialog.OnClickListener(){
								public void onClick() {
									try {
										// The apply type is always "2" here; an exception is only
										// logged, and the dialog is dismissed either way, since
										// the server result is handled in delaySafeNum's callback.
										delaySafeNum(iteminfo.getOfferid(),"2");
									} catch (Exception e) {
										MyLogUtil.LogE(""+e.toString());
									}
									dialog.dismiss();
								}
							});
							dialog.show();
						}else{
							Utils.showToast(context, "延期失败，请稍候再试！", false);
						}
					}else{
						Utils.showToast(context, "延期失败！", false);
					}
				} catch (Exception e) {
					MyLogUtil.LogE(""+e.toString());
				}
				break;
			}
		}

	}
	
	/**
	 * 根据返回资费组装区间套餐和按天数套餐
	 */
	private void initTimeType(){
		try {
			SafeNumInfo info = DataManager.safeNumInfo;
			if(info != null){
				// Each header value is applied only when non-null, so missing fields keep whatever
				// the layout shows.
				String remaind_time = info.getRemaind_time();
				String str_safe_num = info.getAssist_bill();
				String str_num_desc = info.getDetail();
				if(remaind_time != null){
					tv_timeleft.setText(remaind_time);
				}
				if(str_safe_num != null){
					safe_num.setText(str_safe_num);
				}
				if(str_num_desc != null){
					num_desc.setText(str_num_desc);
				}
				List<SafeNumOfferInfo> list = info.getList();
				if(list != null){
					LinearLayout hparentview = null;
					// After this loop, maxfreeindex is the index of the last chargetype "1" offer,
					// or -1 if none; for types [2,1,1,2] it ends as 2.
					int maxfreeindex = -1;
					for (int i = 0; i < list.size(); i++) {
						if("1".equalsIgnoreCase(list.get(i).getChargetype())){
							maxfreeindex = i;
						}
					}
					for (int i = 0; i < list.size(); i++) {
						// Each fourth offer starts a new row after attaching the previous one; six
						// offers give rows of 4 and 2, and the last row is attached after the
						// loop.
						if(i%4 == 0){
							if(hparentview != null){
								ll_timetype.addView(hparentview);
							}
							hparentview =  createOfferLinearLayout();
						}
						final SafeNumOfferInfo offerInfo = list.get(i);
						TextView tv_offerInfo = new TextView(context,null);
						tv_offerInfo.setText(""+offerInfo.getOfferdays());
						tv_offerInfo.setTextColor(context.getResources().getColor(R.color.safenumblack));
						// Text size and the 134x56 layout size are raw pixels, not
						// density-independent units.
						tv_offerInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29);
						tv_offerInfo.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(134, 56);
						childParams.rightMargin = 20;
						tv_offerInfo.setLayoutParams(childParams);
						// The tag lets offerClick and the delay button recover the offer from the
						// view.
						tv_offerInfo.setTag(R.string.safenumofferinfo, offerInfo);
						// Only chargetype "1" and "2" offers are added to a row; other types get a
						// click listener but are never shown.
						if("1".equalsIgnoreCase(offerInfo.getChargetype())){
							if(maxfreeindex >= 0){
								// Only the free offer at maxfreeindex starts highlighted.
								if(maxfreeindex == i){
									// 免费资费如果存在，默认选中免费资费
									tv_offerInfo.setTextColor(context.getResources().getColor(R.color.safenumred));
								}
							}
							hparentview.addView(tv_offerInfo);
						}else if("2".equalsIgnoreCase(offerInfo.getChargetype())){
							// With no free offer, the first chargetype "2" offer is highlighted,
							// and setting -2 stops later "2" offers from being highlighted; for
							// types [2,2], index 0 turns red and maxfreeindex ends as -2.
							if(maxfreeindex == -1){
								maxfreeindex = -2;
								tv_offerInfo.setTextColor(context.getResources().getColor(R.color.safenumred));
							}
							hparentview.addView(tv_offerInfo);
						}
						tv_offerInfo.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								offerClick(v);
							}
						});
					}
					if(hparentview != null){
						ll_timetype.addView(hparentview);
					}
					// Initial selection: the free offer at maxfreeindex when there is one,
					// otherwise the first list entry.
					if(list.size() > 0){
						if(maxfreeindex >= 0){
							SafeNumOfferInfo offerInfo = list.get(maxfreeindex);
							if(offerInfo != null && "1".equalsIgnoreCase(offerInfo.getChargetype())){
								tv_duration.setText(offerInfo.getOfferdays());
								tv_duration.setTag(R.string.safenumofferinfo, offerInfo);
								tv_offer_fee.setText(offerInfo.getPrice());
							}
						}else{
							tv_duration.setTag(R.string.safenumofferinfo, list.get(0));
							tv_offer_fee.setText(list.get(0).getPrice());
							tv_duration.setText(list.get(0).getOfferdays());
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception here is only logged, so the offer list can stay partly built.
			MyLogUtil.LogE(""+e.toString());
		}
	}
	
	/**
	 * 创建资费选项横向布局
	 */
	private LinearLayout createOfferLinearLayout(){
		// Each row is full width and 80 px high; right gravity keeps a short last row against the
		// right edge.
		MyLinearLayout hparentview = new MyLinearLayout(context,null);
		hparentview.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
		hparentview.setLayoutParams(childParams);
		hparentview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		return hparentview;
	}
	
	/**
	 * 点击资费
	 */
	private void offerClick(View v){
		try {
			// Resets every offer in every row to black; the tapped view is turned red afterwards.
			int childcount = ll_timetype.getChildCount();
			for (int j = 0; j < childcount; j++) {
				LinearLayout hparentview = (LinearLayout) ll_timetype.getChildAt(j);
				if(hparentview != null){
					int hChildcount = hparentview.getChildCount();
					for (int k = 0; k < hChildcount; k++) {
						TextView tv_offerInfo = (TextView) hparentview.getChildAt(k);
						SafeNumOfferInfo iteminfo = (SafeNumOfferInfo) tv_offerInfo.getTag(R.string.safenumofferinfo);
						if(iteminfo != null){
							if("1".equalsIgnoreCase(iteminfo.getChargetype())){
							}else if("2".equalsIgnoreCase(iteminfo.getChargetype())){
								
							}
						}
						tv_offerInfo.setTextColor(context.getResources().getColor(R.color.safenumblack));
					}
				}
			}
			TextView tv = (TextView) v;
			SafeNumOfferInfo iteminfo = (SafeNumOfferInfo) tv.getTag(R.string.safenumofferinfo);
			// Only chargetype "1" or "2" offers update tv_duration's text and tag and the fee; the
			// tapped view turns red even when its tag is missing.
			if(iteminfo != null){
				if("1".equalsIgnoreCase(iteminfo.getChargetype())){
					tv_duration.setText(iteminfo.getOfferdays());
					tv_duration.setTag(R.string.safenumofferinfo, iteminfo);
					tv_offer_fee.setText(iteminfo.getPrice());
				}else if("2".equalsIgnoreCase(iteminfo.getChargetype())){
					tv_duration.setTag(R.string.safenumofferinfo, iteminfo);
					tv_offer_fee.setText(iteminfo.getPrice());
					tv_duration.setText(iteminfo.getOfferdays());
				}
			}
			tv.setTextColor(context.getResources().getColor(R.color.safenumred));
		} catch (Exception e) {
			MyLogUtil.LogE(""+e.toString());
		}
	}
	
	/**
	 * 申请延期安心小号
	 */
	public void delaySafeNum(String offer_id,String apply_type){
		try {
			String action = "2";
			String channel = "1";
			String num = SPUtils.getStringPreference(context, "user", "userName", "");
			String session = SPUtils.getStringPreference(context, "user", "session", "");
			// TreeMap keeps the parameters sorted by key when they are handed to RequestParams.
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("num", num);
			treeMap.put("session", session);
			treeMap.put("action", action);
			treeMap.put("channel", channel);
			treeMap.put("offer_id", offer_id);
			treeMap.put("apply_type", apply_type);
			// The vcode input concatenates action, offer id and apply type; action "2", offer "A1"
			// and type "2" give "2A12".
			String other = action + offer_id + apply_type;
			String vcode = Tools.getvcode(context, other);
			// The unhashed vcode is stored under the key "OpAssistBills.do" in the "user"
			// preferences before hashing.
			SPUtils.setStringPreferences(context, "user", "OpAssistBills.do", vcode);
			MyLogUtil.LogD("dev","未加密vcode字段已生成");
			try {
				// If hashing throws, the unhashed vcode is what gets sent.
				vcode = SHAUtil.shaEncode(vcode);
				MyLogUtil.LogD("dev","加密后vcode字段已生成");
			} catch (Exception e) {
				e.printStackTrace();
			}
			treeMap.put("vcode",vcode);
			DataRequest dr = new DataRequest();
			dr.url = Constants.APP_DOMAIN + "OpAssistBills.do";
			dr.showDialgFlag = true;
			dr.jsonParse = new BaseDataParse();
			dr.requestParams = new RequestParams(treeMap);
			buildData(dr, new DataCallback< Base >() {
				@Override
				public void processData( Base paramObject , boolean paramBoolean ) throws Exception {
					// On success, the caller receives RESULT_OK; otherwise the server message is
					// shown and the screen stays open.
					if( paramBoolean ){
						setResult(RESULT_OK);
						finish();
					}else{
						Utils.showToast(context, ""+paramObject.getMsg(), false);
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
