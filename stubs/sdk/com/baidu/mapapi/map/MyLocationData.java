/*
 * Stand-in for the Baidu map SDK's MyLocationData, which no registry serves: the user's own
 * position, which MapView draws as a dot while the location layer is on.
 */
package com.baidu.mapapi.map;

public class MyLocationData {

	final float accuracy;
	final float direction;
	final double latitude;
	final double longitude;

	private MyLocationData(Builder builder) {
		accuracy = builder.accuracy;
		direction = builder.direction;
		latitude = builder.latitude;
		longitude = builder.longitude;
	}

	public static class Builder {

		private float accuracy;
		private float direction;
		private double latitude;
		private double longitude;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
