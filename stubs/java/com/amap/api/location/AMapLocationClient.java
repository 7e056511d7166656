// Stand-in for AMap's location client (com.amap.api.location), which only works against AMap's
// servers: here the device's location comes from Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.poisearch.PlaceData;

/**
 * startLocation reports the device's last known position at once (if it has one) and then each
 * new one (unless once-location is set and a position was already reported), on the main thread.
 * The address fields are those of the nearest place (within 100 km) of the stand-in's place list;
 * elsewhere they stay empty. Without the location permission it reports error 12.
 */
public class AMapLocationClient {
    private static boolean privacyAgreed;

    private static final double ADDRESS_RANGE = 100000d;

    /**
     * Only this flag gates the constructor. AMap's SDK requires both this call and
     * updatePrivacyShow before a client can be made.
     */
    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }

    /**
     * The shown-policy flags are ignored here, unlike in AMap's SDK, where they are part of the
     * privacy check.
     */
    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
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

    /**
     * As AMap's: refused until the privacy agreement was accepted (updatePrivacyAgree).
     */
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyAgreed) {
            throw new Exception("updatePrivacyAgree(context, true) must be called first");
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopDeviceUpdates();
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            reportError(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location service");
            return;
        }
        try {
            Location last = null;
            for (String provider : manager.getAllProviders()) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                report(last);
            }
            if (last != null && option.isOnceLocation()) {
                return;
            }
            boolean requested = false;
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                manager.requestLocationUpdates(provider, option.getInterval(), 0f, deviceListener, Looper.getMainLooper());
                requested = true;
            }
            if (!requested && last == null) {
                reportError(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider is enabled");
            }
        } catch (SecurityException e) {
            reportError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission missing");
        }
    }

    public void stopLocation() {
        started = false;
        stopDeviceUpdates();
    }

    private void stopDeviceUpdates() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(deviceListener);
        }
    }

    private void report(Location location) {
        final AMapLocation fix = new AMapLocation(location);
        fix.locationType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_CELL;
        if (fix.locationType == AMapLocation.LOCATION_TYPE_GPS) {
            fix.gpsAccuracyStatus = AMapLocation.GPS_ACCURACY_GOOD;
        }
        PlaceData place = PlaceData.nearest(location.getLatitude(), location.getLongitude(), ADDRESS_RANGE);
        if (place != null) {
            fix.country = "中国";
            fix.province = place.province;
            fix.city = place.city;
            fix.district = place.adName;
            fix.cityCode = place.cityCode;
            fix.adCode = place.adCode;
            fix.aoiName = place.title;
            fix.address = place.province + (place.province.equals(place.city) ? "" : place.city)
                    + place.adName + place.snippet + "靠近" + place.title;
        }
        deliver(fix);
    }

    private void reportError(int code, String info) {
        AMapLocation fix = new AMapLocation("");
        fix.errorCode = code;
        fix.errorInfo = info;
        deliver(fix);
    }

    private void deliver(final AMapLocation fix) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                listener.onLocationChanged(fix);
                if (fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS && option.isOnceLocation() && started) {
                    stopLocation();
                }
            }
        });
    }
}
