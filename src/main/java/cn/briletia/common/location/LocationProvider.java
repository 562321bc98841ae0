/*
 * Implementations receive the tracker itself as listener in requestLocation, with the tracker's
 * minimum time and distance and defer set to true.
 */
package cn.briletia.common.location;

import android.location.LocationListener;

/**
 * A source of fixes that LocationTracker listens to.
 */
public interface LocationProvider {

    String getProviderName();

    void requestLocation(long minTime, float minDistance, LocationListener listener, boolean defer);

    void stopLocation(LocationListener listener);

    boolean isLastKnownSupported();
}
