/*
 * Asks Android's location manager for GPS updates delivered on the main looper. On the first fix
 * it moves the map's camera there at zoom 17 and removes itself as a listener. onDestroy removes
 * the listener as well, so a screen closed before any fix stops receiving updates.
 */
package cn.garrotro.brisavan.sport.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

/**
 * Finds where the user is with Android's location manager and centres the map there.
 */
public class GaodeLocationOnce implements LocationListener {
    private final LocationManager manager;
    private final MapView map;

    public GaodeLocationOnce(Context context, MapView map) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.map = map;
    }

    /**
     * Stops after the first fix.
     */
    public void startLocation(boolean continuous) {
        try {
            // Asks for an update every 1000 ms with no minimum distance; a missing permission
            // throws SecurityException, and then nothing is requested.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
        } catch (SecurityException e) {//没有定位权限，地图停在默认位置
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
        // Removing the listener inside the callback is what ends the updates after one fix.
        manager.removeUpdates(this);
    }

    public void onDestroy() {
        // Removing a listener that was never registered or was already removed is harmless, so
        // this is safe to call in either case.
        manager.removeUpdates(this);
    }
}
