// Stand-in for the ads SDK's adapter factory (not served).
package c.b.b.a.e.a;

public class s9 {
}
