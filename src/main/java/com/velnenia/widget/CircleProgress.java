package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：底色整圈，主色从12点方向顺时针画出进度（0~100），中间显示百分比
 */
public class CircleProgress extends View {

	private int mainColor = Color.BLUE;
	private int bottomColor = Color.LTGRAY;
	private int textColor = Color.BLACK;
	private int mainProgress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMainColor(int color) {
		mainColor = color;
		invalidate();
	}

	public void setBottomColor(int color) {
		bottomColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	public void setMainProgress(int progress) {
		mainProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		RectF oval = new RectF(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(bottomColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(mainColor);
		canvas.drawArc(oval, -90, mainProgress * 360 / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(size / 5);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(mainProgress + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
