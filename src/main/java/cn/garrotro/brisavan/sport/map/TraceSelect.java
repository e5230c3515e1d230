/*
 * Reads the trace held by LocationService on a single background thread and turns each Location
 * into a LatLng. The list is then posted to the main thread, where it replaces what the map shows
 * with one polyline in the theme colour, moves the camera to the first point at zoom 16 and hands
 * the points to the MapLayer. The single worker runs requests in the order they are made.
 * closeThreadPool stops the pool for good, and changeState returns at once after that.
 */
package cn.garrotro.brisavan.sport.map;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import cn.garrotro.brisavan.sport.map.eume.TraceEnum;
import cn.garrotro.brisavan.sport.service.location.LocationService;
import cn.garrotro.brisavan.sport.weight.MapLayer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.brisavan.util.Standardization;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the session's trace (kept by LocationService) off the main thread, then draws it on the map and
 * on the map's layer.
 */
public class TraceSelect {
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so the drawing in show runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureMapView mapView;
    private final MapLayer layer;

    /**
     * The camera goes to where the session started.
     */
    public TraceSelect(Context context, TextureMapView mapView, MapLayer layer, boolean follow) {
        this.mapView = mapView;
        this.layer = layer;
    }

    /** Shows the trace the given way; ORIGIN is the trace as recorded. Does nothing after closeThreadPool. */
    public void changeState(TraceEnum state) {
        // Without this check, execute on a shut-down pool would throw RejectedExecutionException.
        if (pool.isShutdown()) {
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final List<LatLng> points = new ArrayList<>();
                // Runs on the worker thread; only plain LatLng values are built here, and the map
                // is not touched.
                for (Location location : LocationService.getTrace()) {
                    points.add(new LatLng(location.getLatitude(), location.getLongitude()));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(points);
                    }
                });
            }
        });
    }

    private void show(List<LatLng> points) {
        // An empty trace leaves the map as it was; otherwise clear removes earlier drawings, so
        // repeated calls do not stack polylines.
        if (points.isEmpty()) {
            return;
        }
        AMap map = mapView.getMap();
        map.clear();
        // The line is 12 pixels wide.
        map.addPolyline(new PolylineOptions().addAll(points).width(12).color(Standardization.THEME_COLOR));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 16));
        layer.setTrace(points);
    }

    public void closeThreadPool() {
        // shutdownNow interrupts a running read and drops queued ones; a show already posted to
        // the handler can still run afterwards.
        pool.shutdownNow();
    }
}
