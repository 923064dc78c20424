// Stands in for com.baidu.trace.LBSTraceClient (Baidu trace SDK, not served; it ships native code
// and uploads to Baidu's servers): while gathering it keeps each fix Android's LocationManager
// gives (GPS provider, main looper; under Robolectric fed by shadowOf(locationManager)
// .simulateLocation(...)) as a point of the started trace's entity, and answers the track queries
// from those points. All answers come on the main thread. Codes, as the SDK gives them: start
// trace 0, or 10006 when already started, 10002 without a Trace; stop trace 0, or 11004 when not
// started; start gather 0, or 12003 when already gathering, 12002 without a started trace; stop
// gather 0, or 13003 when not gathering.
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Points live only in this client's memory, so a new client starts with none, whereas the SDK
     * uploads them to its track service.
     */
    private final List<Gathered> gathered = new ArrayList<>();
    private Trace trace;
    private boolean traceStarted;
    private boolean gathering;
    private final LocationListener gatherer = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            TrackPoint point = new TrackPoint(new LatLng(fix.getLatitude(), fix.getLongitude()),
                    System.currentTimeMillis() / 1000, fix.getSpeed(), fix.getAccuracy());
            synchronized (gathered) {
                gathered.add(new Gathered(trace.getServiceId(), trace.getEntityName(), point));
            }
        }
    };

    public LBSTraceClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Gather and pack periods in seconds; not used, every fix is gathered. */
    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        if (trace == null) {
            answer(listener, 1, 10002, "参数错误");
            return;
        }
        if (traceStarted) {
            this.trace = trace;
            answer(listener, 1, 10006, "服务已开启");
            return;
        }
        this.trace = trace;
        traceStarted = true;
        answer(listener, 0, 0, "成功");
        answer(listener, 1, 0, "成功");
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        if (!traceStarted) {
            answer(listener, 2, 11004, "服务已停止");
            return;
        }
        stopGathering();
        traceStarted = false;
        answer(listener, 2, 0, "成功");
    }

    public void startGather(OnTraceListener listener) {
        if (!traceStarted) {
            answer(listener, 3, 12002, "服务未开启");
        } else if (gathering) {
            answer(listener, 3, 12003, "已经在采集");
        } else {
            try {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gatherer, Looper.getMainLooper());
                gathering = true;
                answer(listener, 3, 0, "成功");
            } catch (SecurityException e) {
                Log.w("LBSTraceClient", "no location permission", e);
                answer(listener, 3, 12001, "开启采集失败");
            }
        }
    }

    public void stopGather(OnTraceListener listener) {
        if (!gathering) {
            answer(listener, 4, 13003, "已停止采集");
            return;
        }
        stopGathering();
        answer(listener, 4, 0, "成功");
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        long end = request.getEndTime() > 0 ? request.getEndTime() : System.currentTimeMillis() / 1000;
        // Of the process options only the radius threshold is applied; the SDK can also denoise,
        // vacuate and map-match the track when asked.
        int radiusThreshold = request.isProcessed() && request.getProcessOption() != null
                ? request.getProcessOption().getRadiusThreshold() : 0;
        List<TrackPoint> points = new ArrayList<>();
        for (TrackPoint p : pointsOf(request.getServiceId(), request.getEntityName())) {
            if (p.getLocTime() >= request.getStartTime() && p.getLocTime() <= end
                    && (radiusThreshold <= 0 || p.getRadius() <= radiusThreshold)) {
                points.add(p);
            }
        }
        // The distance is the sum of straight-line gaps between the kept points in order, where
        // the SDK's comes from its track service.
        double distance = 0;
        float[] result = new float[1];
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1).getLocation();
            LatLng b = points.get(i).getLocation();
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
            distance += result[0];
        }
        int from = Math.min(points.size(), Math.max(0, request.getPageIndex() - 1) * request.getPageSize());
        int to = Math.min(points.size(), from + request.getPageSize());
        final HistoryTrackResponse response = new HistoryTrackResponse(0, "成功", request.getEntityName(),
                points.size(), distance, new ArrayList<>(points.subList(from, to)));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(response);
            }
        });
    }

    private List<TrackPoint> pointsOf(long serviceId, String entityName) {
        List<TrackPoint> points = new ArrayList<>();
        synchronized (gathered) {
            for (Gathered g : gathered) {
                if (g.serviceId == serviceId && g.entityName != null && g.entityName.equals(entityName)) {
                    points.add(g.point);
                }
            }
        }
        return points;
    }

    private void stopGathering() {
        if (gathering) {
            manager.removeUpdates(gatherer);
            gathering = false;
        }
    }

    /** what: 0 bind, 1 start trace, 2 stop trace, 3 start gather, 4 stop gather. */
    private void answer(final OnTraceListener listener, final int what, final int errorNo, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case 0:
                        listener.onBindServiceCallback(errorNo, message);
                        break;
                    case 1:
                        listener.onStartTraceCallback(errorNo, message);
                        break;
                    case 2:
                        listener.onStopTraceCallback(errorNo, message);
                        break;
                    case 3:
                        listener.onStartGatherCallback(errorNo, message);
                        break;
                    default:
                        listener.onStopGatherCallback(errorNo, message);
                        break;
                }
            }
        });
    }

    private static final class Gathered {
        final long serviceId;
        final String entityName;
        final TrackPoint point;

        Gathered(long serviceId, String entityName, TrackPoint point) {
            this.serviceId = serviceId;
            this.entityName = entityName;
            this.point = point;
        }
    }
}
