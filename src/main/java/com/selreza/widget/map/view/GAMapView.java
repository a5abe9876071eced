/*
 * Picks one of two map engines once, in the constructor, and routes every later call by the
 * googleAvailable flag, so only one field of each engine pair is ever set. onCreate must run
 * before any map call, because it fetches the map object and wires the native click and camera
 * callbacks to the listener fields. Markers added through addMarkers are tracked in two maps. One
 * maps the native id to the BaseMarker, for click lookup and the info window adapter. The other
 * maps the BaseMarker to its native marker, for icon updates. delete and clear keep both maps in
 * step with the map.
 */
package com.selreza.widget.map.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.selreza.android.R;
import com.selreza.widget.map.BaseInfoWindowAdapter;
import com.selreza.widget.map.callback.OnCameraChangeListener;
import com.selreza.widget.map.callback.OnGAMapClickListener;
import com.selreza.widget.map.callback.OnGAMarkerClickListener;
import com.selreza.widget.map.callback.OnGAMyLocationButtonClickListener;
import com.selreza.widget.map.model.BaseMarker;
import com.selreza.widget.map.model.GAMapOption;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 谷歌/高德兼容地图视图
 * 有谷歌服务且未指定useAmap时由谷歌地图绘制，否则由高德地图绘制；对外只暴露BaseMarker和GA回调
 * 使用者需转发生命周期：onCreate、onResume、onPause、onDestroy、onLowMemory、onSaveInstanceState
 */
public class GAMapView extends RelativeLayout {

    /**
     * hasGoogleServices only asks the package manager whether this package is installed.
     */
    private static final String GOOGLE_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * Fixed in the constructor; each method branches on it to pick the engine.
     */
    private boolean googleAvailable;
    /**
     * Engine views; the constructor creates one of them, matching googleAvailable.
     */
    private com.amap.api.maps2d.MapView mAMapView;
    private com.google.android.gms.maps.MapView mGMapView;
    /**
     * Map objects, null until onCreate fetches them from the view.
     */
    private AMap mAMap;
    private GoogleMap mGoogleMap;

    //原生marker的id -> BaseMarker，交给BaseInfoWindowAdapter查找
    private final HashMap<String, BaseMarker> mMarkerMap = new HashMap<>();
    //BaseMarker -> 原生marker(高德或谷歌)，BaseMarker本身不提供取回
    private final HashMap<BaseMarker, Object> mNativeMarkers = new HashMap<>();
    /**
     * Adapter currently set on the map; addMarkers replaces it only when asked, or when none is
     * set yet.
     */
    private BaseInfoWindowAdapter mInfoWindowAdapter;

    /**
     * Listeners may be set before or after onCreate, because the native callbacks read these
     * fields when they fire.
     */
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnGAMapClickListener mOnGAMapClickListener;
    private OnGAMarkerClickListener mOnGAMarkerClickListener;
    private OnGAMyLocationButtonClickListener mOnMyLocationButtonClickListener;

    public GAMapView(Context context) {
        // Delegates down to the three-argument constructor, so setup happens in one place.
        this(context, null);
    }

