/*
 * Stand-in for the Flurry ad SDK, which no package registry serves: it never serves an ad. Every
 * fetch is answered with spaceDidFailToReceiveAd on the listener given to setAdListener.
 */
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;

public final class FlurryAds {

	private static FlurryAdListener listener;

	private FlurryAds() {
	}

	public static void setAdListener(FlurryAdListener adListener) {
		listener = adListener;
	}

	public static void fetchAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size) {
		if (listener != null) {
			listener.spaceDidFailToReceiveAd(adSpace);
		}
	}

	public static void displayAd(Context context, String adSpace, ViewGroup container) {
	}

	public static void removeAd(Context context, String adSpace, ViewGroup container) {
	}
}
