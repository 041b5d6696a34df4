// Stand-in for the Google Mobile Ads SDK (not served): an interstitial that never loads.
package com.google.android.gms.ads;

import android.content.Context;

import c.b.b.a.a.b_2;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(b_2 listener) {
    }
}
