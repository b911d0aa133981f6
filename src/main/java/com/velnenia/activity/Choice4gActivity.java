/*
 * Builds a screen for putting together a 4G package from voice, data, and SMS/MMS products. The
 * launching Intent supplies market ids, order codes and a product list. Each list entry fills one
 * of three ViewPager pages, chosen by its position code, and the first voice and data products
 * seed the fee totals shown in the header. Tab taps and swipes keep the tab backgrounds and dot
 * indicators in step. The pay button sends an action "2" order check, and confirmOrder sends the
 * action "3" submit using the target string the check built. Listener and callback classes receive
 * this activity and work through its package-visible fields and static helpers; logicDispose
 * relies on views found by initView, so initView must run first.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.adapter.Choice4gProductAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.Choice4gService;
import com.velnenia.model.Choose4gZuZhuang;
import com.velnenia.model.DataRequest;
import com.velnenia.model.MyGridView;
import com.velnenia.model.parser.OrderCheckParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.FeeConfirmDialog;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.utils.PackageOptionDialog;
import com.velnenia.utils.SPUtils;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Choice4gActivity extends DefaultActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Both flags must be true for the pay button to send the order check. They start true.
	 */
	boolean submitReadyA = true;
	boolean submitReadyB = true;
	/**
	 * Handed to every Choice4gProductAdapter built in showPackages. It is set true just before the
	 * pager is set up, and cleared on any page scroll, page destruction or tab tap.
	 */
	boolean pageSwitching = false;
	/**
	 * Grid indexes start at -1, which matches no grid item.
	 */
	int yuyinPosition = -1;
	int flowPosition = -1;
	int smsPosition = -1;
	int mmsPosition = -1;
	private int selectedPosition = -1;
	/**
	 * Each pair is set to 1 by showPackages when a product's state marks it current or next;
	 * otherwise it stays 0. Nothing here resets them, so they keep the result of every
	 * showPackages pass.
	 */
	private int yuyinCurrentFlag;
	private int yuyinNextFlag;
	private int flowCurrentFlag;
	private int flowNextFlag;
	private int smsCurrentFlag;
	private int smsNextFlag;
	private int mmsCurrentFlag;
	private int mmsNextFlag;
	private String currentPosition;

	private int yuyinDiscount = 0;
	private int flowDiscount = 0;
	int smsDiscount = 0;
	int mmsDiscount = 0;

	// 当前账面费用
	int yuyinFee = 0;
	/**
	 * yuyinFee and flowFee are seeded from the first product of their lists in showPackages;
	 * smsFee and mmsFee keep their values and are not changed here.
	 */
	int flowFee = 0;
	int smsFee = 0;
	int mmsFee = 0;
	// 预计费用
	int totalFee = 0;

	private ImageView backButton;
	private TextView titleText = null;
	TextView yuyinFeeText;
	TextView flowFeeText;
	TextView businessFeeText;
	TextView totalFeeText;
	// 三个选项卡
	private LinearLayout yuyinTabLayout;
	private LinearLayout flowTabLayout;
	LinearLayout businessTabLayout;
	private TextView yuyinIntroText;
	private TextView yuyinHeaderText;
	private TextView yuyinProductText1;
	private TextView yuyinTipText;
	private TextView yuyinProductText2;
	private TextView flowIntroText;
	private TextView flowHeaderText;
	private TextView flowProductText1;
	private TextView flowTipText;
	private TextView flowProductText2;
	private TextView smsIntroText;
	private TextView smsText1;
	private TextView mmsText1;
	private TextView mmsIntroText;
	private TextView smsText2;
	private TextView smsHeaderText;
	private TextView mmsText2;
	private TextView businessTipText;
	// 三个固定的文本框
	private TextView yuyinHintText;
	private TextView flowHintText;
	private TextView businessHintText;
	// 四个产品信息列表
	MyGridView yuyinGrid;
	MyGridView flowGrid;
	MyGridView smsGrid;
	MyGridView mmsGrid;
	// 三个产品布局
	private LinearLayout yuyinIdentityLayout;
	private LinearLayout flowIdentityLayout;
	private LinearLayout businessIdentityLayout;
	// 六个子布局
	private LinearLayout yuyinTitleLayout1;
	private LinearLayout yuyinTitleLayout2;
	private LinearLayout flowTitleLayout1;
	private LinearLayout flowTitleLayout2;
	private LinearLayout businessTitleLayout1;
	private LinearLayout businessTitleLayout2;
	Button payButton;
	// 选中的总套餐对象
	private Choose4gZuZhuang setMeal;
	// 弹框
	PackageOptionDialog optionDialog;
	// 显示费用的弹框
	FeeConfirmDialog feeDialog;
	// 滑动效果变量
	ViewPager viewPager;
	private View page1View;
	private View page2View;
	private View page3View;
	private ImageView dotImage;
	// 页卡索引数组
	private ImageView[] dotImages;
	private ViewGroup dotContainer;

	// 广告图
	ImageView yuyinBannerImage;
	ImageView flowBannerImage;
	ImageView businessBannerImage;
	// 接收参数
	String marketId;
	String marketShortId;
	String orderCode;
	String serialId;
	boolean hasSmsPackage;
	boolean hasMmsPackage;
	String targetCode;
	String yuyinProductName;
	String flowProductName;
	String smsProductName;
	String mmsProductName;
	String yuyinProductShortId;
	String flowProductShortId;
	String smsProductShortId;
	String mmsProductShortId;
	private String message;
	/**
	 * Read from the Intent's "list" extra; showPackages walks it once to fill all three pages.
	 */
	private List<Choice4gService.List4g> packageList;
	private String yuyinState;
	private String flowState;
	private String smsState;
	private String mmsState;
	List<Choice4gService.List4g.ProductList> yuyinProducts;
	List<Choice4gService.List4g.ProductList> flowProducts;
	List<Choice4gService.List4g.ProductList> smsProducts;
	List<Choice4gService.List4g.ProductList> mmsProducts;

	/**
	 * Holds the product picked in a grid; package-visible so item-click listeners can use it.
	 */
	Choice4gService.List4g.ProductList selectedProduct;
	private Choice4gProductAdapter productAdapter;

	// 设置语音列表中某一项的背景，1为选中，2为未选中
	static void setVoiceItemBackground(Choice4gActivity activity, int position, int state) {
		// getChildAt indexes the grid's current child views, so position must name a laid-out
		// child, or findViewById is called on null.
		LinearLayout layout = (LinearLayout) activity.yuyinGrid.getChildAt(position)
				.findViewById(R.id.linear_gprs);
		// State 1 gives the red selected frame and 2 the grey unselected frame; any other value
		// leaves the background unchanged.
		switch (state) {
		case 1:
			layout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:
			layout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			break;
		default:
			break;
		}
	}

	// 根据网络URL加载广告图片
	private void loadAdImage(String advImageUrl) {
		// A bitmap returned at once is shown now; on a null return nothing is set here, and the
		// callback receives the activity.
		Bitmap bitmap = AsynImageLoader.getInstance().loadImageAsyn(advImageUrl, new Choice4gBusinessImageCallback(this), 0);
		if (bitmap != null) {
			businessBannerImage.setImageBitmap(bitmap);
		}
	}

	// 设置流量列表中某一项的背景，1为选中，2为未选中
	static void setFlowItemBackground(Choice4gActivity activity, int position, int state) {
		LinearLayout layout = (LinearLayout) activity.flowGrid.getChildAt(position)
				.findViewById(R.id.linear_gprs);
		switch (state) {
		case 1:
			layout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:
			layout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			break;
		default:
			break;
		}
	}

	/**
	 * Each entry's position code picks its page: "1" voice, "2" data, "3" SMS, "4" MMS; other
	 * codes are skipped. An empty list fills nothing, and the closing block then hides the
	 * business status views because every flag is 0.
	 */
	private void showPackages() {
		for (int j = 0; j < packageList.size(); j++) {
			currentPosition = packageList.get(j).getPosition();

			if ("1".equals(currentPosition)) {
				// A voice entry also resets the tabs to the voice-selected look, matching page 0.
				yuyinTabLayout
						.setBackgroundResource(R.drawable.xuanzhong_red);
				flowTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_hui);

				yuyinIntroText.setText(packageList.get(j).getIntroduction());

				String picture = packageList.get(j).getPicture();
				Bitmap bitmap = AsynImageLoader.getInstance().loadImageAsyn(picture,
						new Choice4gVoiceImageCallback(this), 0);
				if (bitmap != null) {
					yuyinBannerImage.setImageBitmap(bitmap);
				}

				yuyinProducts = packageList.get(j).getProductlist();

				// A new adapter is made for each entry, so the productAdapter field ends up
				// holding the one for the last entry handled.
				productAdapter = new Choice4gProductAdapter(this.context,
						yuyinProducts, pageSwitching);
				yuyinGrid.setAdapter(productAdapter);
				productAdapter.notifyDataSetChanged();

				// The first product seeds the page fee, name and short id. An empty product list
				// throws at get(0), and a non-numeric fee throws from Integer.valueOf. For
				// example, a voice fee of "38" and a data fee of "30" later give a total of 68.
				yuyinFee = Integer.valueOf(yuyinProducts.get(0).getFee());
				yuyinProductName = yuyinProducts.get(0).getProductname();
				yuyinProductShortId = yuyinProducts.get(0).getProductshortid();

				// State "0" is skipped, "1" marks the current product and "2" the next-month one;
				// other states are ignored on the voice page.
				for (int i = 0; i < yuyinProducts.size(); i++) {
					yuyinState = yuyinProducts.get(i).getState();
					if (!"0".equals(yuyinState)) {
						if ("1".equals(yuyinState)) {
							yuyinCurrentFlag = 1;
							yuyinProductText1.setText(yuyinProducts.get(i)
									.getDisplayname());
						} else if ("2".equals(yuyinState)) {
							yuyinNextFlag = 1;
							yuyinProductText2.setText(yuyinProducts.get(i)
									.getDisplayname());
						}
					}
				}
				// With neither flag, the header, product layout and hint are hidden. With only
				// current, the next-month row is hidden. With only next, the current row is hidden
				// and the tip is reworded to next month.
				if (yuyinCurrentFlag != 1 && yuyinNextFlag != 1) {
					yuyinHeaderText.setVisibility(View.GONE);
					yuyinIdentityLayout.setVisibility(View.GONE);
					yuyinHintText.setVisibility(View.GONE);
				}
				if (yuyinCurrentFlag == 1 && yuyinNextFlag != 1) {
					yuyinTitleLayout2.setVisibility(View.GONE);
				}
				if (yuyinCurrentFlag != 1 && yuyinNextFlag == 1) {
					yuyinTitleLayout1.setVisibility(View.GONE);
					yuyinTipText.setText("您次月生效的语音包是");
				}

			} else if ("2".equals(currentPosition)) {
				flowIntroText.setText(packageList.get(j).getIntroduction());

				String picture = packageList.get(j).getPicture();
				Bitmap bitmap = AsynImageLoader.getInstance().loadImageAsyn(picture,
						new Choice4gFlowImageCallback(this), 0);
				if (bitmap != null) {
					flowBannerImage.setImageBitmap(bitmap);
				}

				flowProducts = packageList.get(j).getProductlist();

				productAdapter = new Choice4gProductAdapter(this.context,
						flowProducts, pageSwitching);
				flowGrid.setAdapter(productAdapter);
				productAdapter.notifyDataSetChanged();

				flowFee = Integer.valueOf(flowProducts.get(0).getFee());
				flowProductName = flowProducts.get(0).getProductname();
				flowProductShortId = flowProducts.get(0).getProductshortid();

				for (int i = 0; i < flowProducts.size(); i++) {
					flowState = flowProducts.get(i).getState();
					if (!"0".equals(flowState)) {
						if ("1".equals(flowState)) {
							flowCurrentFlag = 1;
							flowProductText1.setText(flowProducts.get(i)
									.getDisplayname());
						} else {
							flowNextFlag = 1;
							flowProductText2.setText(flowProducts.get(i)
									.getDisplayname());
						}
					}
				}
				if (flowCurrentFlag != 1 && flowNextFlag != 1) {
					flowHeaderText.setVisibility(View.GONE);
					flowIdentityLayout.setVisibility(View.GONE);
					flowHintText.setVisibility(View.GONE);
				}
				if (flowCurrentFlag == 1 && flowNextFlag != 1) {
					flowTitleLayout2.setVisibility(View.GONE);
				}
				if (flowCurrentFlag != 1 && flowNextFlag == 1) {
					flowTitleLayout1.setVisibility(View.GONE);
					flowTipText.setText("您次月生效的流量包是");
				}
			} else if ("3".equals(currentPosition)) {
				// SMS and MMS entries both load into businessBannerImage, so the image that is set
				// last stays.
				loadAdImage(packageList.get(j).getPicture());
				smsIntroText.setText(packageList.get(j).getIntroduction());

				smsProducts = packageList.get(j).getProductlist();

				// Forced false, so the SMS and MMS adapters always get false. The voice and data
				// adapters get true only if their entries come before any "3" or "4" entry.
				pageSwitching = false;
				productAdapter = new Choice4gProductAdapter(this.context,
						smsProducts, pageSwitching);
				smsGrid.setAdapter(productAdapter);
				productAdapter.notifyDataSetChanged();

				for (int i = 0; i < smsProducts.size(); i++) {
					smsState = smsProducts.get(i).getState();
					if (!"0".equals(smsState)) {
						if ("1".equals(smsState)) {
							smsCurrentFlag = 1;
							smsText1.setText("短信包是"
									+ smsProducts.get(i).getDisplayname());
						} else if ("2".equals(smsState)) {
							smsNextFlag = 1;
							smsText2.setText("短信包是"
									+ smsProducts.get(i).getDisplayname());
						}
					}
				}
			} else if ("4".equals(currentPosition)) {
				loadAdImage(packageList.get(j).getPicture());
				mmsIntroText.setText(packageList.get(j).getIntroduction());

				mmsProducts = packageList.get(j).getProductlist();

				pageSwitching = false;

				productAdapter = new Choice4gProductAdapter(this.context,
						mmsProducts, pageSwitching);
				mmsGrid.setAdapter(productAdapter);
				productAdapter.notifyDataSetChanged();

				for (int i = 0; i < mmsProducts.size(); i++) {
					mmsState = mmsProducts.get(i).getState();
					if (!"0".equals(mmsState)) {
						if ("1".equals(mmsState)) {
							mmsCurrentFlag = 1;
							mmsText1.setText(",彩信包是"
									+ mmsProducts.get(i).getDisplayname());
						} else {
							mmsNextFlag = 1;
							mmsText2.setText(",彩信包是"
									+ mmsProducts.get(i).getDisplayname());
						}
					}
				}
			}
		}
		// Runs once after the loop, over the combined SMS and MMS flags. With none set, the whole
		// business status block is hidden.
		if (smsCurrentFlag != 1 && smsNextFlag != 1 && mmsCurrentFlag != 1
				&& mmsNextFlag != 1) {
			businessTipText.setVisibility(View.GONE);
			businessIdentityLayout.setVisibility(View.GONE);
			businessHintText.setVisibility(View.GONE);
		}
		// With nothing current but something for next month, the current row is hidden and the
		// header is reworded. For example, if only SMS is next, the MMS next-month text is hidden.
		if (smsCurrentFlag != 1 && mmsCurrentFlag != 1) {
			if (smsNextFlag == 1 || mmsNextFlag == 1) {
				businessTitleLayout1.setVisibility(View.GONE);
				smsHeaderText.setText("您次月生效的");
				if (smsNextFlag == 1 && mmsNextFlag != 1) {
					mmsText2.setVisibility(View.GONE);
				} else if (smsNextFlag != 1 && mmsNextFlag == 1) {
					smsText2.setVisibility(View.GONE);
				}
			}
		}
		// With something current and nothing next, the next-month row is hidden, along with the
		// current text of whichever kind has no current product. For example, if SMS is current
		// and MMS is not, mmsText1 goes.
		if (smsCurrentFlag == 1 || mmsCurrentFlag == 1) {
			if (smsNextFlag != 1 && mmsNextFlag != 1) {
				businessTitleLayout2.setVisibility(View.GONE);
				if (smsCurrentFlag == 1 && mmsCurrentFlag != 1) {
					mmsText1.setVisibility(View.GONE);
				} else if (smsCurrentFlag != 1 && mmsCurrentFlag == 1) {
					smsText1.setVisibility(View.GONE);
				}
			}
		}
	}

	// 设置短信列表中某一项的背景，1为选中，2为未选中
	static void setSmsItemBackground(Choice4gActivity activity, int position, int state) {
		LinearLayout layout = (LinearLayout) activity.smsGrid.getChildAt(position)
				.findViewById(R.id.linear_gprs);
		switch (state) {
		case 1:
			layout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:
			layout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			break;
		default:
			break;
		}
	}

	// 设置彩信列表中某一项的背景，1为选中，2为未选中
	static void setMmsItemBackground(Choice4gActivity activity, int position, int state) {
		LinearLayout layout = (LinearLayout) activity.mmsGrid.getChildAt(position)
				.findViewById(R.id.linear_gprs);
		switch (state) {
		case 1:
			layout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:
			layout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			break;
		default:
			break;
		}
	}

	// 确认办理，提交订单
	static void confirmOrder(Choice4gActivity activity) {
		// The action "3" submit reuses the targetCode built by the pay button, plus the order code
		// and serial id from the Intent. TreeMap keeps the keys in sorted order. The phone number
		// defaults to null and the session to "" when not stored.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", SPUtils.getStringPreference(activity, "user",
				"userName", null));
		params.put("session", SPUtils.getStringPreference(activity, "user",
				"session", ""));
		params.put("target", activity.targetCode);
		params.put("marketid", activity.marketId);
		params.put("marketshortid", activity.marketShortId);
		params.put("code", activity.orderCode);
		params.put("serialid", activity.serialId);
		params.put("action", "3");

		// Uses the same endpoint and parser as the action "2" check sent from onClick.
		DataRequest dataRequest = new DataRequest();
		dataRequest.url = Constants.APP_DOMAIN + "Order.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new OrderCheckParse();
		dataRequest.requestParams = new RequestParams(params);

		// buildData comes from DefaultActivity; the activity is passed twice to the callback.
		activity.buildData(dataRequest, new Choice4gOrderSubmitCallback(activity, activity));
	}

	// 创建弹出框界面选择业务办理（套餐）
	public final void showOptionDialog() {
		// Built from setMeal, which is only set when the pay button passes its gate. Before that
		// it is null.
		optionDialog = new PackageOptionDialog(this, new Choice4gOptionDialogListener(this), setMeal);

		Window dialogWindow = optionDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		// Applies the bottom gravity and offsets to the dialog window before it is shown.
		optionDialog.onWindowAttributesChanged(lp);
		optionDialog.show();
		// Set after show; the dialog then cannot be dismissed with the back key.
		optionDialog.setCancelable(false);
	}

	public final void showFeeDialog() {
		// The dialog receives totalFee as it stands when this is called.
		feeDialog = new FeeConfirmDialog(this,
				new Choice4gFeeDialogListener(this), totalFee);
		feeDialog.show();
		feeDialog.setCancelable(false);
	}

	@Override
	public void initView() {
		// Header views looked up in the activity's content view, so setupViewLayout must have set
		// it first.
		yuyinFeeText = (TextView) findViewById(R.id.tv_fee_yuyin);
		flowFeeText = (TextView) findViewById(R.id.tv_fee_flow);
		businessFeeText = (TextView) findViewById(R.id.tv_fee_yewu);
		totalFeeText = (TextView) findViewById(R.id.tv_fee_tongji);
		businessTabLayout = (LinearLayout) findViewById(R.id.ly_yewu);
		yuyinTabLayout = (LinearLayout) findViewById(R.id.ly_yuyin);
		flowTabLayout = (LinearLayout) findViewById(R.id.ly_flow);
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		payButton = (Button) findViewById(R.id.btn_banli_do);

		titleText.setText("4G自选套餐");
	}

	@Override
	public void listener() {
		// The pay, back and three tab views all share onClick, which tells them apart by view id.
		payButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		flowTabLayout.setOnClickListener(this);
		businessTabLayout.setOnClickListener(this);
		yuyinTabLayout.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		// 接收传递的参数
		Intent intent = getIntent();
		// Each extra is null when absent; null market ids go into the request maps as is.
		marketId = intent.getStringExtra("marketid");
		marketShortId = intent.getStringExtra("marketshortid");
		message = intent.getStringExtra("msg");
		// Unchecked cast: the "list" extra must be a serializable List of List4g, or the loop in
		// showPackages fails.
		packageList = (List<Choice4gService.List4g>) intent.getSerializableExtra("list");
		orderCode = intent.getStringExtra("code");
		serialId = intent.getStringExtra("serialid");

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dotContainer = (ViewGroup) findViewById(R.id.viewGroup);

		// 创建页卡视图集合
		List<View> pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Pages are inflated without a parent; ViewListAdapter attaches them when the pager asks.
		page1View = inflater.inflate(R.layout.lay1, null);
		page2View = inflater.inflate(R.layout.lay2, null);
		page3View = inflater.inflate(R.layout.lay3, null);

		// These lookups search the inflated pages, not the activity layout, because the pages are
		// not attached yet.
		yuyinBannerImage = (ImageView) page1View
				.findViewById(R.id.img_guanggao1);
		flowBannerImage = (ImageView) page2View.findViewById(R.id.img_guanggao2);
		businessBannerImage = (ImageView) page3View
				.findViewById(R.id.img_guanggao3);

		yuyinIntroText = (TextView) page1View.findViewById(R.id.tv_identity_title1);
		yuyinHeaderText = (TextView) page1View
				.findViewById(R.id.tv_identity_title3);
		yuyinProductText1 = (TextView) page1View
				.findViewById(R.id.tv_identity_title5);
		yuyinTipText = (TextView) page1View.findViewById(R.id.tv_identity_title6);
		yuyinProductText2 = (TextView) page1View
				.findViewById(R.id.tv_identity_title7);

		flowIntroText = (TextView) page2View.findViewById(R.id.tv_identity_title8);
		flowHeaderText = (TextView) page2View.findViewById(R.id.tv_identity_title10);
		flowProductText1 = (TextView) page2View
				.findViewById(R.id.tv_identity_title12);
		flowTipText = (TextView) page2View.findViewById(R.id.tv_identity_title13);
		flowProductText2 = (TextView) page2View
				.findViewById(R.id.tv_identity_title14);

		smsIntroText = (TextView) page3View.findViewById(R.id.tv_identity_title17);
		smsText1 = (TextView) page3View.findViewById(R.id.tv_identity_title19);
		mmsText1 = (TextView) page3View.findViewById(R.id.tv_identity_title21);
		mmsIntroText = (TextView) page3View.findViewById(R.id.tv_identity_title23);
		smsText2 = (TextView) page3View.findViewById(R.id.tv_identity_title24);
		smsHeaderText = (TextView) page3View
				.findViewById(R.id.tv_identity_title25);
		mmsText2 = (TextView) page3View.findViewById(R.id.tv_identity_title26);
		businessTipText = (TextView) page3View
				.findViewById(R.id.tv_identity_tishi);

		yuyinHintText = (TextView) page1View.findViewById(R.id.xianshi3);
		flowHintText = (TextView) page2View.findViewById(R.id.xianshi6);
		businessHintText = (TextView) page3View.findViewById(R.id.xianshi10);

		yuyinGrid = (MyGridView) page1View
				.findViewById(R.id.choose_gridview1);
		flowGrid = (MyGridView) page2View
				.findViewById(R.id.choose_gridview2);
		smsGrid = (MyGridView) page3View
				.findViewById(R.id.choose_gridview3);
		mmsGrid = (MyGridView) page3View
				.findViewById(R.id.choose_gridview4);

		yuyinIdentityLayout = (LinearLayout) page1View.findViewById(R.id.lv_identity1);
		flowIdentityLayout = (LinearLayout) page2View.findViewById(R.id.lv_identity2);
		businessIdentityLayout = (LinearLayout) page3View
				.findViewById(R.id.lv_identity3);

		yuyinTitleLayout1 = (LinearLayout) page1View.findViewById(R.id.lv_title1);
		yuyinTitleLayout2 = (LinearLayout) page1View.findViewById(R.id.lv_title2);
		flowTitleLayout1 = (LinearLayout) page2View.findViewById(R.id.lv_title3);
		flowTitleLayout2 = (LinearLayout) page2View.findViewById(R.id.lv_title4);
		businessTitleLayout1 = (LinearLayout) page3View
				.findViewById(R.id.lv_title5);
		businessTitleLayout2 = (LinearLayout) page3View
				.findViewById(R.id.lv_title7);

		page1View.setTag("view1");
		page2View.setTag("view2");
		page3View.setTag("view3");

		pageViews.add(page1View);
		pageViews.add(page2View);
		pageViews.add(page3View);

		// One dot per page, 40 by 40 pixels, with the first dot shown blue to match page 0.
		dotImages = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			dotImage = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(40, 40);
			dotImage.setLayoutParams(params);
			dotImage.setPadding(40, 0, 40, 0);
			dotImages[i] = dotImage;
			if (i == 0) {
				dotImages[i].setBackgroundResource(R.drawable.blue05);
			} else {
				dotImages[i].setBackgroundResource(R.drawable.hui06);
			}
			dotContainer.addView(dotImages[i]);

		}
		viewPager.setAdapter(new ViewListAdapter(pageViews));
		// Set just before showPackages, so voice and data adapters built before any SMS/MMS entry
		// receive true.
		pageSwitching = true;
		viewPager.setCurrentItem(0);
		// With three pages, a limit of 2 keeps every page attached, so the views filled by
		// showPackages are not destroyed while swiping.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		yuyinGrid.setOnItemClickListener(new Choice4gVoiceItemClickListener(this));
		flowGrid.setOnItemClickListener(new Choice4gFlowItemClickListener(this));
		smsGrid.setOnItemClickListener(new Choice4gSmsItemClickListener(this));
		mmsGrid.setOnItemClickListener(new Choice4gMmsItemClickListener(this));
		// Must run before the fee texts, since it assigns yuyinFee and flowFee. For example, 38 +
		// 30 + 0 + 0 gives a total of 68.
		showPackages();
		yuyinFeeText.setText(yuyinFee + "元");
		flowFeeText.setText(flowFee + "元");
		businessFeeText.setText((smsFee + mmsFee) + "元");
		totalFee = yuyinFee + flowFee + smsFee + mmsFee;
		// The total is shown as a bare number, without the unit added to the other three fees.
		totalFeeText.setText(totalFee + "");
	}

	@Override
	public void onClick(View v) {
		// For the tabs, the business tab takes a grey look when neither hasSmsPackage nor
		// hasMmsPackage is set, and a red look otherwise; the pager then moves to the matching
		// page.
		switch (v.getId()) {
		case R.id.ly_yuyin:
			if (!hasSmsPackage && !hasMmsPackage) {
				yuyinTabLayout
						.setBackgroundResource(R.drawable.xuanzhong_red);
				flowTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_hui);
			} else {
				yuyinTabLayout
						.setBackgroundResource(R.drawable.xuanzhong_red);
				flowTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
			}
			pageSwitching = false;
			viewPager.setCurrentItem(0);
			break;
		case R.id.ly_flow:
			if (!hasSmsPackage && !hasMmsPackage) {
				yuyinTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
				flowTabLayout
						.setBackgroundResource(R.drawable.xuanzhong_red);
				businessTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_hui);
			} else {
				yuyinTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
				flowTabLayout
						.setBackgroundResource(R.drawable.xuanzhong_red);
				businessTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
			}

			pageSwitching = false;
			viewPager.setCurrentItem(1);
			break;
		case R.id.ly_yewu:
			pageSwitching = false;
			if (!hasSmsPackage && !hasMmsPackage) {
				yuyinTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
				flowTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTabLayout
						.setBackgroundResource(R.drawable.xuanzhong_hui);
			} else {
				yuyinTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
				flowTabLayout
						.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTabLayout
						.setBackgroundResource(R.drawable.xuanzhong_red);
			}
			viewPager.setCurrentItem(2);
			break;
		case R.id.btn_banli_do:
			// Product ids are joined voice, data, SMS, MMS, keeping only the SMS and MMS ids whose
			// flag is set. For example, with neither flag the target is "V1,F1". A null id is
			// concatenated as the text "null".
			if (submitReadyA && submitReadyB) {
				setMeal = new Choose4gZuZhuang();
				setMeal.setFee(String.valueOf(totalFee));
				setMeal.setFee1(String.valueOf(yuyinFee));
				setMeal.setFee2(String.valueOf(flowFee));
				setMeal.setFee3(String.valueOf(smsFee));
				setMeal.setFee4(String.valueOf(mmsFee));
				setMeal.setProductname1(yuyinProductName);
				setMeal.setProductname2(flowProductName);
				setMeal.setProductname3(smsProductName);
				setMeal.setProductname4(mmsProductName);
					if (hasSmsPackage && hasMmsPackage) {
						targetCode = (yuyinProductShortId + "," + flowProductShortId
								+ "," + smsProductShortId + "," + mmsProductShortId);
					} else if (hasSmsPackage) {
						targetCode = (yuyinProductShortId + "," + flowProductShortId
								+ "," + smsProductShortId);
					} else if (hasMmsPackage) {
						targetCode = (yuyinProductShortId + "," + flowProductShortId
								+ "," + mmsProductShortId);
					} else {
						targetCode = (yuyinProductShortId + "," + flowProductShortId);
					}

					TreeMap<String, String> params = new TreeMap<String, String>();
					params.put("num",
							SPUtils.getStringPreference(
									Choice4gActivity.this, "user",
									"userName", null));
					params.put("session", SPUtils.getStringPreference(
							Choice4gActivity.this, "user", "session", ""));
					params.put("target", targetCode);
					params.put("marketid", marketId);
					params.put("marketshortid", marketShortId);
					// Action "2" sends the check with the new target; confirmOrder later sends
					// action "3" with the same targetCode.
					params.put("action", "2");

					DataRequest dataRequest = new DataRequest();
					dataRequest.url = Constants.APP_DOMAIN
							+ "Order.do";
					dataRequest.requestParams = (new RequestParams(params));
					dataRequest.showDialgFlag = true;
					dataRequest.jsonParse = (new OrderCheckParse());

					// Inside onClick, this is the activity itself, so both arguments name the same
					// object.
					buildData(dataRequest, new Choice4gOrderCheckCallback(
							Choice4gActivity.this, this));
			}
			break;
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void setupViewLayout() {
		// Must run before initView and logicDispose, which look up views in this layout.
		setContentView(R.layout.activity_choice_4g);
	}

	/**
	 * Serves the fixed list of three page views. Each view is its own key, so isViewFromObject is
	 * a plain identity test.
	 */
	public final class ViewListAdapter extends PagerAdapter {
		private List<View> pages;

		public ViewListAdapter(List<View> pageViews) {
			this.pages = pageViews;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is added at child index 0 and returned as the page key.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing a page also clears pageSwitching.
			container.removeView(pages.get(position));
			pageSwitching = false;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Keeps the default answer, so existing pages are never recreated when the adapter
			// changes.
			return super.getItemPosition(object);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch event unconsumed.
		return false;
	}

	/**
	 * Any scroll state change or scroll step clears pageSwitching.
	 */
	public final class PageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			pageSwitching = false;
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			pageSwitching = false;
		}

		// 切换页卡后更新指示点和选项卡背景
		@Override
		public void onPageSelected(int position) {
			// The loop ends with the selected dot blue and all others grey. For example, position
			// 1 gives dot 1 blue and dots 0 and 2 grey.
			int i = 0;
			for (i = 0; i < dotImages.length; i++) {
				dotImages[position].setBackgroundResource(R.drawable.blue05);

				if (position != i) {
					dotImages[i].setBackgroundResource(R.drawable.hui06);
				}
			}
			// Repeats the onClick tab backgrounds, so a swipe and a tap on the same page give the
			// same tab look.
			switch (position) {
			case 0:
				if (!hasSmsPackage && !hasMmsPackage) {
					yuyinTabLayout.setBackgroundResource(R.drawable.xuanzhong_red);
					flowTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTabLayout.setBackgroundResource(R.drawable.weixuanzhong_hui);
				} else {
					yuyinTabLayout.setBackgroundResource(R.drawable.xuanzhong_red);
					flowTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
				}
				break;
			case 1:
				if (!hasSmsPackage && !hasMmsPackage) {
					yuyinTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
					flowTabLayout.setBackgroundResource(R.drawable.xuanzhong_red);
					businessTabLayout.setBackgroundResource(R.drawable.weixuanzhong_hui);
				} else {
					yuyinTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
					flowTabLayout.setBackgroundResource(R.drawable.xuanzhong_red);
					businessTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
				}
				break;
			case 2:
				if (!hasSmsPackage && !hasMmsPackage) {
					yuyinTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
					flowTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTabLayout.setBackgroundResource(R.drawable.xuanzhong_hui);
				} else {
					yuyinTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
					flowTabLayout.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTabLayout.setBackgroundResource(R.drawable.xuanzhong_red);
				}
				break;
			default:
				break;
			}
			pageSwitching = false;
		}
	}
}
