package cn.garrotro.brisavan.sport.imageload;

import android.content.Context;

/**
 * 图片加载的入口: sets up the image library behind a Loader once.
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
