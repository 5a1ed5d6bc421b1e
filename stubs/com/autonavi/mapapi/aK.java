// Stand-in for the map SDK (com.autonavi.mapapi), which no registry serves; see README.
package com.autonavi.mapapi;

final class aK {
	/** Degrees to millionths of a degree. */
	static int a(double degrees) {
		return (int) Math.round(degrees * 1E6);
	}

	/** Millionths of a degree to degrees. */
	static double c(int e6) {
		return e6 / 1E6;
	}
}
