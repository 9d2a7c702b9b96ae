/*
 * Reuses the first stage with the "tire_2" model and a different entry. There is no slide-in:
 * onEnter either goes straight to RUNNING or waits in NONE until the dialog trigger fires. It then
 * starts the race and attaches a looping smoke particle to the boss skeleton. The particle is
 * stopped and dropped on reset and on destroy.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.message.Trigger;

public class PrimaryBoss_Stage2 extends PrimaryBoss_Stage1 {
	protected EffectGroup particle;
	
	protected boolean mbShowDialog_2; 
	
	public PrimaryBoss_Stage2() {
	    // Set in the constructor so the new name is in place before any callback runs.
	    mStageModelName = "tire_2";
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (particle != null) {
			particle.setLooping(false);
			particle = null;
		}
	}
	
	@Override
	public void onEnter() {
		// super.onEnter pauses the race and sets ENTERING, which this method then overrides.
		super.onEnter();
	    mPlayerEffect.lane = 0;
	    if (mShowBossfightDialog && mbShowDialog_2 && mStageConversation != null) {
	        // NONE means onUpdate neither moves nor animates the boss while the dialog is open.
	        mCurrentStage = STAGE.NONE;
	        mRaceData.setPaused(true);
	        PlayManager.getInstance().setListener(new Trigger(this) {
	            @Override
	            public void onTriggered(Object triggerSrc) {
	            	mCurrentStage = STAGE.RUNNING;
	            	mRaceData.setUpdateRaceTime(true);
	            	showParticle();
	            	startRace();
	            }
	        });
	        Message msg = Message.obtain();
	        msg.what = 18;
	        msg.obj = mStageConversation;
	        GameViewManager.getInstance().handler.sendMessage(msg);
	    } else {
            mCurrentStage = STAGE.RUNNING;
            mRaceData.setUpdateRaceTime(true);
            showParticle();
            startRace();
	    }
    }
	
	@Override
	public void onExit() {
		super.onExit();
	}
	
	@Override
	public void onInit(RaceScene raceScene) {
	    super.onInit(raceScene);
	    
	    // Swaps the dialog flags so only the stage 2 conversation is shown.
	    mbShowDialog_1 = false;
	    mbShowDialog_2 = true;
	}
	
	@Override
    public void onReset() {
        super.onReset();
        if (particle != null) {
        	particle.setLooping(false);
			particle = null;
        }
    }

	protected void showParticle() {
		// The null check spawns at most one smoke particle, however often the stage is entered.
		if (particle == null) {
			int id = RandomUtil.nextInt(1);
			if (id == 1) {
				particle = ParticleManager.getInstance().spawn(mBossModel.getObject3d(), "boss_explode_yanwu_right");
			} else {
				particle = ParticleManager.getInstance().spawn(mBossModel.getObject3d(), "boss_explode_yanwu_left");
			}			
			// Looping keeps the smoke alive until onReset or onDestroy turns looping off.
			particle.setLooping(true);
			particle.setUseSkeleton(true);
		}
	}

}
