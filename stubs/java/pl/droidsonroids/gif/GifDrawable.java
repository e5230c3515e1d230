// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native decoder can't load on this JVM:
// hands the GIF on to Android's own decoding (ImageDecoder's animated drawable); only the members this project calls.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

public class GifDrawable extends DrawableWrapper {

    /**
     * Decodes the GIF resource and starts playing it.
     */
    public GifDrawable(Resources res, int id) throws IOException {
        super(ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, id)));
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }

    /**
     * Stops playing and lets go of the decoded frames; the drawable draws nothing afterwards.
     */
    public void recycle() {
        stop();
        setDrawable(null);
    }
}
