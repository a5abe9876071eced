// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (a fix; a Location).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	/** 0: a fix; this stand-in only delivers fixes that Android knows. */
	public int getErrorCode() {
		return 0;
	}
}
