/*
 * Stand-in for the Flurry ad SDK's ad sizes (no package registry serves the SDK).
 */
package com.flurry.android;

public enum FlurryAdSize {
	/**
	 * Only BANNER_TOP, unlike the SDK's.
	 */
	BANNER_TOP
}
