/*
 * Keeps the sound and vibration switches in static fields and mirrors them to the Preferences
 * store named by Constants.GAME_STATE_FILE. load() pulls the stored values in, defaulting to true.
 * Each setter writes both flags back and flushes.
 */
package com.zalribex.boxingface.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameState {
	public static boolean isSoundEnabled = true;		
	public static boolean isVibrationEnabled = true;	                     
	    
	private static Preferences preferences;
	
	public static void load() {		
		isSoundEnabled = getPreferences().getBoolean("isSoundEnabled", true);
		isVibrationEnabled = getPreferences().getBoolean("isVibrationEnabled", true);
	}

	public static void save() {
		savePreferences();
	}
	
	public static void savePreferences(){
    	getPreferences().putBoolean("isSoundEnabled", isSoundEnabled);
    	getPreferences().putBoolean("isVibrationEnabled", isVibrationEnabled);
    	getPreferences().flush();
	}
	
	public static void setSoundEnabled(Boolean enabled){
		isSoundEnabled = enabled;
		savePreferences();
	}
	public static void setVibrationEnabled(Boolean enabled){
		isVibrationEnabled = enabled;
		savePreferences();
	}
	
	/**
	 * Opens the store lazily on first use, so every method here needs Gdx.app to exist.
	 */
	private static Preferences getPreferences(){
		if(preferences==null){
			preferences = Gdx.app.getPreferences(Constants.GAME_STATE_FILE);
		}
		
		return preferences;
	}
}
