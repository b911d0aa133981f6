/*
 * Stand-in for the Baidu map SDK's BaiduMap, which no registry serves: the state of one MapView
 * (centre, zoom, own location, markers, info window) and its marker listeners.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	private final MapView mapView;
	LatLng centre = new LatLng(0, 0);
	float zoom = 12f;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	OnMarkerClickListener markerClickListener;
	/** Kept for the caller; markers here cannot be dragged, so it is never called. */
	OnMarkerDragListener markerDragListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			centre = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** Applies the change at once; the stand-in does not animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		// Kept in drawing order: a higher zIndex is drawn later, over the others.
		int i = markers.size();
		while (i > 0 && markers.get(i - 1).zIndex > marker.zIndex) {
			i--;
		}
		markers.add(i, marker);
		mapView.invalidate();
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void removeMarkerClickListener(OnMarkerClickListener listener) {
		if (markerClickListener == listener) {
			markerClickListener = null;
		}
	}

	/** Shows the window's view on the map, in place of the one shown before. */
	public void showInfoWindow(InfoWindow window) {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
		}
		infoWindow = window;
		mapView.addView(window.view);
	}
}
