/*
 * Holds one application Context for the whole process and reads the current display metrics from
 * it, logging width, height and density once when the single instance is built. createSingleton
 * must run before getInstance, which throws otherwise; later createSingleton calls keep the first
 * Context and ignore the new one.
 */
package com.telmevex.woo3d.platform;

import android.content.Context;
import android.util.DisplayMetrics;

import com.telmevex.woo3d.log.Logger;

public class PlatformAdapter {
	
	private static PlatformAdapter instance;
	
	private Context context;
	private PlatformAdapter(Context context) {
		this.context = context;
		Logger.info("platForminfo: screen width:"+ this.getScreenWidth());
		Logger.info("platForminfo: screen height:"+ this.getScreenHeight());
		Logger.info("platForminfo: screen density:"+ this.getDensity());
	}
	
	public static PlatformAdapter getInstance() {
		if (instance == null) {
			throw new RuntimeException("should call PlatformAdapter.createSingleton() first"); 
		}
		return instance;
	}
	
	public static void createSingleton(Context context) {
		if (instance == null) {
			instance = new PlatformAdapter(context);
		}
	}
	
	public float getDensity() {
		return context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Metrics are read anew from the Context on every call rather than cached at construction.
	 */
	public int getScreenHeight() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		return dm.heightPixels;
	}
	
	public int getScreenWidth()	{
		 DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		 return dm.widthPixels; 
	}
	
}
