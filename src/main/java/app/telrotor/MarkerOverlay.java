package app.telrotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.autonavi.mapapi.GeoPoint;
import com.autonavi.mapapi.MapView;
import com.autonavi.mapapi.Overlay;
import com.bratelor.common.CommonFunc;

/**
 * 地图上的标注：在给定经纬度处画出标注图片
 */
public class MarkerOverlay extends Overlay {
	private final Drawable m_marker;
	GeoPoint m_point = null;
	String m_name = "";
	String m_intro = "";

	public MarkerOverlay(Drawable marker, Context context) {
		m_marker = marker;
	}

	public void addMarker(String lon, String lat, String name, String intro) {
		m_point = new GeoPoint((int) (CommonFunc.getDoubleValue(lat) * 1E6), (int) (CommonFunc.getDoubleValue(lon) * 1E6));
		m_name = name;
		m_intro = intro;
	}

	/** The marker's bottom centre stands on the point. */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (m_point == null || shadow) {
			return;
		}
		Point pt = mapView.getProjection().toPixels(m_point, null);
		int w = m_marker.getBounds().width();
		int h = m_marker.getBounds().height();
		m_marker.setBounds(pt.x - w / 2, pt.y - h, pt.x - w / 2 + w, pt.y);
		m_marker.draw(canvas);
	}
}
