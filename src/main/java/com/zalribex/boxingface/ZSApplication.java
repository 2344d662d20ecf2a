package com.zalribex.boxingface;

import android.app.Application;

/**
 * The application; keeps the running instance so code without a Context can reach it.
 */
public class ZSApplication extends Application {

	/**
	 * Null until onCreate runs; code that runs earlier gets no instance.
	 */
	private static ZSApplication instance;

	public static ZSApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
