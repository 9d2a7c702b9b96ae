/*
 * A boss skill in which the boss charges along the lane at the player and then pulls back. use()
 * shows the warning marker and the boss particle effect, and onUpdate then runs a state machine on
 * mStatus. In TARGETING the marker follows the boss's x for WARN_TIME ms. In LAUNCHING the boss
 * moves down to the camera's z, in FIRING it retreats to 800 units past the camera, and in
 * COOL_DOWN it waits until onReset. During both moves checkCollision pushes the player aside on
 * contact. onInit must run before use or onUpdate, because it creates the warning object and
 * shader they use.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.BossWarningShader;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ShaderPool;

/**
 * 迎头冲撞
 */
public class BossSkill_Collision extends BossSkillLaunchBase {
	private static final long serialVersionUID = 1L;
	
	protected float mTempCurrent;
    
    // 蓄力动作名
	protected final String SKELETON_CHONGZHUANG_NAME = "chongzhuang_jt";
    protected final String FIRE = "boss_fire";
    protected final String LIEHEN = "boss_lieheng";
    protected final String WARN 	= "boss_collisionwarn";
    /**
     * Milliseconds, compared against mTime, which adds up elapsedTime.
     */
    final protected long WARN_TIME = 2800;
    // 移动速度
	protected final float SPEED_X = 100.0f;
	/**
	 * Units per second, converted through elapsedTime * 0.001; a 16 ms frame moves the boss
	 * forward 1200 * 16 * 0.001 = 19.2 units.
	 */
	protected final float SPEED_Z_FORWARD = 1200.0f;
	protected final float SPEED_Z_BACK = 600.0f;
	
	protected float mBreakCenter;
	protected float mBossZTranslateSpeed;
	protected float mBossZPosition;
	protected float mBossXPosition;
	
	// 头车转向的状态
	protected enum ETurnState{
		ELEFT,
		ERIGHT,
		ENONE,
	}
	
	// 警告特效
	protected long mWarningChangeTime = 100;
	protected Object3D mObjectWarning;
	protected BossWarningShader mWarningShader;
	
	protected Object3D mBossWithSkeleton;
	protected BossSkeleton mBosschongzhuang;
		
    // 粒子特效
	protected final float mAllFireY = 0.2f;
	protected final float mAllLiehenY = 0.1f;
	protected EffectGroup mParticleBianse;
	private void stopParticle(){
		mParticleBianse = null;
	
	}
	// 标记是否撞到过player
	protected boolean mHitPlayer;
	// 玩家车子转向效果
	protected float mAngleCurrent;
	protected float mMaxRotateAngle;
	protected ETurnState eTurnState;
	
	// 碰撞距离
	protected float dis_collision;
	
