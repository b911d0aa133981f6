/*
 * Stand-in for the Baidu map SDK's MapView, which no registry serves. It draws no map tiles: on a
 * plain background it places the markers, the own-location dot and the info window by a Web
 * Mercator projection around the map's centre (256 px world at zoom 0), and a tap on a marker
 * goes to the map's OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {

	private final BaiduMap map = new BaiduMap(this);
	private final SparseArray<Drawable> icons = new SparseArray<Drawable>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect bounds = new Rect();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xEE, 0xEA, 0xDF));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing runs in the background, so there is nothing to pause. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		removeAllViews();
		icons.clear();
	}

	/** Screen position of a point, in this view's coordinates. */
	private PointF project(LatLng point) {
		double size = 256 * Math.pow(2, map.zoom);
		return new PointF((float) (getWidth() / 2.0 + (x(point) - x(map.centre)) * size),
				(float) (getHeight() / 2.0 + (y(point) - y(map.centre)) * size));
	}

	/** Web Mercator position across the world, from 0 to 1. */
	private static double x(LatLng point) {
		return (point.longitude + 180) / 360;
	}

	private static double y(LatLng point) {
		double lat = Math.toRadians(point.latitude);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
	}

	/** The marker's icon stands on its point: bottom centre of the image on the point. */
	private Drawable markerBounds(Marker marker, Rect out) {
		Drawable icon = icons.get(marker.icon.resourceId);
		if (icon == null) {
			icon = getContext().getDrawable(marker.icon.resourceId);
			icons.put(marker.icon.resourceId, icon);
		}
		int fallback = (int) (24 * getResources().getDisplayMetrics().density);
		int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : fallback;
		int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : fallback;
		PointF p = project(marker.position);
		int x = Math.round(p.x);
		int y = Math.round(p.y);
		out.set(x - w / 2, y - h, x - w / 2 + w, y);
		return icon;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		InfoWindow window = map.infoWindow;
		if (window == null) {
			return;
		}
		View view = window.view;
		PointF p = project(window.position);
		int left = Math.round(p.x) - view.getMeasuredWidth() / 2;
		int bottom = Math.round(p.y) + window.yOffset;
		view.layout(left, bottom - view.getMeasuredHeight(), left + view.getMeasuredWidth(), bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Marker marker : map.markers) {
			Drawable icon = markerBounds(marker, bounds);
			icon.setBounds(bounds);
			icon.draw(canvas);
		}
		MyLocationData own = map.myLocationData;
		if (map.myLocationEnabled && own != null) {
			PointF p = project(new LatLng(own.latitude, own.longitude));
			// The accuracy radius in metres, drawn as a pale circle around the dot.
			double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(own.latitude))
					/ (256 * Math.pow(2, map.zoom));
			paint.setColor(Color.argb(0x40, 0x1E, 0x6F, 0xD9));
			canvas.drawCircle(p.x, p.y, (float) (own.accuracy / metresPerPixel), paint);
			paint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
			canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
			// The topmost marker under the finger, that is the last one drawn.
			for (int i = map.markers.size() - 1; i >= 0; i--) {
				Marker marker = map.markers.get(i);
				markerBounds(marker, bounds);
				if (bounds.contains((int) event.getX(), (int) event.getY())) {
					map.markerClickListener.onMarkerClick(marker);
					break;
				}
			}
		}
		return true;
	}
}
