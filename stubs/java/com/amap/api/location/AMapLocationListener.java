/*
 * Stand-in for the old AMap location SDK (com.amap.api.location), which no registry serves.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
