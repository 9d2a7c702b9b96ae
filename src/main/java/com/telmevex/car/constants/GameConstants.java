/*
 * Holds process-wide screen metrics and a per-install user ID, which init(Context) fills once.
 * init reads size and density through the PlatformAdapter singleton, creating it first. It then
 * makes width the larger side, logs the values, and loads or creates the user ID in the
 * client_preferences store. The static fields keep their default values until init has run.
 */
package com.telmevex.car.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmevex.woo3d.platform.PlatformAdapter;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.Logger;

import java.util.UUID;

public class GameConstants {	
	
	//screen width
	public static int screenWidth;
	
	//screen height
	public static int screenHeight;
	
	//screen density
	public static float screenDensity;
	
	//保持swap后的尺寸是width大于height
	private static void swapSizeIfSmaller() {
		// Makes width the larger side, so a portrait reading of 720x1280 becomes width 1280 and
		// height 720. Equal sides are left alone.
		if (screenWidth < screenHeight) {
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}
	}
	
	private static boolean mInited = false;
	
	private static String mUserName = "";
	
	public static void init(Context ctx) {
		// Later calls return at once, so the screen data and user ID are read only once per
		// process.
		if (!mInited) {
			loadScreenInfo(ctx);
			logConstantInfo();
			mInited = true;
			
			loadUserName(ctx);
		}
	}
	
	private static String generateUserId() {
		// A random UUID is 36 characters; removing its four hyphens leaves a 32-character hex
		// string.
		String userId = java.util.UUID.randomUUID().toString();
		userId = userId.replaceAll("-", "");
		return userId;
	}
	
	private static void loadUserName(Context ctx) {
		SharedPreferences share = ctx.getSharedPreferences(
				"client_preferences", Context.MODE_PRIVATE);
		// Once stored, the ID is reused across launches. On the first run a new one is generated
		// and saved with commit(), which writes it synchronously before init returns.
		if (share.contains("user_name")) {
			mUserName = share.getString("user_name", "");
			DebugLog.log("Constant", "get user name from shared preferences:" + mUserName);
		} else {
			
			mUserName = generateUserId();
			DebugLog.log("Constant", "create mUserName:" + mUserName);
			SharedPreferences.Editor localEditor = share.edit();
			localEditor.putString("user_name", mUserName);
			DebugLog.log("Constant", "save mUserName to shared preferences:" + mUserName);
			localEditor.commit();
		}
	}
	
	private static void logConstantInfo() {
		Logger.info("---------------constant info--------------- ");
		Logger.info("screen width: " + screenWidth);
		Logger.info("screen height: " + screenHeight);
		Logger.info("screen density: " + screenDensity);
		Logger.info("---------------constant info end--------------- ");
	}
	
	private static void loadScreenInfo(Context ctx) {
		PlatformAdapter.createSingleton(ctx);
		screenDensity = PlatformAdapter.getInstance().getDensity();
		screenWidth = PlatformAdapter.getInstance().getScreenWidth();
		screenHeight = PlatformAdapter.getInstance().getScreenHeight();
		// The swap runs after reading, so the stored size is landscape whatever orientation the
		// adapter reported.
		swapSizeIfSmaller();
	}
	

}
