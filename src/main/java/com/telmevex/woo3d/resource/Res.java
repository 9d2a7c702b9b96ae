/*
 * Static holders for the shared resource loaders, plus helpers that turn a relative path into a
 * load location and open it as a stream. init builds every loader once, guarded by the initialized
 * flag, and release clears them and resets the flag so a later init builds fresh ones.
 * createRequest reads the default load type from GameSettings, and openStream opens the path from
 * the app assets or from the file system. Every loader in the document resolves and opens its
 * files through these two helpers.
 */
package com.telmevex.woo3d.resource;

import android.content.Context;

import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.log.Logger;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 游戏资源
 * */
public class Res {
    public static enum LoadType {ASSETS, SD};
	public static TextureLoader textures;
	public static Object3DCache models;
	public static Object3DGroupCache objects;
	public static AnimatedModelLoader animations;
	public static SceneLoader2 shaders;
	public static ResourceGroupLoader sounds;
	
	public static ResourceLocation createRequest(
			String path) {
        LoadType defaultLoadType = GameSettings.defaultLoadType;

        String pathStr = path;
        // For SD loads GameSettings.startScene is prepended as-is with no separator added, so
        // "base/" plus "a.xml" gives "base/a.xml"; asset loads keep the path unchanged.
        if (defaultLoadType == LoadType.SD) {
            pathStr = GameSettings.startScene + path;
        }

		ResourceLocation request = new ResourceLocation();
		request.loadType = defaultLoadType;
		request.path = pathStr;
		return request;
	}

    public static InputStream openStream(
            Context appContext,
            String path, LoadType loadType) {
        InputStream inputStream = null;
        Logger.info("load file: " + path + ", load type: " + loadType);
        try {
            // A null loadType makes the switch throw NullPointerException, which the catch below
            // wraps like any other open failure.
            switch (loadType) {
                case ASSETS:
                    inputStream = appContext.getResources().getAssets().open(path);
                    break;
                case SD:
                    inputStream = new FileInputStream(path);
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            // Every failure to open, including a missing asset or file, surfaces as an unchecked
            // RuntimeException that wraps the cause.
            throw new RuntimeException(e);
        }

        return inputStream;
    }
	
	/**
	 * This flag is true only between an init call and the next release.
	 */
	private static boolean initialized = false;

	
	public static void release() {
		initialized = false;
		textures  = null;
		models  = null;
		objects  = null;
		animations  = null;
		shaders  = null;
		sounds = null;
	}

	
	public static void init(Context context) {
		// Repeated init calls do nothing until release, so the context from the first call is the
		// one the loaders keep.
		if (!initialized) {
			textures  = new TextureLoader(context);
			models = new Object3DCache(context);
			objects = new Object3DGroupCache(context);
			animations = new AnimatedModelLoader(context);
			shaders = new SceneLoader2();
			sounds = new ResourceGroupLoader(context);
			initialized = true;
		}
	}

    /**
     * SceneLoader.parseShader only ever sets NONE, NEON or DEFAULT from a scene file's shader
     * attribute.
     */
    public static enum SHADER_TYPE {
        NONE,
        NEON,
        FAKE_LIGHT_SHADER,
        NITROGEN,
        PLAYER,
        BOSS_JUNENG,
        BOSS_HITED,
        BOSS_SHIELD,
        BOSS_WARNING,
        BOSS_LASER,
        DEFAULT,
        GOLD_AI_HITTED
    }
    
    /**
     * SceneLoader.parseLogic maps a logic attribute string to each value except NONE, and
     * "LandingCameShakeTrigger" maps to SCENE_TRIGGER.
     */
    public static enum GAMEOBJECT_TYPE {
        NONE,
        LAP_COUNTER,
        PREGAME_CAMERA,
        SLOW_TIME_CAMERA,
        PICKUP_OBJECT,
        SCENE_TRIGGER,
        ACCELERATOR_TRIGGER,
        FOLLOW_FRONT_CAMERA,
    }
}
