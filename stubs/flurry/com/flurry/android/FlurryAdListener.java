/*
 * Stand-in for the Flurry ad SDK's listener interface (no package registry serves the SDK).
 */
package com.flurry.android;

public interface FlurryAdListener {

	boolean shouldDisplayAd(String adSpace, FlurryAdType type);

	void spaceDidReceiveAd(String adSpace);

	void spaceDidFailToReceiveAd(String adSpace);

	void onRendered(String adSpace);

	void onRenderFailed(String adSpace);

	void onVideoCompleted(String adSpace);

	void onAdClicked(String adSpace);

	void onAdClosed(String adSpace);

	void onAdOpened(String adSpace);

	void onApplicationExit(String adSpace);
}
