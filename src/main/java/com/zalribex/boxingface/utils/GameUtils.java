/*
 * Holds the shared Random and the current game mode, plus helpers for padding numbers, random
 * floats and timestamped image names.
 */
package com.zalribex.boxingface.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class GameUtils {

	public enum GameMode{
		ASALTO,
		CONTRA_RELOJ,		
	}
	
	public static Random rand;
	public static GameMode gameMode;
	
	public static void init(){
		rand = new Random();
	}
	
	public static String intToString(int number, int length){
		// Prepends ten zeros and keeps the last `length` characters. For example, 42 with length 4
		// gives "0042".
		String res = "0000000000";
		res += number;
		return res.substring(res.length()-length);
	}

	public static float nextRand(float min, float max){
		// Works in hundredths. For example, min 1 and max 2 give 100 + nextInt(100), which is 1.00
		// to 1.99, so max itself is never returned.
		return (min*100 + rand.nextInt((int)((max-min)*100))) / 100f; 
	}
	
	
	
	public static String generateFileName(int score){
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "IMG_"+ timeStamp + "_" + score +".jpg";
        return fileName;
	}
  
    
}
