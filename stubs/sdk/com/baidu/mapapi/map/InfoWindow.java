/*
 * Stand-in for the Baidu map SDK's InfoWindow, which no registry serves: a view that MapView
 * shows above a point, yOffset pixels below it (negative lifts it higher).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
