package com.selreza.widget.map.callback;

import com.google.android.gms.maps.model.Marker;
import com.selreza.widget.map.model.BaseMarker;

/**
 * 点击标记监听回调
 */

public interface OnGAMarkerClickListener {
    /***
     * 点击标记
     * @param gmarker 被点击的标记
     * @param marker 谷歌地图的标记
     * @param amarker 高德地图的标记
     * @return 是否已处理点击事件
     */
    public boolean onMarkerClick(BaseMarker gmarker, Marker marker, com.amap.api.maps2d.model.Marker amarker);
}
