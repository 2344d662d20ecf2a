/*
 * Plays sounds only when GameState.isSoundEnabled is set and vibrates only when
 * GameState.isVibrationEnabled is set.
 */
package com.zalribex.boxingface.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.zalribex.boxingface.data.Assets;

public class AudioUtils {

	public static void playSound(Sound sound){
		if(GameState.isSoundEnabled){
			sound.play(1f);	
		}		
	}
	
	public static void playSound(String file, int maxIndex){
		if(GameState.isSoundEnabled){
			// Picks an index from 1 to maxIndex and puts it in place of "%d". For example, "hit%d"
			// with maxIndex 3 gives hit1 to hit3. GameUtils.init() must have run first.
			int index = GameUtils.rand.nextInt(maxIndex)+1;
			String name = file.replace("%d", index+"");			
			Assets.gameSounds.get(name).play();
		}		
	}
	
	public static void stopSound(Sound sound){		
		sound.stop();		
	}	
	
	
	public static void vibrate(){
		vibrate(100);
	}
	
	public static void vibrate(int duration){
		if(GameState.isVibrationEnabled){			
			Gdx.input.vibrate(duration);
		}
	}	
}
