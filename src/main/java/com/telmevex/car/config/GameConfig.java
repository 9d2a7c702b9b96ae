/*
 * Holds nine boolean switches behind a lazily created shared instance, and is Serializable so a
 * copy can travel with other game data. No member of this class ever sets a switch, so a freshly
 * created instance reports false from every getter.
 */
package com.telmevex.car.config;

import java.io.Serializable;

/**
 * 游戏的调试开关（单例）。
 * 启动比赛时随 GameData 一起传给比赛界面（可能在另一个进程中），所以可序列化。
 * 所有开关默认关闭，游戏里没有修改它们的地方。
 */
public class GameConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private static GameConfig instance;

	private boolean hdMode;
	private boolean compatibleDevice;
	private boolean useHighResolution;
	private boolean vibrationEnabled;
	private boolean musicEnabled;
	private boolean shadowsEnabled;
	private boolean lowQualityMode;
	private boolean showFps;
	private boolean fastLoad;

	public static GameConfig getInstance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	/**
	 * Replaces the shared instance outright; after a null argument, the next getInstance call
	 * builds a fresh instance with every switch false.
	 */
	public static void setInstance(GameConfig config) {
		instance = config;
	}

	// 打开性能监视窗口
	public boolean isHdMode() {
		return hdMode;
	}

	// 关卡定义从SD卡读取
	public boolean isCompatibleDevice() {
		return compatibleDevice;
	}

	// 比赛在新进程中启动
	public boolean isUseHighResolution() {
		return useHighResolution;
	}

	public boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	public boolean isMusicEnabled() {
		return musicEnabled;
	}

	public boolean hasShadowsEnabled() {
		return shadowsEnabled;
	}

	public boolean isLowQualityMode() {
		return lowQualityMode;
	}

	public boolean isShowFps() {
		return showFps;
	}

	public boolean isFastLoad() {
		return fastLoad;
	}
}
