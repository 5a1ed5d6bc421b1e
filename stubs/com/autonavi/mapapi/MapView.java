// Stand-in for the map SDK (com.autonavi.mapapi), which no registry serves; see README.
// No tiles are fetched: the view draws a plain background, then each overlay.
package com.autonavi.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController m_controller = new MapController(this);
	private final List<Overlay> m_overlays = new ArrayList<Overlay>();
	private final Projection m_projection = new Projection(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return m_controller;
	}

	public List<Overlay> getOverlays() {
		return m_overlays;
	}

	public Projection getProjection() {
		return m_projection;
	}

	public GeoPoint getMapCenter() {
		return m_controller.m_center;
	}

	public int getZoomLevel() {
		return m_controller.m_zoom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xe8, 0xf0, 0xd8));
		for (Overlay overlay : m_overlays) {
			overlay.draw(canvas, this, false);
		}
	}
}
