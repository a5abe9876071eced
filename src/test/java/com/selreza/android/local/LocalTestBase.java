package com.selreza.android.local;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import com.selreza.android.ServerTestBase;
import com.selreza.android.common.Common;
import com.selreza.android.main.BasicParamsController;

import org.junit.Before;


/**
 * A fresh app process for each test (the location and cache singletons and the local tab start empty), the
 * app parameters loaded as at the app's start, and the device's location set or left unknown.
 */
public abstract class LocalTestBase extends ServerTestBase {

    @Before
    public void freshProcess() throws Exception {
        Common.LAT = 0;
        Common.LNG = 0;
        Common.isLocate = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Common._BasicParams = null;
        BasicParamsController.getInstance().requestParams();
        waitUntil("the app parameters", () -> Common._BasicParams != null);
    }

    /** The device's last known position, as its location providers report it. */
    protected static void setLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }
}
