// Stand-in for the ads SDK's unified native ad (not served); the stand-in never makes one.
package c.b.b.a.a.r;

import c.b.b.a.a.o;

public abstract class j {

    /** Destroys the ad. */
    public abstract void a();
    public abstract String b();
    public abstract String c();
    public abstract String d();
    public abstract String e();
    public abstract String f();
    public abstract Double g();
    public abstract String h();
    public abstract o i();

    /** Told when a native ad has loaded. */
    public abstract static class a_2 {
        public abstract void a(j ad);
    }
}
