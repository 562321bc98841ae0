/*
 * A single process-wide listener: addProvider subscribes it to a provider, each fix replaces the
 * stored Location, and getLocation returns the latest one to any thread.
 */
package cn.briletia.common.location;

import android.content.Context;
import android.location.LocationListener;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;

/**
 * Keeps the last fix of the providers added to it.
 */
public class LocationTracker implements LocationListener {

    /** A fix at most every ten minutes, or after 500 m. */
    private static final long MIN_TIME = 10 * 60 * 1000L;
    private static final float MIN_DISTANCE = 500f;

    private static LocationTracker instance;

    /**
     * volatile so a fix delivered on the listener's thread is seen by readers on other threads
     * without locking.
     */
    private volatile Location location;

    /**
     * The context is not used; the first call creates the instance and later calls return that
     * one.
     */
    public static synchronized LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    public void addProvider(LocationProvider provider) {
        provider.requestLocation(MIN_TIME, MIN_DISTANCE, this, true);
    }

    /** The last fix, or null before the first one. */
    public Location getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(android.location.Location fix) {
        // Only an AMapLocation carries a district; fixes from other providers get a bare Address.
        Address address = fix instanceof AMapLocation ? new AmapAddress(((AMapLocation) fix).getDistrict()) : new Address();
        location = new Location(address);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
