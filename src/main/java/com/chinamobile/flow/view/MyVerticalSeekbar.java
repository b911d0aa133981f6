/*
 * Draws a ProgressBar turned to run bottom to top, with an optional thumb bitmap at the progress
 * height and, near the top, a hint title followed by a bold percentage, centered as one line.
 * Measurement and size changes swap width and height before they reach the ProgressBar code, so
 * the inherited horizontal drawing fits once the canvas is rotated. Callers set realPercent and
 * maxPercent, then setPercent, which also drives getProgress; onDraw reads all three together.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.chinamobile.flow.tool.Helper;
import com.brarodor.sjyyt.R;

/**
 * 带百分比数字的竖直方向上的ProgressBar
 * 
 */
public class MyVerticalSeekbar extends ProgressBar {
	private String titleOfUsed = "本月已使用：";//已用流量
	private String titleOfSurplusFlow = "剩余流量：";//剩余流量
	private String usedFlow = "0.00M";//流量
	private String percentOfSurplusFlow = "0%";//(剩余流量/总流量)百分比
	private Paint.FontMetrics fmOfUsed = null;//文字尺寸信息

	private Bitmap mThumb;
	private Context mContext;
	private final Paint paint;
	private int hintColor;
	private int percent;//显示百分比
	private int realPercent;//实际百分比
	private int maxPercent;//最多能显示的百分比
	
	public int getMaxPercent() {
		return maxPercent;
	}

	/**
	 * Threshold for onDraw: once percent is at or above it, realPercent is shown instead and
	 * copied into percent.
	 */
	public void setMaxPercent(int maxPercent) {
		this.maxPercent = maxPercent;
	}

	public MyVerticalSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		init();
	}

	public MyVerticalSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		init();
	}
	
	public MyVerticalSeekbar(Context context) {
		super(context);
		mContext = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		init();
	}
	

	public String getUsedFlow() {
		return usedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		this.usedFlow = usedFlow;
	}

	public int getPercent() {
		return percent;
	}
	
	/**
	 * The same value feeds setProgress, and onDraw divides getProgress by 100 to place the thumb,
	 * so values are treated as a share of 100.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
		setProgress(this.percent);
	}
	
	public int getRealPercent() {
		return realPercent;
	}

	public void setRealPercent(int realPercent) {
		this.realPercent = realPercent;
	}

	/**
	 * Reads mContext, so every constructor assigns it before calling this.
	 */
	public void init(){
        hintColor = mContext.getResources().getColor(R.color.home_hint);
	}
	

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if(percent==0){//如果没有流量可用的话
			return;
		}
		
		int thumb = (int)mContext.getResources().getDimension(R.dimen.thumb_height);//滑块的高度
		int l = getHeight()-(int)mContext.getResources().getDimension(R.dimen.thumb_height);//可用高度
		System.out.println("myseekbar ondraw");
		canvas.save();
		// Rotating -90 and then shifting by the height maps a point (x, y) of the horizontal bar
		// to (y, height - x), so the bar's start lands on the bottom edge and fills upward.
		canvas.rotate(-90);//逆时针旋转90
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);  //在旋转后的画布上绘制进度
		canvas.restore();
		// Top edge of the thumb: height 200, progress 50 and a 20 px thumb give 200 - 100 - 20 =
		// 80.
		int pos =   getHeight() - getHeight() * getProgress() / 100-(int)mContext.getResources().getDimension(R.dimen.thumb_height) ;
		System.out.println("pos=l="+pos+";getHeight()="+getHeight()+";realHeight="+l+";thumb="+(int)mContext.getResources().getDimension(R.dimen.thumb_height));
		canvas.save();
		canvas.translate(0, pos);
		if (mThumb != null) {
			canvas.drawBitmap(mThumb, 0, 0, paint);
		}
		canvas.restore();

        paint.setColor(hintColor);
        paint.setStrokeWidth(3);
		paint.setTextSize(Helper.sp2px(mContext, 13f));

		int textLen2 = (int) paint.measureText(titleOfSurplusFlow);//剩余流量标题长度
		paint.setTextSize(Helper.sp2px(mContext, 20f));
		int textLen3 = 0;
		// The percent is measured at the 20 sp size it is drawn in, so the centering below uses
		// its real width.
		if(percent>=maxPercent){
			textLen3 = (int) paint.measureText(realPercent+"%");//百分比长度
		}else{
			textLen3 = (int) paint.measureText(percent+"%");
		}
		paint.setTextSize(Helper.sp2px(mContext, 13f));
		// The thumb's pos shift was already undone by restore, so the text does not move with the thumb.
		canvas.translate(0, 40);
		// The title starts at (width - title - percent)/2 and the percent at (width + title -
		// percent)/2, right after the title; width 300, title 80 and percent 40 give 90 and 170,
		// leaving 90 px on each side.
		canvas.drawText(titleOfSurplusFlow, (this.getWidth()-textLen2-textLen3)/2 , 10, paint);//剩余流量
		paint.setFakeBoldText(true);
		paint.setTextSize(Helper.sp2px(mContext, 20f));
		if(percent>=maxPercent){
			canvas.drawText(realPercent+"%", (this.getWidth()+textLen2-textLen3)/2 , 10, paint);//百分比
			// From here on, both branches show realPercent until setPercent changes percent again.
			percent = realPercent;
		}else{
			canvas.drawText(percent+"%", (this.getWidth()+textLen2-textLen3)/2 , 10, paint);//百分比
		}

	}

	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//竖直显示，宽高互换后测量
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The result of measuring with swapped specs is swapped back, so the view's own width is
		// the bar's thickness and its height is the bar's length.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		 // The ProgressBar code sees the swapped size, which matches the rotated canvas in onDraw.
		 super.onSizeChanged(h, w, oldw, oldh);  //宽高互换
	}
	


}
