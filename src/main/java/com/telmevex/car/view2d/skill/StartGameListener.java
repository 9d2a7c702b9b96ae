/*
 * Trigger callback that `SkillSelectPage.startGame` registers. When fired, it runs the base
 * handling, stops music, saves player data and calls `exitToGame`, which finishes the activity and
 * launches the race.
 */
package com.telmevex.car.view2d.skill;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;
import com.telmevex.woo3d.message.Trigger;

class StartGameListener extends Trigger {
	/**
	 * Kept so the handler can call back into the page that started the game.
	 */
	final SkillSelectPage page;

	StartGameListener(SkillSelectPage page, Object trigger) {
		super(trigger);
		this.page = page;
	}

	@Override
	public void onTriggered(Object object) {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		super.onTriggered(object);
		// 停止音乐
		ResourceMusicPlayer.getInstance().stop();
		
		// 刷新boss出场顺序
		BossRegistry.writePlayerData(mainActivity);
		this.page.exitToGame();
	}
}
