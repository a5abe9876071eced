package com.selreza.widget.map.callback;

/**
 * 地图视角监听接口
 */

public interface OnCameraChangeListener {
    /**
     * 视角变化回调
     * @param zoom 地图缩放级别
     */
    public void onCameraChange(float zoom);
}
