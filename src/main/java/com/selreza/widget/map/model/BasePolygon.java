/*
 * Wraps one polygon drawn on either Google Maps or AMap, together with its vertex list, a
 * selection flag and two PolygonColor sets. setSelected pushes the selected or default colors to
 * the native polygon, while the color getters recompute from the stored sets. setGPolygon builds a
 * bounding box from the vertices once, and getCenter reads it. containsPoint tests a point against
 * the vertex list alone.
 */
package com.selreza.widget.map.model;

import android.graphics.Color;
import android.util.Log;

import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Polygon;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * 多边形
 */

public class BasePolygon {
    private com.google.android.gms.maps.model.Polygon mGPolygon;
    private Polygon mAPolygon;
    private PolygonColor defaultColor;
    private PolygonColor selectedColor;
    private int index;
    private boolean selected;
    private Object data;
    /**
     * Vertices in drawing order. containsPoint closes the ring by joining the last vertex to the
     * first.
     */
    private ArrayList<BaseMarker> border = new ArrayList<>();
    private LatLngBounds.Builder abuilder;
    /**
     * Bounds of border, built once in setGPolygon and null until then.
     */
    private com.google.android.gms.maps.model.LatLngBounds gbounds;
    private LatLngBounds abounds;
    private int alpha;
    private int lineWidth;

    private final static int DEFAULT_COLOR_Blue = 173;
    private final static int DEFAULT_COLOR_Green = 197;
    private final static int DEFAULT_COLOR_Red = 61;

    /**
     * Color with default alpha 128 of 255 and RGB 61, 197, 173. argb keeps the alpha for fills,
     * and rgb drops it for strokes.
     */
    public static class PolygonColor {
        int r = 61;
        int g = 197;
        int b = 173;
        int alpha = 128;

        /**
         * Arguments are alpha first, then red, green and blue.
         */
        public PolygonColor(int a, int r, int g, int b) {
            this.alpha = a;
            this.r = r;
            this.g = g;
            this.b = b;
        }

        public PolygonColor() {
        }

        public int argb() {
            return Color.argb(alpha, r, g, b);
        }

        public int rgb() {
            return Color.rgb(r, g, b);
        }

    }

    public BasePolygon() {
    }

    public BasePolygon(Polygon poly) {
        mAPolygon = poly;
    }

    public BasePolygon(com.google.android.gms.maps.model.Polygon poly) {
        mGPolygon = poly;
    }

    /**
     * Sets the Google polygon if present, otherwise the AMap one, and does nothing when neither is
     * attached. setStrokeColor works the same way.
     */
    public void setFillColor(int color) {
        if (mGPolygon != null) {
            mGPolygon.setFillColor(color);
        } else if (mAPolygon != null) {
            mAPolygon.setFillColor(color);
        }
    }

    /**
     * Only stores the two sets, selected first; nothing is drawn until setSelected is called.
     */
    public void setFillColor(PolygonColor selectedColor, PolygonColor defaultColor) {
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
    }

    public void setStrokeColor(int color) {
        if (mGPolygon != null) {
            mGPolygon.setStrokeColor(color);
        } else if (mAPolygon != null) {
            mAPolygon.setStrokeColor(color);
        }
    }

    /**
     * Computed from the stored set for the current state, not read from the native polygon. Falls
     * back to a default PolygonColor when that set is null.
     */
    public int getStrokeColor() {
        if (selected) {
            return selectedColor != null ? selectedColor.rgb() : new PolygonColor().rgb();
        } else {
            return defaultColor != null ? defaultColor.rgb() : new PolygonColor().rgb();
        }
    }


    /**
     * Precondition: the set for the requested state must have been supplied through
     * setFillColor(PolygonColor, PolygonColor). Unlike the getters, a null set throws
     * NullPointerException here.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            this.setFillColor(selectedColor.argb());
            this.setStrokeColor(selectedColor.rgb());
        } else {
            this.setFillColor(defaultColor.argb());
            this.setStrokeColor(defaultColor.rgb());
        }
    }

    /**
     * Google takes precedence. Returns an empty string when no native polygon is attached.
     */
    public String getId() {
        String id = "";
        if (mGPolygon != null) {
            id = mGPolygon.getId();
        } else if (mAPolygon != null) {
            id = mAPolygon.getId();
        }
        return id;
    }

