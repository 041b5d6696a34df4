// Stand-in for the ads SDK's native loader task (not served).
package c.b.b.a.e.a;

import android.content.Context;

public class jc2 {

    public jc2(bc2 clientFactory, Context context, String adUnitId, s9 adapterFactory) {
    }

    public uc2 a(Context context, boolean remote) {
        return new uc2();
    }
}
