/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout, then finds its left
 * image, right image and title text and registers itself as their click listener. Clicks are
 * forwarded by view id to an OnClickTitleListener, or only logged if none is set. bindTitleContent
 * and setRighVisible use the views found there, so they work only after onFinishInflate has run.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarodor.sjyyt.R;

/**
 * 自定义的头部view
 */
public class TitleBar extends RelativeLayout implements
		View.OnClickListener {
	public static final String TAG = "TitleBarView"; // 自定义头部view
	private ImageView leftButton; // 左边的按钮
	private ImageView rightButton;// 右边的按钮
	private Context context;
	private TextView titleText;
	/** 定义一个回调的接口 */
	private OnClickTitleListener onClickTitleListener;

	public TitleBar(Context context) {
		super(context);
		this.context = context;
		inflateSelf();
		// Called directly because the framework runs it only after XML inflation; without this
		// call the view fields would stay null in a bar created in code.
		onFinishInflate();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateSelf();
	}

	/**
	 * The child views are looked up only in onFinishInflate, which runs when this view is inflated
	 * from XML or created in code. That layout must contain leftView, rightView and title.
	 */
	private void inflateSelf() {
		LayoutInflater.from(context).inflate(R.layout.titleview, this);
	}

	/**
	 * Adds another layout's views next to the existing ones; the button and title fields are not
	 * looked up again here.
	 */
	public void inflateSelf(int layoutId) {
		LayoutInflater.from(context).inflate(layoutId, this);
	}

	@Override
	protected void onFinishInflate() {
		leftButton = (ImageView) findViewById(R.id.leftView);
		rightButton = (ImageView) findViewById(R.id.rightView);
		titleText = (TextView) findViewById(R.id.title);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (onClickTitleListener == null) { // 未设置回调时只打印日志
			Log.e(TAG, "not set OnClickButtonListener instance");
		} else {
			// Dispatches by id, so only the two image views reach the listener and any other id is
			// ignored.
			switch (v.getId()) {
			case R.id.leftView:
				onClickTitleListener.onLeftButtonClick(v);
				break;
			case R.id.rightView:
				onClickTitleListener.onRightButtonClick(v);
				break;
			default:
				break;
			}
		}

	}
	
	public void setRighVisible(boolean flag){
		if(flag){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A resource id above 0 shows that button with the image, and anything else hides it with
	 * GONE; for example, 0 as rightResource removes the right button from the layout while the
	 * title text is still set.
	 */
	public void bindTitleContent(String titleContent,int leftResource,int rightResource){
		titleText.setText(titleContent);
		if(leftResource>0){
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setImageResource(leftResource);
		}else{
			leftButton.setVisibility(View.GONE);
		}
		
		if(rightResource>0){
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(rightResource);
		}else{
			rightButton.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 这是TitleBar实现的回调接口
	 */
	public interface OnClickTitleListener {
		void onLeftButtonClick(View view);

		void onRightButtonClick(View view);
	}

	public OnClickTitleListener getOnClickTitleListener() {
		return onClickTitleListener;
	}

	public void setOnClickTitleListener(
			OnClickTitleListener onClickTitleListener) {
		this.onClickTitleListener = onClickTitleListener;
	}

	public ImageView getLeftButton() {
		return leftButton;
	}

	/**
	 * Only replaces the field: the new view gets no click listener from this bar, and
	 * getLeftButton returns it from then on.
	 */
	public void setLeftButton(ImageButton leftButton) {
		this.leftButton = leftButton;
	}

	public TextView getTitleView(){
		return titleText;
	}
}
