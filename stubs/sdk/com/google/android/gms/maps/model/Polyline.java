// Stand-in for Google Play services maps' com.google.android.gms.maps.model.Polyline; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Polyline {
}
