// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (the device's
// positioning). It reports what Android's LocationManager knows: the newest last known location over
// its providers, delivered to the listener on the main looper, once or at the option's interval.
// While nothing is known, nothing is delivered.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			Location last = lastKnown();
			if (last != null && listener != null) {
				listener.onLocationChanged(new AMapLocation(last));
				if (option.isOnceLocation()) {
					return;
				}
			}
			handler.postDelayed(this, option.getInterval());
		}
	};

	public AMapLocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.removeCallbacks(locate);
		handler.post(locate);
	}

	public void stopLocation() {
		handler.removeCallbacks(locate);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private Location lastKnown() {
		Location best = null;
		try {
			for (String provider : locationManager.getAllProviders()) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// no location permission: nothing is known
		}
		return best;
	}
}
