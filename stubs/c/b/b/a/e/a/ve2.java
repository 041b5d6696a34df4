// Stand-in for the ads SDK's initializer (not served): it starts nothing and never calls back.
package c.b.b.a.e.a;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ve2 {
    private static final ve2 instance = new ve2();

    public static ve2 b() {
        return instance;
    }

    public void a(Context context, String appId, OnInitializationCompleteListener listener) {
    }
}
