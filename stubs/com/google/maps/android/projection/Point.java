// Stand-in for the maps utility library's projected point.
package com.google.maps.android.projection;

public class Point extends com.google.maps.android.geometry.Point {
    public Point(double x, double y) {
        super(x, y);
    }
}
