package cn.garrotro.brisavan.sport.imageload.picasso;

import android.content.Context;

import cn.garrotro.brisavan.sport.imageload.ImageLoader;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * Makes Picasso's shared instance with a memory cache of the given share of the heap.
 */
public class PicassoLoader implements ImageLoader.Loader {
    @Override
    public void init(Context context, int memoryCachePercent) {
        long bytes = Runtime.getRuntime().maxMemory() / 100 * memoryCachePercent;
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context)
                    .memoryCache(new LruCache((int) Math.min(bytes, Integer.MAX_VALUE))).build());
        } catch (IllegalStateException e) {
            // Picasso's shared instance exists already (set up before, or used by Picasso.with).
        }
    }
}
