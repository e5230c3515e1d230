package cn.garrotro.brisavan.sport.service.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Started by SportSelectWayPresent.jumpTo for every session. With "needGps" it takes the GPS fixes from
 * Android's location manager until it is stopped, keeps them as the session's trace and hands each one to the
 * recording screen; without it there is nothing to do and it stops at once.
 */
public class LocationService extends Service implements LocationListener {

    /** The recording screen's callback, called on the main thread. */
    public interface OnLocationListener {
        void onLocationChanged(Location location);
    }

    private static final List<Location> trace = new ArrayList<>();
    private static OnLocationListener listener;
    private LocationManager manager;

    public static void setOnLocationListener(OnLocationListener locationListener) {
        listener = locationListener;
    }

    /** The trace points of this session (a copy; the last session's stay until the next one starts). */
    public static List<Location> getTrace() {
        synchronized (trace) {
            return new ArrayList<>(trace);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (trace) {
            trace.clear();
        }
        if (intent == null || !intent.getBooleanExtra("needGps", false)) {
            stopSelf(startId);
        } else if (manager == null) {
            manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            try {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
            } catch (SecurityException e) {//没有定位权限
                stopSelf(startId);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        synchronized (trace) {
            trace.add(location);
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
