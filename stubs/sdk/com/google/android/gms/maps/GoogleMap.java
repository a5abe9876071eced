// Stand-in for Google Play services maps' com.google.android.gms.maps.GoogleMap; only the
// InfoWindowAdapter interface the app implements (no Google map is rendered here).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}
}
