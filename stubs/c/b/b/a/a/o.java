// Stand-in for the ads SDK's video controller (not served); it never calls back.
package c.b.b.a.a;

public class o {

    public void a(a_2 callbacks) {
    }

    /** Video lifecycle callbacks: a() when the video ends. */
    public abstract static class a_2 {
        public void a() {
        }
    }
}
