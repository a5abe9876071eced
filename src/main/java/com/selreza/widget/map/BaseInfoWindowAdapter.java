/*
 * Serves custom info windows to both the Google Maps and AMap SDKs from one class. Each of the
 * four callbacks looks up the native marker's id through findMarker and passes the resulting
 * BaseMarker, with one of the two views given at construction, to the subclass hooks. The same two
 * views are filled and returned for every marker, so a subclass must set every field it shows on
 * each call.
 */
package com.selreza.widget.map;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selreza.widget.map.model.BaseMarker;

import java.util.Map;

/**
 * 信息窗口兼容两地图信息窗口，开发者无需自己区分
 * 自行处理相关逻辑填充off-screen供类进行缓存再返回mInfoWindow和mInfoContent
 */
public abstract class BaseInfoWindowAdapter implements GoogleMap.InfoWindowAdapter,AMap.InfoWindowAdapter {

    /**
     * Keyed by native marker id and held by reference, so later changes to the caller's map are
     * seen here. It is null until setMapMarkerMap is called.
     */
    private Map<String,BaseMarker> mMapMarkerMap;

    private View mInfoWindow;

    private View mInfoContent;

    public BaseInfoWindowAdapter(View mInfoWindow, View mInfoContent) {
        this.mInfoWindow = mInfoWindow;
        this.mInfoContent = mInfoContent;
    }

    /**
     * 提供窗口（背景和边框）的内容
     *
     * @param marker 关联到Marker
     * @return 如果是非null，将用作这两个信息窗口的窗口和内容。 如果是null，将使用默认窗口
     */
    @Override
    public View getInfoWindow(Marker marker) {
        BaseMarker baseMarker = findMarker(marker.getId());
        // renderInfoWindow may receive a null marker when no map is set or the id has no entry.
        return renderInfoWindow(baseMarker,mInfoWindow) ? mInfoWindow : null;
    }

    /**
     * 提供信息窗口的内容
     *
     * @param marker 关联到标记
     * @return 信息窗口内容 如果是null，则将使用默认引用
     */
    @Override
    public View getInfoContents(Marker marker) {
        BaseMarker baseMarker = findMarker(marker.getId());
        renderInfoContents(baseMarker,mInfoContent);
        // Returns the shared content view every time, even when the default no-op hook leaves it
        // untouched.
        return mInfoContent;
    }

    /**
     * 提供窗口（背景和边框）的内容
     *
     * @param marker 关联到Marker返回一个View对象，该对象用作标记的信息窗口
     */
    @Override
    public View getInfoWindow(com.amap.api.maps2d.model.Marker marker) {
        BaseMarker baseMarker = findMarker(marker.getId());
        return renderInfoWindow(baseMarker,mInfoWindow) ? mInfoWindow : null;
    }

    /**
     * 提供信息窗口的内容
     *
     * @param marker 关联到标记返回一个View对象，该对象用于标记的信息窗口
     */
    @Override
    public View getInfoContents(com.amap.api.maps2d.model.Marker marker) {
        BaseMarker baseMarker = findMarker(marker.getId());
        renderInfoContents(baseMarker,mInfoContent);
        return mInfoContent;
    }

    /**
     * 加上自定义窗口信息
     * @param marker 关联到Marker
     * @param infoWindow 需要配置的InfoWindow
     * @return 是否显示信息窗口
     */
    protected abstract boolean renderInfoWindow(BaseMarker marker,View infoWindow);

    /**
     * 渲染InfoContents
     * @param marker 关联到Marker
     * @param infoWindow 需要设置的信息内容
     * @deprecated 如果需要用户自定义InfoWindow窗口即已包括contense的显示，不需要重复配置另外一个
     */
    @Deprecated
    protected void renderInfoContents(BaseMarker marker,View infoWindow){

    }

    /**
     * Returns null both when no map has been set and when the id has no entry.
     */
    public BaseMarker findMarker(String id){
        if (null != mMapMarkerMap)
            return mMapMarkerMap.get(id);

        return null;
    }

    public final void setMapMarkerMap(Map<String, BaseMarker> map) {
        mMapMarkerMap = map;
    }
}
