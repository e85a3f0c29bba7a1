package com.google.maps.android.c;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProjectionTest {
    private final b_2 projection = new b_2(256);

    @Test
    public void pointToLatLngAndBack() {
        LatLng centre = projection.a(new a_2(128, 128));
        assertEquals(0, centre.latitude, 1e-9);
        assertEquals(0, centre.longitude, 1e-9);
        assertEquals(-180, projection.a(new a_2(0, 128)).longitude, 1e-9);

        a_2 point = projection.a(new LatLng(40.7, -74));
        assertEquals(256 * (0.5 - 74.0 / 360), point.a, 1e-9);
        assertEquals(true, point.b < 128);
        LatLng back = projection.a(point);
        assertEquals(40.7, back.latitude, 1e-9);
        assertEquals(-74, back.longitude, 1e-9);
    }
}
