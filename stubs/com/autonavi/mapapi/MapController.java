// Stand-in for the map SDK (com.autonavi.mapapi), which no registry serves; see README.
package com.autonavi.mapapi;

public class MapController {
	private final MapView m_view;
	GeoPoint m_center = null;
	int m_zoom = 10;

	MapController(MapView view) {
		m_view = view;
	}

	public int setZoom(int zoom) {
		m_zoom = Math.max(1, Math.min(17, zoom));
		m_view.invalidate();
		return m_zoom;
	}

	public void setCenter(GeoPoint point) {
		m_center = point;
		m_view.invalidate();
	}
}
