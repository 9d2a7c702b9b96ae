/*
 * Supplies a GameModule in which initialize marks the module enabled, while isInitialized always
 * answers false. getPriority always returns 1, and getId returns whatever
 * GameSettings.frameRateLimit holds at the moment of the call. Until initialize runs, isEnabled is
 * false.
 */
package com.telmevex.car.config;

import android.content.Context;

import com.telmevex.woo3d.config.GameModule;
import com.telmevex.woo3d.config.GameSettings;

/**
 * 比赛界面的3D游戏配置：进入的第一个场景是 GameScene (SceneFactory 的场景1)，
 * 帧率按 GameSettings.frameRateLimit，游戏窗口不能拖动。
 */
public class RaceSettings implements GameModule {

	// SceneFactory 中 GameScene 的场景id
	private static final int FIRST_SCENE = 1;

	private boolean enabled;

	@Override
	public void initialize(Context context) {
		enabled = true;
	}

	// 游戏窗口是否可拖动
	@Override
	public boolean isInitialized() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	// 第一个场景
	@Override
	public int getPriority() {
		return FIRST_SCENE;
	}

	// 目标帧率
	@Override
	public int getId() {
		return GameSettings.frameRateLimit;
	}
}
