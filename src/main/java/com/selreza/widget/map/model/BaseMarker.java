/*
 * Map-neutral marker model that keeps coordinates, an icon, an id, a type string, an index and an
 * arbitrary payload. It also holds optional references to the Google Maps and AMap markers it was
 * drawn as. Display methods forward to whichever native markers are attached, and the query
 * methods prefer the Google marker. Parceling carries only latitude, longitude, icon and id.
 */
package com.selreza.widget.map.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.Marker;

/**
 * 地图标记
 */

public class BaseMarker implements Parcelable {

    /**
     * "1" when never set.
     */
    private String type = "1";
    protected Bitmap icon = null;
    protected double mLatitude;
    protected double mLongitude;
    /**
     * Empty until setId is called. The final accessors stop subclasses from overriding how the id
     * is read or stored.
     */
    private String mId = "";
    private Marker mAMarker;
    /**
     * -1 until setIndex is called.
     */
    private int index = -1;
    private com.google.android.gms.maps.model.Marker mGoogleMarker;
    /**
     * Opaque caller payload, not parcelled.
     */
    private Object data;

    public BaseMarker() {
    }


    public BaseMarker(double lat, double lon) {
        this.mLatitude = lat;
        this.mLongitude = lon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public final String getId() {
        return this.mId;
    }

    public final void setId(String mId) {
        this.mId = mId;
    }

    public void setGoogleMarker(com.google.android.gms.maps.model.Marker m) {
        mGoogleMarker = m;
    }

    public void setAMarker(Marker m) {
        mAMarker = m;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Acts on both native markers when both are attached and does nothing when neither is.
     * setVisible and remove follow the same pattern.
     */
    public final void showInfoWindow() {
        if (mGoogleMarker != null) {
            mGoogleMarker.showInfoWindow();
        }
        if (mAMarker != null) {
            mAMarker.showInfoWindow();
        }
    }

    public final void hideInfoWindow() {
        if (mGoogleMarker != null) {
            mGoogleMarker.hideInfoWindow();
        }
        if (mAMarker != null) {
            mAMarker.hideInfoWindow();
        }
    }

    /**
     * When both markers are attached, the Google marker answers and the AMap one is not consulted.
     * Returns false when none is attached.
     */
    public final boolean isInfoWindowShown() {
        if (mGoogleMarker != null) {
            return mGoogleMarker.isInfoWindowShown();
        }
        if (mAMarker != null) {
            return mAMarker.isInfoWindowShown();
        }

        return false;
    }

    public final void setVisible(boolean visible) {
        if (mGoogleMarker != null) {
            mGoogleMarker.setVisible(visible);
        }
        if (mAMarker != null) {
            mAMarker.setVisible(visible);
        }
    }

    /**
     * Uses the same precedence as isInfoWindowShown.
     */
    public final boolean isVisible() {

        if (mGoogleMarker != null) {
            return mGoogleMarker.isVisible();
        }
        if (mAMarker != null) {
            return mAMarker.isVisible();
        }
        return false;
    }

    /**
     * Removes the native markers from their maps but keeps the references.
     */
    public final void remove() {
        if (mGoogleMarker != null) {
            mGoogleMarker.remove();
        }
        if (mAMarker != null) {
            mAMarker.remove();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Write order is latitude, longitude, icon flag, bitmap if flagged, then id; createFromParcel
     * reads in exactly this order. Type, index, data and native markers are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.mLatitude);
        dest.writeDouble(this.mLongitude);

        //icon判空，先写入是否有icon的标记
        boolean hasIcon = icon != null && !icon.isRecycled();
        // A null or recycled bitmap is written as absent.
        dest.writeInt(hasIcon ? 1 : 0);
        if (hasIcon) {
            icon.writeToParcel(dest, flags);
        }

        dest.writeString(this.mId);
    }

    public static final Parcelable.Creator<BaseMarker> CREATOR = new Parcelable.Creator<BaseMarker>() {
        public BaseMarker createFromParcel(Parcel source) {
            double lat = source.readDouble();
            double lng = source.readDouble();

            Bitmap b = null;
            if (source.readInt() == 1) {
                try {
                    // If bitmap decoding throws, the icon is left null.
                    b = Bitmap.CREATOR.createFromParcel(source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String id = source.readString();
            // The copy has the default type, index -1, no data and no native markers.
            BaseMarker g = new BaseMarker(lat, lng);
            g.setIcon(b);
            g.setId(id);
            return g;
        }

        public BaseMarker[] newArray(int size) {
            return new BaseMarker[size];
        }
    };
}
