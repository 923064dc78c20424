package com.evverel.android.doctegtherrun.trace;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.model.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws runs on the Baidu map of the screen that called init last: the current position marker,
 * the track of a run in progress, and a finished track with its start and end.
 * BaiduBitmapUtil.init() must have run first (it makes the marker icons).
 */
public class MapUtils {
    /**
     * Street-level zoom, used when centring on a single point.
     */
    private static final float ZOOM = 18;
    private static final int TRACK_COLOR = Color.rgb(0x2F, 0x80, 0xED);
    private static MapUtils instance;

    private MapView mapView;
    /**
     * Null before init and after clear, so every drawing call needs init first.
     */
    protected BaiduMap baiduMap;
    private Marker moveMarker;
    private Marker startMarker;
    private Overlay trackOverlay;

    public static MapUtils getInstance() {
        if (instance == null) {
            instance = new MapUtils();
        }
        return instance;
    }

    public static LatLng convertTrace2Map(com.baidu.trace.model.LatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void init(MapView view) {
        mapView = view;
        baiduMap = view.getMap();
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /** Removes everything drawn and lets go of the map view. */
    public void clear() {
        clearOverlays();
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
        baiduMap = null;
    }

    /**
     * Forgets the markers and the line first, so the next draw makes new ones instead of moving
     * overlays the map no longer has.
     */
    protected void clearOverlays() {
        moveMarker = null;
        startMarker = null;
        trackOverlay = null;
        if (baiduMap != null) {
            baiduMap.clear();
        }
    }

    /** Centres the map on point, zoomed in to street level. */
    public void setCenter(LatLng point) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(ZOOM).build()));
    }

    /** Puts the current-position marker at point. */
    public void addMarker(LatLng point) {
        moveMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(point).icon(BaiduBitmapUtil.bmLocation));
    }

    /** Moves the map to point, and the current-position marker with it if showMarker. */
    public void updateStatus(LatLng point, boolean showMarker) {
        // Keeps the current zoom; only the centre moves.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        if (showMarker) {
            if (moveMarker == null) {
                addMarker(point);
            } else {
                moveMarker.setPosition(point);
            }
        }
    }

    /** A finished run: its line between a start and an end marker, the map fitted to it. */
    public void drawHistoryTrack(List<LatLng> points, SortType sortType) {
        // Clears before drawing, so only one finished track is shown at a time; an empty list
        // leaves the map blank.
        List<LatLng> track = inTimeOrder(points, sortType);
        clearOverlays();
        if (track.isEmpty()) {
            return;
        }
        baiduMap.addOverlay(new MarkerOptions().position(track.get(0)).icon(BaiduBitmapUtil.bmStart));
        // A line needs two points, so a single point gets just the start marker and the map is
        // centred on it.
        if (track.size() == 1) {
            setCenter(track.get(0));
            return;
        }
        baiduMap.addOverlay(new MarkerOptions().position(track.get(track.size() - 1)).icon(BaiduBitmapUtil.bmEnd));
        baiduMap.addOverlay(new PolylineOptions().width(10).color(TRACK_COLOR).points(track));
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng p : track) {
            bounds.include(p);
        }
        // Zooms the map so the whole track fits.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }

    /** A run in progress (two points or more): the line so far, the start, the runner at its end. */
    public void drawNowHistoryTrack(List<LatLng> points, SortType sortType) {
        // Needs at least two points. Each call replaces the line, while the start marker stays
        // from the first call until clearOverlays.
        List<LatLng> track = inTimeOrder(points, sortType);
        if (trackOverlay != null) {
            trackOverlay.remove();
        }
        if (startMarker == null) {
            startMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(track.get(0)).icon(BaiduBitmapUtil.bmStart));
        }
        trackOverlay = baiduMap.addOverlay(new PolylineOptions().width(10).color(TRACK_COLOR).points(track));
        updateStatus(track.get(track.size() - 1), true);
    }

    /**
     * Returns the points oldest first. For desc a reversed copy is made, leaving the caller's list
     * as it was; otherwise the same list comes back.
     */
    private static List<LatLng> inTimeOrder(List<LatLng> points, SortType sortType) {
        if (sortType != SortType.desc) {
            return points;
        }
        List<LatLng> reversed = new ArrayList<>(points);
        Collections.reverse(reversed);
        return reversed;
    }
}
