/*
 * Shows the current user's MA supplementary record history, with a header built from the shared
 * DataManager.safeNumInfo and a list loaded from the OpAssistBills.do endpoint. logicDispose first
 * picks a header image, then fills the header text, then sends the history request with action
 * "5". The reply callback switches between the list and an empty-history hint. Header images load
 * through AsynImageLoader and are resized by setAdvertImg to the full screen width.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.SafeNumHistoryAdapter;
import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SafeNumHistory;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.parser.SafeNumHistoryParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.custom.view.ViewAdaptation;
import com.brarodor.sjyyt.R;

import java.util.List;
import java.util.TreeMap;

/**
 * 
 *@类名：SafeNumRecordActivity
 *@描述：MA补录历史
 *
 */
public class SafeNumRecordActivity extends DefaultActivity implements View.OnClickListener{

	/**安全号码对象 */
	private SafeNumHistory safeNumHistory = null;
	
	/**安全号码列表 */
	private List<SafeNumHistory.SafeNumHistoryInfo> historyList = null;
	
	/** 返回 */
    private ImageView iv_back = null;
    
    /** 标题 */
    private TextView page_title = null;
    
    /** MA头部信息 */
    private View ll_safe_num_head = null;
    
    /** MA信息中间部分 */
    private LinearLayout ll_num_head = null;
    
    /** 安全号码头像*/
	private ImageView iv_head_default = null;
	
	/** 补录安全号码 */
	private TextView tv_safe_num  = null;
	
	/** 补录安全号码描述 */
	private TextView tv_num_desc = null;
	
	/** 复制安全号码 */
	private TextView et_copy  = null;
	
	/** 历史记录为空的提示 */
	private TextView tv_hint = null;
	
	/** 安全号码历史列表 */
	private ListView listView_safeNum_record =  null;
	
