/*
 * Drives the boss fight's stage flow. The first update after the game view exists fetches the boss
 * AI and player effect, holds the boss, and either shows a pregame dialog whose callback starts
 * the game or starts it at once. Once started, free fight switches to the boss stage and releases
 * the boss AI, immediately when civilians are not loaded or after a 35 s countdown when they are.
 * Energy points build up every 5 s of unpaused play while exactly three skills are present. reset
 * fires update on every race entity and returns flags and stage to their pre-start values, and
 * msInstance exposes the live system until onDestroy clears it.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.car.main.ActivityLifecycleLogger;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.bossfight.BossFightData.FIGHT_STAGES;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.shoot.MachineGun;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.message.Trigger;

public class BossFightSystem extends RaceSystem {

	/**
	 * 自由战斗时长35s.
	 */
	protected static final long FREE_FIGHT_DURATION = 35 * 1000;

	/**
	 * 提示玩家自由战斗操作时长
	 */
	protected static final long SHOW_GUIDE_CONTROL_TIME = 1000;

	protected static final long SHOW_GUIDE_PAUSE_TIME = 3000;

	/**
	 * Milliseconds left in free fight; reduced every update in that stage but only compared when
	 * civilians are loaded.
	 */
	protected long mFreeFightCountdown = 0;

	protected BossAiBase mBossAi;

	protected BossFightData mRaceData;
	/**
	 * mbStarted is set by startGame, mbEnterMark makes the setup in update run once until reset,
	 * and mbPregameDialogShown keeps the dialog from being posted twice.
	 */
	protected boolean mbStarted;
	protected boolean mbEnterMark;
	protected boolean mbPregameDialogShown;

	protected boolean mShowPlayerGuide = false;
	protected long mShowGuideTime;

	/**
	 * Set by each constructor, so the latest instance wins, and cleared in onDestroy.
	 */
	protected static BossFightSystem msInstance;

	protected EffectComponent mPlayerEffect;

	public BossFightSystem(AbstractRace pRace) {
		super(pRace.getGameContext());
		mRaceData = (BossFightData) pRace.getRaceData();
		msInstance = this;
	}

	public static BossFightSystem getInstance() {
		return msInstance;
	}

	@Override
	protected boolean canUpdate(RaceState s) {
		// Updates in every race state.
		return true;
	}

	@Override
	public void onDestroy() {
		// clear all player
		PlayManager.getInstance().reset();

		// The boss camera flags are cleared after the play manager reset.
		mRaceData.mBossStageCameraStart = false;
		mRaceData.mBossStageCameraTime = false;

		msInstance = null;

		super.onDestroy();
	}

	/**
	 * Posts what 8 when pBool is true and 9 otherwise, then records the state in the race data.
	 */
	public void pause(boolean pBool) {
		Message m = Message.obtain();
		if (pBool) {
			m.what = 8;
		} else {
			m.what = 9;
		}
		GameViewManager.getInstance().handler.sendMessage(m);
		mRaceData.setPaused(pBool);
	}

	/**
	 * Fires update on the boss, the player and each non-null npc and civilian entity, clears the
	 * start flags so the next update runs setup again, and returns to free fight with the full 35
	 * s countdown.
	 */
	@Override
	public void reset() {
		// all player reset
		mRaceData.bossCar.fireUpdate();
		mRaceData.playerCar.fireUpdate();

		if (mRaceData.npcCars != null) {
			for (GameEntity it : mRaceData.npcCars) {
				if (null != it) {
					it.fireUpdate();
				}
			}
		}

		if (mRaceData.getCivilians() != null) {
			for (GameEntity it : mRaceData.getCivilians()) {
				if (null != it) {
					it.fireUpdate();
				}
			}
		}

		mbStarted = false;
		mbEnterMark = false;
		mbPregameDialogShown = false;

		if (null != mPlayerEffect) 
		{
			mPlayerEffect.lane = 0;
		}

		mRaceData.setCurrentStage(FIGHT_STAGES.FREE_FIGHT);
		mFreeFightCountdown = FREE_FIGHT_DURATION;

		mRaceData.mBossStageCameraStart = false;
		mRaceData.mBossStageCameraTime = false;

	}

	/**
	 * Marks the game started in free fight, posts what 19 with arg1 1 and what 9 only when
	 * civilians are loaded, always posts 35 and 33, refills the countdown and starts the guns.
	 */
	protected void startGame() 
	{

		mbStarted = true;
		mRaceData.setCurrentStage(FIGHT_STAGES.FREE_FIGHT);

		RaceLauncher.sendResetMessage();
		mRaceData.setPaused(false);

		if (mRaceData.isLoadCivilian())
		{
			//隐藏自己，路人
			Message m = Message.obtain();
			m.what = 19;
			m.arg1 = 1;
			GameViewManager.getInstance().handler.sendMessage(m);

			Message resume = Message.obtain();
			resume.what = 9;
			GameViewManager.getInstance().handler.sendMessage(resume);
		} 
		Message m;

		GameViewManager.getInstance().handler.sendEmptyMessage(35);

		m = Message.obtain();
		m.what = 33;
		GameViewManager.getInstance().handler.sendMessage(m);

		mFreeFightCountdown = FREE_FIGHT_DURATION;

		// 启动发射机枪
		startShoot();
	}

	protected void startShoot()
	{
		final MachineGun playerGun = (MachineGun)mRaceData.playerCar.getComponentByType(ComponentType.GUN);
		if (null != playerGun) 
		{
			playerGun.startShoot();
		}
		// npc cars
		final GameEntity[] npcCars = mRaceData.npcCars;
		// Without npc cars only the player's gun is started.
		if (null == npcCars) 
		{
			return;
		}
		for (int i = 0; i < npcCars.length; i++) 
		{
			final MachineGun npcGun = (MachineGun)npcCars[i].getComponentByType(ComponentType.GUN);
			if (null != npcGun) 
			{
				npcGun.startShoot();
			}
		}
	}

	protected long mDuringTime = 0;
	protected final long ENEGY_POINT_TIME = 5000;
	
	/**
	 * Adds elapsed time and grants one point when the total reaches 5000 ms; the remainder is
	 * dropped, so 4990 + 20 gives a point and restarts at 0 rather than 10.
	 */
	protected void typeToEnergyPoint(long duringTime) 
	{
		mDuringTime += duringTime;
		if (mDuringTime >= ENEGY_POINT_TIME) 
		{
			mDuringTime = 0;
			CharacterSkillSystem.getInstance().addEnergyPoint(1);
		}
	}

	@Override
	public void update(long pElapsedTime) 
	{
		
		// Needs the game view to exist, since this setup posts to its handler.
		if (GameViewManager.hasInstance() && !mbStarted && !mbEnterMark) 
		{
			mbEnterMark = true;
			ActivityLifecycleLogger.playGameMusic();
			mBossAi = (BossAiBase) mRaceData.bossCar.getComponentByType(ComponentType.AI);
			mPlayerEffect = (EffectComponent) mRaceData.playerCar
					.getComponentByType(ComponentType.EFFECT);

			// The boss is held until the boss stage begins.
			mBossAi.setSartPlay(false);
			RaceLauncher.sendFinishMessage();

			// The dialog is used only when the level is cleared and the environment has a
			// non-empty description; its text goes with what 18, and the listener set on
			// PlayManager starts the game.
			if (GameUtil.isLevelCleared() && !mbPregameDialogShown
					&& mRaceData.env.description != null
					&& !mRaceData.env.description.equals("")) {
				PlayManager.getInstance().setListener(new Trigger(this) {
					@Override
					public void onTriggered(Object pData) {
						((BossFightSystem) mOwner).startGame();
						mShowPlayerGuide = true;
					}
				});
				Message m = Message.obtain();
				m.what = 18;
				m.obj = mRaceData.env.description;
				GameViewManager.getInstance().handler.sendMessage(m);

				mbPregameDialogShown = true;
			} else {
				startGame();
				mShowPlayerGuide = true;
			}

		}

		updatePlayerGuide(pElapsedTime);

		if (mbStarted) {

			// Without civilians the boss stage starts on the first started update.
			if (mRaceData.getCurrentStage() == FIGHT_STAGES.FREE_FIGHT) {

				// 自由战斗时长计时
				mFreeFightCountdown -= pElapsedTime;

				// 没有路人则直接进入boss战
				if (!mRaceData.mLoadCivilian) {
					mRaceData.setCurrentStage(FIGHT_STAGES.BOSS_FIGHT);
					mBossAi.setSartPlay(true);

				} else {
					// 如果有路人则到35秒后boss战开始
					if (mFreeFightCountdown < 0) {
						// Example: with 16 ms frames the countdown goes below zero after 2188
						// updates (35008 ms), is clamped to 0 and the boss is released.
						mFreeFightCountdown = 0;

						mRaceData.setCurrentStage(FIGHT_STAGES.BOSS_FIGHT);

						mBossAi.setSartPlay(true);
					}
				}
			}

			mRaceData.getCurrentStage();

			// 在战斗过程中不断积攒能量点
			if (!mRaceData.isPaused()
					&& CharacterSkillSystem.getInstance().getSkillSize() == 3) 
			{
				// Points build up only while unpaused and with exactly three skills.
				typeToEnergyPoint(pElapsedTime);
			}

		}
	}

	/**
	 * Empty hook called on every update, before the started check.
	 */
	protected void updatePlayerGuide(long pElapsedTime) {
	}

}