    public int getFillColor() {
        if (isSelected()) {
            return selectedColor != null ? selectedColor.argb() : new PolygonColor().argb();
        }
        return defaultColor != null ? defaultColor.argb() : new PolygonColor().argb();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * Border points must be added before the first call, because the bounds are built once and
     * later points are not included. Attaching another Google polygon keeps the old bounds.
     */
    public void setGPolygon(com.google.android.gms.maps.model.Polygon g) {
        this.mGPolygon = g;
        if (this.gbounds == null) {
            com.google.android.gms.maps.model.LatLngBounds.Builder gbuilder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
            for (BaseMarker m : border) {
                gbuilder.include(new LatLng(m.getLatitude(), m.getLongitude()));
            }
            gbounds = gbuilder.build();
        }
    }

    /**
     * Does not compute bounds, so getCenter returns null for an AMap-only polygon.
     */
    public void setAPolygon(Polygon a) {
        this.mAPolygon = a;
    }

    /**
     * Returns the live list, so changes to it affect containsPoint.
     */
    public ArrayList<BaseMarker> getBorder() {
        return border;
    }

    public void addBorderPoint(BaseMarker mark) {
        this.border.add(mark);
    }

    /**
     * Center of the bounding box, not the area centroid. Example: vertices (0,0), (0,10), (4,10)
     * span latitude 0–4 and longitude 0–10, giving center (2, 5). Returns null before setGPolygon.
     */
    public BaseMarker getCenter() {
        BaseMarker point = null;
        if (gbounds != null) {
            LatLng apoint = gbounds.getCenter();
            point = new BaseMarker(apoint.latitude, apoint.longitude);
        }
        return point;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * 判断点在多边形内
     * @param location 待判断的点
     * @return 点在多边形内或边上时返回true
     */
    public boolean containsPoint(BaseMarker location) {
        // Casts a ray toward increasing latitude. Each edge whose half-open longitude span [min,
        // max) holds the point's longitude is intersected, crossings above the point are counted,
        // and an odd count means inside. Example: for square (0,0),(0,2),(2,2),(2,0) and point
        // (1,1), edge (0,0)-(0,2) crosses at latitude 0, not above; edge (2,2)-(2,0) crosses at 2,
        // above. The two constant-longitude edges are skipped, so nCross is 1 and the result is
        // true. An empty border returns false.
        int nCross = 0;
        int verticesCount = border.size();
        //获得多边形所有节点
        for (int i = 0; i < verticesCount; i++) {
            BaseMarker p1 = border.get(i);//多边形节点，P1点
            BaseMarker p2 = border.get((i + 1) % verticesCount);//多边形节点，P2点
            // Uses exact double comparison, so only a point equal to a vertex matches here.
            if (p1.getLatitude() == location.getLatitude() && p1.getLongitude() == location.getLongitude()) {// P1节点是在点上
                Log.d("BasePolygon", "顶点");
                return true;
            } else if (p1.getLongitude() == p2.getLongitude()) {//p1p2经度相同
                // A constant-longitude edge would divide by zero in the interpolation. It
                // therefore only checks whether the point lies on that edge and is never counted
                // as a crossing.
                if (location.getLongitude() == p1.getLongitude() && location.getLatitude() >= Math.min(p1.getLatitude(), p2.getLatitude())
                        && location.getLatitude() <= Math.max(p1.getLatitude(), p2.getLatitude())) {// 点在该边上
                    Log.d("BasePolygon", "平行边");
                    return true;
                }
                continue;
            }
            // 经度不在范围内，跳过
            if (location.getLongitude() < Math.min(p1.getLongitude(), p2.getLongitude())
                    || location.getLongitude() >= Math.max(p1.getLongitude(), p2.getLongitude())) {
                // The half-open span keeps a vertex shared by two edges from being counted for
                // both.
                continue;
            }
            // 射线与边交点的纬度
            double x = (location.getLongitude() - p1.getLongitude()) * (p2.getLatitude() - p1.getLatitude())
                    / (p2.getLongitude() - p1.getLongitude()) + p1.getLatitude();
            // Only intersections at a greater latitude than the point count, which fixes the ray's
            // direction.
            if (x > location.getLatitude()) {
                nCross++;//只统计单边交点
            }
            if (x == location.getLatitude()) {//点在边上
                Log.d("BasePolygon", "在边上");
                return true;
            }
        }
        Log.d("BasePolygon", "nCross = " + nCross);
        // 单边计数是奇, 点内
        return (nCross % 2 == 1);
    }

}
