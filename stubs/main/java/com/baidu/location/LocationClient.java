// Stand-in for the Baidu location SDK (com.baidu.location): a device. It takes positions from
// Android's LocationManager (GPS, then network; Robolectric shadows it), looks up the address with
// Geocoder when asked to, and hands one fix per requestLocation() to the listeners on the main
// thread. No fix within the option's timeout, or no provider on, gives locType 62 with both
// coordinates Double.MIN_VALUE ("4.9E-324") plus a diagnostic message. Coordinates stay as the
// provider gives them (no bd09ll conversion).
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    public static final int LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS = 1;
    public static final int LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI = 2;
    public static final int LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET = 3;
    public static final int LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION = 4;
    public static final int LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH = 5;
    public static final int LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI = 6;
    public static final int LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE = 7;
    public static final int LOC_DIAGNOSTIC_TYPE_SERVER_FAIL = 8;
    public static final int LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN = 9;

    private static boolean agreePrivacy;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    /** Non-null while a request waits for a fresh fix. Touched on the main thread only. */
    private LocationListener waiting;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            cancelWaiting();
            fail(LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN, "no fix within " + option.timeOut + " ms");
        }
    };

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("LocationClient.setAgreePrivacy(true) must be called first");
        }
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelWaiting();
            }
        });
    }

    /** Asks for one fix; 0 when the request is taken, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
        return 0;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void locate() {
        if (!started || waiting != null) {
            return;
        }
        LocationManager manager = locationManager();
        boolean gpsOn = option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkOn = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsOn && !networkOn) {
            fail(LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH, "location providers are off");
            return;
        }
        try {
            Location last = gpsOn ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (last == null && networkOn) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                deliver(last, gpsOn);
                return;
            }
            final boolean gpsWasOn = gpsOn;
            waiting = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    cancelWaiting();
                    if (started) {
                        deliver(location, gpsWasOn);
                    }
                }
            };
            if (gpsOn) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, waiting, Looper.getMainLooper());
            }
            if (networkOn) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, waiting, Looper.getMainLooper());
            }
            mainHandler.postDelayed(timeout, option.timeOut);
        } catch (SecurityException e) {
            cancelWaiting();
            fail(LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION, "location permission refused");
        }
    }

    private void cancelWaiting() {
        mainHandler.removeCallbacks(timeout);
        if (waiting != null) {
            locationManager().removeUpdates(waiting);
            waiting = null;
        }
    }

    private void deliver(Location fix, boolean gpsOn) {
        BDLocation location = new BDLocation();
        location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 61 : 161);
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setAltitude(fix.getAltitude());
        if (option.isNeedAddress) {
            location.setAddr(lookUpAddress(fix));
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
            if (!gpsOn) {
                listener.onLocDiagnosticMessage(location.getLocType(), LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS, "GPS is off");
            }
        }
    }

    private void fail(int diagnosticType, String message) {
        BDLocation location = new BDLocation();
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
            listener.onLocDiagnosticMessage(location.getLocType(), diagnosticType, message);
        }
    }

    private Address lookUpAddress(Location fix) {
        Address address = new Address();
        if (!Geocoder.isPresent()) {
            return address;
        }
        try {
            List<android.location.Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                android.location.Address a = found.get(0);
                address.country = text(a.getCountryName());
                address.province = text(a.getAdminArea());
                address.city = text(a.getLocality());
                address.district = text(a.getSubLocality());
                address.street = text(a.getThoroughfare());
                address.streetNumber = text(a.getSubThoroughfare());
                address.address = a.getMaxAddressLineIndex() >= 0 ? text(a.getAddressLine(0))
                        : address.country + address.province + address.city + address.district + address.street + address.streetNumber;
            }
        } catch (Exception e) {
            Log.w("LocationClient", "address lookup failed: " + e);
        }
        return address;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
