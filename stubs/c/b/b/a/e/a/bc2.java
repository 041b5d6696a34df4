// Stand-in for the ads SDK's client factory (not served).
package c.b.b.a.e.a;

public class bc2 {
}
