// Stand-in for the Baidu location SDK's LocationClient: posts a BDLocation on the main looper to its listeners when started, asked, or joined while started; stop() ends that.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
		if (started) {
			deliver(l);
		}
	}

	public void unRegisterLocationListener(BDLocationListener l) {
		listeners.remove(l);
	}

	public void start() {
		started = true;
		for (BDLocationListener l : listeners) {
			deliver(l);
		}
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		for (BDLocationListener l : listeners) {
			deliver(l);
		}
		return 0;
	}

	private void deliver(final BDLocationListener l) {
		handler.post(new Runnable() {
			public void run() {
				if (listeners.contains(l)) {
					l.onReceiveLocation(new BDLocation());
				}
			}
		});
	}
}
