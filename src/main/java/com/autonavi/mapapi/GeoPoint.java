/*
 * Holds a point both as E6 latitude and longitude and as pixel coordinates at zoom level 17 of the
 * tables below, and keeps the two in step. Public code builds a point from E6 values, and a()
 * derives the pixels. Package code can build one from pixels: these are turned back through an
 * inverse Mercator step, then a() derives the pixels again. Equality and hashing use only the
 * pixel pair.
 */
package com.autonavi.mapapi;

public class GeoPoint {

	/**
	 * a and b hold the E6 latitude and longitude; c and d hold the level-17 pixel Y and X that a()
	 * derives from them.
	 */
	private int a;

	private int b;

	private int c;

	private int d;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		a(latitudeE6, longitudeE6, false);
	}

	GeoPoint(int latitudeE6, int longitudeE6, boolean flag) {
		a(latitudeE6, longitudeE6, flag);
	}

	GeoPoint(int latitudeAutoNavi, int longitudeAutoNavi, int latitudeE6,
			int longitudeE6) {
		this.c = latitudeAutoNavi;
		this.d = longitudeAutoNavi;
		this.a = latitudeE6;
		this.b = longitudeE6;
	}

	private void a(int latitudeE6, int longitudeE6,
			boolean isAutoNavi) {
		if (!isAutoNavi) {
			this.a = latitudeE6;
			this.b = longitudeE6;
			a();
		} else {
			this.c = latitudeE6;
			this.d = longitudeE6;
			// Reverses a(). Pixel X minus the origin, divided by pixels per degree, gives
			// longitude in degrees. Pixel Y gives a Mercator value that 2·atan(e^y) − π/2, times
			// 180/π, turns back into latitude in degrees. a() then recomputes c and d from what
			// aK.a returns, so they may differ slightly from the values passed in.
			double planeX = (this.d - BitmapOrigo[17].a)
					/ PixelsPerLonDegree[17];
			double mercatorY = (this.c - BitmapOrigo[17].b)
					/ -PixelsPerLatRadian[17];
			double planeY = 57.295779513082323D * (2D * java.lang.Math
					.atan(java.lang.Math.exp(mercatorY)) - 1.5707963267948966D);
			this.b = aK.a(planeX);
			this.a = aK.a(planeY);
			a();
		}
	}

	public boolean equals(Object obj) {
		boolean flag = false;
		// Compares only the level-17 pixel pair, which matches hashCode. Points whose E6 values
		// differ but round to the same pixels count as equal.
		if (obj != null && obj.getClass() == super.getClass()) {
			GeoPoint geopoint = (GeoPoint) obj;
			if (c == geopoint.c
					&& d == geopoint.d) {
				flag = true;
			}
		}
		return flag;
	}

	public int hashCode() {
		return c * 7 + d * 11;
	}

	public String toString() {
		return a + "," + b;
	}

	public int getLongitudeE6() {
		return b;
	}

	public int getLatitudeE6() {
		return a;
	}

	int getLatitudeAutoNavi() {
		return c;
	}

	int getLongitudeAutoNavi() {
		return d;
	}

	int getLatInZoom(int zoom) {
		// Subtraction binds tighter than the shift, so this is c >> (18 - zoom). Zoom 17 halves c,
		// and zoom 10 divides it by 256.
		return c >> 18 - zoom;
	}

	int getLonInZoom(int zoom) {
		return d >> 18 - zoom;
	}

	GeoPoint Copy() {
		return new GeoPoint(c, d, a,
				b);
	}

	String getLonLatAddr() {
		return aK.c(a) + "," + aK.c(b);
	}

	// Recomputes the AutoNavi pixel coordinates at the deepest zoom from the E6 coordinates.
	private void a() {
		double lon = aK.c(b);
		double lat = aK.c(a);
		double pixelX = BitmapOrigo[17].a + lon * PixelsPerLonDegree[17];
		d = (int) Math.round(pixelX);
		double latRadians = 0.017453292519943295D * lat;
		double sinLat = java.lang.Math.sin(latRadians);
		// Clamping the sine to ±0.999 keeps the logarithm finite near the poles, where it would
		// diverge at ±1.
		if (sinLat < -0.99899999999999999D)
			sinLat = -0.99899999999999999D;
		if (sinLat > 0.99899999999999999D)
			sinLat = 0.99899999999999999D;
		double pixelY = BitmapOrigo[17].b - 0.5D * java.lang.Math.log((sinLat + 1D)
				/ (1D - sinLat)) * PixelsPerLatRadian[17];
		c = (int) Math.round(pixelY);
	}

	static final class b {

		double a;
		double b;

		public b(double tileX, double tileY) {
			a = tileX;
			b = tileY;
		}
	}

	static final class a {
		int a;
		int b;

		public a(int originX, int originY) {
			this.a = originX;
			this.b = originY;
		}
	}

	/**
	 * Level 0 spans 256 pixels around the world: 256/360 per degree here and 256/(2π) per radian
	 * below. Each level doubles the one before.
	 */
	static final double PixelsPerLonDegree[] = { 0.71111111111111114D,
			1.4222222222222223D, 2.8444444444444446D, 5.6888888888888891D,
			11.377777777777778D, 22.755555555555556D, 45.511111111111113D,
			91.022222222222225D, 182.04444444444445D, 364.0888888888889D,
			728.17777777777781D, 1456.3555555555556D, 2912.7111111111112D,
			5825.4222222222224D, 11650.844444444445D, 23301.68888888889D,
			46603.377777777781D, 93206.755555555562D };

	static final double PixelsPerLatRadian[] = { 40.74366543152521D,
			81.487330863050421D, 162.97466172610084D, 325.94932345220167D,
			651.89864690440335D, 1303.7972938088067D, 2607.5945876176133D,
			5215.1891752352267D, 10430.378350470453D, 20860.756700940907D,
			41721.513401881814D, 83443.026803763628D, 166886.05360752726D,
			333772.10721505451D, 667544.21443010902D, 1335088.4288602181D,
			2670176.8577204361D, 5340353.7154408721D };

	/**
	 * Each origin is half that level's width and is the pixel position of longitude 0 and the
	 * equator: 128 at level 0 and 16777216 at level 17.
	 */
	static final a BitmapOrigo[] = {
			new a(128, 128),
			new a(256, 256),
			new a(512, 512),
			new a(1024, 1024),
			new a(2048, 2048),
			new a(4096, 4096),
			new a(8192, 8192),
			new a(16384, 16384),
			new a(32768, 32768),
			new a(65536, 65536),
			new a(131072, 131072),
			new a(262144, 262144),
			new a(524288, 524288),
			new a(1048576, 1048576),
			new a(2097152, 2097152),
			new a(4194304, 4194304),
			new a(8388608, 8388608),
			new a(16777216, 16777216) };

	static final int EquatorLong = 40076000;
	/**
	 * 17 is the last index of the three tables; a() and the pixel-based constructor use that
	 * level.
	 */
	static final int MaxDyeZoom = 17;

}
