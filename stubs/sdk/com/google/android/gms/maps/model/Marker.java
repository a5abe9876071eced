// Stand-in for Google Play services maps' com.google.android.gms.maps.model.Marker: keeps the
// marker's state (id, info window shown, visible); nothing is drawn.
package com.google.android.gms.maps.model;

public class Marker {

	private static int count;

	private final String id = "m" + count++;
	private boolean infoWindowShown;
	private boolean visible = true;

	public String getId() {
		return id;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void setIcon(BitmapDescriptor icon) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void remove() {
		infoWindowShown = false;
		visible = false;
	}
}