	/** 安全号码历史列表适配器 */
	private SafeNumHistoryAdapter historyAdapter = null;
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_safe_num_record);
	}

	@Override
	public void initView() {
		iv_head_default = (ImageView) findViewById(R.id.iv_head_default);
		listView_safeNum_record = (ListView) findViewById(R.id.listview_safenum_record);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		ll_safe_num_head = findViewById(R.id.in_safe_num_head);
		// Back, copy, number and description views live inside the included header layout, so they
		// are looked up from ll_safe_num_head rather than from the activity root.
		iv_back = (ImageView) ll_safe_num_head.findViewById(R.id.iv_back);
		et_copy = (TextView) ll_safe_num_head.findViewById(R.id.copy);
		tv_safe_num = (TextView) ll_safe_num_head.findViewById(R.id.safe_num);
		tv_num_desc = (TextView) ll_safe_num_head.findViewById(R.id.num_desc);
		// INVISIBLE rather than GONE hides the copy button but keeps its space in the header
		// layout.
		et_copy.setVisibility(View.INVISIBLE);
		ll_num_head = (LinearLayout) ll_safe_num_head.findViewById(R.id.ll_num_head);
	}

	@Override
	public void listener() {
		iv_back.setOnClickListener(this);
		et_copy.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		// The image is chosen before refreshUI decides whether iv_head_default or the number block
		// is visible; both read DataManager.safeNumInfo.
		initPictrue();
		refreshUI();
		querySafeNumHistory("5");
	}
	/**
	 * 
	 *@描述：查询安全号码补录历史列表 
	 */
	private void querySafeNumHistory(final String action){
		// Credentials come from the "user" preference file; missing keys become empty strings and
		// are still sent.
		try {
			String num = SPUtils.getStringPreference(this, "user", "userName","");
			String session = SPUtils.getStringPreference(this, "user", "session", "");
			String channel = "1";
			
			// A TreeMap keeps the request parameters sorted by key, so RequestParams receives them
			// in a fixed order whatever order they are put in.
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("num", num);
			treeMap.put("session", session);
			treeMap.put("action", action);
			treeMap.put("channel", channel);
			
			String other = action;

			// The vcode is derived from the action alone. Its unhashed value is stored in the
			// "user" preferences under the endpoint name before the local variable is replaced by
			// its SHA form.
			String vcode = Tools.getvcode(context, other);
			SPUtils.setStringPreferences(context, "user", "OpAssistBills.do",vcode);
			MyLogUtil.LogD("SafeNumRecord","未加密vcode字段：");
			// If hashing throws, the stack trace is printed and the unhashed vcode is sent
			// instead.
			try {
				vcode = SHAUtil.shaEncode(vcode);
				MyLogUtil.LogD("SafeNumRecord","加密后vcode字段：");
			} catch (Exception e) {
				e.printStackTrace();
			}
			treeMap.put("vcode", vcode);
			
			DataRequest dr = new DataRequest();
			dr.url = Constants.APP_DOMAIN + "OpAssistBills.do";
			dr.showDialgFlag = true;
			dr.jsonParse = new SafeNumHistoryParse();
			dr.requestParams = new RequestParams(treeMap);//封装的请求参数
			
			// The callback re-checks the action, so this handler only reacts to the "5" history
			// query. paramBoolean marks success; on failure the message carried by paramObject is
			// shown as a toast.
			buildData(dr, new DataCallback<SafeNumHistory>() {

				@Override
				public void processData(SafeNumHistory paramObject,
						boolean paramBoolean) throws Exception {
					if("5".equalsIgnoreCase(action)){
						if (paramBoolean) {
							safeNumHistory = paramObject;
							historyList = safeNumHistory.getList();
							// A null or empty list shows tv_hint and hides the list. Otherwise a
							// new adapter is built around historyList on each successful reply.
							if (historyList != null && historyList.size() > 0) {
								tv_hint.setVisibility(View.GONE);
								listView_safeNum_record.setVisibility(View.VISIBLE);
								historyAdapter = new SafeNumHistoryAdapter(SafeNumRecordActivity.this,historyList);
								listView_safeNum_record.setAdapter(historyAdapter);
								historyAdapter.notifyDataSetChanged();
							}else{
								tv_hint.setVisibility(View.VISIBLE);
								listView_safeNum_record.setVisibility(View.GONE);
							}
						}else{
							Utils.showToast(context, "" + paramObject.getMsg(), false);
						}
					}
				}
			});
		} catch (Exception e) {
			// Any exception while building or sending the request is only logged.
			MyLogUtil.LogI(e.toString());
		}
	}
	
	/**
	 * 
	 *@描述：刷新UI
	 */
	private void refreshUI(){
		// The number block is hidden only when assist_bill and detail are both empty strings; if
		// either has text, both fields are shown as received.
		SafeNumInfo info = DataManager.safeNumInfo;//安全号码
		if ("".equals(info.getAssist_bill()) && "".equals(info.getDetail())) {
			iv_head_default.setVisibility(View.VISIBLE);
			ll_num_head.setVisibility(View.GONE);
		}else{
			iv_head_default.setVisibility(View.GONE);
			ll_num_head.setVisibility(View.VISIBLE);
			tv_safe_num.setText(DataManager.safeNumInfo.getAssist_bill());
			tv_num_desc.setText(DataManager.safeNumInfo.getDetail());
		}
	}
	
	/**
	 * 
	 *@描述：设置图片 
	 */
	private void initPictrue(){
		try {
			// The URL stored in the "sp" preferences is a fallback. The URL from safeNumInfo wins
			// only when it is non-empty and differs from the stored one ignoring case; for
			// example, stored "a" with info "" shows "a". The newer URL is not written back here.
			String pictureurl = SPUtils.getStringPreference(context, "sp", "pictureurl", "");
			SafeNumInfo info = DataManager.safeNumInfo;
			if (info != null) {
				String picture_url = info.getPicture_url();//最新安全相关信息返回的头像地址
				if (picture_url != null && picture_url.length() > 0 
						&& !pictureurl.equalsIgnoreCase(picture_url)) {
					showPhoto(iv_head_default, picture_url);
				}else{
					if (pictureurl != null && pictureurl.length() > 0) {
						showPhoto(iv_head_default, pictureurl);
					}
				}
			}
		} catch (Exception e) {
			MyLogUtil.LogE(""+e.toString());
		}
	}
	
	/**
	 *
	 * 描述：获取图片显示
	 * @param iv
	 * @param url
	 */
	private void showPhoto(ImageView iv,String url){
		// Nothing is loaded for an empty URL or a missing view.
		if(url== null || url.length() == 0 || iv == null)
			return;
		AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
		final ImageView imageView=iv;
		// The loader may return a bitmap at once, which is applied immediately; otherwise the
		// callback applies it when the load finishes and ignores a null result.
		Bitmap bitmap = asynImageLoader.loadImageAsyn(url,
				new AsynImageLoader.ImageCallback() {
					@Override
					public void loadImage(String imageUrl, Bitmap bitmap) {
						if (imageView != null && bitmap != null) {
							setAdvertImg(imageView, bitmap);
						}
					}
				}, 2);
		if (bitmap != null) {
			setAdvertImg(imageView, bitmap);
		}
	}
	
	/**
	 *
	 * 描述：设置广告图片
	 * @param iv
	 * @param bmp
	 */
	private void setAdvertImg(ImageView iv, Bitmap bmp) {
		try {
			int bmpH = bmp.getHeight();
			int bmpW = bmp.getWidth();
			// The image is stretched to the full screen width and its height is scaled to keep the
			// aspect ratio, using integer division. For example, a 400x200 bitmap on a 1080 px
			// wide screen gets 1080*200/400 = 540.
			int ivWidth = ViewAdaptation.screenWidth();
			int ivHeight = ivWidth * bmpH / bmpW;
			MyLogUtil.LogD("ivWidth=" + ivWidth
					+ ",ivHeight=" + ivHeight);
			
			// The cast assumes the ImageView sits in a LinearLayout. A ClassCastException, or an
			// ArithmeticException from a zero-width bitmap, is caught and logged, and the image is
			// left unchanged.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
			params.width = ivWidth;
			params.height = ivHeight;
			iv.setLayoutParams(params);
			iv.setImageBitmap(bmp);
		} catch (Exception e) {
			MyLogUtil.LogE(e.toString());
		}

	}
	/** 点击事件处理 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the back button has an action, and it closes the screen.
			case R.id.iv_back:
				finish();
				break;
		}
	}
}
