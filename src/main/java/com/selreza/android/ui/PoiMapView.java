/*
 * Shows a list of POI items as map markers, keeps one marker highlighted, and switches the view
 * between a small gesture-free preview and a large interactive map. initMapView must run first: it
 * stores the items, builds one BaseMarker per item whose index matches its list position, and
 * installs camera and click listeners, so mPoiListData and mMarkersList are read in parallel by
 * index afterwards. Every selection path (onPoiSelected, moveTo, marker taps) goes through
 * updateIcon, which swaps icons and updates the shared currentIndex and currentMarker. zoomMap
 * changes height, gestures and the my-location layer together and recentres the camera.
 */
package com.selreza.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.Marker;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.widget.map.BaseInfoWindowAdapter;
import com.selreza.widget.map.callback.OnCameraChangeListener;
import com.selreza.widget.map.callback.OnGAMapClickListener;
import com.selreza.widget.map.callback.OnGAMarkerClickListener;
import com.selreza.widget.map.callback.OnGAMyLocationButtonClickListener;
import com.selreza.widget.map.location.LocListener;
import com.selreza.widget.map.model.BaseMarker;
import com.selreza.widget.map.model.GAMapOption;
import com.selreza.widget.map.view.GAMapView;

import java.util.ArrayList;

/**
 * 地图上的POI标记视图
 * 包含：地图、属于某些地点的Markers、一些所需的点击监听
 */
public class PoiMapView<T extends JsonModelItem> extends GAMapView {

    /**
     * Starting value of currentZoomLevel; the camera listener installed in initMapView replaces it
     * with the real level on the first camera change.
     */
    private static final float DEFAULT_ZOOM_LEVEL = 12;

    //Marker点集合
    private ArrayList<BaseMarker> mMarkersList = null;
    //POI点信息集合
    private ArrayList<T> mPoiListData;
    //记录自己的位置
    private T myLocation;
    //当前marker的选中id
    private int currentIndex = 0;
    /**
     * Paired with currentIndex; both are written together in updateIcon and for the selectIndex
     * item in initMapView, and this stays null until one of those runs.
     */
    private BaseMarker currentMarker;
    //地图标记选中后执行的监听事件
    private OnMarkerClickListener mOnMarkerClickListener;
    //地图放大缩小时执行的监听事件
    private OnViewZoomListener mOnViewZoomListener;
    //view的大小，地图小图模式和大图模式下的height
    private int smallHeight;
    /**
     * Pixel heights used by zoomMap; both stay 0 until setViewHeight is called, so zoomMap before
     * that collapses the view.
     */
    private int largeHeight;
    //放大后的状态，默认false
    private boolean isLarge = false;
    /**
     * showFavorite and hasTopTen are only stored and returned through their accessors in this
     * class.
     */
    private boolean showFavorite = false;
    private boolean hasTopTen = true;
    //postion变换使用的zoom参数
    private float currentZoomLevel = DEFAULT_ZOOM_LEVEL;
    private LocListener mLocListener;

    public PoiMapView(Context context) {
        super(context);
    }

