// Stand-in for the map SDK (com.autonavi.mapapi), which no registry serves; see README.
package com.autonavi.mapapi;

/** One entry of the tile index: row id a, line b, column c, zoom d. */
final class E {
	int a;
	int b;
	int c;
	int d;

	boolean a(int line, int colomn, int zoom) {
		return b == line && c == colomn && d == zoom;
	}
}
