// Stand-in for the map SDK (com.autonavi.mapapi), which no registry serves; see README.
package com.autonavi.mapapi;

import android.graphics.Point;

/** Converts a point to a pixel of the view, around the map's centre (Mercator, from GeoPoint). */
public class Projection {
	private final MapView m_view;

	Projection(MapView view) {
		m_view = view;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		MapController ctl = m_view.getController();
		GeoPoint centre = ctl.m_center != null ? ctl.m_center : point;
		out.x = m_view.getWidth() / 2 + point.getLonInZoom(ctl.m_zoom) - centre.getLonInZoom(ctl.m_zoom);
		out.y = m_view.getHeight() / 2 + point.getLatInZoom(ctl.m_zoom) - centre.getLatInZoom(ctl.m_zoom);
		return out;
	}
}
