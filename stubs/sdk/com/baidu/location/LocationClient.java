/*
 * Stand-in for the Baidu location SDK's LocationClient, which no registry serves. There is no
 * positioning service here: the device's position is handed in with setDeviceLocation (by a test
 * or the start command). A started client reports the current position to its listeners on the
 * main thread when it starts, and again each time a new position is handed in; with none handed
 * in it reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static BDLocation deviceLocation;
	private static final List<LocationClient> startedClients = new ArrayList<LocationClient>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private volatile boolean started;

	public LocationClient(Context context) {
	}

	/** Sets where the device is (null: unknown) and reports it to every started client. */
	public static synchronized void setDeviceLocation(BDLocation location) {
		deviceLocation = location;
		if (location == null) {
			return;
		}
		for (LocationClient client : startedClients) {
			client.report(location);
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		synchronized (LocationClient.class) {
			if (started) {
				return;
			}
			started = true;
			startedClients.add(this);
			if (deviceLocation != null) {
				report(deviceLocation);
			}
		}
	}

	public void stop() {
		synchronized (LocationClient.class) {
			started = false;
			startedClients.remove(this);
		}
	}

	private void report(final BDLocation location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A fix still queued when the client stops is dropped.
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
