// Stand-in for the ads SDK's native-ad-loaded wrapper (not served).
package c.b.b.a.e.a;

import c.b.b.a.a.r.j;

public class w3 {

    public w3(j.a_2 listener) {
    }
}
