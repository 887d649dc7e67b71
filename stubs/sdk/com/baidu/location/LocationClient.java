// Stand-in for the Baidu location SDK (not the real library): works over Android's own location.
// start() takes the newest last known location of the GPS, network and passive providers and
// listens for GPS and network updates; each location is turned into a city (the locality) with
// android.location.Geocoder on a worker thread, and every listener gets the result on the main
// thread. Type codes: 61 GPS fix, 161 network fix, 62 no location (or no permission), 63 geocoder
// I/O failure, 167 no address.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final LocationManager locationManager;
    // Chinese place names, as the Baidu service gives them.
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locate(location);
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
    };

    public LocationClient(Context context) {
        Context appContext = context.getApplicationContext();
        this.locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(appContext, Locale.CHINA);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        Location newest = null;
        try {
            List<String> available = locationManager.getAllProviders();
            for (String provider : PROVIDERS) {
                if (!available.contains(provider)) {
                    continue;
                }
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
                // The passive provider repeats the other two's fixes, so only they are listened to.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    long minTime = option.scanSpan >= 1000 ? option.scanSpan : 0;
                    locationManager.requestLocationUpdates(provider, minTime, 0, updateListener,
                            Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // No location permission: Baidu reports this as having nothing to locate by.
            newest = null;
        }
        if (newest != null) {
            locate(newest);
        } else {
            deliver(result(BDLocation.TypeCriteriaException, null));
        }
    }

    public void stop() {
        started = false;
        try {
            locationManager.removeUpdates(updateListener);
        } catch (SecurityException e) {
            // Nothing was registered without the permission.
        }
    }

    /**
     * Looks the city up off the main thread, since Geocoder may go to the network.
     */
    private void locate(final Location location) {
        final int fixType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!option.needAddress) {
            deliver(result(fixType, null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(geocode(location, fixType));
            }
        }, "LocationClient-geocoder").start();
    }

    private BDLocation geocode(Location location, int fixType) {
        if (!Geocoder.isPresent()) {
            return result(BDLocation.TypeServerError, null);
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return result(BDLocation.TypeServerError, null);
            }
            return result(fixType, addresses.get(0).getLocality());
        } catch (IOException e) {
            return result(BDLocation.TypeNetWorkException, null);
        }
    }

    private static BDLocation result(int locType, String city) {
        BDLocation location = new BDLocation();
        location.setLocType(locType);
        location.setCity(city);
        return location;
    }

    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                List<BDLocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (BDLocationListener listener : copy) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
