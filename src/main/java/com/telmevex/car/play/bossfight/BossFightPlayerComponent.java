/*
 * Tracks the player's hit points and short hit-immunity windows during a boss fight, and eases the
 * follow camera's side offset. onAddedToGameEntity registers three triggers on the owning entity:
 * time ticks drive onUpdate, entity events drive onHit, and update events drive reset; destroy
 * removes the same three. onHit takes one HP per accepted hit, posts the new HP to the game view
 * handler with what 13, and on reaching zero posts what 30 once until reset re-arms it.
 * setResetPlayerofBoss(true) restores full HP and opens a relive window, while false either makes
 * the boss escape or posts what 32, depending on the current task.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;
import android.util.Log;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.main.ActivityLifecycleLogger;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.buff.DefenseAllData;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.camera.ViewModeFollow;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.message.Trigger;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;
import com.telmevex.woo3d.resource.ShaderPool;
import com.telmevex.woo3d.resource.TwinkleEffect;
import com.telmevex.woo3d.util.Engine;

public class BossFightPlayerComponent extends Component 
{
	protected static final float CLOSE_COMBAT_DISTANCE = 200.0f;
	/**
	 * Milliseconds after an accepted hit during which further hits are dropped; onHit loads it
	 * into mHitCountdown and onUpdate counts it down.
	 */
	protected static final long PLAYER_HURT_INVINCIBLE = 2000;
	/**
	 * Length of the relive window in milliseconds, used both for the mIsPlayerRelive timer in
	 * onUpdate and as the duration of the defense buff added on relive.
	 */
	protected static final long PLAYER_RELIVE_INVINCIBLE = 3000;

	protected Trigger mOnHitListener = null;
	protected Trigger mOnUpdateListener = null;
	protected Trigger mOnResetListener = null;

	protected BuffComponent			mPlayerComBuff;
	protected EffectComponent		mPlayerComEffect;
	/**
	 * Remaining hit-immunity time in milliseconds; zero means hits are accepted.
	 */
	protected long 					mHitCountdown;
	/**
	 * HP starts at 5, and reset copies mFullHp back into mHp.
	 */
	protected int 				mFullHp = 5;
	protected int 	  			mHp		= 5;

	protected TwinkleEffect 	mPlayerShader;
	/**
	 * Time accumulated inside the relive window; cleared when the window ends.
	 */
	private long 				mCurrentTime;
	/**
	 * Lets the zero-HP path call playerRelive only once per life; set by reset and cleared right
	 * after playerRelive.
	 */
	private boolean 			mIsresetPlayer = true;
	/**
	 * True during the relive window, when onHit returns early.
	 */
	private boolean 			mIsPlayerRelive = false;
	/**
	 * Boss AI, looked up from the race data's bossCar the first time it is needed.
	 */
	protected BossAiBase 		mBossAi;

	@Override
	public ComponentType getType() 
	{
		return ComponentType.AI;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity pEntity)
	{
		super.onAddedToGameEntity(pEntity);

		// The time payload is cast to Long and used as elapsed milliseconds, and each trigger
		// casts mOwner back to this component.
		mOnUpdateListener = new Trigger(this)
		{
			@Override
			public void onTriggered(Object pMessage) 
			{
				((BossFightPlayerComponent)mOwner).onUpdate((Long)pMessage);
			}
		};

		mOnHitListener = new Trigger(this)
		{
			@Override
			public void onTriggered(Object pMessage)
			{
				((BossFightPlayerComponent)mOwner).onHit((GameEntity)pMessage);
			}
		};
		
		mOnResetListener = new Trigger(this)
		{
			@Override
			public void onTriggered(Object pMessage)
			{
				((BossFightPlayerComponent)mOwner).reset();
			}
		};
		
		// Each trigger goes on its own list, and destroy removes each from that same list, so the
		// pairing must stay matched.
		pEntity.getTimeListeners().add(mOnUpdateListener);
		pEntity.getEntityListeners().add(mOnHitListener);
		pEntity.getUpdateListeners().add(mOnResetListener);

		// Looked up once here and used in onHit and onUpdate without null checks, so the buff and
		// effect components must already be on the entity when this component is added.
		mPlayerComBuff = (BuffComponent) pEntity.getComponentByType(ComponentType.BUFF);
		mPlayerComEffect = (EffectComponent) pEntity.getComponentByType(ComponentType.EFFECT);

		mPlayerShader = (TwinkleEffect) ShaderPool.getInstance().getShader(SHADER_TYPE.PLAYER, true);
	}

	/**
	 * Restores full HP, re-arms the one-time zero-HP path, and posts the HP with what 13 and the
	 * value in arg2; it leaves mHitCountdown and mIsPlayerRelive as they are.
	 */
	@Override
	public void reset()
	{
		// 还原player血量的设置
		mHp = mFullHp;
		mIsresetPlayer = true;
		
		// send HP message
		Message m = Message.obtain();
		m.what = 13;
		m.arg1 = 0;
		m.arg2 = mHp;
		GameViewManager.getInstance().handler.sendMessage(m);
	}

	protected void onHit(GameEntity pParam)
	{
		// While an invincibility or defense-all buff is active, or during the relive window, hits
		// are ignored entirely and neither the task nor HP is touched.
		if (mPlayerComBuff.hasBuff(BuffType.EINVINCIBILITY) 
				|| mPlayerComBuff.hasBuff(BuffType.EDEFENSIVE_ALL) 
				|| mIsPlayerRelive) 
		{
			return;
		}
		
		// A hit within PLAYER_HURT_INVINCIBLE ms of the last accepted one is dropped.
		if (mHitCountdown > 0)
		{
			return;
		}
		
		// 任务结束
		TaskSystem tkSys = SystemManager.getInstance().getTaskSystem();
		// Every accepted hit finishes the current task, even when HP is already zero.
		if (null != tkSys) 
		{
			tkSys.finishTask();
		}
		// Example: at mHp 1 a hit drops it to 0, posts HP 0, calls playerRelive and clears
		// mIsresetPlayer; a later hit at 0 HP takes the else branch and, with the flag false, only
		// restarts the countdown.
		if (mHp >= 1)
		{
			Log.i("mhp", "mhp:" + mHp);
			mHp -= 1;
			GameUtil.playDefaultVoice();
			mPlayerShader.startTwinkle();
			Message m = Message.obtain();
			m.what = 13;
			m.arg1 = 0;
			m.arg2 = mHp;
			mPlayerComEffect.scaled = true;
			GameViewManager.getInstance().handler.sendMessage(m);
			
			if (mHp <= 0 && mIsresetPlayer)
			{
				playerRelive();
				mIsresetPlayer	=	false;
			}
		}
		else if (mIsresetPlayer)
		{
			playerRelive();
			mIsresetPlayer = false;
		}
		// Restarted for every accepted hit, whichever branch ran.
		mHitCountdown =  PLAYER_HURT_INVINCIBLE;
	}
	
	/**
	 * Advances the relive timer and hit countdown by the elapsed time, then moves the camera side
	 * offset toward -200 while an accelerator or invincibility buff is active, or back toward 0
	 * otherwise, through RandomUtil.approach with step 0.1 per call.
	 */
	protected void onUpdate(long pElapsedTime)
	{
		final ViewModeFollow follow = Engine.camera.followMode;
		float offset = follow.getSideOffset();
		
		if (mIsPlayerRelive)
		{
			mCurrentTime += pElapsedTime;
			// Example: with 16 ms frames the window ends on the 188th frame, when the sum reaches
			// 3008.
			if (mCurrentTime >= PLAYER_RELIVE_INVINCIBLE) 
			{
				mIsPlayerRelive = false;
				mCurrentTime = 0;
			}
		}
		if (mHitCountdown > 0)
		{
			// Clamped so a long frame cannot leave the countdown negative.
			mHitCountdown = Math.max(0, mHitCountdown - pElapsedTime);
		}
		
		if (mPlayerComBuff.hasBuff(BuffType.EACCELERATOR)
			|| mPlayerComBuff.hasBuff(BuffType.EINVINCIBILITY))
		{
			if (mBossAi == null)
			{
				mBossAi = (BossAiBase) GameManager.getInstance().getPlayManager().getRaceData().bossCar
						.getComponentByType(ComponentType.AI); 
			}
			float offsetStep = 0.1f;
			// The 0.01 tolerance stops adjusting once the offset is effectively at the target.
			if (Math.abs(offset - (-200)) > 0.01f) 
			{
				offset = RandomUtil.approach(offset, -200, offsetStep);
			}
		}
		else
		{
			float offsetStep = 0.1f;
			if (Math.abs(offset - 0) > 0.01f) 
			{
				offset = RandomUtil.approach(offset, 0, offsetStep);
			}
		}
		// Written back every frame, including frames where it did not change.
		follow.setSideOffset(offset);
	}

	private void playerRelive()
	{
		Message message = Message.obtain();
		message.what = 30;
		GameViewManager.getInstance().handler.sendMessage(message);
	}
	
	/**
	 * True restores HP, clears the race hit count and starts a relive window; false resolves the
	 * fight through the current task.
	 */
	public void setResetPlayerofBoss (boolean playerreLive)
	{
		if (playerreLive)
		{
			Engine.mainHandler.sendEmptyMessage(3401);
			reset();
			// hitCount in the race context helper is cleared alongside HP.
			GameManager.getInstance().getPlayManager().getRaceContext().helper.hitCount = 0;
			
			// send HP  
			Message m = Message.obtain();
			// reset already posted HP; this posts it again after the hit count is cleared.
			m.what = 13;
			m.arg1 = 0;
			m.arg2 = mHp;
			GameViewManager.getInstance().handler.sendMessage(m);
			
			// The relive flag and a defense-all buff lasting PLAYER_RELIVE_INVINCIBLE ms both
			// block onHit; onUpdate clears the flag after the same period.
			mIsPlayerRelive = true;
			
			// 重置对车无敌
			mPlayerComBuff.addBuff(new DefenseAllData(888,PLAYER_RELIVE_INVINCIBLE));
			
			//复活播放音乐
			ActivityLifecycleLogger.playGameMusic();
		}
		else
		{
			TaskSystem tkSys = SystemManager.getInstance().getTaskSystem();
			// A timeToSurvive task whose result is not EInvalid makes the boss escape; any other
			// task key clears the relive flag and posts what 32. Both paths then post 3401 to the
			// engine's main handler.
			if(tkSys.getTask().getKey().equals("timeToSurvive"))
			{ 
				if (tkSys.getTask().getResult() != LevelStar.EInvalid)
				{
					if (mBossAi == null)
					{
						mBossAi = (BossAiBase) GameManager.getInstance().getPlayManager().getRaceData()
								.bossCar.getComponentByType(ComponentType.AI);
					}
					// 让boss逃跑
					mBossAi.escape();
					//复活播放音乐
					ActivityLifecycleLogger.playGameMusic();
				}	
			}
			else
			{
				mIsPlayerRelive = false;
				Message e = Message.obtain();
				e.what = 32;
				e.arg1 = 0;
				GameViewManager.getInstance().handler.sendMessage(e);
			}
			Engine.mainHandler.sendEmptyMessage(3401);
		}
	}
	
	@Override
	public void destroy() 
	{
		// Removes the three triggers added in onAddedToGameEntity; skipped when no entity is
		// attached.
		if (mGameEntity != null) 
		{
			mGameEntity.getEntityListeners()
					.remove(mOnHitListener);
			mGameEntity.getTimeListeners()
					.remove(mOnUpdateListener); 
			mGameEntity.getUpdateListeners()
					.remove(mOnResetListener);
		}
	}
}