    public GAMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GAMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        boolean useAmap = false;
        // Without XML attributes, useAmap stays false and the services check alone decides.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GaMapAttrs);
            useAmap = a.getBoolean(R.styleable.GaMapAttrs_useAmap, false);
            // A TypedArray must be recycled after reading.
            a.recycle();
        }
        // E.g. useAmap set to true forces AMap even when the services package is present.
        googleAvailable = !useAmap && hasGoogleServices(context);

        inflate(context, R.layout.ga_mapview, this);
        ViewGroup mapViewLayout = (ViewGroup) findViewById(R.id.mapViewLayout);
        View mapView;
        if (googleAvailable) {
            mGMapView = new com.google.android.gms.maps.MapView(context);
            mGMapView.setId(R.id.map_view);
            mapView = mGMapView;
        } else {
            mAMapView = new com.amap.api.maps2d.MapView(context);
            mAMapView.setId(R.id.amap);
            mapView = mAMapView;
        }
        // The engine view fills the placeholder container.
        mapViewLayout.addView(mapView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static boolean hasGoogleServices(Context context) {
        try {
            // Throws NameNotFoundException when the package is absent, which is read as no Google
            // services.
            context.getPackageManager().getPackageInfo(GOOGLE_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否由谷歌地图绘制
     */
    public boolean isGoogleAvailable() {
        return googleAvailable;
    }

    /**
     * 创建地图，之后才能添加marker、移动视角
     */
    public void onCreate(Bundle savedInstanceState) {
        // Must be the first call after construction; moveCamera, addMarkers and the other map
        // methods use the map object set here.
        if (googleAvailable) {
            mGMapView.onCreate(savedInstanceState);
            // The map is read right after the view's own onCreate.
            mGoogleMap = mGMapView.getMap();
            initGoogleMap();
        } else {
            mAMapView.onCreate(savedInstanceState);
            mAMap = mAMapView.getMap();
            initAMap();
        }
    }

    //原生回调统一转发给GA回调
    private void initAMap() {
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                if (mOnCameraChangeListener != null) {
                    // Only the zoom of each camera change is forwarded; the finish callback is
                    // left empty.
                    mOnCameraChangeListener.onCameraChange(position.zoom);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
            }
        });
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mOnGAMapClickListener != null) {
                    // Taps are passed on as a new BaseMarker holding just the tapped coordinates,
                    // not as a tracked marker.
                    mOnGAMapClickListener.onMapClick(new BaseMarker(latLng.latitude, latLng.longitude));
                }
            }
        });
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                BaseMarker baseMarker = mMarkerMap.get(marker.getId());
                // Returns false, leaving the map's default handling in place, when no listener is
                // set or the marker was not added through addMarkers. The AMap marker goes in the
                // third argument, with null in the second.
                return mOnGAMarkerClickListener != null && baseMarker != null
                        && mOnGAMarkerClickListener.onMarkerClick(baseMarker, null, marker);
            }
        });
        // 高德2D地图自身不定位，我的位置图层由系统最近一次定位提供
        mAMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                // Gives the layer one location at activation; the listener passed in is not
                // stored.
                Location loc = getMyLocation(getContext());
                if (loc != null) {
                    listener.onLocationChanged(loc);
                }
            }

            @Override
            public void deactivate() {
            }
        });
    }

    private void initGoogleMap() {
        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.google.android.gms.maps.model.CameraPosition position) {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(position.zoom);
                }
            }
        });
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                if (mOnGAMapClickListener != null) {
                    mOnGAMapClickListener.onMapClick(new BaseMarker(latLng.latitude, latLng.longitude));
                }
            }
        });
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                BaseMarker baseMarker = mMarkerMap.get(marker.getId());
                // Same lookup as the AMap path, with the Google marker in the second argument.
                return mOnGAMarkerClickListener != null && baseMarker != null
                        && mOnGAMarkerClickListener.onMarkerClick(baseMarker, marker, null);
            }
        });
        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning false lets the map run its default button action.
                return mOnMyLocationButtonClickListener != null
                        && mOnMyLocationButtonClickListener.onMyLocationButtonClick();
            }
        });
    }

    /**
     * Each lifecycle call goes only to the engine view created in the constructor.
     */
    public void onResume() {
        if (googleAvailable) {
            mGMapView.onResume();
        } else {
            mAMapView.onResume();
        }
    }

    public void onPause() {
        if (googleAvailable) {
            mGMapView.onPause();
        } else {
            mAMapView.onPause();
        }
    }

    public void onDestroy() {
        if (googleAvailable) {
            mGMapView.onDestroy();
        } else {
            mAMapView.onDestroy();
        }
    }

    public void onLowMemory() {
        if (googleAvailable) {
            mGMapView.onLowMemory();
        } else {
            mAMapView.onLowMemory();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (googleAvailable) {
            mGMapView.onSaveInstanceState(outState);
        } else {
            mAMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 移动视角，保持当前缩放级别
     */
    public void moveCamera(double lat, double lng) {
        // Uses each engine's own LatLng and CameraUpdateFactory, since the two libraries share no
        // types.
        if (googleAvailable) {
            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(
                    new com.google.android.gms.maps.model.LatLng(lat, lng)));
        } else {
            mAMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        }
    }

    /**
     * E.g. zoom 15 sets level 15 on either engine, while the two-argument form keeps the current
     * level.
     */
    public void moveCamera(double lat, double lng, float zoom) {
        if (googleAvailable) {
            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                    new com.google.android.gms.maps.model.LatLng(lat, lng), zoom));
        } else {
            mAMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        }
    }

    /**
     * 以动画方式移动视角
     * @param duration 动画时长(毫秒)
     */
    public void moveCamera(double lat, double lng, float zoom, int duration) {
        if (googleAvailable) {
            // With a null callback there is no notice when the animation ends or is cancelled.
            mGoogleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                    new com.google.android.gms.maps.model.LatLng(lat, lng), zoom), duration, null);
        } else {
            mAMap.animateCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lat, lng), zoom), duration, null);
        }
    }

    public float getZoomLevel() {
        if (googleAvailable) {
            return mGoogleMap.getCameraPosition().zoom;
        }
        return mAMap.getCameraPosition().zoom;
    }

    /**
     * 添加Marker
     * @param markers         标记集合，添加后关联原生marker
     * @param adapter         信息窗口
     * @param drawLine        是否按顺序连线
     * @param zIndex          标记和连线的层级
     * @param needSetAdapter  是否替换已设置的信息窗口；尚未设置时总会设置
     * @param lineColor       连线颜色
     * @param lineWidth       连线宽度
     */
    public void addMarkers(ArrayList<BaseMarker> markers, BaseInfoWindowAdapter adapter, boolean drawLine, int zIndex,
                           boolean needSetAdapter, int lineColor, int lineWidth) {
        // Every adapter passed here gets the id map, even one that does not become the map's
        // adapter.
        adapter.setMapMarkerMap(mMarkerMap);
        // E.g. a second call with needSetAdapter false keeps the first adapter on the map.
        if (needSetAdapter || mInfoWindowAdapter == null) {
            mInfoWindowAdapter = adapter;
            // The same BaseInfoWindowAdapter is accepted by both engines' setInfoWindowAdapter, so
            // it fits both adapter types.
            if (googleAvailable) {
                mGoogleMap.setInfoWindowAdapter(adapter);
            } else {
                mAMap.setInfoWindowAdapter(adapter);
            }
        }

        if (googleAvailable) {
            // Points are added in list order, so the line joins the markers in that order.
            com.google.android.gms.maps.model.PolylineOptions line = new com.google.android.gms.maps.model.PolylineOptions()
                    .color(lineColor).width(lineWidth).zIndex(zIndex);
            for (BaseMarker marker : markers) {
                com.google.android.gms.maps.model.LatLng position =
                        new com.google.android.gms.maps.model.LatLng(marker.getLatitude(), marker.getLongitude());
                // 信息窗口需要title，用BaseMarker的id
                com.google.android.gms.maps.model.Marker gMarker = mGoogleMap.addMarker(
                        new com.google.android.gms.maps.model.MarkerOptions().position(position)
                                .title(marker.getId()).icon(googleIcon(marker)).zIndex(zIndex));
                // Links the BaseMarker to its native marker; the two maps below record the pair
                // for click lookup and icon updates.
                marker.setGoogleMarker(gMarker);
                mMarkerMap.put(gMarker.getId(), marker);
                mNativeMarkers.put(marker, gMarker);
                line.add(position);
            }
            // A single point makes no line, so one marker draws nothing even when drawLine is
            // true.
            if (drawLine && markers.size() > 1) {
                mGoogleMap.addPolyline(line);
            }
        } else {
            // Same steps as the Google branch, with AMap types throughout.
            PolylineOptions line = new PolylineOptions().color(lineColor).width(lineWidth).zIndex(zIndex);
            for (BaseMarker marker : markers) {
                LatLng position = new LatLng(marker.getLatitude(), marker.getLongitude());
                // 高德地图没有title和snippet时不显示信息窗口
                Marker aMarker = mAMap.addMarker(new MarkerOptions().position(position)
                        .title(marker.getId()).icon(aMapIcon(marker)).zIndex(zIndex));
                marker.setAMarker(aMarker);
                mMarkerMap.put(aMarker.getId(), marker);
                mNativeMarkers.put(marker, aMarker);
                line.add(position);
            }
            if (drawLine && markers.size() > 1) {
                mAMap.addPolyline(line);
            }
        }
        // 视角移到第一个标记，否则停在地图库的初始位置
        if (!markers.isEmpty()) {
            moveCamera(markers.get(0).getLatitude(), markers.get(0).getLongitude());
        }
    }

    private static com.amap.api.maps2d.model.BitmapDescriptor aMapIcon(BaseMarker marker) {
        // A BaseMarker with no icon gets the engine's default pin.
        if (marker.getIcon() == null) {
            return com.amap.api.maps2d.model.BitmapDescriptorFactory.defaultMarker();
        }
        return com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(marker.getIcon());
    }

    private static com.google.android.gms.maps.model.BitmapDescriptor googleIcon(BaseMarker marker) {
        if (marker.getIcon() == null) {
            return com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker();
        }
        return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(marker.getIcon());
    }

    /**
     * 把BaseMarker当前的icon更新到地图上
     */
    public void updateMarkerIcon(BaseMarker marker) {
        // The instanceof checks pick the engine by marker type. A marker never added, or already
        // deleted, maps to null and nothing changes.
        Object nativeMarker = mNativeMarkers.get(marker);
        if (nativeMarker instanceof Marker) {
            ((Marker) nativeMarker).setIcon(aMapIcon(marker));
        } else if (nativeMarker instanceof com.google.android.gms.maps.model.Marker) {
            ((com.google.android.gms.maps.model.Marker) nativeMarker).setIcon(googleIcon(marker));
        }
    }

    public void delete(BaseMarker marker) {
        // After marker.remove(), both tracking maps drop it; values().remove deletes an id entry
        // whose value equals it.
        marker.remove();
        mNativeMarkers.remove(marker);
        mMarkerMap.values().remove(marker);
    }

    /**
     * 清除地图上所有标记和连线
     */
    public void clear() {
        if (googleAvailable) {
            // The engine's clear removes everything drawn, so the tracking maps are emptied to
            // match.
            mGoogleMap.clear();
        } else {
            mAMap.clear();
        }
        mMarkerMap.clear();
        mNativeMarkers.clear();
    }

    /**
     * 应用手势和缩放按钮设置；先设总开关，再设单项
     */
    public void setGAMapOption(GAMapOption option) {
        if (googleAvailable) {
            com.google.android.gms.maps.UiSettings settings = mGoogleMap.getUiSettings();
            // All-gestures is set first, so the single flags after it decide each gesture.
            settings.setAllGesturesEnabled(option.isAllGesturesEnabled());
            settings.setRotateGesturesEnabled(option.isRotateGesturesEnabled());
            settings.setScrollGesturesEnabled(option.isScrollGesturesEnabled());
            settings.setTiltGesturesEnabled(option.isTiltGesturesEnabled());
            settings.setZoomGesturesEnabled(option.isZoomGesturesEnabled());
            // Zoom controls are the on-screen buttons, separate from pinch zoom.
            settings.setZoomControlsEnabled(option.isZoomControlsEnabled());
        } else {
            // 高德2D地图没有旋转和倾斜手势
            com.amap.api.maps2d.UiSettings settings = mAMap.getUiSettings();
            settings.setAllGesturesEnabled(option.isAllGesturesEnabled());
            settings.setScrollGesturesEnabled(option.isScrollGesturesEnabled());
            settings.setZoomGesturesEnabled(option.isZoomGesturesEnabled());
            settings.setZoomControlsEnabled(option.isZoomControlsEnabled());
        }
    }

    /**
     * 我的位置：先取地图定位图层的位置，没有时取系统各定位源最近的一次定位
     */
    public Location getMyLocation(Context context) {
        Location loc = googleAvailable ? mGoogleMap.getMyLocation() : mAMap.getMyLocation();
        if (loc == null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers.
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                // E.g. with a GPS fix from 60 s ago and a network fix from 10 s ago, the network
                // fix wins because its time is later.
                if (last != null && (loc == null || last.getTime() > loc.getTime())) {
                    loc = last;
                }
            }
        }
        // May still be null if no provider has ever had a fix.
        return loc;
    }

    /**
     * 显示/隐藏我的位置图层和按钮
     */
    public void setMyLocationEnable(boolean enable) {
        if (googleAvailable) {
            mGoogleMap.setMyLocationEnabled(enable);
        } else {
            // On AMap the button and the layer are two separate switches, both set to the same
            // value.
            mAMap.getUiSettings().setMyLocationButtonEnabled(enable);
            mAMap.setMyLocationEnabled(enable);
        }
    }

    /**
     * Setters only store the listener; it takes effect on the next native callback.
     */
    public void setOnCameraPositionChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnGAMapClickListener(OnGAMapClickListener listener) {
        mOnGAMapClickListener = listener;
    }

    public void setOnGAMarkerClickListener(OnGAMarkerClickListener listener) {
        mOnGAMarkerClickListener = listener;
    }

    /**
     * 仅谷歌地图有"我的位置"按钮点击回调，高德2D地图不回调
     */
    public void setOnMyLocationButtonClickListener(OnGAMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }
}
