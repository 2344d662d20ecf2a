/*
 * Stand-in for the Flurry ad SDK's ad types (no package registry serves the SDK); the stand-in
 * serves no ad, so it names no type.
 */
package com.flurry.android;

public enum FlurryAdType {
}
