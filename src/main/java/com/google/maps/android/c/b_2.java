package com.google.maps.android.c;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
     final double a;

    public b_2(double worldSize) {
        this.a = worldSize;
    }

    public LatLng a(com.google.maps.android.b.a_2 point) {
        // Longitude is linear in x: x = 0 gives -180, x = a/2 gives 0, and x = a gives 180.
        double lng = (point.a/a - 0.5) * 360;
        double lat = 90 - 360 * Math.atan(Math.exp((point.b/a - 0.5) * 2. * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }

    public a_2 a(LatLng latLng) {
        // Spherical Mercator, the inverse of the method above; latitudes of ±90 make sin ±1, so
        // the log and y become infinite.
        double d = 0.5 / Math.PI;
        double x = a * (0.5 + latLng.longitude / 360);
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double y = a * (0.5 - d * 0.5 * Math.log((1 + sin) / (1 - sin)));
        return new a_2(x, y);
    }
}
