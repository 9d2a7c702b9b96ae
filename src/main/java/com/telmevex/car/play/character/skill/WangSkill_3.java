/*
 * Runs a timed area attack skill: a click gathers targets for the current race type, and if there
 * are any, update waits one second and then starts a five-second active phase. That phase puts
 * looping explosion effects on the targets and switches the shader mode. While the boss or the
 * gold-race big car has its AI play started, it is hit for 30 about once a second; otherwise,
 * after 1.5 seconds, the per-civilian wipeout states are updated on every frame. mTargets is
 * filled by specialByRaceType and emptied by startParticle. Outside a run, a 30-second cooldown
 * charges and its percentage is posted to the view handler on every frame.
 */
package com.telmevex.car.play.character.skill;

import android.os.Message;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.threed.jpct.GLSLShader;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.car.play.bossfight.BossAiBase;
import com.telmevex.car.play.bossfight.BossFightAiWipeout;
import com.telmevex.car.play.buff.StagnationTimedBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.play.goldrace.GoldCarrier;
import com.telmevex.car.play.goldrace.GoldFlyState;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.components.GameRenderer;
import com.telmevex.woo3d.components.RenderCallback;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;

import java.util.ArrayList;

public class WangSkill_3 extends SkillBase {
	
    /**
     * Milliseconds since the last boss or big-car hit, shared by both attack methods and reset to
     * 0 at each hit, so any time past BOSS_ATTACK_ONCE_TIME is dropped.
     */
    protected long 					mAttackBossTime;
    /**
     * Counts from the start of the phase and is never reset within it, so once it passes
     * CIVILIAN_ATTACK_TIME the wipeout states update on every frame.
     */
    protected long 					mAttackCivilianTime;
	
	protected final long 			PARTICLE_TIME = 1000;
	public final long				DURATION_TIME = 5000;
	
	/**
	 * mClick covers the whole run from click to end, including the PARTICLE_TIME wait; mTriggered
	 * becomes true only after startSkill has run.
	 */
	protected boolean 				mClick;
	protected boolean 				mTriggered;
	/**
	 * Set by the init methods and true only for the normal race family, where startParticle gives
	 * each target a StagnationTimedBuff and the effects stay until the phase ends.
	 */
	protected boolean 				mAddStagnationBuff;
	
	protected final long 			BOSS_ATTACK_ONCE_TIME = 1000;			//打boss时候boss对象生效的时间间隔
	protected final int				BOSS_ATTACK_ONCE_HP = 30;				//打boss时候boss对象每一次被损耗的血量
	protected final long 			CIVILIAN_ATTACK_TIME = 1500;			//打平民时候平民对象生效的时间间隔
	
	protected int 					mSkillImg = R.drawable.person2_skill3_normal;	//技能图片
	protected final long			COOL_DOWN = 30000;
	
	protected GameEntity[] 			mNpcsEntity;
	protected GameEntity[] 			mCiviliansEntity;
	protected GameEntity 			mBossCarEntity;
	protected GameEntity			mBigcarEntity;						//金币赛的大车
	
    /**
     * Raw list of GameEntity objects, filled on click and emptied at the end of startParticle.
     */
    protected ArrayList 			mTargets;
    
    /**
     * Holds one looping effect per target index plus a final slot for the scene-wide effect; slots
     * for null or skipped targets stay null.
     */
    protected EffectGroup[] 		mParticles;	

	protected CarIntroAnimation 	mAiWipeout;
	
	/**
	 * Slots stay null until initBossFightGameEntity creates the missing ones for civilian indexes
	 * 0 to 11; resetAiWipipout nulls them again.
	 */
	protected BossFightAiWipeout[] 	mAllAiWipeouts = new BossFightAiWipeout[12];		//杀死平民的汽车列表
	protected long 					mParticleShowTime;	
	protected long 					mDurationTime;
	protected long 					mCooldown;
	
	protected AbstractRace 			mRace;
	
	protected GoldFlyState[] 		mGoldRaceAllAiWipeouts = new GoldFlyState[6];		//杀死大车时候金币飞到玩家身边的小车对象
	/**
	 * Drives the extra explosion every 400 ms in update and carries its remainder from frame to
	 * frame.
	 */
	protected long					mShowExplodeTime;
    
    public WangSkill_3() {}
    
    
    @Override
    public void onInit() {    	
    	// Reads the race entities once; every later click builds its targets from these cached
    	// references.
    	mTargets = new ArrayList();
    	mRace = CharacterSkillSystem.getInstance().getRace();    
    	mBossCarEntity = mRace.getRaceData().bossCar;
    	mNpcsEntity = mRace.getRaceData().npcCars;
    	mBigcarEntity = mRace.getRaceData().bigCar;			//金币赛大车
    	mCiviliansEntity = mRace.getRaceData().getCivilians();
    }
    
