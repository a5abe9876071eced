// Stand-in for Google Play services maps' com.google.android.gms.maps.model.PolylineOptions: the
// builder calls the app makes; the stand-in map draws none of it.
package com.google.android.gms.maps.model;

public final class PolylineOptions {

	public PolylineOptions add(LatLng point) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions width(float width) {
		return this;
	}

	public PolylineOptions zIndex(float zIndex) {
		return this;
	}
}
