/*
 * Parcelable holder of map UI options: per-gesture switches, an all-gestures switch, zoom
 * controls, a z-order flag and an integer map type. Every switch defaults to true except
 * zOrderOnTop, and maptype defaults to 0. Each boolean crosses the parcel as an int and is
 * restored by comparing with 1, in the fixed order used by writeToParcel.
 */
package com.selreza.widget.map.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class GAMapOption implements Parcelable {

    private boolean rotateGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean zOrderOnTop = false;
    private boolean zoomControlsEnabled = true;
    private boolean zoomGesturesEnabled = true;
    /**
     * Stored independently; setting it does not change the individual gesture flags.
     */
    private boolean allGesturesEnabled = true;
    /**
     * 0 unless set; its meaning is left to the code that reads it.
     */
    private int maptype;

    public boolean isAllGesturesEnabled() {
        return allGesturesEnabled;
    }

    public void setAllGesturesEnabled(boolean allGesturesEnabled) {
        this.allGesturesEnabled = allGesturesEnabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        this.scrollGesturesEnabled = scrollGesturesEnabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        this.tiltGesturesEnabled = tiltGesturesEnabled;
    }

    public boolean iszOrderOnTop() {
        return zOrderOnTop;
    }

    public void setzOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
        this.zoomControlsEnabled = zoomControlsEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled = zoomGesturesEnabled;
    }

    public int getMaptype() {
        return maptype;
    }

    public void setMaptype(int maptype) {
        this.maptype = maptype;
    }

    /**
     * No file descriptors are parcelled, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as 1/0 ints, and the write order must match the read order in
        // createFromParcel.
        dest.writeInt(this.rotateGesturesEnabled ? 1 : 0);
        dest.writeInt(this.scrollGesturesEnabled ? 1 : 0);
        dest.writeInt(this.tiltGesturesEnabled ? 1 : 0);

        dest.writeInt(this.zOrderOnTop ? 1 : 0);
        dest.writeInt(this.zoomControlsEnabled ? 1 : 0);
        dest.writeInt(this.zoomGesturesEnabled ? 1 : 0);

        // maptype sits between the six booleans and allGesturesEnabled, and createFromParcel reads
        // that same slot.
        dest.writeInt(this.maptype);
        dest.writeInt(this.allGesturesEnabled ? 1 : 0);
    }

    public static final Parcelable.Creator<GAMapOption> CREATOR = new Parcelable.Creator<GAMapOption>() {
        public GAMapOption createFromParcel(Parcel source) {

            final int rotateGesturesEnabled = source.readInt();
            final int scrollGesturesEnabled = source.readInt();
            final int tiltGesturesEnabled = source.readInt();
            final int zOrderOnTop = source.readInt();
            final int zoomControlsEnabled = source.readInt();
            final int zoomGesturesEnabled = source.readInt();
            final int maptype = source.readInt();
            final int allGesturesEnabled = source.readInt();

            // Starts from a default-constructed instance, then overwrites every field from the
            // parcel.
            GAMapOption option = new GAMapOption();
            // Any value other than 1 restores as false.
            option.setRotateGesturesEnabled(rotateGesturesEnabled == 1);
            option.setScrollGesturesEnabled(scrollGesturesEnabled == 1);
            option.setTiltGesturesEnabled(tiltGesturesEnabled == 1);

            option.setzOrderOnTop(zOrderOnTop == 1);
            option.setZoomControlsEnabled(zoomControlsEnabled == 1);
            option.setZoomGesturesEnabled(zoomGesturesEnabled == 1);
            option.setMaptype(maptype);
            option.setAllGesturesEnabled(allGesturesEnabled == 1);

            return option;
        }

        public GAMapOption[] newArray(int size) {
            return new GAMapOption[size];
        }
    };
}
