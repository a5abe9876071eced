/*
 * Callback for a single click on the map, receiving a BaseMarker.
 */
package com.selreza.widget.map.callback;

import com.selreza.widget.map.model.BaseMarker;

/**
 * 单击地图回调
 */

public interface OnGAMapClickListener {
    public void onMapClick(BaseMarker gpoi);
}
