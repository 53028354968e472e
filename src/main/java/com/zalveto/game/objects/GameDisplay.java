/*
 * Derives a density bucket and a virtual screen size from libGDX's graphics values. The
 * constructor runs CalcDPI before CalcSizes because CalcDPI may change the density that CalcSizes
 * then uses.
 */
package com.zalveto.game.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import java.util.NavigableMap;
import java.util.TreeMap;

public class GameDisplay {
	
	final public float DISPLAY_WIDTH = Gdx.graphics.getWidth();
	final public float DISPLAY_HEIGHT = Gdx.graphics.getHeight();
	
	private Integer dpi;
	private String dpi_code;
	private float scale;
	private float density;
		
	public float SCREEN_WIDTH;
	public float SCREEN_HEIGHT;
	public float WORLD_WIDTH;
	public float WORLD_HEIGHT;


	
	public GameDisplay(){
		density = Gdx.graphics.getDensity();
		CalcDPI();
		CalcSizes();
	}
	

	private void CalcDPI(){
		NavigableMap<Integer, String> dpis = new TreeMap<Integer, String>();
		dpis.put(160, "mdpi");
		dpis.put(240, "hdpi");
		dpis.put(320, "xhdpi");
		int crr_dpi = MathUtils.round(density*160);
		// Rounds up to the next bucket: density 1.2 gives 192, so 240 and hdpi. Anything above 320
		// clamps to xhdpi and resets density to 2.
		dpi = dpis.ceilingKey(crr_dpi);
		if (dpi == null) {
			dpi = dpis.lastKey();
			density = dpi/160f;
		}
		dpi_code = dpis.get(dpi);
	}
	
	private void CalcSizes(){
		SCREEN_WIDTH = 1024f * density;
		SCREEN_HEIGHT = 768f * density;
		scale =  SCREEN_HEIGHT / DISPLAY_HEIGHT;
		// Keeps the virtual height and follows the display's aspect ratio: density 2 on a 1920 by
		// 1080 display gives 1536 high and about 2731 wide.
		SCREEN_WIDTH = DISPLAY_WIDTH * scale;
	}
	
	public String getDPIcode(){
		return dpi_code;
	}
	
	public float getDensity(){
		return density;
	}
	
	public float dpsToPixels(int origSize){
		return origSize * density;
	}
	
	public float dpsToPixels(float origSize){
		return origSize * density;
	}
	
	public int getFontSize(int fntSize) {
		return MathUtils.round(SCREEN_HEIGHT/fntSize);
	}

}
