package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for AMap location ({@code com.amap.api:location:6.4.0}, the old API with no {@code throws}; not served,
 * and a device service). {@link #startLocation()} reports, through a main-thread Handler, a fixed position read
 * from the system properties {@code amap.lat} and {@code amap.lng} (default 39.9087, 116.3975: Tian'anmen,
 * Beijing) with error code 0. With once-location it reports one fix; otherwise one per option interval until
 * {@link #stopLocation()}.
 */
public class AMapLocationClient {

    public static final double DEFAULT_LATITUDE = 39.9087;
    public static final double DEFAULT_LONGITUDE = 116.3975;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener l = listener;
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (l != null) {
                l.onLocationChanged(currentFix());
            }
        }
    };

    /**
     * The context is ignored in this stub, unlike the AMap SDK, which needs it to reach the
     * device's location.
     */
    public AMapLocationClient(Context context) {
    }

    private static double property(String name, double fallback) {
        String value = System.getProperty(name);
        if (value != null) {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException ignored) {
                // keep the default
            }
        }
        return fallback;
    }

    /**
     * Every fix is the same configured point with a fixed 30 m accuracy, unlike the AMap SDK,
     * which reports the device's measured position and accuracy.
     */
    private static AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(property("amap.lat", DEFAULT_LATITUDE));
        location.setLongitude(property("amap.lng", DEFAULT_LONGITUDE));
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setErrorInfo("success");
        return location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
