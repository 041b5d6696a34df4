// Stand-in for the ads SDK's native ad implementation (not served); the stand-in never makes one.
package c.b.b.a.e.a;

import android.graphics.drawable.Drawable;

import c.b.b.a.a.r.j;

public abstract class p3 extends j {
    public Image c_4;

    public static class Image {
        public Drawable b;
    }
}
