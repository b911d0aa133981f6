/*
 * Builds a "more" screen of entry icons from the default entrance data: a handle list and a query
 * list, each laid out in rows of four square cells holding an icon, a red-dot badge and a name.
 * Whether a badge shows depends on preference flags keyed by item id and by list name. The list
 * name reaches createEntranceItem only through the itemsName field, which logicDispose sets before
 * building each list and clears afterwards. A click on a cell goes through FunctionUtils.setBgGray
 * to a callback that opens the item through NodeSUtil.afterViewClick and then clears that item's
 * badge state.
 */
package com.velnenia.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.model.NewService;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.custom.view.ViewAdaptation;
import com.brarodor.sjyyt.R;

import java.util.List;

public class NewMoreActivity extends DefaultActivity implements
		View.OnClickListener {

	private ImageView tv_commonback = null;
	private TextView tv_commontitle = null;

	private LinearLayout ll_handle=null;
	private LinearLayout ll_query=null;

	private TextView tv_handle = null;
	private TextView tv_query = null;
	/**
	 * Width and height of every cell in pixels: a quarter of the screen width, set in logicDispose
	 * before any cell is built (1080 px wide gives 270 px cells).
	 */
	private int itemViewW = 0;

	/**
	 * Badge side length in pixels, read from the red_point dimension resource.
	 */
	private int red_point_size;

	/**
	 * Name of the list being built; createEntranceItem appends it to the "FNewMoreR" preference
	 * key, so it must hold the right name while that list's cells are created.
	 */
	private String itemsName="";

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.newmore);
	}

	@Override
	public void initView() {

		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		tv_query = (TextView) findViewById(R.id.tv_query);
		tv_handle = (TextView) findViewById(R.id.tv_handle);
		ll_handle=(LinearLayout) findViewById(R.id.ll_handle);
		ll_query=(LinearLayout) findViewById(R.id.ll_query);
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		tv_commontitle.setText("更多");
		red_point_size = (int)getResources().getDimension(R.dimen.red_point);
		// Integer division, so any remainder of the width is dropped; a 1081 px screen still gives
		// 270 px cells.
		itemViewW = ViewAdaptation.screenWidth() / 4;

		try {

			// Any exception while loading or building, including a null list, is caught and logged
			// below, and the screen keeps whatever was added before the failure.
			NewService newService = DataManager.getDefaultEntranceData(this);

			List<NewService.NewServiceItem> morequerylist = newService.getMorequerylist();
			
			List<NewService.NewServiceItem> morehandlelist = newService.getMorehandlelist();


			// A section heading is shown only when its list has items; the handle list is built
			// before the query list.
			if(morehandlelist.size()>0){
				tv_handle.setVisibility(View.VISIBLE);
				itemsName="morehandlelist";
				toEntrancesNextStep(ll_handle, morehandlelist);
				
				// The list-level flag is written only after this list's cells are built, so it
				// takes effect the next time the screen is built, not in this pass.
				if (NewHomeFragment.isFromNet()) {//来自接口不可用的情况下，红点不改变
					SPUtils.setRedPointFI(NewMoreActivity.this, "FNewMoreR"+itemsName, true);
				}
			}
			
			if(morequerylist.size()>0){
				tv_query.setVisibility(View.VISIBLE);
				itemsName="morequerylist";
				toEntrancesNextStep(ll_query, morequerylist);
				if (NewHomeFragment.isFromNet()) {//来自接口不可用的情况下，红点不改变
					SPUtils.setRedPointFI(NewMoreActivity.this, "FNewMoreR"+itemsName, true);
				}
			}
			
			
			// Cleared after both lists are built so the field does not keep the last list's name.
			itemsName="";


		} catch (Exception e) {
			MyLogUtil.LogE("getData=" + e.toString());
		}
	}


	/**
	 * Groups items into horizontal rows of four: at each index divisible by four the previous row
	 * is attached and a new one started, and the last, possibly partial row is attached after the
	 * loop. With 6 items, indices 0 to 3 fill the first row and 4 to 5 the second. A null or empty
	 * list adds nothing.
	 */
	private void toEntrancesNextStep(
			LinearLayout ll_entrances, List<NewService.NewServiceItem> list) {

		if (list != null) {

			LinearLayout hparentview = null;
			try {
				int count = list.size();

				for (int i = 0; i < count; i++) {

					// 每行4个入口
					if ((i) % 4 == 0) {
						if (hparentview != null) {
							ll_entrances.addView(hparentview);
						}
						hparentview = createOfferLinearLayout();
					}

					hparentview.addView(createEntranceItem(list.get(i)));
				}

				if (hparentview != null) {
					ll_entrances.addView(hparentview);
				}

			} catch (Exception e) {
				MyLogUtil.LogE("ShowNodeS=" + e.toString());
			}
		}

	}

	/**
	 * Creates one full-width row with wrap-content height; the 20 px bottom padding is the gap
	 * between rows.
	 */
	private LinearLayout createOfferLinearLayout() {

		LinearLayout hparentview = new LinearLayout(this, null);
		hparentview.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		hparentview.setLayoutParams(childParams);
		hparentview.setPadding(0, 0, 0, 20);
		return hparentview;
	}


	/**
	 * Returns an itemViewW-square vertical cell wrapping a RelativeLayout with icon, badge and
	 * label. If any step throws, the exception is logged and the cell is still returned, possibly
	 * empty.
	 */
	private ViewGroup createEntranceItem(final NewService.NewServiceItem item) {
		LinearLayout temp=new LinearLayout(this);
		RelativeLayout hparentview = new RelativeLayout(this);

		try {


			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					itemViewW, itemViewW);
			temp.setLayoutParams(params);
			temp.setOrientation(LinearLayout.VERTICAL);
			temp.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			hparentview.setLayoutParams(childParams);
			hparentview.setBackgroundResource(R.drawable.fragment_serveritem);


			String bg=item.getImage();
			String name=item.getName();



			MyImageView iv =  new MyImageView(this);
			// RelativeLayout.LayoutParams sizes are in pixels, so the icon is 85 by 85 px whatever
			// the density.
			RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(85,85);
			ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			ivParams.topMargin = 10;
			// This id is the anchor for the badge and label rules below; each cell has its own
			// RelativeLayout, so the repeated id resolves inside each cell.
			iv.setId(R.id.image);
			NodeSUtil.setViewImg(iv, bg, R.drawable.app_icon);
			iv.setLayoutParams(ivParams);

			/**红点**/
			final MyTextView red_point = new MyTextView(this);
			RelativeLayout.LayoutParams redParams = new RelativeLayout.LayoutParams(red_point_size, red_point_size);
			// The negative margins pull the badge 10 px left and up so it overlaps the icon's
			// top-right corner.
			redParams.setMargins(-10, -10, 0, 0);
			redParams.addRule(RelativeLayout.RIGHT_OF, R.id.image);
			redParams.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
			red_point.setLayoutParams(redParams);
			red_point.setBackgroundResource(R.drawable.red_point_x);

			//刷新接口是否可用，若不可用则用缓存的接口，若可用用新接口
			if (SPUtils.getRedPointFI(NewMoreActivity.this, "FNewMoreR"+itemsName, false)) {
				SPUtils.setRedPointFI(NewMoreActivity.this, "NewMoreR"+item.getM_id(), true);
			}

			// Per-item state from getRedPointM: 2 counts the item once toward the strong (sw_type
			// 1) or weak (sw_type 0) counter and moves it to 1, 1 shows the badge, and anything
			// else hides it. The state-2 branch sets no visibility, so the badge keeps its initial
			// state.
			if (SPUtils.getRedPointFI(NewMoreActivity.this, "NewMoreR"+item.getM_id(), false)) {
				if (item.getNewfunc() == 1) {//新功能
					if (SPUtils.getRedPointM(NewMoreActivity.this, item.getM_id() + "") == 2) {//为0时基础判断，为1时表明本次启动前已经有框了，为2时准备补框
						if (item.getSw_type() == 1) {
							//强框计数
							SPUtils.redPointIncrementM(NewMoreActivity.this);
						}
						if (item.getSw_type() == 0) {
							//弱框计数
							SPUtils.redPointIncrementMWeak(NewMoreActivity.this);
						}
						SPUtils.setRedPointM(NewMoreActivity.this, item.getM_id() + "", 1);
					} else if (SPUtils.getRedPointM(NewMoreActivity.this, item.getM_id() + "") == 1) {//可显示
						red_point.setVisibility(View.VISIBLE);
					} else {//0或错误都隐藏
						red_point.setVisibility(View.INVISIBLE);
					}
				} else {//旧功能
					if (SPUtils.getRedPointM(NewMoreActivity.this, item.getM_id() + "") == 1) {//为1时表明本次启动前已经有框了
						if (item.getSw_type() == 1) {
							//强框计数
							SPUtils.redPointDecrementM(NewMoreActivity.this);
						}
					}
					SPUtils.setRedPointM(NewMoreActivity.this, item.getM_id() + "", 0);//恢复至不可点击，隐藏的状态
					red_point.setVisibility(View.INVISIBLE);
				}
			} else {
				red_point.setVisibility(View.INVISIBLE);
				SPUtils.setRedPointM(NewMoreActivity.this, item.getM_id() + "", 0);//恢复至不可点击，隐藏的状态
				if (NewHomeFragment.isFromNet()) {
					SPUtils.setRedPointFI(NewMoreActivity.this, "NewMoreR"+item.getM_id(), true);
				}
			}




			MyTextView tv=new MyTextView(this);
			tv.setText(name);
			tv.setTextColor(getResources().getColor(R.color.menu_text_normal));
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the label is 29 raw pixels rather than
			// scaled sp.
			tv.setTextSize(0, 29);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tvParams.topMargin = 20;// 设置name控件相对上方控件底部的偏移值
			tvParams.addRule(RelativeLayout.BELOW, R.id.image);
			tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tv.setLayoutParams(tvParams);

			// The badge is added after the icon so it is drawn on top of it.
			hparentview.addView(iv);
			hparentview.addView(red_point);
			hparentview.addView(tv);
			temp.addView(hparentview);
			// The callback ignores bsucess and always opens the item and then clears its badge
			// state.
			FunctionUtils.setBgGray(hparentview,iv, new DoAfterLogin() {
						@Override
						public void doAfterLogin(boolean bsucess) {

							try{
								NodeSUtil.afterViewClick(NewMoreActivity.this, item.getNeed_login()+"", item.getType()+"", item.getViewname(), item.getNative_args(), item.getUrl(), item.getUrl_title(), item.getWeb_args(),item.getM_id()+"",item.getDescr(),3,item.need_gesture);

								//先判断是否含红框，若有则点击后角标减1
								if (SPUtils.getRedPointM(NewMoreActivity.this, item.getM_id() + "") == 1) {//为1时表明本次启动前已经有框了
									// Only strong-type items are taken out of the counter here.
									if (item.getSw_type() == 1) {
										//强框计数
										SPUtils.redPointDecrementM(NewMoreActivity.this);
									}
								}

								//点击后当前入口的红点隐藏掉
								SPUtils.setRedPointM(NewMoreActivity.this,item.getM_id()+"",0);//恢复至不可点击，隐藏的状态
								// red_point is final so this callback can hide the badge of the
								// cell that was clicked.
								red_point.setVisibility(View.INVISIBLE);

							}catch (Exception e){
								MyLogUtil.LogE(""+e.toString());
							}


						}
					}, DataManager.bgray);
		} catch (Exception e) {
			MyLogUtil.LogE("createEntranceItem=" + e.toString());
		}
		return temp;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {

		case R.id.tv_commonback:
			finish();
			break;
		}
	}
}
