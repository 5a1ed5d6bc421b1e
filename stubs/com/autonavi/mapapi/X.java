// Stand-in for the map SDK (com.autonavi.mapapi), which no registry serves; see README.
package com.autonavi.mapapi;

import android.database.sqlite.SQLiteDatabase;

/** A table of the map's tile cache: a() creates it, c() loads its index. */
abstract class X {
	public abstract void a(SQLiteDatabase db);

	public abstract void c(SQLiteDatabase db);
}
