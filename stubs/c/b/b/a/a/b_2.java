// Stand-in for the ads SDK's ad listener (not served); the stand-in never calls it.
package c.b.b.a.a;

public abstract class b_2 {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load with the given code. */
    public void a(int code) {
    }
}
