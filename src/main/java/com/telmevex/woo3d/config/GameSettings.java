/*
 * Global settings held as public static fields, grouped into debugging, rendering, window size,
 * resource loading and startup flow. None is final, so each value here is only a default that
 * other code can reassign at runtime before or while it is read.
 */
package com.telmevex.woo3d.config;

import com.threed.jpct.RGBColor;
import com.telmevex.woo3d.resource.Res.LoadType;

public final class GameSettings {
	
	/* 调试选项 */
	
	// 是否调试模式
	public static boolean debugEnabled = false;

	/* 绘制相关选项 */
	
	// 背景色
	public static RGBColor backgroundColor = RGBColor.b;
	
	// 是否用全屏模式绘制
	public static boolean fullscreen = false;
	
	// 是否启用VSYNC
	public static boolean vsyncEnabled = true;
	
	// 帧率限制，0代表没有限制
	public static int frameRateLimit = 0;
	
	// 是否启用阴影
	public static boolean shadowsEnabled = true;

	// 是否用线框模式绘制物体
	public static boolean wireframe = false;

	// 是否打开纹理过滤
	public static boolean textureFiltering = true;
	
	// 是否显示帧率
	public static boolean showFps = false;
	
	// 渲染器的渲染比例
	public static float renderScale = 1F;

	// 渲染器的反锯齿采样数
	public static int antiAliasingSamples = 4;

	// 窗口宽高
	public static int screenWidth = -1;
	/**
	 * Both dimensions start at -1, which no real window size can equal.
	 */
	public static int screenHeight = -1;
	
	// 默认资源加载方式，默认从assets加载
	public static LoadType defaultLoadType = LoadType.ASSETS;
	
	/* 游戏流程相关选项 */
	
	// 游戏启动时直接开始的场景
	public static String startScene = null;
	
	// 游戏启动时直接开始的关卡
	public static int startLevel = 0;
	
	public static boolean soundEnabledOnStart = true;
}
