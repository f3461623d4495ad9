package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's AreaUtil: area of a polygon on the sphere.
 */
public class AreaUtil {
    /**
     * Returns the area in square metres enclosed by the points (the closing edge is implied),
     * by the spherical-excess sum over the edges. Fewer than three points enclose nothing.
     */
    public static double calculateArea(List<LatLng> points) {
        if (points.size() < 3) return 0;
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            LatLng q = points.get((i + 1) % points.size());
            sum += Math.toRadians(q.longitude - p.longitude)
                    * (2 + Math.sin(Math.toRadians(p.latitude)) + Math.sin(Math.toRadians(q.latitude)));
        }
        return Math.abs(sum * DistanceUtil.EARTH_RADIUS * DistanceUtil.EARTH_RADIUS / 2);
    }
}
