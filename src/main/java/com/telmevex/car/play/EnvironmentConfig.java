/*
 * Plain holder for a race environment's settings, with a static helper that picks a fog color from
 * a time-of-day name. Those settings cover race type, texture and model names, weather, fog,
 * lighting and collision flags.
 */
package com.telmevex.car.play;

public class EnvironmentConfig {
	public RaceType raceType;
	
	public String description = "";
	public String	textureName;
	public String	textureFileName;
	public String	modelName;
	
	public boolean shadow;
	public boolean paused;
	public boolean hasRain = false;
	public int		weatherLevel;
	public String label;
	public String	effectName;
	public boolean	hasFog;
	public float	fogDensity;
	public long	seed;
	public boolean enableCollisionDestroy;
	public String roadTexture;
	public String skyTexture;
	public String tag;
	public boolean enableLensFlare = true;
	public boolean enableLight = true;
	public int			timeOfDay;

	/**
	 * equals is called on the literal, so a null argument does not throw; null and any text other
	 * than "night" get the second color.
	 */
	public static int getFogColor(String timeOfDay) {
		if ("night".equals(timeOfDay)) {
			return 0x161C3B00;
		} else {
			return 0x21398900;
		}
	}
	
	
}
