package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码盘。按下后依次划过的点连成手势，抬起时通过 OnPatternListener.onPatternDetected 交给调用方；
 * 调用方用 setDisplayMode(Wrong) 标红错误手势，用 clearPattern 清空。不可用(setEnabled(false))时不响应触摸。
 */
public class LockPatternView extends View {

	private static final int COLOR_IDLE = Color.rgb(0x99, 0x99, 0x99);
	private static final int COLOR_CORRECT = Color.rgb(0x1E, 0x88, 0xE5);
	private static final int COLOR_WRONG = Color.rgb(0xE5, 0x39, 0x35);

	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	private final boolean[][] mPatternDrawLookup = new boolean[3][3];
	private boolean mPatternInProgress = false;
	private float mInProgressX;
	private float mInProgressY;
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mEnableHapticFeedback = false;
	private OnPatternListener mOnPatternListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mEnableHapticFeedback = tactileFeedbackEnabled;
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	/** Correct 以蓝色显示当前手势，Wrong 以红色显示 */
	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/** 清空手势，恢复初始状态 */
	public void clearPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
		mPatternInProgress = false;
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	/** 手势转成字符串，每个点记为 1-9（从左到右、从上到下），如 "1235" */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.row * 3 + cell.column + 1);
		}
		return sb.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		return getWidth() / 3f;
	}

	private float centerOf(int index) {
		return cellSize() * index + cellSize() / 2;
	}

	/** 坐标落在某个点的圆内时返回该点，否则返回 null */
	private Cell hitCell(float x, float y) {
		int column = (int) (x / cellSize());
		int row = (int) (y / cellSize());
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float dx = x - centerOf(column);
		float dy = y - centerOf(row);
		float radius = cellSize() * 0.35f;
		return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
	}

	private void addCell(Cell cell) {
		if (mPatternDrawLookup[cell.row][cell.column]) {
			return;
		}
		if (!mPattern.isEmpty()) {
			// 跨过中间点的连线（如1到3）把中间点也连上
			Cell last = mPattern.get(mPattern.size() - 1);
			if ((last.row + cell.row) % 2 == 0 && (last.column + cell.column) % 2 == 0) {
				Cell middle = Cell.of((last.row + cell.row) / 2, (last.column + cell.column) / 2);
				if (!mPatternDrawLookup[middle.row][middle.column]) {
					mPatternDrawLookup[middle.row][middle.column] = true;
					mPattern.add(middle);
				}
			}
		}
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mEnableHapticFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			// fall through: 按下的位置也可能是第一个点
		case MotionEvent.ACTION_MOVE:
			Cell hit = hitCell(x, y);
			if (hit != null) {
				if (!mPatternInProgress) {
					mPatternInProgress = true;
					mPatternDisplayMode = DisplayMode.Correct;
					if (mOnPatternListener != null) {
						mOnPatternListener.onPatternStart();
					}
				}
				addCell(hit);
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (!mPattern.isEmpty()) {
				mPatternInProgress = false;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = cellSize() * 0.3f;
		int color = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		// 连线
		mPaint.setColor(color);
		mPaint.setStrokeWidth(radius / 4);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(centerOf(a.column), centerOf(a.row), centerOf(b.column), centerOf(b.row), mPaint);
		}
		if (mPatternInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerOf(last.column), centerOf(last.row), mInProgressX, mInProgressY, mPaint);
		}

		// 九个点：未选中为灰色圆圈，选中为实心圆
		mPaint.setStrokeWidth(radius / 10);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean selected = mPatternDrawLookup[row][column];
				mPaint.setColor(selected ? color : COLOR_IDLE);
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(centerOf(column), centerOf(row), radius, mPaint);
				if (selected) {
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerOf(column), centerOf(row), radius / 3, mPaint);
				}
			}
		}
	}

	/** 手势盘上的一个点 */
	public static class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		final int row;
		final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		static Cell of(int row, int column) {
			return CELLS[row][column];
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	/** 手势的回调 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternDetected(List<Cell> pattern);
	}
}
