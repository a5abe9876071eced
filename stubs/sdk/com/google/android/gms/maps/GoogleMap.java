// Stand-in for Google Play services maps' com.google.android.gms.maps.GoogleMap: keeps the markers and
// the camera in memory; no Google map is rendered here. Moving the camera reports to the camera
// listener as the real map does; taps never happen, so the other listeners are not kept.
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private OnCameraChangeListener onCameraChangeListener;

	GoogleMap() {
	}

	/**
	 * Ignores the options; the real map places the marker at their position with their title and
	 * icon.
	 */
	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker();
		markers.add(marker);
		return marker;
	}

	public final Polyline addPolyline(PolylineOptions options) {
		return new Polyline();
	}

	public final void clear() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	/**
	 * Tilt and bearing are reset to 0 here, while the real map keeps them when only the target and
	 * zoom change.
	 */
	public final void moveCamera(CameraUpdate update) {
		cameraPosition = new CameraPosition(update.target,
				Float.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom, 0, 0);
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(cameraPosition);
		}
	}

	/**
	 * Moves and calls onFinish at once, ignoring durationMs; the real map animates first and calls
	 * onFinish when the animation ends.
	 */
	public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public final CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final void setMyLocationEnabled(boolean enabled) {
	}

	/** No location layer here: always null. */
	public final Location getMyLocation() {
		return null;
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
	}

	public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
	}
}
