package com.mibelor.vishwakarmaaartiandchalisa;

import app.ui.AdCloseListener;

import c.b.b.a.a.r.j;

/**
 * Keeps the loaded native ad in ALA.nativeAd, destroying an earlier one, and hands its video
 * controller an AdCloseListener.
 */
public class NativeAdListener extends j.a_2 {

	public final ALA activity;

	public NativeAdListener(ALA activity) {
		this.activity = activity;
	}

	@Override
	public void a(j ad) {
		if (activity.nativeAd != null) {
			activity.nativeAd.a();
		}
		activity.nativeAd = ad;
		ad.i().a(new AdCloseListener(activity));
	}
}
