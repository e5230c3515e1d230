// Stand-in for the AMap map SDK's TextureMapView: the same plain view as the MapView stand-in; only the members this project calls.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
