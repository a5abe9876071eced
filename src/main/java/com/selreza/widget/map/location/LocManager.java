/*
 * Singleton that asks the AMap location client for a fix and hands it to every waiting
 * LocListener. getLocation registers the listener, restarts continuous locating and posts a
 * 15-second timeout on a Handler. The first delivered result cancels the pending timeouts,
 * notifies all observers and clears them. A timeout instead fails every observer and destroys the
 * client. Successful fixes are cached for getLocation(), and the first successful AMap fix sets
 * the static IS_INCHINA flag.
 */
package com.selreza.widget.map.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Vector;

/**
 * 定位管理器
 */
public class LocManager implements LocationListener, AMapLocationListener {
    public static final int LBS_LOCATE_SUCC = 1;
    public static final int LBS_LOCATING = 2;
    public static final int LBS_LOCATE_FAIL = 3;
    private static LocManager ourInstance;
    /**
     * Created lazily by getLocation and reused by later calls. The timeout destroys it and sets it
     * to null, so the next getLocation builds a new one.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Listeners waiting for the next result. Each delivery or timeout notifies every one of them
     * once and then empties the list.
     */
    private Vector<LocListener> mLocationObservers = new Vector<>();
    private double mLatitude = 0;
    private double mLongitude = 0;
    private LocListener mLocListener;
    private LocationManager mLocationManager;
    private Criteria mCriteria;
    /**
     * Wall-clock milliseconds of the last delivered fix.
     */
    private long lasttime ;
    /**
     * Last successful fix from either callback, returned by getLocation(). It is null until one
     * arrives.
     */
    private Location location ;
    /**
     * Starts at 0 and is set only to LBS_LOCATE_FAIL, when a callback receives a null location.
     */
    private int locateStatus;
    /**
     * Stays true until the first successful AMap fix decides it through isInChina.
     */
    public static boolean IS_INCHINA = true;
    /**
     * Latch so IS_INCHINA is computed only once for the singleton.
     */
    private boolean chinaget;

    // 定位超时：停止定位并通知所有监听器失败
    private Runnable locatingTime = new Runnable() {
        @Override
        public void run() {
            // Each getLocation call posted a timeout: the first one to run ends them all.
            removeTimer();
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            for (int i = 0; i < mLocationObservers.size(); i++) {
                LocListener aLocListener = mLocationObservers.get(i);
                aLocListener.onFail();
            }
            mLocationObservers.removeAllElements();
        }
    };
    /**
     * Handler() binds to the Looper of the thread that first calls getInstance. That thread
     * therefore needs a Looper, and the timeout runs on it.
     */
    private Handler locatingHandler = new Handler();


