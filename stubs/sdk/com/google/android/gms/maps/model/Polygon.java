// Stand-in for Google Play services maps' com.google.android.gms.maps.model.Polygon: keeps the
// polygon's id and colours; nothing is drawn.
package com.google.android.gms.maps.model;

public class Polygon {

	private static int count;

	private final String id = "pg" + count++;
	private int fillColor;
	private int strokeColor;

	public String getId() {
		return id;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}
}
