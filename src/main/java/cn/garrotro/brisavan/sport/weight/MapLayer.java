/*
 * Draws a list of LatLng points as a rounded polyline in the theme colour, fitting their bounding
 * box into the view inside a 40 px margin on each side. setTrace swaps in the list and redraws.
 * onDraw finds the box, picks one scale for both axes, and maps longitude to x and latitude to y
 * with north at the top.
 */
package cn.garrotro.brisavan.sport.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.brisavan.util.Standardization;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the map that draws a session's trace, scaled to fit the view.
 */
public class MapLayer extends View {
    private static final float PADDING = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LatLng> trace = new ArrayList<>();

    public MapLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setTrace(List<LatLng> trace) {
        this.trace = trace;
        paint.setColor(Standardization.THEME_COLOR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than two points make no line, so nothing is drawn.
        if (trace.size() < 2) {
            return;
        }
        // The starting values lie beyond the valid ranges, so the first point sets every bound.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : trace) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        // One scale for both axes keeps the shape; a span of 0 (standing still) is drawn as a dot.
        double scale = Math.min((getWidth() - 2 * PADDING) / Math.max(maxLng - minLng, 1e-9),
                (getHeight() - 2 * PADDING) / Math.max(maxLat - minLat, 1e-9));
        Path path = new Path();
        for (int i = 0; i < trace.size(); i++) {
            float x = (float) (PADDING + (trace.get(i).longitude - minLng) * scale);
            // Latitude is measured down from maxLat because canvas y grows downward, so the
            // northernmost point lands at y = PADDING.
            float y = (float) (PADDING + (maxLat - trace.get(i).latitude) * scale);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
