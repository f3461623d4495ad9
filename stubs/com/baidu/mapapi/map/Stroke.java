package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Stroke: a polygon outline (width in pixels, ARGB colour);
 * nothing is drawn.
 */
public class Stroke {
    public Stroke(int strokeWidth, int color) {
    }
}