    @Override
    public void onReset() {
    	super.onReset();
    	
    	mClick = false;
    	mParticleShowTime = 0;
    	
	   	for(int i=0; i<mAllAiWipeouts.length; i++)
			mAllAiWipeouts[i] = null;
    	for(int i=0; i<mGoldRaceAllAiWipeouts.length; i++)
 			mGoldRaceAllAiWipeouts[i] = null;

    	// Queues a run-once render callback that puts grayMode back to 0.
    	setBlueOrNormal(false);
    	stopParticles();
    			
    	mCooldown = 0;
    }
    
    @Override
    public void onClicked() {
    	// Fills mTargets for the current race type; specialByRaceType ignores its argument.
    	specialByRaceType(0);
    	
    	// only fire when there is something to hit
    	if(!mTargets.isEmpty()) {
	        mClick = true;
	        
	        // Restarting this counter makes update wait a full PARTICLE_TIME before startSkill.
	        mParticleShowTime = 0;
			ParticleManager.getInstance().spawn(null, "wang_skill3");
			
	    	CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
	        skillSystem.setEnergyPoint(0);      
	        
	        mTriggered = false;	
    	}
    }    
	 
    /**
     * Targets only the boss while its AI reports that play has started; otherwise targets every
     * civilian and creates only the wipeout states still missing, so a second click before a reset
     * reuses the existing ones.
     */
    protected void initBossFightGameEntity() {
		if(isInvincible()) {			//刷boss对象
			if(mBossCarEntity != null) {				
				mTargets.add(mBossCarEntity);
			}
		} else {		//刷平民对象
			if(mCiviliansEntity != null) {
				for(int j=0; j<mCiviliansEntity.length; j++) {
					mTargets.add(mCiviliansEntity[j]);
				}
				for(int k = 0; k < 12; k++) {
					if(mAllAiWipeouts[k] == null) {
						mAllAiWipeouts[k] = new BossFightAiWipeout(mRace, mCiviliansEntity[k]);	
						mAllAiWipeouts[k].onReset();		
						mAllAiWipeouts[k].beginState();
					}
				}
			}		
		}
		// With the flag false, boss-fight targets get no buff, and calcSkillAttack stops the
		// effects once civilian wiping begins.
		mAddStagnationBuff = false;
	}
	/**
	 * Gold-race counterpart: the big car while its AI has play started, otherwise the civilians
	 * plus up to six GoldFlyState objects.
	 */
	protected void initGoldRaceGameEntity() {
		if(isInvincible_Bigcar()) {			//刷大车对象
			if(mBigcarEntity != null) {				
				mTargets.add(mBigcarEntity);
			}
		} else {		//刷小车对象
			if(mCiviliansEntity != null) {
				for(int j=0; j<mCiviliansEntity.length; j++) {
					mTargets.add(mCiviliansEntity[j]);
				}
				for(int k = 0; k < 6; k++) {
					if(mGoldRaceAllAiWipeouts[k] == null) {
						mGoldRaceAllAiWipeouts[k] = new GoldFlyState(mRace, mCiviliansEntity[k]);	
						mGoldRaceAllAiWipeouts[k].onReset();		
						mGoldRaceAllAiWipeouts[k].beginState();
					}
				}
			}		
		}
		
		mAddStagnationBuff = false;
	}
	/**
	 * Normal-family races target the NPCs, the civilians and the police car when it exists.
	 */
	protected void initNormalRaceGameEntity() {
		
		if(mNpcsEntity != null) {
			for(int i=0; i<mNpcsEntity.length; i++) {
				mTargets.add(mNpcsEntity[i]);
			}
		}		
		
		if(mCiviliansEntity != null) {
			for(int j=0; j<mCiviliansEntity.length; j++) {
				mTargets.add(mCiviliansEntity[j]);
			}
		}
		
		if(GameManager.getInstance().getPlayManager().getRaceData().policeCar!=null)
			mTargets.add(GameManager.getInstance().getPlayManager().getRaceData().policeCar);
		
		mAddStagnationBuff = true;
	}
	
	@Override
	public void specialByRaceType(long elapsedTime) {
		switch(mType) {
			case BOSS_FIGHT:
				initBossFightGameEntity();
				break;
			case NORMAL:
			case TUTORIAL:
			case TIMING:
			case DEMOLITION:
			case ELIMINATE:
				initNormalRaceGameEntity();
				break;
			case GOLD:
				initGoldRaceGameEntity();
				break;
		}
	}
	