    public PoiMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * isLarge is false by default, so the map starts with every gesture off unless
     * setLargeMode(true) was called before this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOption(isLarge);
    }

    /**
     * Builds a fresh option on each call: zoom buttons are always off and all gesture switches
     * follow the parameter, which shadows the field of the same name.
     */
    private void setOption(boolean isLarge) {
        GAMapOption option = new GAMapOption();
        option.setZoomControlsEnabled(false);
        option.setScrollGesturesEnabled(isLarge);
        option.setRotateGesturesEnabled(isLarge);
        option.setZoomGesturesEnabled(isLarge);
        option.setAllGesturesEnabled(isLarge);
        setGAMapOption(option);
    }

    /**
     * Must be called before zoomMap, because zoomMap copies these values straight into the layout
     * height.
     */
    public void setViewHeight(int smallHeight, int largeHeight) {
        this.smallHeight = smallHeight;
        this.largeHeight = largeHeight;
    }

    public void setMyLocation (T location) {
        myLocation = location;
    }

    /**
     * 移动到指定位置并添加标签
     * @param poiinfo
     * @param index
     */
    public void onPoiSelected(PoiModelItem poiinfo, int index) {
        // index must be valid for both mMarkersList and mPoiListData; after updateIcon,
        // currentMarker is the marker at index, so the info window shown at the end belongs to the
        // new selection.
        if (poiinfo != null) {

            if (currentMarker != null)
                currentMarker.hideInfoWindow();
            //当前选中的点
            updateIcon(mMarkersList.get(index), index, poiinfo);
            // Only the non-Google call passes a zoom; it reuses the last level reported by the
            // camera listener so the move keeps the current zoom.
            if (this.isGoogleAvailable()) {
                moveCamera(poiinfo.getLat(), poiinfo.getLng());
            } else {
                moveCamera(poiinfo.getLat(), poiinfo.getLng(), currentZoomLevel);
            }
            currentMarker.showInfoWindow();
        }
    }

    //移动到最后一个POI
    public void moveTo(){
        // Selects the last item, so the list must be non-empty; items are cast to PoiModelItem, so
        // the list must hold only that type.
        if (mPoiListData.get(mPoiListData.size()-1)!=null) {
            PoiModelItem poiinfo =( PoiModelItem)mPoiListData.get(mPoiListData.size()-1);

            if (currentMarker != null)
                currentMarker.hideInfoWindow();
            updateIcon(mMarkersList.get(mPoiListData.size()-1),mPoiListData.size()-1, (PoiModelItem) mPoiListData.get(mPoiListData.size()-1));
            if (this.isGoogleAvailable()) {
                moveCamera(poiinfo.getLat(), poiinfo.getLng());
            } else {
                moveCamera(poiinfo.getLat(), poiinfo.getLng(), currentZoomLevel);
            }
            currentMarker.showInfoWindow();
        }
    }

    private void onMarkerClick(BaseMarker marker, int index, PoiModelItem poiinfo) {
        // As in onPoiSelected: an open info window whose icon changes is shown again over the
        // tapped marker's.
        if (currentMarker != null)
            currentMarker.hideInfoWindow();
        // The listener runs after the icons swap, so by then currentIndex already equals index.
        updateIcon(marker, index, poiinfo);
        if (mOnMarkerClickListener != null) {
            mOnMarkerClickListener.onMarkerClick(index, marker);
        }
    }

    /**
     * Restores the unselected icon of the previous selection, using the item stored at
     * currentIndex, before highlighting the new one. Example: current is 2 and marker 5 is tapped;
     * marker 2 gets its unselected icon, marker 5 its selected icon, and currentIndex becomes 5.
     * Reselecting the same marker sets it unselected and then selected again.
     */
    private void updateIcon(final BaseMarker marker, final int index, final PoiModelItem poiinfo) {
        if (currentMarker != null && currentIndex > -1) {
            setMarkerIcon(currentMarker, this.currentIndex, (PoiModelItem) mPoiListData.get(this.currentIndex), false);
        }
        setMarkerIcon(marker, index, poiinfo, true);

        currentIndex = index;
        currentMarker = marker;
    }

    /**
     * 更换标签颜色
     * @param marker
     * @param index
     * @param poiinfo
     */
    public void setMarkerIcon(BaseMarker marker, int index, PoiModelItem poiinfo, boolean isSelect) {
        // Stores the bitmap on the marker, then passes the marker to the inherited
        // updateMarkerIcon.
        marker.setIcon(getMakerIconByPOI(poiinfo, isSelect, index));
        updateMarkerIcon(marker);
    }

    /**
     * Chooses the selected state by comparing with currentIndex, so refreshing the current item
     * keeps its highlight.
     */
    public void setMarkerIcon(int makeIndex, PoiModelItem poiinfo) {
        setMarkerIcon(mMarkersList.get(makeIndex), makeIndex, poiinfo, makeIndex == currentIndex);
    }

    /**
     * The zoom listener is told the new mode before the height changes. The parent must be a
     * RelativeLayout, because the layout params are cast to that type.
     */
    public void zoomMap(boolean isLarge, int index) {
        this.isLarge = isLarge;

        if (mOnViewZoomListener != null) {
            mOnViewZoomListener.onZoom(isLarge);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (isLarge) {
            lp.height = largeHeight;
            this.setMyLocationEnable(true);
        } else {
            lp.height = smallHeight;
            this.setMyLocationEnable(false);

        }

        setOption(isLarge);
        // Recentres on the item at index with the last known zoom level; index must be valid for
        // mPoiListData.
        PoiModelItem p = (PoiModelItem) mPoiListData.get(index);
        moveCamera(p.getLat(), p.getLng(), currentZoomLevel, 300);
        // Changing lp alone does not relayout the view; setLayoutParams applies the new height.
        this.setLayoutParams(lp);
    }

    /**
     * The condition is true when Google is unavailable, or when GPS is on. With Google and GPS
     * off, checkGPSEnable shows the settings dialog and the camera does not move.
     */
    public void getMyLocation() {
        if ((isGoogleAvailable() && checkGPSEnable()) || !isGoogleAvailable()) {
            Location loc = this.getMyLocation(getContext().getApplicationContext());
            if (loc != null) {
                moveCamera(loc.getLatitude(), loc.getLongitude(), getZoomLevel());
            }
        }
    }

    private void initClickEvent() {
        this.setOnMyLocationButtonClickListener(new OnGAMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // With Google, a tap only prompts when GPS is off; the handler returns false in
                // every case.
                if (isGoogleAvailable()) {
                    checkGPSEnable();
                }
                return false;
            }
        });

        this.setOnGAMapClickListener(new OnGAMapClickListener() {
            @Override
            public void onMapClick(BaseMarker point) {
                // In small mode any map tap enlarges the view, centred on item 0; in large mode
                // map taps do nothing here.
                if (!isLarge) {
                    zoomMap(true, 0);
                }
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clears every highlight and info window but leaves currentIndex and currentMarker
                // unchanged, so the next updateIcon sets that same marker unselected again.
                for (int i = 0; i < mMarkersList.size(); ++i) {
                    setMarkerIcon(mMarkersList.get(i), i, (PoiModelItem) mPoiListData.get(i), false);
                    mMarkersList.get(i).hideInfoWindow();
                }
            }
        });

        this.setOnGAMarkerClickListener(new OnGAMarkerClickListener() {
            @Override
            public boolean onMarkerClick(BaseMarker marker, Marker gMarker, com.amap.api.maps2d.model.Marker aMaker) {
                // The index was set to the list position in initMapView, so it also addresses
                // mPoiListData.
                int index = marker.getIndex();

                PoiModelItem poiinfo = (PoiModelItem) mPoiListData.get(index);
                PoiMapView.this.onMarkerClick(marker, index, poiinfo);

                // In small mode a marker tap both selects the marker and enlarges the view,
                // centred on the tapped item.
                if (!isLarge) {
                    zoomMap(true, index);
                } else if (!isGoogleAvailable()){
                }
                return false;
            }
        });
    }

    public void initMapView(ArrayList<T> poiList, int selectIndex, BaseInfoWindowAdapter markerAdapter, boolean isInChina){
        // Markers built through this overload are always clickable.
        initMapView(poiList, selectIndex, markerAdapter, isInChina, true);
    }

    /**
     * 初始化地图上的Marker
     * @param poiList                   地点信息集合
     * @param selectIndex               当前选中index
     * @param markerAdapter             infowindowview
     * @param isInChina                 是否是国内
     * @param isClickable               是否可点击
     */
    public void initMapView(ArrayList<T> poiList, int selectIndex, BaseInfoWindowAdapter markerAdapter, boolean isInChina, boolean isClickable) {

        // Stored before the empty check, so a null or empty list still replaces the data but keeps
        // the old markers and listeners.
        mPoiListData = poiList;

        if (mPoiListData == null || mPoiListData.size() <= 0) {
            return;
        }
        // A new list on every call, so markers from an earlier call are no longer reachable
        // through mMarkersList.
        mMarkersList = new ArrayList<>();
        mMarkersList.clear();
        for (int i = 0; i < mPoiListData.size(); i++) {
            PoiModelItem poiinfo = (PoiModelItem)mPoiListData.get(i);

            final BaseMarker marker = new BaseMarker(poiinfo.getLat(), poiinfo.getLng());
            marker.setId(poiinfo.getId());
            marker.setIndex(i);

            boolean isSelect;
            // If selectIndex matches no position (for example -1), no marker is chosen and
            // currentIndex and currentMarker keep their earlier values.
            if (i == selectIndex) {
                isSelect = true;
            } else {
                isSelect = false;
            }

            if(isSelect){
                currentIndex = i;
                currentMarker = marker;
            }


            // getType must not be null. The marker at selectIndex is recorded as current and then
            // gets its selected icon below.
            if (poiinfo.getType().equals("0")) {
                marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.shop_unselect));
            }else if ((poiinfo.getType().equals("1"))){
                marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.jingdian_unselect));
            }else if (poiinfo.getType().equals("2")){
                marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.rest_unselect));
            }else if (poiinfo.getType().equals("self")){
                marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.self_location));
                // A "self" marker opens its info window as soon as it is built, with no tap
                // needed.
                marker.showInfoWindow();
            }else if (poiinfo.getType().equals("loc_1")){
                marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.loc_1));
            }else if (poiinfo.getType().equals("loc_2")){
                marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.loc_2));
            }else if (poiinfo.getType().equals("loc_3")){
                marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.loc_3));
            }else if (poiinfo.getType().equals("loc_4")){
                // "loc_4" shares the self_location image, both here and in getMakerIconByPOI.
                marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.self_location));
            }else {
                marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.poi_map_small_marker));
            }
            // The selected icon replaces the default one; for example, type "0" at selectIndex
            // ends with shop_select, and type "loc_1" ends with icon_location.
            if (isSelect) {
                marker.setIcon(getMakerIconByPOI(poiinfo, true, i));
            }
            mMarkersList.add(marker);
        }

        boolean needSetAdapter = false;
        try {
            // An OutOfMemoryError while adding markers is printed and the setup continues, so the
            // listeners below are still installed.
            addMarkers(mMarkersList, markerAdapter, true, 5, needSetAdapter, 0xFFFF0000, 5);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Keeps currentZoomLevel current for the non-Google moves and for zoomMap.
        setOnCameraPositionChangeListener(new OnCameraChangeListener() {
            @Override
            public void onCameraChange(float level) {
                currentZoomLevel = level;
            }
        });

        // Outside China and without Google, the camera jumps to the first item at level 9; in
        // other cases no camera move is made here.
        if (!isInChina && !this.isGoogleAvailable()) {
            PoiModelItem poiinfo = (PoiModelItem) mPoiListData.get(0);
            moveCamera(poiinfo.getLat(), poiinfo.getLng(), 9f, 1);
        }
        // A lone marker opens its info window without a tap.
        if (mMarkersList.size() == 1) {
            mMarkersList.get(0).showInfoWindow();
        }
        if (isClickable) {
            initClickEvent();
        }

        // The my-location layer stays off in small mode; zoomMap(true) turns it on.
        setMyLocationEnable(false);
    }

    /**
     * Checks only the GPS provider. When GPS is off it shows a dialog that can open the system
     * location settings, and it returns the state at the time of the call, not after the user
     * acts.
     */
    private boolean checkGPSEnable() {
        boolean gpsAbled = false;

        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        gpsAbled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gpsAbled) {

        } else {
            AlertDialog.Builder mGpsMessageDialog = new AlertDialog.Builder(getContext())
                    .setTitle("请打开位置服务").setMessage("需要您的位置信息才能提供更好的服务，请打开\"位置服务\"？");
            mGpsMessageDialog.setPositiveButton("打开", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // Any exception from opening the settings screen is caught and the dialog just
                    // closes.
                    try {
                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getContext().startActivity(callGPSSettingIntent);
                    } catch (Exception e) {

                    }
                }
            });
            mGpsMessageDialog.setNegativeButton("取消", null);

            AlertDialog dialog = mGpsMessageDialog.create();
            if (!(dialog instanceof AlertDialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
        return gpsAbled;
    }

    /**
     * Matches on id with equals, so poiinfo.getId() must not be null; each matching marker is
     * passed to the inherited delete.
     */
    public void delete1(PoiModelItem poiinfo){
        for (BaseMarker poiItem : mMarkersList) {
            if (poiinfo.getId().equals(poiItem.getId())){
                delete(poiItem);
            }
        }
    }

    /**
     * Decodes a new bitmap on every call. Types "0", "1" and "2" have a selected and an unselected
     * image, and "self" always gets self_location. Any other type uses icon_location when
     * selected; for example, "loc_2" gives icon_location when selected and loc_2 when not, and an
     * unknown type gives poi_map_small_marker when not selected.
     */
    private Bitmap getMakerIconByPOI(PoiModelItem poi, boolean isSelect, int position) {
        if (poi.getType().equals("0")){
            if (isSelect){
                return BitmapFactory.decodeResource(getResources(), R.drawable.shop_select);
            } else {
                return BitmapFactory.decodeResource(getResources(), R.drawable.shop_unselect);
            }
        } else if (poi.getType().equals("1")) {
            if (isSelect){
                return BitmapFactory.decodeResource(getResources(), R.drawable.jingdian_select);
            } else {
                return BitmapFactory.decodeResource(getResources(), R.drawable.jingdian_unselect);
            }
        } else if (poi.getType().equals("2")){
            if (isSelect){
                return BitmapFactory.decodeResource(getResources(), R.drawable.rest_select);
            } else {
                return BitmapFactory.decodeResource(getResources(), R.drawable.rest_unselect);
            }
        } else if (poi.getType().equals("self")){
            return BitmapFactory.decodeResource(getResources(), R.drawable.self_location);
        } else {
            if (isSelect){
                return BitmapFactory.decodeResource(getResources(), R.drawable.icon_location);
            } else if (poi.getType().equals("loc_1")) {
                return BitmapFactory.decodeResource(getResources(), R.drawable.loc_1);
            } else if (poi.getType().equals("loc_2")) {
                return BitmapFactory.decodeResource(getResources(), R.drawable.loc_2);
            } else if (poi.getType().equals("loc_3")) {
                return BitmapFactory.decodeResource(getResources(), R.drawable.loc_3);
            } else if (poi.getType().equals("loc_4")) {
                return BitmapFactory.decodeResource(getResources(), R.drawable.self_location);
            } else {
                return BitmapFactory.decodeResource(getResources(), R.drawable.poi_map_small_marker);
            }
        }
    }

    public interface OnMarkerClickListener {
        /**
         * position is the item's index in the list passed to initMapView.
         */
        void onMarkerClick(int position, BaseMarker marker);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        mOnMarkerClickListener = onMarkerClickListener;
    }

    public interface OnViewZoomListener {
        /**
         * larger is the new mode, reported before the height and gestures change.
         */
        void onZoom(boolean larger);
    }

    public void setOnViewZoomListener(OnViewZoomListener onViewZoomListener) {
        mOnViewZoomListener = onViewZoomListener;
    }

    /**
     * Only sets the flag; height and gestures follow it on the next onCreate or zoomMap.
     */
    public void setLargeMode(boolean isLarge) {
        this.isLarge = isLarge;
    }

    public boolean isLarge() {
        return isLarge;
    }

    public boolean isShowFavorite() {
        return showFavorite;
    }

    public void setHasTopTen(boolean hasTopTen) {
        this.hasTopTen = hasTopTen;
    }

    public boolean isHasTopTen() {
        return hasTopTen;
    }

    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
    }

    public void setMarkerVisble()
    {
        // Hides markers whose own type is "0"; they stay in mMarkersList, and nothing in this
        // class shows them again.
        for (BaseMarker poiItem : mMarkersList) {
            if (poiItem.getType().equals("0")){
                poiItem.setVisible(false);
            }
        }
    }
}
