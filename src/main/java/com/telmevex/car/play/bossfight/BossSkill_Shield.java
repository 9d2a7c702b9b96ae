/*
 * Runs a boss shield skill built from three clones of the "ball" model, placed at the boss and
 * rotated by a growing angle. use() gives the boss a SHIELD_HP shield and starts TARGETING, in
 * which the shields grow in over SHOW_SHIELD ms. If the boss's shield HP stops being positive
 * within BEATED_TIME, the skill moves to LAUNCHING: for 500 ms the shields are scaled from 1 to 2
 * while an alpha value drops from 255 to 0, and the boss plays ETANHUAN for 5000 ms. If the shield
 * survives, FIRING scales the shields up to ten times over SHIELD_EXPLOSIVE_TIME, and they can hit
 * the player once. Both paths end in COOL_DOWN, which calls onReset after mCoolDownTime.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.bossfight.ThreeBoss.EAnimStats;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.Res;

public class BossSkill_Shield extends BossSkillLaunchBase {
	protected final int SHIELD_NUM = 3;
	protected final float SHIELD_HP = 150f;
	protected final int BEATED_TIME = 5000;
	protected final float SHIELD_DURATION_TIME = 3000f;
	protected final float SHIELD_EXPLOSIVE_TIME = 800f;
	protected final float SHIFANG_ANIM_TIME = 2000f;
	protected final float SHIELD_DISAPPEAR_TIME = 500f;
	private BossSkeleton mBossSkeletonleft;
	private BossSkeleton mBossSkeletonRight;
	protected final long SHOW_SHIELD = 1000L;
	
	protected final float SHIELD_SCALE = 1.0f;
	protected final float SHIELD_SCALE_BURST = 10.0f;
	protected final float SHIELD_SCALE_DISAPPEAR = 2.0f;
	
	protected Object3D[] mShields = new Object3D[SHIELD_NUM];
	
	private ThreeBoss mThreeBoss;
	protected EffectGroup mParticle;
	protected EffectComponent mPlayerEffect;
	
	/**
	 * Clones the named model with its state, names the clone objName and adds it to world; all
	 * three shields share the name "ball1".
	 */
	private Object3D cloneObject(World world, String modelName, String objName){
		Object3D object3d = WheelAnimator.cloneWithState( (Object3D)Res.models.get(modelName) , true, true );
		object3d.b( objName );
		object3d.b( false );
		object3d.b(256);
		object3d.c( 1 );
		world.b(object3d);
		return object3d;
	}
	
	/**
	 * Shared rotation angle that grows by 0.7π radians per second of delay, about 0.035 rad at
	 * delay 16; nothing in this class resets it.
	 */
	protected float mAngle;
	
	private void setShield(float scale, long delay){
		// vecOffset is the shared GameUtil.vectorOffset, which still holds the shield centre after
		// this call; checkCollision relies on that.
		SimpleVector vecOffset = GameUtil.vectorOffset;
		mBossAi.mBossModel.position(vecOffset);/** 获取中心点 */
		/** 获取包围盒体中心点 */
		SimpleVector vecDx = mBossAi.mBossModel.getCenter(GameUtil.vectorLeft);
		vecOffset.l(vecDx);
		mAngle += 3.1415927f * delay * 0.001f * 0.7f;
		
		for (int i = 0; i < SHIELD_NUM; i++) {
			Object3D obj = mShields[i];
			obj.y();
			obj.A();
			// The 0.01 * i step gives the three shields scales of 1.00, 1.01 and 1.02 when scale
			// is 1.
			obj.f(scale + 0.01f * i);
			obj.b(true);
			obj.b(255);
			obj.a(vecOffset);
		}
		// Each shield gets a different vector, from d, e and f of vectorLeft, with the same angle.
		mShields[0].a( mShields[0].d(GameUtil.vectorLeft) , mAngle);
		mShields[1].a( mShields[1].e(GameUtil.vectorLeft) , mAngle);
		mShields[2].a( mShields[2].f(GameUtil.vectorLeft) , mAngle);
	}
	
	protected float mHP;
	
	/**
	 * Set once the burst hits the player, so one use harms the player at most once; use() clears
	 * it.
	 */
	protected boolean mHurt;
	//检测是否碰撞到玩家了
	protected void checkCollision(float scale){
		if (!mHurt){
			// The hit radius is half the scaled shield width; for example, width 2 at burst scale
			// 5.5 gives 5.5, which is squared and compared with the squared distance.
			float r = mShieldWidth * scale * 0.5f;
			// playerPos still holds the shield centre that setShield left in vectorOffset just
			// before this call in FIRING; bulletPos receives the player's position.
			SimpleVector playerPos = GameUtil.vectorOffset;
			SimpleVector bulletPos = GameUtil.vectorScale;
			mBossAi.mPlayerModel.position(bulletPos);
			for (int i = 0; i < 1; i++) {
				float distance = VectorMath.distanceSquared(bulletPos, playerPos);
				if (distance < r * r) {
					mHurt = true;
					mRaceData.playerCar.fireEntityEvent(mBoss);
					mPlayerEffect.index = 2;
				}
			}
		}
	}
	
	/** 固有技能有3 个盾牌组成 */
	protected float mShieldWidth;
	
	/**
	 * Returns the x extent of the bounding values, max minus min.
	 */
	protected float getWidth(Object3D object3d){
		float[] boundingBox = object3d.C().f();
		//宽高
		float dx = boundingBox[1] - boundingBox[0];
		return dx;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		World world = GameManager.getInstance().getPlayManager().getGameContext().getWorld();
		for (int i = 0; i < SHIELD_NUM; i++) {
			world.a(mShields[i]);
		}
		// After this, any later call that touches mShields throws NullPointerException.
		mShields = null;
	}

	@Override
	public void onInit(RaceScene raceScene) {
		super.onInit(raceScene);
		
		World world = GameManager.getInstance().getPlayManager().getGameContext().getWorld();
		for (int i = 0; i < SHIELD_NUM; i++) {
			mShields[i] = cloneObject(world, "ball", "ball1");
		}
		this.mShieldWidth = getWidth(mShields[0]);
		// onReset reads mPlayerEffect, so onInit must run before any reset.
		mPlayerEffect = (EffectComponent)raceScene.playerCar.getComponentByType(ComponentType.EFFECT); 
		
		// Throws ClassCastException unless the boss AI is a ThreeBoss.
		mThreeBoss = ((ThreeBoss)mBossAi);
		mBossSkeletonleft = new BossSkeleton();
		mBossSkeletonRight = new BossSkeleton();
		Object3D bossWithSkeleton = mBossAi.getBossModel().getObject3d();
		getSkeleton(mBossSkeletonRight, bossWithSkeleton, "right_hand_jt");
		getSkeleton(mBossSkeletonleft, bossWithSkeleton, "left_hand_jt");
		
		
	}

	@Override
	public void onReset() {
		super.onReset();
		if (mParticle != null) {
			mParticle = null;
		}
		mBossAi.setHasSkillShield(false);
		mBossAi.loseHPByAlways(0.0f);
		mPlayerEffect.index = 0;
	}

	@Override
	public void onUpdate(long delay) {
		if (mStatus == STATUS.NONE) return;
		// The timer advances before the state checks, so the first frame after a transition
		// already counts its delay.
		mTime += delay;
		if (mStatus == STATUS.TARGETING) {		
			mHP = mBossAi.getShieldHp();
			if (mTime <= BEATED_TIME) {
				float scale = SHIELD_SCALE;
				// Grow-in: at mTime 250 the scale is 250 / 1000 = 0.25; from 1000 ms on it stays
				// at 1.
				if (mTime < 1000){
					scale *= (mTime* 1.0f/ SHOW_SHIELD);
				}
				setShield(scale, delay);
				if (mTime > SHIELD_DURATION_TIME) {
					mThreeBoss.mCurrentAnimStates = EAnimStats.EHUDUNSHIFANG;
					// The particle spawns once, after 4000 ms; the null check stops a new spawn on
					// every frame.
					if (mTime > SHIELD_DURATION_TIME + 1000L && mParticle == null) {
						showParticle();
					}
				}
				// !(mHP > 0) treats NaN as a broken shield, as well as zero or less.
				if (!(mHP > 0)) {
					ScoreComponent sc = (ScoreComponent)mRaceData.playerCar.getComponentByType(
							ComponentType.SCORE);
					// A broken shield counts as a fail on the player's score component, when one
					// exists.
					if (sc != null) {
						sc.incrementFailCount();
					}
					mBossAi.setHasSkillShield(false);
					mBossAi.loseHPByAlways(0.0f);
					
					mStatus = STATUS.LAUNCHING;
					mTime = 0L;
					if (mParticle != null) {
						mParticle.restart();
						mParticle = null;
					}
				}
			} else {
				mBossAi.setHasSkillShield(false);
				mBossAi.loseHPByAlways(0.0f);
				mTime = 0L;
				mStatus = STATUS.FIRING;
				if (mParticle != null) {
					mParticle = null;
				}
			}
		} else if (mStatus == STATUS.LAUNCHING) {//坦欢
			if (mTime < 5000) {
				// Fade: at mTime 250 the scale is 1.5 and alpha is 255 - (int)127.5 = 128; after
				// 500 ms shieldDisappear is no longer called.
				if (mTime < SHIELD_DISAPPEAR_TIME){
					float scale = 1 + mTime * 1.0f / SHIELD_DISAPPEAR_TIME;
					int alphal = 255 - (int)(255L * mTime / SHIELD_DISAPPEAR_TIME);
					shieldDisappear(scale, delay, alphal);
				}
				mThreeBoss.mCurrentAnimStates = EAnimStats.ETANHUAN;
			} else {
				startCoolDown();
				mThreeBoss.mCurrentAnimStates = EAnimStats.EIDIN;
				mThreeBoss.mLastAnimAnimStats = EAnimStats.NONE;
			}
		} else if (mStatus == STATUS.FIRING) {//盾牌爆炸一般
			if (mTime < SHIELD_EXPLOSIVE_TIME) {
				// The burst scale runs from 1 toward 10 over 800 ms; at mTime 400 it is 1 + 9 *
				// 0.5 = 5.5.
				float scale = 1.0f + 9.0f * mTime / SHIELD_EXPLOSIVE_TIME;
				setShield(scale, delay);
				checkCollision(scale);
			} else {
				mThreeBoss.mCurrentAnimStates = EAnimStats.EIDIN;
				startCoolDown();
				mPlayerEffect.index = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			// mIsUseSkill is cleared on every cooldown frame; use() sets it again.
			mIsUseSkill = false;
			
			if (mTime > mCoolDownTime) {
				this.onReset();
			}
		}
	}
	
	protected void shieldDisappear(float scale, long delay, int alpha){
		setShield(scale, delay);
		for (int i = 0; i < SHIELD_NUM; i++) {
			Object3D obj = mShields[i];
			obj.b(alpha);
		}
	}
	
	
	protected void showParticle() {
		mParticle =ParticleManager.getInstance().spawn(this.mBossAi.getBossModel().getObject3d(),
			"boss_queen_juneng_blue");
		
	}
	
	/**
	 * Moves to COOL_DOWN, restarts the timer and passes false to b on each shield.
	 */
	protected void startCoolDown(){
		mStatus = STATUS.COOL_DOWN;
		mTime = 0L;
		for (int i = 0; i < SHIELD_NUM; i++) {
			mShields[i].b(false);
		}
	}

	@Override
	public void use() {
		super.use();
		mHurt = false;
		// Forces TARGETING, whatever status super.use() set.
		mStatus = STATUS.TARGETING;
		mBossAi.setShieldFullHp(SHIELD_HP);
		mBossAi.setHasSkillShield(true);
		mBossAi.loseHPByAlways(0.0f);
		mThreeBoss.mCurrentAnimStates = EAnimStats.EHUDUN;
		mIsUseSkill = true;
	}
}
