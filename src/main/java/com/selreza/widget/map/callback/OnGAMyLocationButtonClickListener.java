/*
 * Callback for a click on the my-location button, returning a boolean.
 */
package com.selreza.widget.map.callback;

/**
 * 点击我的位置按钮
 */

public interface OnGAMyLocationButtonClickListener {
    public boolean onMyLocationButtonClick();
}
