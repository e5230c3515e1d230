// Stand-in for the AMap map SDK's AMap: no map is drawn; only the members this project calls.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.amap.api.maps.model.PolylineOptions;

public class AMap {
    private final View view;

    AMap(View view) {
        this.view = view;
    }

    /** Removes the lines and markers drawn on the map (none are drawn here). */
    public void clear() {
    }

    public void addPolyline(PolylineOptions options) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    /** Hands over a picture of the map view as it is on screen; status 1 means success. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, 1);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
