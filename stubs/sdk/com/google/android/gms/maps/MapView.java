// Stand-in for Google Play services maps' com.google.android.gms.maps.MapView: an empty frame that
// hands out an in-memory GoogleMap after onCreate; nothing is drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private GoogleMap map;

	public MapView(Context context) {
		super(context);
	}

	public final void onCreate(Bundle savedInstanceState) {
		map = new GoogleMap();
	}

	public final GoogleMap getMap() {
		return map;
	}

	public final void onResume() {
	}

	public final void onPause() {
	}

	public final void onDestroy() {
	}

	public final void onLowMemory() {
	}

	public final void onSaveInstanceState(Bundle outState) {
	}
}
