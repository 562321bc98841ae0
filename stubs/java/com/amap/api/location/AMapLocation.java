/*
 * Stand-in for the old AMap location SDK (com.amap.api.location), which no registry serves: a fix
 * from android.location.LocationManager with the district its Geocoder gives.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String district;

    public AMapLocation(Location fix, String district) {
        super(fix);
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }
}