    private LocManager() {
        try {
            mCriteria = new Criteria();
            mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the shared instance on the first call. The inner null check stops two threads
     * that both saw null from each constructing one.
     */
    public static LocManager getInstance() {
        if (ourInstance == null) {
            synchronized (LocManager.class) {
                if (ourInstance == null) {
                    ourInstance = new LocManager();
                }
            }
        }
        return ourInstance;
    }


    /**
     * Convenience overloads that default the extra flags to false.
     */
    public void getLocation(final Context context, final LocListener aLocListener) {
        getLocation(context, aLocListener, false);
    }

    public Location getLocation() {
        return location ;
    }
    public void getLocation(final Context context, final LocListener aLocListener , boolean isAmap) {
        getLocation( context, aLocListener ,  isAmap , false);
    }

    /**
     * Each call registers the listener, re-applies the options, calls startLocation on the same
     * client and posts one more 15 s timeout. Results arrive on this object's
     * onLocationChanged(AMapLocation).
     */
    public void getLocation(final Context context, final LocListener aLocListener , boolean isAmap , boolean notce) {
        // An exception is reported to the listener through onFail.
        try {
            if (mLocationClient == null){
                // The application context keeps the long-lived singleton client from holding an
                // Activity.
                mLocationClient = new AMapLocationClient(context.getApplicationContext());
            }
            mLocationClient.setLocationListener(this);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模板为高精度
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Only coordinates are requested; no reverse-geocoded address.
            mLocationOption.setNeedAddress(false);
            // Updates arrive continuously every 2000 ms until onLocationChanged delivers a fix to
            // observers.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            // Mock locations are rejected.
            mLocationOption.setMockEnable(false);
            //2秒定位一次
            mLocationOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
            // A null listener is allowed: locating and the timeout still start, but nobody is
            // notified.
            if (aLocListener != null){
                mLocationObservers.add(aLocListener);
            }
            startTimer();
        } catch (Exception ignore) {
            // Removing the listener undoes a registration made before the failure, so a later
            // delivery does not notify it a second time.
            if (aLocListener != null) {
                mLocationObservers.remove(aLocListener);
                aLocListener.onFail();
            }
        }
    }


    private void startTimer() {
        // 1000 * 15 = 15000 ms.
        locatingHandler.postDelayed(locatingTime, 1000 * 15);
    }


    private void removeTimer() {
        // removeCallbacks drops every pending post of this Runnable, so one call cancels all
        // timeouts queued by repeated getLocation calls.
        locatingHandler.removeCallbacks(locatingTime);
    }

    private void removeAllListener() {
    }

    /**
     * Adds an observer without starting locating or a timeout. It hears only from a request
     * already in progress or a later one.
     */
    public void addLocListener(LocListener aLocListener) {
        this.mLocationObservers.add(aLocListener);
    }



    /**
     * For each observer, an AMap result with error code 0 becomes onSuccess with its latitude and
     * longitude, and a null result or any other code becomes onFail. Example: with two observers
     * and a code-0 fix, both get onSuccess with the same fix, and the list is then emptied for the
     * next request.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        try {
            removeTimer();
            for (int i = 0; i < mLocationObservers.size(); i++) {
                LocListener aLocListener = mLocationObservers.get(i);
                if (aMapLocation == null){
                    locateStatus = LBS_LOCATE_FAIL;
                }
                // Locating stops once a fix is delivered to observers.
                mLocationClient.stopLocation();
                // A success also caches the fix, stamps lasttime and, on the first success, sets
                // IS_INCHINA.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    isInChina(aMapLocation);
                    location = aMapLocation ;
                    lasttime = System.currentTimeMillis() ;
                    aLocListener.onSuccess(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                            aMapLocation);
                } else {
                    aLocListener.onFail();
                }
            }
            mLocationObservers.removeAllElements();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Platform LocationListener path: any non-null Location counts as success, with no error-code
     * check and no China check.
     */
    @Override
    public void onLocationChanged(Location aLocation) {
        try {
            removeTimer();
            if (aLocation == null){
                locateStatus = LBS_LOCATE_FAIL;
            }
            removeAllListener();
            for (int i = 0; i < mLocationObservers.size(); i++) {
                LocListener aLocListener = mLocationObservers.get(i);
                if (aLocation != null) {
                    location = aLocation ;
                    lasttime = System.currentTimeMillis() ;
                    aLocListener.onSuccess(aLocation.getLatitude(), aLocation.getLongitude(), aLocation);
                } else {
                    aLocListener.onFail();
                }
            }
            mLocationObservers.removeAllElements();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns nothing despite its name. Only the first call computes IS_INCHINA; later calls leave
     * it unchanged.
     */
    public void isInChina(Location location) {
        if (!chinaget) {
            IS_INCHINA = !outOfChina(location.getLatitude() , location.getLongitude());
        }
        chinaget = true;
    }

    /**
     * 判断坐标是否在国内区域
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 是否在国内区域之外
     */
    public static boolean outOfChina(double lat, double lon) {
        // Rectangle test with exclusive bounds. Example: lat 39.9, lon 116.4 fails all four
        // comparisons, so the result is false (inside); lon 2.35 is below 72.004, so the result is
        // true.
        return (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271);
    }



    /**
     * Provider status and enable or disable events are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Returns 0 until some callback receives a null location, then LBS_LOCATE_FAIL.
     */
    public int getLocateStatus() {
        return locateStatus ;
    }
}
