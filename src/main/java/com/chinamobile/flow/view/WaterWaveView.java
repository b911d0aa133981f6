/*
 * Animates a cup filling with water on a transparent SurfaceView that is drawn from a background
 * thread. While the surface exists, a drawTask loop calls doDraw about every 30 ms; until
 * setWaterPercent is called, each frame shows only the cup color and the bottle bitmap if one is
 * set. setWaterPercent turns a percent into a target surface height flowY and restarts the rise
 * from the bottom. Later frames fill a rectangle upward 30 px at a time, then hold it at flowY and
 * draw drifting, flattening waves plus the label and the percent. Its fields are written on the
 * caller's thread and read by the drawing thread.
 */
package com.chinamobile.flow.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velnenia.utils.MyLogUtil;
import com.chinamobile.flow.tool.Screen;
import com.brarodor.sjyyt.R;

public class WaterWaveView extends SurfaceView implements SurfaceHolder.Callback{
	
	private static final String TAG = "WaterWaveView";
	
	private SurfaceHolder mSurfaceHolder;
    private Paint mPaint;
    private Bitmap mBottle;

    private Context context;

    private int waterColor;
    private int textColor;
    
    private int cupColor;//底色
    
    private float screenHeight;//屏幕高度
    private float screenWidth;//屏幕宽度
    
    private float bottleWidth;//图片的宽度
    private float bottleHeight;//图片的高度
    
    private float degree = 0;//旋转角度

    
    private float[] waveCnt = new float[100];//各个波形的起始x坐标

	private boolean isCorrect = false;
    private drawTask task;
	public WaterWaveView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

	private void init() {
	     // 初始化容器surfaceview
		mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        
        // The cast means this view needs an Activity context; index 0 is used as the width and
        // index 1 as the height.
        float[] screenheightAndWidth=Screen.getScreenWidthAndHeight((Activity) context);
		screenWidth = screenheightAndWidth[0];
        screenHeight = screenheightAndWidth[1];
        task = new drawTask();

        // 初始化画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        
        // 获取资源
        Resources res = getContext().getResources();

        waterColor = res.getColor(R.color.cup_water_color);
        textColor = res.getColor(R.color.black);
        cupColor = res.getColor(R.color.cup_color);
        
        bottleWidth = res.getDimension(R.dimen.flow_cup_width);
        bottleHeight = res.getDimension(R.dimen.flow_cup_height);
        
        
    	// Water depth can reach 87% of the cup image height, and each wave half is 0.8/5 of the
    	// cup width: a 250 px cup gives 40 px.
    	maxHeight =  (int) (bottleHeight * 0.87);
        maxWidth =  (float) ((bottleWidth * (0.8) / 5));
    	
    	// One wave slot per two wave widths of screen height: 1920 / 80 gives 24 slots.
    	waveCnt =  new float[(int) (screenHeight / (maxWidth *2))];
    	
    	setZOrderOnTop(true);
    	mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT); // 设置surfaceview背景透明
    	