	/**
	 * Zeroes the phase timers, starts the effects on the gathered targets, posts two messages to
	 * the game view handler and turns the shader mode on.
	 */
	private void startSkill() {
		mTriggered = true;
        mDurationTime = 0;
        mAttackBossTime = 0;
        mAttackCivilianTime = 0;
        
        startParticle();
        
        Message message = Message.obtain();
		message.what = 12;
		message.obj =  "灵敏感知发动！";
		GameViewManager.getInstance().handler.sendMessage(message);
		
		Message message1 = Message.obtain();
		message1.what = 28;
		message1.arg1 = 1;
		GameViewManager.getInstance().handler.sendMessage(message1);
		
        setBlueOrNormal(true);
	}
	
	/**
	 * A missing boss yields false; otherwise the boss's AI component, cast to BossAiBase, decides.
	 */
	protected boolean isInvincible() {
		return mBossCarEntity == null ? false : ((BossAiBase)mBossCarEntity.getComponentByType(ComponentType.AI)).getIsStartPlay();		
	}	
	
	protected boolean isInvincible_Bigcar() {
		return mBigcarEntity == null ? false : ((GoldCarrier)mBigcarEntity.getComponentByType(ComponentType.AI)).isStartPlay();
	}
	
	/**
	 * The shader is changed through a run-once callback that runs just before the next frame
	 * renders: true writes grayMode 3, false writes 0.
	 */
	protected void setBlueOrNormal(final boolean isBlue) {
		final int mode = isBlue ? 3 : 0;
		final GameRenderer renderer = GameManager.getInstance().getPlayManager().getGameContext().getTimer();
    	renderer.addRenderCallback(new RenderCallback() {
			@Override
			public void beforeRender(World world, FrameBuffer frameBuffer) {
				GLSLShader shader = renderer.getRenderTarget();
				shader.a("grayMode", mode);
			}
				
			@Override
			public boolean isRunOnce() {		
				return true;
			}
		});	
	}
	
	/**
	 * Spawns a looping explode effect on each non-null target's 3D model at the same index, then a
	 * scene effect in the last slot; for example, 3 targets give an array of 4 with the scene
	 * effect at index 3. With the buff flag set, a target that has no buff component instead fires
	 * an entity event with the player car and is skipped, which leaves its slot null.
	 */
	protected void startParticle() {
		if(mTargets.size() > 0) {
			mParticles = new EffectGroup[mTargets.size()+1];
			for(int i=0; i<mTargets.size(); i++) {
				if(mTargets.get(i) != null) {					
					if(mAddStagnationBuff) {	//添加玩家在新地图中的滞留buff
						BuffComponent bc = (BuffComponent)((GameEntity)mTargets.get(i)).getComponentByType(BuffComponent.getType6());
						if(bc==null) {
							((GameEntity)mTargets.get(i)).fireEntityEvent(GameManager.getInstance().getPlayManager().getRaceData().playerCar);
							((GameEntity)mTargets.get(i)).getHandler().onModelGroup(null);	
							continue;
						} else {
							StagnationTimedBuff buff = new StagnationTimedBuff(0, 5000);
							bc.addBuff(buff);
						}
					}
					
					ModelComponent model = (ModelComponent)((GameEntity)mTargets.get(i)).getComponentByType(ComponentType.MODEL3D);	
					mParticles[i] = ParticleManager.getInstance().spawn(model.getObject3d(), "explode_more_wangskill");
					mParticles[i].setLooping(true);
				}
			}
			mParticles[mParticles.length-1] = ParticleManager.getInstance().spawn(null, "dropfromclouds");
			mParticles[mParticles.length-1].setLooping(true);
		}
		// Clearing the list even when it is empty makes the next click gather its targets afresh.
		mTargets.clear();
	}
	
	/**
	 * Turns looping off on each live effect instead of removing it, then drops every reference.
	 */
	protected void stopParticles() {
		if(mParticles != null) {
			for(int i=0; i<mParticles.length; i++) {
				if(mParticles[i] != null) {
					mParticles[i].setLooping(false);
					mParticles[i] = null;
				}
			}
			mParticles = null;
		}		
	}
	
