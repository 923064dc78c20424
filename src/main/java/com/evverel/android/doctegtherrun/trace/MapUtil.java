/*
 * Runs every MapUtils drawing method on a TextureMapView: init points the inherited baiduMap at
 * its map, and the lifecycle overrides forward to that view, as the parent's map view field stays
 * null here.
 */
package com.evverel.android.doctegtherrun.trace;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.evverel.android.doctegtherrun.app.SoftApplication;

/** MapUtils for a screen whose map is a TextureMapView (the saved-run map). */
public class MapUtil extends MapUtils {
    /**
     * Separate singleton; MapUtils.getInstance returns a plain MapUtils.
     */
    private static MapUtil instance;
    private TextureMapView textureMapView;

    public static MapUtil getInstance() {
        if (instance == null) {
            instance = new MapUtil();
        }
        return instance;
    }

    public void init(TextureMapView view) {
        textureMapView = view;
        baiduMap = view.getMap();
    }

    /** Centres the map on the runner's last known position, if the tracking service gave one. */
    public void setCenter(SoftApplication trackApp) {
        // Coordinates within 1e-6 of 0,0 count as no fix, so the map keeps its position.
        if (!CommonUtil.isZeroPoint(CurrentLocation.latitude, CurrentLocation.longitude)) {
            setCenter(new LatLng(CurrentLocation.latitude, CurrentLocation.longitude));
        }
    }

    @Override
    public void onPause() {
        if (textureMapView != null) {
            textureMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (textureMapView != null) {
            textureMapView.onResume();
        }
    }

    @Override
    public void clear() {
        // Overlays go while baiduMap is still set; afterwards init must run again before drawing.
        clearOverlays();
        if (textureMapView != null) {
            textureMapView.onDestroy();
        }
        textureMapView = null;
        baiduMap = null;
    }
}
