package app.telrotor;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 选点地图上的标注
 */
public class OverItemT extends MarkerOverlay {
	public OverItemT(Drawable marker, Context context) {
		super(marker, context);
	}

	public void addMarker(String lon, String lat) {
		addMarker(lon, lat, "", "");
	}
}