    	System.out.println("maxHeight="+maxHeight);
    	currentY = 0;
    	currentY = -1;
    	yOffSet = 15;
    	// A flowY equal to maxHeight keeps the surface at the bottom until a percent arrives.
    	flowY=maxHeight;
    	xOffSet = res.getDimension(R.dimen.flow_cup_padding_left);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		task = new drawTask();
		// isStop is the loop's run flag: true keeps run() drawing, and surfaceDestroyed sets it
		// false so the thread exits after its current frame. Each surface creation starts a new
		// task and thread.
		task.isStop = true;
        new Thread(task).start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}
	
	public void setWaterZoderOnTop(){
		 // 设置surfaceview背景透明
    	setZOrderOnTop(true);
    	mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT); 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		task.isStop = false;
	}
	
	private void drawViewBg(){
	}

	/**
     * 绘制一帧
     * */
	private void doDraw() {
        if (isRefresh) {
            Canvas canvas = null;// 在画布上绘图
            try {
                synchronized (mSurfaceHolder) {
                    // Any exception in the frame, including one from a null canvas, is caught
                    // below, and only a locked canvas is posted.
                    canvas = mSurfaceHolder.lockCanvas();
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    // 清除屏幕
                    canvas.drawColor(cupColor);
                    
                    float y = screenWidth / 2;
                    canvas.save(); 
                    // 启动旋转
                    degree = 360;
                    // 旋转画布
                    canvas.rotate(degree, bottleWidth/ 2, y);  

                	mPaint.setColor(waterColor);

                    
                    if(!isCorrect){
                    	canvas.restore(); // 恢复画布
                    	if (mBottle == null || mBottle.isRecycled()) { 
                    		drawViewBg();
                         } 
                    	if (mBottle != null) canvas.drawBitmap(mBottle, 0, 0, null); 
                    	 // 文字画笔颜色设为白色
                        mPaint.setColor(0xffffffff);
                    }else{
                    	// Rising phase: the rectangle starts at currentY, which drops 30 px per
                    	// frame until it is no longer below flowY.
                    	if(currentY>flowY){
                    		// 水面上升过程中只画矩形
                    		canvas.drawRect(new RectF(-(screenWidth-maxWidth)/2, currentY, screenWidth
                        			, screenHeight), mPaint);
                        	canvas.restore(); // 恢复画布
                        	 if (mBottle == null || mBottle.isRecycled()) { 
                        		drawViewBg();
                             } 
                        	if (mBottle != null) canvas.drawBitmap(mBottle, 0, 0, null);
                        	
                        	// 文字画笔颜色设为白色
                            mPaint.setColor(0xffffffff);
                            currentY-=30;
                        }else{
                        	// With flowY 208 the rise goes 348, 318, and on to 228; the next
                        	// value, 198, fails the test above, so the surface snaps to 208.
                        	currentY = flowY;
                    		canvas.drawRect(new RectF(-(screenWidth-maxWidth)/2, currentY, screenWidth
                        			, screenHeight), mPaint);
                        	
                        	//画波浪
                    		this.initWaveWidth();
                            for (float wave_index_xStart : waveCnt) {
                                drawVibrateWave(canvas, wave_index_xStart);
                            }
                        	canvas.restore(); // 恢复画布
                        	 if (mBottle == null || mBottle.isRecycled()) { 
                        		drawViewBg();
                             }
                        	 
                        	 if (mBottle != null) canvas.drawBitmap(mBottle, 0, 0, null);
                        	// 文字画笔颜色设为白色
                     		mPaint.setColor(0xffffffff);

                    			String str_useable_flow = "剩余流量";
                    			mPaint.setTextSize((float)bottleWidth/12);
                    			float fStrHeight_useable_flow_cnt = (float)this.bottleHeight/2;
                    			float fStrWidth_useable_flow = this.mPaint.measureText(str_useable_flow);
                    			// Text is centered in the cup width less xOffSet: the label sits
                    			// at half the cup height and the percent at three quarters, sized
                    			// 1/12 and 1/10 of the cup width.
                    			canvas.drawText(str_useable_flow, (this.bottleWidth - fStrWidth_useable_flow-xOffSet) / 2, fStrHeight_useable_flow_cnt , this.mPaint);

                    			// 绘制数字
                    			String str_flow_cnt = waterPercent + "%";
                    			mPaint.setTextSize((float)bottleWidth/10);
                    			float fStrHeight_user_flow_cnt = this.bottleHeight*3/4;
                    			float fStrWidth_user_flow = this.mPaint.measureText(str_flow_cnt);
                    			canvas.drawText(str_flow_cnt, (this.bottleWidth - fStrWidth_user_flow-xOffSet) / 2, fStrHeight_user_flow_cnt, this.mPaint);
                     	} 
                    }

                }
            } catch (Exception e) {
            } finally {
                if (canvas != null) {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
    
    private void initWaveWidth(){
    	// Each frame moves the first wave waveInterval px right and spaces the rest 2 * maxWidth
    	// apart: after a reset with maxWidth 40 the starts are 10, 90, 170, and the next frame
    	// gives 20, 100, 180.
    	float ix = waveCnt[0] + waveInterval;
        for (int i = 0; i < waveCnt.length; i++) {
        	waveCnt[i] = ix ;
            ix += 	maxWidth *2;
        }
        // Cuts the amplitude by a thirtieth each frame, from 15 to 14.5 to about 14.02, so the
        // waves flatten toward a still surface.
        yOffSet-=yOffSet/30;
    }
    private float getWaveSartX(float waveStartX) {
        return waveStartX + (float) (maxWidth / 2);
    }
    private float getWaveEndx(float waveStartX) {

        return waveStartX + (float) maxWidth;
        
    }

    private void drawVibrateWave(Canvas canvas, float xStart_wave) {

    	// A start of exactly 0, the value setWaterPercent resets to, draws nothing.
    	if(xStart_wave==0)//起点为0时不画
    		return;
        Path path = new Path();
        path.moveTo(xStart_wave,currentY );
        
        float ixEnd = getWaveEndx(xStart_wave);
        // Filled in the water color, this half bulges yOffSet above the surface, with its control
        // point at the middle x.
        path.quadTo(getWaveSartX(xStart_wave), flowY-yOffSet, ixEnd, flowY);//前半波

        mPaint.setColor(waterColor);
        // 绘制波浪曲线
        canvas.drawPath(path, mPaint);
        
        Path path_right = new Path();
        path_right.moveTo(ixEnd,currentY);
        // Filled in the cup color, this half dips yOffSet below the surface and cuts a trough out
        // of the water.
        path_right.quadTo(getWaveSartX(ixEnd), flowY+yOffSet, getWaveEndx(ixEnd), flowY);//后半波

        mPaint.setColor(cupColor);
        // 绘制波浪曲线
        canvas.drawPath(path_right, mPaint);

    }
    
	private class drawTask implements Runnable{

        /**
         * Volatile so the loop sees the change made by the surface callbacks.
         */
        volatile boolean isStop = false;

        public void run() {
            while (isStop) {
                synchronized (this) {
                	doDraw();
                    try {
                        // Sleeping inside the lock limits drawing to at most about 33 frames per
                        // second.
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
	private float xOffSet = 0;
	/**
	 * Wave amplitude in px; setWaterPercent resets it to 15 and initWaveWidth decays it.
	 */
	private float yOffSet = 0;
	private float currentY=-1;//当前水面的y起始点

	private float flowY=290;//目标水面的y坐标
	private int waterPercent;
	private float waveInterval = 10;//波形每帧移动的距离
	
	private boolean isRefresh = true;
    
    private float maxHeight;//最大高度
    private float maxWidth;//单个波形宽度
	
	/**
	 * 流量百分比变換
	 * @param percent
	 */
	public void setWaterPercent(int percent) {
		this.waterPercent = percent;
		for (int i = 0; i < waveCnt.length; i++) {
			// Zeroing the starts makes the next initWaveWidth lay out the waves from waveInterval
			// again.
			waveCnt[i] =  0;
        }
		float height = 0;
		// Percent 100 maps to 20% of maxHeight and 0 maps to maxHeight: maxHeight 348 and 50% give
		// 348 - 139.2 = 208.8, truncated to 208.
		height = (int)(maxHeight-maxHeight * 8f / 1000 * percent);
		flowY=height;
		MyLogUtil.LogD("wave", "percent.height=" + maxHeight * 8f / 1000);
		isCorrect = true;
		isRefresh = true;
		// Starting currentY at maxHeight makes the water rise from the bottom for each new
		// percent.
		currentY = maxHeight;
		yOffSet = 15;
		System.out.println("height="+height+";percent="+percent);
	}
	
	/**
	 * 流量百分比获取
	 */
	public int getWaterPercent() {
		return waterPercent;
	}
	
	
}
