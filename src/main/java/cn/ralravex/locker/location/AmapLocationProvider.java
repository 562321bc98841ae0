/*
 * Adapts the AMap location library to the LocationProvider interface. requestLocation keeps the
 * listener, creates the LocationManagerProxy on first use and asks it for updates. Updates arrive
 * as AMapLocation and are passed on to the listener. stopLocation removes and destroys the proxy,
 * so the next request builds a new one.
 */
package cn.ralravex.locker.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import cn.briletia.common.location.LocationProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class AmapLocationProvider implements LocationProvider, AMapLocationListener {

    private LocationManagerProxy locationManager;

    private boolean useService;
    private Context context;
    private LocationListener listener;

    public AmapLocationProvider(Context ctx, boolean useService) {
        this.context = ctx;
        this.useService = useService;
    }

    @Override
    public String getProviderName() {
        // The name reflects the useService flag given at construction.
        return useService ? "AMAP-SERVICE" : "AMAP-NETWORK";
    }

    @Override
    public void requestLocation(long minTime, float minDistance,
                                LocationListener listener, boolean defer) {
        this.listener = listener;
        if (locationManager == null)
            locationManager = LocationManagerProxy.getInstance(context);

        // Intervals below five seconds are raised: 1000 ms becomes 5000, while 8000 stays 8000.
        long interval = minTime >= 5000 ? minTime : 5000;
        // GPS is enabled only when both useService and defer are true.
        locationManager.setGpsEnable(useService && defer);
        locationManager.requestLocationData("lbs", interval,
                minDistance, this);
    }

    @Override
    public void stopLocation(LocationListener listener) {
        if (locationManager != null) {
            // The listener argument is not used; this object is the one removed as the proxy's
            // listener.
            locationManager.removeUpdates(this);
            locationManager.destroy();
            locationManager = null;
        }
    }

    @Override
    public boolean isLastKnownSupported() {
        return false;
    }

    /**
     * Plain Location callbacks do nothing; only the AMap callback below forwards fixes.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
