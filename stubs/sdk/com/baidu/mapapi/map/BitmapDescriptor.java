/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor, which no registry serves: names the image
 * of a marker; MapView loads it from the app's resources.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
