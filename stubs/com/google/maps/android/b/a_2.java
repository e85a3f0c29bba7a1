// Stand-in for the maps utility library's point, under the name its caller uses: a = x, b = y.
package com.google.maps.android.b;

public class a_2 {
    public final double a;
    public final double b;

    public a_2(double x, double y) {
        this.a = x;
        this.b = y;
    }
}
