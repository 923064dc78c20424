// Stands in for com.amap.api.maps.TextureMapView (AMap 3dmap; the served one loads native code and
// renders with GL, which no JVM here runs): a plain view that draws its AMap's lines and markers
// fitted to its size, and reports a click to the map's click listener at the centre of the last
// camera move.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The box around all that onDraw last drew; null when there was nothing. */
    private LatLngBounds drawn;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        setBackgroundColor(0xffe8eee0);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, unlike AMap's TextureMapView, which needs onCreate,
     * onResume, onPause, onDestroy and onSaveInstanceState to run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Unlike AMap, where the click listener gets the touched point, a click here reports the
     * centre of the last camera move's bounds. For example, bounds from (30,120) to (31,121) give
     * (30.5,120.5), and it reports null when the camera never moved.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        AMap.OnMapClickListener listener = map.getOnMapClickListener();
        if (listener != null) {
            List<CameraUpdate> moves = map.getCameraUpdates();
            LatLngBounds b = moves.isEmpty() ? null : moves.get(moves.size() - 1).getBounds();
            listener.onMapClick(b == null ? null : new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
                    (b.northeast.longitude + b.southwest.longitude) / 2));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Polyline> lines = map.getPolylines();
        List<Marker> markers = map.getMarkers();
        LatLngBounds.Builder box = new LatLngBounds.Builder();
        for (Polyline line : lines) {
            for (LatLng p : line.getPoints()) {
                box.include(p);
            }
        }
        for (Marker marker : markers) {
            if (marker.getPosition() != null) {
                box.include(marker.getPosition());
            }
        }
        drawn = box.build();
        if (drawn == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : lines) {
            Path path = new Path();
            for (LatLng p : line.getPoints()) {
                if (path.isEmpty()) {
                    path.moveTo(x(p), y(p));
                } else {
                    path.lineTo(x(p), y(p));
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffe53935);
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : markers) {
            if (marker.getPosition() != null) {
                canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), radius, paint);
            }
        }
    }

    private float x(LatLng p) {
        double west = drawn.southwest.longitude, east = drawn.northeast.longitude;
        float pad = getWidth() / 10f;
        return east == west ? getWidth() / 2f : pad + (float) ((p.longitude - west) / (east - west)) * (getWidth() - 2 * pad);
    }

    private float y(LatLng p) {
        double north = drawn.northeast.latitude, south = drawn.southwest.latitude;
        float pad = getHeight() / 10f;
        return north == south ? getHeight() / 2f : pad + (float) ((north - p.latitude) / (north - south)) * (getHeight() - 2 * pad);
    }
}
