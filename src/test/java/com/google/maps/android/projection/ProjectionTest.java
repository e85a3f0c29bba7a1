/*
 * Checks that SphericalMercatorProjection with world size 256 puts latitude and longitude zero at
 * the centre (128, 128) and longitude -180 at x = 0, and that a point round-trips within 1e-9.
 */
package com.google.maps.android.projection;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProjectionTest {
    private final SphericalMercatorProjection projection = new SphericalMercatorProjection(256);

    @Test
    public void pointToLatLngAndBack() {
        LatLng centre = projection.toLatLng(new Point(128, 128));
        assertEquals(0, centre.latitude, 1e-9);
        assertEquals(0, centre.longitude, 1e-9);
        assertEquals(-180, projection.toLatLng(new Point(0, 128)).longitude, 1e-9);

        Point point = projection.toPoint(new LatLng(40.7, -74));
        // x is linear in longitude: 256 × (0.5 − 74/360) ≈ 75.38.
        assertEquals(256 * (0.5 - 74.0 / 360), point.x, 1e-9);
        assertEquals(true, point.y < 128);
        LatLng back = projection.toLatLng(point);
        assertEquals(40.7, back.latitude, 1e-9);
        assertEquals(-74, back.longitude, 1e-9);
    }
}
