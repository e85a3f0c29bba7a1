/*
 * Converts between latitude/longitude and x/y on a square Mercator world whose side is worldWidth,
 * with y growing towards the south.
 */
package com.google.maps.android.projection;

import com.google.android.gms.maps.model.LatLng;

public class SphericalMercatorProjection {
     final double worldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        this.worldWidth = worldWidth;
    }

    public LatLng toLatLng(com.google.maps.android.geometry.Point point) {
        // Longitude is linear in x: x = 0 gives -180, x = worldWidth/2 gives 0, and x = worldWidth
        // gives 180.
        double lng = (point.x/worldWidth - 0.5) * 360;
        // With point.y = worldWidth/2 the exponent is 0 and atan(1) = π/4, so 360·(π/4)/π = 90 and
        // lat is 0.
        double lat = 90 - 360 * Math.atan(Math.exp((point.y/worldWidth - 0.5) * 2. * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }

    public Point toPoint(LatLng latLng) {
        double d = 0.5 / Math.PI;
        double x = worldWidth * (0.5 + latLng.longitude / 360);
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        // At latitude ±90, sin is ±1 and y becomes infinite.
        double y = worldWidth * (0.5 - d * 0.5 * Math.log((1 + sin) / (1 - sin)));
        return new Point(x, y);
    }
}
