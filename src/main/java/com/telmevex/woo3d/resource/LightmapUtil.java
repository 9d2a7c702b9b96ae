package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;
import com.telmevex.woo3d.log.DebugLog;

public class LightmapUtil {

	private static boolean enabled;
	private static float lightmapX;
	private static float lightmapY;
	private static float lightmapZ;
	private static float lightmapW;
	
	public static void disable() {
		enabled = false;
	}
	
	/**
	 * Stores the values passed to the "lightmapParam" uniform.
	 * 
	 * @param x	lightmap origin along the vertex x axis
	 * @param y	lightmap origin along the vertex z axis
	 * @param z	scale applied to the x offset
	 * @param w	scale applied to the z offset
	 */
	public static void setLightmapParams(float x, float y, float z, float w) {
	    lightmapX = x;
	    lightmapY = y;
	    lightmapZ = z;
	    lightmapW = w;
	    enabled = true;
	}
	  
	public static void applyLightmap(GLSLShader shaderProgram) {
	    if (shaderProgram != null && enabled) {
	    	float[] param = new float[4];
	        param[0] = lightmapX;
	        param[1] = lightmapY;
	        param[2] = lightmapZ;
	        param[3] = lightmapW;
	        DebugLog.d("XZhJ", "Log.setLightMapUniform.x:" + lightmapX);
	        shaderProgram.a("lightmapParam", param);
	    }
	}
}
