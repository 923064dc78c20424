// Stands in for com.baidu.mapapi.map.MapView (Baidu map SDK, not served; the real one renders
// with native code and GL): a plain view that draws its BaiduMap's lines and markers fitted to its
// size, and reports a click to the map's click listener at the map's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The box around all that onDraw last drew; null when there was nothing. */
    private LatLngBounds drawn;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        setBackgroundColor(0xffe8eee0);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here; the SDK's MapView resumes its map rendering in onResume.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Empty here; the SDK's MapView frees its map resources in onDestroy.
     */
    public void onDestroy() {
    }

    @Override
    public boolean performClick() {
        super.performClick();
        BaiduMap.OnMapClickListener listener = map.getOnMapClickListener();
        if (listener != null) {
            listener.onMapClick(map.getMapStatus().target);
        }
        return true;
    }

    Bitmap drawToBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Overlay> overlays = map.getOverlays();
        LatLngBounds.Builder box = new LatLngBounds.Builder();
        for (Overlay overlay : overlays) {
            for (LatLng p : overlay.points()) {
                box.include(p);
            }
        }
        drawn = box.build();
        if (drawn == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                Path path = new Path();
                for (LatLng p : line.getPoints()) {
                    if (path.isEmpty()) {
                        path.moveTo(x(p), y(p));
                    } else {
                        path.lineTo(x(p), y(p));
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, paint);
            } else if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffe53935);
        for (Marker marker : markers) {
            canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), 6 * density, paint);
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
