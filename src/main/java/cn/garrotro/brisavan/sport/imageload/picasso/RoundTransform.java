/*
 * Picasso transformation that draws the source bitmap through a clamped BitmapShader into a new
 * ARGB_8888 bitmap of the same size, with corners rounded by the given radius in pixels.
 */
package cn.garrotro.brisavan.sport.imageload.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of the picture by the given radius in pixels.
 */
public class RoundTransform implements Transformation {
    private final int radius;

    public RoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader fills the rounded rectangle with the source's pixels, and anti-aliasing
        // smooths the curved edges; the corners outside the curve stay transparent.
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso expects the source to be recycled when a new bitmap is returned, and it throws
        // if the old one is left unrecycled.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Picasso caches results under this key, so each radius gets its own entry: radius 8 gives
        // round(8).
        return "round(" + radius + ")";
    }
}
