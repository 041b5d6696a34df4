// Stand-in for the ads SDK's ad listener wrapper (not served).
package c.b.b.a.e.a;

import c.b.b.a.a.b_2;

public class nb2 {

    public nb2(b_2 listener) {
    }
}
