// Stand-in for the Google Mobile Ads SDK (not served): a native ad loader that never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader {

    public AdLoader(Context context, Object loader) {
    }

    public void loadAd(AdRequest request) {
    }
}
