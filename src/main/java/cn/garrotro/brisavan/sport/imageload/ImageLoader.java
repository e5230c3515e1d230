package cn.garrotro.brisavan.sport.imageload;

import android.content.Context;

/**
 * The entry point of image loading: sets up the image library behind a Loader once.
 */
public class ImageLoader {
    public interface Loader {
        /**
         * @param memoryCachePercent share of the heap, in percent, for the memory cache
         */
        void init(Context context, int memoryCachePercent);
    }

    public static void init(Context context, int memoryCachePercent, Loader loader) {
        loader.init(context.getApplicationContext(), memoryCachePercent);
    }
}
