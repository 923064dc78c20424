// Stands in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, not served): the map of a MapView,
// keeping the overlays, map status and click listener the app gives it. Tests read the lines through
// getPolylines.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapView view;
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    // The SDK's starting view: central Beijing at zoom 12.
    private volatile MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapClickListener clickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        changed();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
        changed();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** Answers on the main thread with the map view as drawn. */
    public void snapshot(final SnapshotReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(view.drawToBitmap());
            }
        });
    }

    public OnMapClickListener getOnMapClickListener() {
        return clickListener;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public List<Polyline> getPolylines() {
        List<Polyline> polylines = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                polylines.add((Polyline) overlay);
            }
        }
        return polylines;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    void changed() {
        view.postInvalidate();
    }
}
