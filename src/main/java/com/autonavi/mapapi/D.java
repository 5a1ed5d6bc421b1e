/*
 * Keeps map tile images in a SQLite table named tile and mirrors each tile's line, colomn and zoom
 * in the list a, so a lookup scans memory before it queries. c must load the list from the table
 * before any lookup, or tiles already stored are not found. The insert method appends to the list
 * so that later lookups see the new tiles.
 */
package com.autonavi.mapapi;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Iterator;

final class D extends X implements BaseColumns {
	/**
	 * Holds one E per stored tile. Its a holds the row _id, or -1 for a tile added after loading.
	 */
	private ArrayList<E> a = new ArrayList<E>();

	// Creates the tile table.
	@Override
	public final void a(SQLiteDatabase db) {
		db.execSQL(String.format("create TABLE %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s BLOB);", new Object[] { "tile", "_id", "line", "colomn", "zoom", "time", "image" }));
	}

	// Loads the index of the cached tiles.
	@Override
	public final void c(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery(String.format("SELECT %s, %s, %s, %s FROM %s;", new Object[] { "_id", "line", "colomn", "zoom", "tile" }), null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			E nodeEntry = new E();
			nodeEntry.a = cursor.getInt(0);
			nodeEntry.b = cursor.getInt(1);
			nodeEntry.c = cursor.getInt(2);
			nodeEntry.d = cursor.getInt(3);
			a.add(nodeEntry);
		}
		cursor.close();
	}

	public final byte[] a(SQLiteDatabase db, int line, int colomn, int zoom) {
		for (E nodeEntry : a) {
			if (nodeEntry.a(line, colomn, zoom)) {
				// Entries loaded by c are fetched by _id. Entries added by the insert method have
				// a = -1, so they are found again by line, colomn and zoom.
				return (nodeEntry.a >= 0 ? a(db, String.format("SELECT %s FROM %s WHERE %s = %d;", new Object[] { "image", "tile", "_id", Integer.valueOf(nodeEntry.a) })) : a(db, String.format("SELECT %s FROM %s WHERE %s = %d and %s = %d and %s = %d;", new Object[] { "image", "tile", "line", Integer.valueOf(line), "colomn", Integer.valueOf(colomn), "zoom", Integer.valueOf(zoom) })));
			}
		}
		return null;
	}

	/**
	 * Returns the blob in the first column of the first row of the query.
	 */
	private static byte[] a(SQLiteDatabase db, String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		byte[] ret = cursor.getBlob(0);
		cursor.close();
		return ret;
	}

	public final void a(SQLiteDatabase db, int line, int colomn, int zoom, byte[] image) {
		Iterator iterator = a.iterator();
		while (iterator.hasNext()) {
			E tile = (E) iterator.next();
			// A tile already in the list is not stored again, so the first image stored for a key
			// stays.
			if (tile.a(line, colomn, zoom)) {
				return;
			}
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("line", Integer.valueOf(line));
		contentValues.put("colomn", Integer.valueOf(colomn));
		contentValues.put("zoom", Integer.valueOf(zoom));
		contentValues.put("image", image);
		// A failed insert returns without touching the list, which keeps the list in step with the
		// table.
		if (db.insert("tile", null, contentValues) == -1) {
			return;
		}
		E tile = new E();
		tile.b = line;
		tile.c = colomn;
		tile.d = zoom;
		tile.a = -1;
		a.add(tile);
	}
}
