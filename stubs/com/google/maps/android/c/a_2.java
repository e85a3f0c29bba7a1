// Stand-in for the maps utility library's projected point, under the name its caller uses.
package com.google.maps.android.c;

public class a_2 extends com.google.maps.android.b.a_2 {
    public a_2(double x, double y) {
        super(x, y);
    }
}
