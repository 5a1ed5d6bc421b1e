// Stand-in for the map SDK (com.autonavi.mapapi), which no registry serves; see README.
package com.autonavi.mapapi;

import android.app.Activity;

public class MapActivity extends Activity {
}
