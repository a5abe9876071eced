// Stand-in for Google Play services maps' com.google.android.gms.maps.model.MarkerOptions: the
// builder calls the app makes; the stand-in map draws none of it.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	public MarkerOptions position(LatLng latLng) {
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(float zIndex) {
		return this;
	}
}
