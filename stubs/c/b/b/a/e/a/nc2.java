// Stand-in for the ads SDK's client registry (not served).
package c.b.b.a.e.a;

public class nc2 {
    public static final nc2 j = new nc2();
    public final bc2 b = new bc2();
}
