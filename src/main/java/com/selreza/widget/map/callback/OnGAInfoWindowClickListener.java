/*
 * Callback that receives the BaseMarker whose info window was clicked.
 */
package com.selreza.widget.map.callback;

import com.selreza.widget.map.model.BaseMarker;

/**
 * 点击infoWindow回调
 */

public interface OnGAInfoWindowClickListener {
    public void onInfoWindowClick(BaseMarker gmarker);
}