	protected Object3D buildObject3D(String modelName, World world)
	{
		Object3D obj = (Object3D) Res.models.get(modelName);
		obj = WheelAnimator.cloneWithState(obj, true, true);
		obj.b(256);
		obj.b(false);
		obj.f(1.0f);
		world.b(obj);
		return obj;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		GameManager.getInstance().getPlayManager().getGameContext().getWorld().a(mObjectWarning);
		mObjectWarning = null;
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void onInit(RaceScene raceScene)
	{
		super.onInit(raceScene);
		
		mObjectWarning = buildObject3D(WARN, GameManager.getInstance().getPlayManager().getGameContext().getWorld());
		mWarningShader = (BossWarningShader) ShaderPool.getInstance().getShader(Res.SHADER_TYPE.BOSS_WARNING, true);
		mObjectWarning.a(mWarningShader.getShader());
		
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		mBosschongzhuang = new BossSkeleton();
		getSkeleton(mBosschongzhuang, mBossWithSkeleton, SKELETON_CHONGZHUANG_NAME);
		
		// Sum of the two half-widths, e.g. widths 300 and 200 give 250; checkCollision compares it
		// squared against a squared distance.
		dis_collision = (mBossAi.mBossModel.widthX + mBossAi.mPlayerModel.widthX) / 2;
		
	}

	
	@Override
	public void onReset() {
		super.onReset();

		mAngleCurrent = 0.0f;
		mHitPlayer = false;
		mTempCurrent = 0;
		mObjectWarning.b(false);
		// Peak turn applied to the player on a hit; set again in use() so each charge starts from
		// the same value.
		mMaxRotateAngle = 0.4712389f;
		eTurnState = ETurnState.ENONE;
		stopParticle();
	}

	
	@Override
	public void onUpdate(final long elapsedTime) {
		super.onUpdate(elapsedTime);
	
		if(mStatus == STATUS.NONE){
			return;
		}
		
		// mTime was zeroed before targeting, so it counts the warning phase; until WARN_TIME the
		// marker is placed each frame at the boss's x and the camera's z.
		if(mStatus == STATUS.TARGETING){
			mTime += elapsedTime;
			if(mTime < WARN_TIME){
				//各种设置
				setBreakCenter();
				SimpleVector vec = BossAiBase.msTmpVec_0;
				vec.x = mBreakCenter;
				vec.y = mAllFireY;
				vec.z  = mBossAi.getCachedCameraPos().z;
				mObjectWarning.A();
				mObjectWarning.a(vec);
				
			}else{
				stopParticle();
				mWarningShader.disableWarning();
				mObjectWarning.b(false);
				mTime = 0;
				mTempCurrent = 0.0f;
				mStatus = STATUS.LAUNCHING;
				// Seeded here because the move methods update mBossZPosition step by step rather
				// than reading the boss's position back.
				mBossZPosition = mBossAi.getCachedBossPos().z;
				setBreakCenter();
			}
		}else if(mStatus == STATUS.LAUNCHING){
			setBossZTranslate(elapsedTime);
			checkCollision(elapsedTime);
		}else if(mStatus == STATUS.FIRING){
			setBossZBackTranslate(elapsedTime);
			checkCollision(elapsedTime);

		}else if(mStatus == STATUS.COOL_DOWN){
			// mTime is zeroed when launching starts and is untouched while moving, so the cooldown
			// includes the time spent charging and retreating.
			mTime += elapsedTime;
			if(mTime > mCoolDownTime){
				this.onReset();
			}
		}
	}
	
	
	/**
	 * Runs only on frames without contact after a hit; the turn shrinks linearly over 500 ms, e.g.
	 * at 250 ms percent is 0.5, so half of max is applied; ENONE leaves max at 0.
	 */
	protected void playerTurn(final long elapsedTime){
		if(mHitPlayer ){
			mAngleCurrent += elapsedTime;
			if(mAngleCurrent < 500){
				float max = 0.0f;
				if(eTurnState == ETurnState.ELEFT){
					max = mMaxRotateAngle;
				}else if(eTurnState == ETurnState.ERIGHT){
					max = -mMaxRotateAngle;
				}
				float percent = 1.0f - (	mAngleCurrent/ 500);
				Object3D parent = mBossAi.mPlayerModel.getObject3d() ;
				parent.a(
					parent.f(GameUtil.vectorOrigin),
					max * percent );
			}
		}	
	}
		
	/**
	 * Contact needs the player's origin within dis_collision of the boss's front point and the
	 * player's x within half the boss width of the boss's x.
	 */
	protected void checkCollision(final long elapsedTime){
		final SimpleVector playerTransVec = mBossAi.mPlayerModel.position(GameUtil.vectorOrigin);
		final SimpleVector bossTransVec = mBossAi.mBossModel.position(GameUtil.vectorFront);
		final float dis_x = mBossAi.mBossModel.widthX / 2;
		float dis_sqr = VectorMath.distanceSquared(playerTransVec, bossTransVec);
		Object3D parent = mBossAi.mPlayerModel.getObject3d();

		if(dis_sqr < dis_collision * dis_collision 
				&& playerTransVec.x  < bossTransVec.x + dis_x
				&& playerTransVec.x  > bossTransVec.x - dis_x){
			// mHitPlayer is cleared only in use() and onReset, so the event, smoke and sound fire
			// once per charge even if contact lasts many frames.
			if(!mHitPlayer){
				mRaceData.playerCar.fireEntityEvent(mBoss);
				mHitPlayer = true;
				ParticleManager.getInstance().spawn(null, "player_yanwu");
					
				GameUtil.sendRefreshMessage(R.raw.voice_collision_break);
				
				
			}
			final SimpleVector retVec = BossAiBase.msTmpVec_0;
			//车头在右
			if(bossTransVec.x > 0){
				retVec.b ((bossTransVec.x - 200 - playerTransVec.x) * 0.07f,0.0f,0.0f);
				mBossAi.mPlayerModel.translate(retVec);
				parent.a(
						parent.f(GameUtil.vectorRight), 
						-mMaxRotateAngle);
				eTurnState = ETurnState.ERIGHT;
			}else if(bossTransVec.x < 0){
				retVec.b ((bossTransVec.x + 200 - playerTransVec.x) * 0.07f,0.0f,0.0f);
				mBossAi.mPlayerModel.translate(retVec);
				parent.a(
						parent.f(GameUtil.vectorUp), 
						mMaxRotateAngle);
				eTurnState = ETurnState.ELEFT;
			}
		}else{
			playerTurn(elapsedTime);
		}
	}
	
	
	//设置撞击位置
	protected void setBreakCenter(){
		mBreakCenter = mBossAi.mBossModel.position(GameUtil.vectorOrigin).x;
	}
	
	protected void setBossZBackTranslate(final long elapsedTime){
		final ModelComponent boss = mBossAi.mBossModel;
		final float moveSpeed = (SPEED_Z_BACK * elapsedTime * 0.001f); 
		// Adds the boss's per-frame z movement reported by mBossAi, so the tracked z follows it
		// before the retreat speed is added.
		mBossZPosition += mBossAi.getBossMoveDistanceZ();
		// Retreats until 800 units past the camera's z, then clamps there and starts the cooldown.
		if(mBossZPosition < mBossAi.mCachedCameraPos.z + 800.0f ){
			mBossZPosition += moveSpeed;
		}else{
			mBossZPosition = mBossAi.mCachedCameraPos.z + 800.0f;
			mStatus = STATUS.COOL_DOWN;
		}
		final SimpleVector retVec = BossAiBase.msTmpVec_0;
		// Keeps the boss's current x and y and replaces only z; clearing the translation first
		// makes the translate an absolute placement. The shared scratch vector is used at once
		// because other code overwrites it.
		retVec.b(boss.position(GameUtil.vectorOrigin));
		retVec.z = mBossZPosition;
		boss.clearTranslation();
		boss.translate(retVec);
	}
	
	protected void setBossZTranslate(final long elapsedTime){
		final ModelComponent boss = mBossAi.mBossModel;
		final float moveSpeed = (SPEED_Z_FORWARD * elapsedTime * 0.001f); 
		mBossZPosition += mBossAi.getBossMoveDistanceZ();
		// The charge lowers z until it reaches the camera's z, then clamps there and switches to
		// the retreat phase.
		if(mBossZPosition > mBossAi.mCachedCameraPos.z ){
			mBossZPosition -= moveSpeed;
		}else{
			mBossZPosition = mBossAi.mCachedCameraPos.z;
			mStatus = STATUS.FIRING;
		}
		final SimpleVector retVec = BossAiBase.msTmpVec_0;
		retVec.b(boss.position(GameUtil.vectorOrigin));
		retVec.z = mBossZPosition;
		boss.clearTranslation();
		boss.translate(retVec);
	}
	
	@Override
	public void use() {
		super.use();
		// Clears the hit and turn state left over from the previous charge so this charge can hit
		// and turn the player again.
		mHitPlayer = false;
		mTempCurrent = 0;
		mAngleCurrent = 0.0f;
		mMaxRotateAngle = 0.4712389f;
		eTurnState = ETurnState.ENONE;
		showParticle();
		mObjectWarning.b(true);
		mWarningShader.enableWarning();
	}
	
	/**
	 * 显示粒子效果
	 */
	protected void showParticle(){
		mParticleBianse = ParticleManager.getInstance().spawn(
				mBossWithSkeleton, "boss_collision");
		// Binds the effect to the skeleton node that onInit looked up by
		// SKELETON_CHONGZHUANG_NAME.
		mParticleBianse.setSkeleton(mBosschongzhuang.mBossSkeleton, mBosschongzhuang.mBossSkeletonId);
			
		}
}
