package app.telrotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.autonavi.mapapi.GeoPoint;
import com.autonavi.mapapi.MapView;
import com.autonavi.mapapi.Overlay;
import com.bratelor.common.CommonFunc;

/**
 * 地图上的标注：在给定经纬度处画出标注图片，名称和简介写在图片右侧
 */
public class MarkerOverlay extends Overlay {
	private final Drawable m_marker;
	GeoPoint m_point = null;
	String m_name = "";
	String m_intro = "";
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MarkerOverlay(Drawable marker, Context context) {
		m_marker = marker;
		m_paint.setColor(Color.BLACK);
		m_paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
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
		float x = m_marker.getBounds().right + 4;
		float y = m_marker.getBounds().top - m_paint.ascent();
		for (String text : new String[] { m_name, m_intro }) {
			if (text != null && text.length() > 0) {
				canvas.drawText(text, x, y, m_paint);
				y += m_paint.getFontSpacing();
			}
		}
	}
}
