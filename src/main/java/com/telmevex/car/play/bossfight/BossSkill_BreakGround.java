/*
 * Runs a boss attack that warns on a randomly chosen lane, then lays a strip of three ground
 * segments along it that hits the player and NPCs inside its rectangle. onUpdate steps a status
 * field: TARGETING holds the warning marker for two seconds, LAUNCHING passes straight to FIRING,
 * FIRING recycles segments as the player advances while a pool of ten explosives fires at
 * mBombPosVector, and COOL_DOWN ends in onReset. onInit must run before use, because it builds
 * every world object, measures the strip from their meshes and ends with onReset.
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
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.BossWarningShader;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;
import com.telmevex.woo3d.resource.ShaderPool;

import com.telmevex.woo3d.math.RandomUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class BossSkill_BreakGround
  extends BossSkillLaunchBase
{
  protected static final String SKELETON_NAME_JUNENG = "pao_jt";
  private static final long serialVersionUID = 1L;
  protected BossSkillLaunchBase.BossSkeleton mBossSkeleton;
  protected Object3D mBossWithSkeleton;
  protected float mBreakCenter;
  protected float mBreakLengh;
  protected float mBreakWith;
  protected float mChangePosZ;
  /**
   * The strip rectangle in world x and z is set by setBreakCenter and setBreakStartPos and tested
   * with strict inequalities, so a position exactly on an edge is not hit.
   */
  protected float mCollisionXLeft;
  protected float mCollisionXRight;
  protected float mCollisionZBehind;
  protected float mCollisionZFront;
  protected int mCurrentMissileSound;
  protected long mExplosiveCurrent;
  protected Object3D mObjectWarning;
  /**
   * Drives the fire transparency; setTransparent folds it back into the range 0 to 500 whenever it
   * overshoots.
   */
  protected float mTempCurrent;
  protected BossWarningShader mWarningShader;
  
  
  protected final String FIRE = "boss_fire";
  protected final String LIEHEN = "boss_lieheng";
  protected final String WARN = "boss_collisionwarn";

  
  
  
  protected final long LOSE_BLOOD_TIME = 1000L;
  protected final long WARN_TIME = 2000L;
  protected long mWarningChangeTime = 300L;
  protected long TARGE_TIME = 1000L;
  
  protected final int BREAK_NUM = 3;
  /**
   * Segments are ordered rear to front, and recycling in onUpdate rotates the entries so that
   * index 0 stays the rearmost.
   */
  protected Object3D[] mBreakFireObject3ds = new Object3D[3];
  protected Object3D[] mBreakLiehenObject3ds = new Object3D[3];
  
  protected final float mAllFireY = 0.2F;
  protected final float mAllLiehenY = 0.1F;
  protected boolean mChangeToTransparent = false;
  protected final float mChangeTransparentTime = 500.0F;
  protected final float mChangeTransMax = 256.0F;
  protected final float mChangeTransMin = 128.0F;
  
  protected ArrayList mParticles = new ArrayList();
  /**
   * Shared target for the explosives: x is the lane center, and z starts at the boss and is
   * advanced by the boss's z movement on each TARGETING and FIRING update.
   */
  protected SimpleVector mBombPosVector = new SimpleVector();
  protected final int EXPLOSIVE_NUM = 10;
  protected final long EXPLOSIVE_FIRE_TIME = 200L;
  protected ArrayList mExplosives = new ArrayList();
  
  
  public BossSkill_BreakGround() 
  {}
  
  
  
  /**
   * Clones the model with its state, hides it at transparency 256 with the default shader and adds
   * it to the world; the caller keeps the reference and must remove it in onDestroy.
   */
  protected Object3D buildObject3D(String modleName, World world) 
  {
    Object3D object = WheelAnimator.cloneWithState(
    		(Object3D)Res.models.get(modleName), true, 
    		true);
    
    object.setTransparency(256);
    object.setVisibility(false);
    object.f(1.0F);
    
    object.a(ShaderPool.getInstance()
    .getShader(SHADER_TYPE.DEFAULT, true).getShader());
    world.addObject(object);
    return object;
  }
  
  
  /**
   * Fires the boss entity event on each NPC whose position lies inside the strip rectangle; NPC
   * model i is taken to be npcCars[i], so both arrays must share order and length.
   */
  protected void checkNpcCollision() 
  {
    ModelComponent[] npcModels = mBossAi.getNpcModels();
    if (npcModels == null) {  return;}
      for (int i = 0; i < npcModels.length; i++) {
      SimpleVector npcPos_SimpleVector = npcModels[i].getObject3d()
    		  .b(GameUtil.vectorOrigin);
      if ((npcPos_SimpleVector.z > mCollisionZFront) && (npcPos_SimpleVector.z < mCollisionZBehind)
    	&& (npcPos_SimpleVector.x > mCollisionXLeft) && (npcPos_SimpleVector.x < mCollisionXRight)) {
        mRaceData.npcCars[i].fireEntityEvent(mBoss);
      }
    }
  }
  
  protected void closeParticle() 
  {
    Iterator iterator = mParticles.iterator();
    for (;;)  {
    	EffectGroup effectGroup;
      if (!iterator.hasNext()) {
        break;
      }
      effectGroup = (EffectGroup)iterator.next();
      effectGroup.setLooping(false);
    }
    mParticles.clear();
  }
  protected void destroyParticle() 
  {
    Iterator iterator = mParticles.iterator();
    EffectGroup effectGroup;
    while (iterator.hasNext())
    {
      effectGroup = (EffectGroup)iterator.next();
      effectGroup.setLooping(false);
    }
    mParticles.clear();
    mParticles = null;
  }
  /**
   * Accumulates elapsed time, and each time it passes 200 ms it calls use on the first explosive
   * whose canStart is true and keeps the remainder: 150 then 120 gives 270, one start and 70
   * carried. At most one explosive starts per call, even when elapsed covers several intervals,
   * and every explosive is updated on every call.
   */
  protected void fireExplosive(long elapsed) 
  {
    mExplosiveCurrent += elapsed;
      if (mExplosiveCurrent > 200L) 
      {
      mExplosiveCurrent -= 200L;
      // start at most one idle explosive per interval
      for (int i = 0; i < mExplosives.size(); i++) 
      {
        if (!((ExplosiveBreakGround)mExplosives.get(i)).canStart())
          continue;
        ((ExplosiveBreakGround)mExplosives.get(i)).use();
        break;
      }
    }
    int i = 0;
    for (;;) 
    { if (i >= mExplosives.size()) 
      {
        return;
      }
      ((ExplosiveBreakGround)mExplosives.get(i)).onUpdate(elapsed);
      i += 1;
    }
  }
  /**
   * Z extent of the mesh bounding box (maxZ minus minZ), while getWidth takes the x extent; the
   * strip length comes from the fire model and the width from the warning model.
   */
  protected float getLengh(Object3D object3d)  
  {
	  float[] floatTemp = object3d.getMesh().getBoundingBox();
      return floatTemp[5] - floatTemp[4];
  }
  protected float getWidth(Object3D object3d) {
    float[] boundingBox = object3d.getMesh().getBoundingBox();
    return boundingBox[1] - boundingBox[0];
  }
  
  protected void initBombPosVector() 
  {
    mBombPosVector.x = mBreakCenter;
    mBombPosVector.y = 0.0F;
    // The target starts at the boss's cached z minus its model lengthZ, and setBreakCenter must
    // already have run because x copies mBreakCenter.
    mBombPosVector.z = (mBossAi.getCachedBossPos().z - mBossAi.getBossModel().lengthZ);
  }

  @Override
  public void onDestroy() 
  {
    super.onDestroy();
    World world = GameManager.getInstance().
      getPlayManager().getGameContext().getWorld();
    for (int i = 0; i < 3; i++) 
    {
      world.removeObject(mBreakFireObject3ds[i]);
      world.removeObject(mBreakLiehenObject3ds[i]);
    }
    world.removeObject(mObjectWarning);
    // Once these are null, onReset and onUpdate must not run again.
    mBreakFireObject3ds = null;
    mBreakLiehenObject3ds = null;
    mObjectWarning = null;
    for (int j = 0; j < mExplosives.size(); j++) 
    {
      ((ExplosiveBreakGround)mExplosives.get(j)).onDestroy();
    }
    mExplosives.clear();
    mExplosives = null;
  }

  @Override
  public void onInit(RaceScene scene)
  {
    super.onInit(scene);
    World world = GameManager.getInstance().getPlayManager().getGameContext().getWorld();
    mObjectWarning = buildObject3D(WARN, world);
    mWarningShader = (BossWarningShader)ShaderPool.getInstance().getShader(SHADER_TYPE.BOSS_WARNING, true);
    mObjectWarning.a(mWarningShader.getShader());
    
    
    
    
    int i = 0;
    for (;;) 
    {
    	
    	
    	
    	if(i>2) 
        {
    		break;
        }
    
      mBreakFireObject3ds[i] = buildObject3D("boss_fire", world);
      mBreakFireObject3ds[i].c(1);
      mBreakLiehenObject3ds[i] = buildObject3D("boss_lieheng", world);
      i += 1;
    }
    mBreakWith = getWidth(mObjectWarning);
    mBreakLengh = getLengh(mBreakFireObject3ds[0]);
    mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
    mBossSkeleton = new BossSkeleton();
    // Fills mBossSkeleton from the boss model for the given name; showParticle passes its fields
    // to the spawned effect.
    getSkeleton(mBossSkeleton, mBossWithSkeleton, "pao_jt");
    
    for (int k = 0; ;k++) 
    {  if (k >= 10) 
       {
        // onReset runs only after all ten explosives exist, because resetExplosive resets each of
        // them and every object starts hidden.
        onReset();
        return;
       }
    ExplosiveBreakGround explosive = new ExplosiveBreakGround(this);
    explosive.onInit(scene);
    mExplosives.add(explosive);
    }
  }

  @Override
  public void onReset() 
  {
    super.onReset();
    mTempCurrent = 0.0F;
    for (int i = 0; i < 3; i++) 
    { 
      mBreakFireObject3ds[i].setVisibility(false);
      mBreakLiehenObject3ds[i].setVisibility(false);
    }
    mObjectWarning.setVisibility(false);
    resetExplosive();
    if (mCurrentMissileSound > 0) 
    {
      SoundPlayer.getInstance().stopSound(mCurrentMissileSound);
    }
  }
  
  @Override
  public void onUpdate(long elapsed) 
  {
	if (mStatus != BossSkillLaunchBase.STATUS.NONE) 
   {
      // mBombPosVector follows the boss along z even while only the warning shows, so the
      // explosives' target keeps pace.
      if (mStatus == BossSkillLaunchBase.STATUS.TARGETING) 
     {
        mBombPosVector.z += mBossAi.getBossMoveDistanceZ();
        mTime += elapsed;
        if (mTime < 2000L) 
       {
          // keep the warning marker in front of the camera on the chosen lane
          SimpleVector warningPos = BossAiBase.msTmpVec_0;
          warningPos.x = mBreakCenter;
          warningPos.y = 0.2F;
          warningPos.z = mBossAi.getCachedCameraPos().z;
          mObjectWarning.clearTranslation();
          mObjectWarning.a(warningPos);
          return;
        }
        // Once 2000 ms of targeting have passed, the warning is hidden, all segments are shown,
        // the timers are cleared and the strip is placed from the boss's current z.
        mObjectWarning.setVisibility(false);
        mWarningShader.disableWarning();
        int j = 0;
        for (;;) 
       {
          if (j >= 3) 
          {
            mTime = 0L;
            mTempCurrent = 0.0F;
            mStatus = BossSkillLaunchBase.STATUS.LAUNCHING;
            setBreakStartPos();
            return;
          }
          mBreakFireObject3ds[j].setVisibility(true);
          mBreakLiehenObject3ds[j].setVisibility(true);
          j += 1;
        }
      }
      if (mStatus == BossSkillLaunchBase.STATUS.LAUNCHING) 
     {
        mStatus = BossSkillLaunchBase.STATUS.FIRING;
        return;
      }
      if (mStatus == BossSkillLaunchBase.STATUS.FIRING) 
     {
        mBombPosVector.z += mBossAi.getBossMoveDistanceZ();
        fireExplosive(elapsed);
        mTime += elapsed;
        SimpleVector playerPos = mBossAi.getCachedPlayerPos();
        // once the player passes a segment, move the rearmost segment to the front
        if ((mTime < mFireTime) && (playerPos.z > mChangePosZ))
        {
          mCollisionZBehind += mBreakLengh;
          mChangePosZ += mBreakLengh;
          mBreakFireObject3ds[0].a(0.0F, 0.0F, mBreakLengh * 3.0F);
          Object3D firstFire = mBreakFireObject3ds[0];
          int k = 0;
          for (;;) 
         {
            if (k >= 2) 
           {
              mBreakFireObject3ds[2] = firstFire;
              mBreakLiehenObject3ds[0].a(0.0F, 0.0F, mBreakLengh * 3.0F);
              Object3D firstLiehen = mBreakLiehenObject3ds[0];
              int m = 0;
              for (;;) 
             {
               if (m >= 2) 
              {
                 mBreakLiehenObject3ds[2] = firstLiehen;
                 break;
                }
                mBreakLiehenObject3ds[m] = mBreakLiehenObject3ds[(m + 1)];
                m += 1;
              }
              break;
            }
            mBreakFireObject3ds[k] = mBreakFireObject3ds[(k + 1)];
            k += 1;
          }
        }
        setTransparent(elapsed);
        // The player receives the boss entity event on every FIRING update spent inside the
        // rectangle, not only on entry.
        if (  (playerPos.z > mCollisionZFront) && (playerPos.z < mCollisionZBehind) 
        && (playerPos.x > mCollisionXLeft) && (playerPos.x < mCollisionXRight) ) 
       {
          mRaceData.playerCar.fireEntityEvent(mBoss);
        }
        checkNpcCollision();
        // FIRING lasts until the player is more than 200 units past mCollisionZBehind; after that
        // the explosives are reset and cool-down begins.
        if (playerPos.z <= mCollisionZBehind + 200.0F)
        {
          setTranslation();
          return;
        }
        mStatus = BossSkillLaunchBase.STATUS.COOL_DOWN;
        mTime = 0L;
        resetExplosive();
        setTranslation();
        return;
      }
      if (mStatus == BossSkillLaunchBase.STATUS.COOL_DOWN) 
     {
        if (mCurrentMissileSound > 0) 
       {
          SoundPlayer.getInstance().stopSound(mCurrentMissileSound);
        }
        mTime += elapsed;
        if (mTime > mCoolDownTime)
        {
          onReset();
          return;
        }
      }
    }
  }
  
  
  protected void resetExplosive() 
  {
    for (int i = 0; i < mExplosives.size(); i++) 
   {
      ((ExplosiveBreakGround)mExplosives.get(i)).onReset();
    }
  }
  protected void setBreakCenter() {
    // If random(3) yields 0, 1 or 2, the center is 550 times -0.375, -0.125 or 0.125, which is
    // -206.25, -68.75 or 68.75, and the hit zone spans half the warning width on either side.
    mBreakCenter = (float) (550.0 * (-0.375 + RandomUtil.random(3) * 0.25F));
    mCollisionXLeft = (mBreakCenter - mBreakWith * 0.5F);
    mCollisionXRight = (mBreakCenter + mBreakWith * 0.5F);
  }
  
  /**
   * Places the segments one length apart, starting half a length before the boss's z, with fire
   * above the second layer. For boss z 1000 and length 100 the segments sit at 950, 1050 and 1150,
   * mChangePosZ is 1050, and the bounds end as mCollisionZFront 900 and mCollisionZBehind 900 +
   * 300 - 50 = 1150.
   */
  protected  void setBreakStartPos() 
  {
    mCollisionZFront = (mBossAi.getCachedBossPos().z - mBreakLengh * 0.5F);
    mChangePosZ = (mCollisionZFront + mBreakLengh);
    SimpleVector segmentPos = GameUtil.vectorTarget;
    for (int i = 0; i < 3; i++) 
   {
      float f = mCollisionZFront + mBreakLengh * i;
      segmentPos.set(mBreakCenter, 0.2F, f);
      mBreakFireObject3ds[i].clearTranslation();
      mBreakFireObject3ds[i].a(segmentPos);
      segmentPos.set(mBreakCenter, 0.1F, f);
      mBreakLiehenObject3ds[i].clearTranslation();
      mBreakLiehenObject3ds[i].a(segmentPos);
    }
    mCollisionZFront -= mBreakLengh * 0.5F;
    mCollisionZBehind = (mCollisionZFront + mBreakLengh * 3.0F - mBreakLengh * 0.5F);
  }
  protected void setTranslation() 
  {
    for (int i = 0; i < 3; i++) 
   {
      mBreakFireObject3ds[i].a(SimpleVector.a);
      mBreakLiehenObject3ds[i].a(SimpleVector.a);
    }
  }
  
  /**
   * Rising at 400 with 150 ms elapsed reaches 550, flips direction and folds back to 450, so the
   * transparency is taken 0.9 of the way from 128 to 256; a value falling below 0 folds back the
   * same way. Only the fire objects change.
   */
  protected  void setTransparent(long elapsed) 
  {
    // oscillate the fire transparency back and forth over mChangeTransparentTime
    if (mChangeToTransparent) 
   {
      mTempCurrent += (float)elapsed;
      if (mTempCurrent > 500.0F) 
     {
        mChangeToTransparent = false;
        mTempCurrent = (500.0F - (mTempCurrent - 500.0F));
      }
    }else{
      mTempCurrent -= (float)elapsed;
      if (mTempCurrent < 0.0F) 
     {
        mChangeToTransparent = true;
        mTempCurrent *= -1.0F;
      }
    }
    int i = (int)RandomUtil.lerp(128.0F, 256.0F, mTempCurrent / 500.0F);
    int j = 0;
    for (;;) 
   {
      if (j >= 3) 
     {
        return;
      }
      mBreakFireObject3ds[j].setTransparency(i);
      j += 1;
    }
  }
  protected void showParticle() 
  { 
	   EffectGroup effectGroup = ParticleManager.getInstance().spawn(mBossWithSkeleton, 
	   "boss_juneng");
    
    effectGroup.setSkeleton
    (mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
  }
  
  @Override
  public void use() 
  {
    // setBreakCenter must fix the lane before initBombPosVector copies it, and mTempCurrent
    // restarts the transparency cycle at 0.
    super.use();
    mTempCurrent = 0.0F;
    setBreakCenter();
    showParticle();
    initBombPosVector();
    mObjectWarning.setVisibility(true);
    mWarningShader.enableWarning();
  }
}
