package com.zalribex.boxingface;

public final class BuildConfig {
	  public final static boolean DEBUG = true;
}
