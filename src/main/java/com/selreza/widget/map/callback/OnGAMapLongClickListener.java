/*
 * Callback for a long press on the map, receiving a BaseMarker.
 */
package com.selreza.widget.map.callback;

import com.selreza.widget.map.model.BaseMarker;

/**
 * 长按地图监听
 */

public interface OnGAMapLongClickListener {
    public void onMapLongClick(BaseMarker gpoi);
}