	/**
	 * Boss hits use the remainder-dropping timer; with 400 ms frames, the timer reaches 1200 at
	 * the third frame, which lands a hit and resets it, so the next hit comes at 2400 ms.
	 */
	protected void calcSkillAttack(long elapsedTime) {	
		if(isInvincible()) {		//当前处于无敌状态
			if(mBossCarEntity != null) {
				if(mAttackBossTime >= BOSS_ATTACK_ONCE_TIME) {
					mAttackBossTime = 0;
					((BossAiBase)mBossCarEntity.getComponentByType(ComponentType.AI)).onHit(null, BOSS_ATTACK_ONCE_HP);
				}
			}
		}
		else if(mAttackCivilianTime >= CIVILIAN_ATTACK_TIME){		//开始杀平民
			for(int i=0; i<mAllAiWipeouts.length; i++) {
				if(mAllAiWipeouts[i] != null) {
					mAllAiWipeouts[i].update(elapsedTime);
				}
			}
			// When the flag is false (boss fight or gold race), the effects stop as soon as
			// civilian wiping starts.
			if(!mAddStagnationBuff) {
				stopParticles();
			}
		}
	}
	
	/**
	 * Mirrors calcSkillAttack for the big car and shares the same two timers, because update calls
	 * both methods on every frame.
	 */
	protected void calcSkillAttack_GoldRace(long elapsedTime) {
		
		if(isInvincible_Bigcar()) {		//当前处于无敌状态
			if(mBigcarEntity != null) {
				if(mAttackBossTime >= BOSS_ATTACK_ONCE_TIME) {
					mAttackBossTime = 0;
					((GoldCarrier)mBigcarEntity.getComponentByType(ComponentType.AI)).takeDamage(mBigcarEntity, BOSS_ATTACK_ONCE_HP);
				}
			}
		}
		else if(mAttackCivilianTime >= CIVILIAN_ATTACK_TIME){		//开始杀小车
			for(int i=0; i<mGoldRaceAllAiWipeouts.length; i++) {
				if(mGoldRaceAllAiWipeouts[i] != null) {
					mGoldRaceAllAiWipeouts[i].update(elapsedTime);
				}
			}
			if(!mAddStagnationBuff) {
				stopParticles();
			}
		}
		
	}
	
	/**
	 * Clears the slots only when no boss is in play and civilians exist, so the next click creates
	 * fresh states.
	 */
	protected void resetAiWipipout() {
		if(!isInvincible() && mCiviliansEntity != null) {		
		   	for(int i=0; i<mAllAiWipeouts.length; i++)
				mAllAiWipeouts[i] = null;
		} 
	}
	
	protected void resetGoldRaceAiWipipout() {
		if(!isInvincible_Bigcar() && mCiviliansEntity != null) {		
		   	for(int i=0; i<mGoldRaceAllAiWipeouts.length; i++)
				mGoldRaceAllAiWipeouts[i] = null;
		} 
	}
	
    @Override
    public void update(long elapsedTime) {    	
    	if(mClick) {
    		mParticleShowTime += elapsedTime;
    		
    		// With 16 ms frames, the frame that takes the counter to 1008 starts the skill, and
    		// that same frame's time already counts toward the phase timers.
    		if(mParticleShowTime >= PARTICLE_TIME) {    		
    			if(!mTriggered) startSkill();	
    			
    			if(mTriggered) {
    				mDurationTime += elapsedTime;
    				mAttackBossTime += elapsedTime;
    				mAttackCivilianTime += elapsedTime;
    				
    				// Ending the phase clears both flags, stops the effects, frees the wipeout
    				// states and restores the shader mode.
    				if(mDurationTime >= DURATION_TIME) {
    					mClick = false;
						mTriggered = false;
    			        stopParticles();
						resetAiWipipout();
						resetGoldRaceAiWipipout();
						setBlueOrNormal(false);
    				} else {
    					calcSkillAttack(elapsedTime);
    					calcSkillAttack_GoldRace(elapsedTime);
    				}
    			}
   		}
    	
    		//短时间内一直创建爆炸
    		mShowExplodeTime += elapsedTime;
    		if(mShowExplodeTime >= 400) {
    			mShowExplodeTime -= 400;
    			ParticleManager.getInstance().spawn(null, "explode_around");
    		}
    		// The cooldown stays at 0 during a run and starts charging only once mClick is false.
    		mCooldown = 0;
    	} else {	
    		// Charges up to COOL_DOWN and is clamped there.
    		if(mCooldown < COOL_DOWN) {
    			mCooldown += elapsedTime;
    			if(mCooldown > COOL_DOWN) {
    				mCooldown = COOL_DOWN;
    			}
    		}
    	}
    	
    	Message message = Message.obtain();
		message.what = 51;
		// Percent charged: 15000 ms of 30000 gives 50, and the multiplication is done in long
		// before the cast.
		message.arg1 = (int)(mCooldown*100/COOL_DOWN);
		message.arg2 = mSkillImg;
		GameViewManager.getInstance().handler.sendMessage(message);
    }
}
