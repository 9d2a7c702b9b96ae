/*
 * Holds engine-wide settings as static fields with starting values and no logic. The public ones
 * can be changed by any caller, while those after the internal marker are package-private, apart
 * from enableDefaults.
 */
package com.threed.jpct;

/**
 * Global settings of the engine.
 */
public final class Config {

	/**
	 * These are plain statics, neither volatile nor synchronized, so a write on one thread has no
	 * guarantee of being seen on another.
	 */
	public static float scaleFactor = 1.25f;

	public static boolean enableCulling = true;

	public static int maxPolygons = 64;

	public static int textureSize = 512;

	public static int maxThreads = 8;

	public static int maxLights = 20;

	public static float nearDistance = 40;

	public static float unitScale = 1;

	public static float farDistance = 3f;

	public static float epsilon = 0.1f;

	public static int sortThreshold = 5;

	public static boolean enableDepthTest = true;

	public static float defaultWeight = 1;

	public static float maxRange = 1000;

	public static float offsetX = 0;

	public static float offsetY = 0;

	public static boolean enableDebug = false;

	public static int passCount = 1;

	public static float spanLength = 10;

	public static float timeoutSeconds = 6;

	public static int samplingRate = 2;

	public static float smallEpsilon = 0.1f;

	/**
	 * 6e-2f is 0.06, below the 0.1 held by epsilon and smallEpsilon.
	 */
	public static float tinyEpsilon = 6e-2f;

	public static boolean enableClipping = true;

	public static boolean enableLighting = true;

	public static boolean autoCollision = false;

	public static boolean enableFog = true;

	public static int mode = 0;

	public static boolean enableTransparency = false;

	public static boolean enableMipmaps = false;

	public static boolean enableStatistics = false;

	public static boolean enableVsync = false;

	public static int bufferSize = 8000;

	public static boolean enableWireframe = false;

	public static boolean enableCulling2 = true;

	public static boolean enableSorting = true;

	public static int cacheSize = 50;

	public static int maxCacheAge = 240;

	public static boolean enableAntialias = true;

	public static boolean enableLogging = false;

	public static boolean enableProfiling = false;

	public static boolean enableValidation = false;

	public static boolean enableWarnings = false;

	public static boolean enableBlending = false;

	public static boolean enableLegacy = false;

	public static boolean enableOverlay = false;

	public static boolean enableCompat = false;

	public static int maxVertices = 65536;

	public static boolean enableBatching = false;

	public static int defaultLayer = 0;

	// --- start of internal configuration

	static int minBufferLimit = 10000 * 6 + 6000;

	/**
	 * Evaluates to 10000 * 6 + 6000 = 66000, the same constant expression as minBufferLimit, so
	 * both limits start equal.
	 */
	static int maxBufferLimit = 10000 * 6 + 6000;

	static boolean enableFastPath = true;

	static boolean enableHeuristic = false;

	static int precision = 1;

    static boolean enableSafeMode = false;

    static float lodDistance = 50;

    /**
     * Being package-private, this -1 can be read or changed only from inside com.threed.jpct.
     */
    static float disabledValue = -1;

    /**
     * Public despite sitting in the internal block, so code outside the package can set it.
     */
    public static boolean enableDefaults = true;

}
