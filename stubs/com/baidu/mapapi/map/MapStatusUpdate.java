package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: either a step in zoom level or a (partial)
 * new status; made by MapStatusUpdateFactory, applied by BaiduMap.animateMapStatus.
 */
public class MapStatusUpdate {
    private final MapStatus status;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, float zoomBy) {
        this.status = status;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus current) {
        if (status == null) return new MapStatus(current.target, current.zoom + zoomBy, current.rotate);
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : status.zoom,
                Float.isNaN(status.rotate) ? current.rotate : status.rotate);
    }
}
