// Stand-in for the AMap map SDK's CameraUpdate (the map has no camera here): only the members this project calls.
package com.amap.api.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
