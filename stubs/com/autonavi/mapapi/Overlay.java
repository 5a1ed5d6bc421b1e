// Stand-in for the map SDK (com.autonavi.mapapi), which no registry serves; see README.
package com.autonavi.mapapi;

import android.graphics.Canvas;

/** Something drawn on the map, after its background. */
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
