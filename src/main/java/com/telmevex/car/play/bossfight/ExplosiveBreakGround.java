/*
 * Adapts BossSkill_Explosive as a helper of BossSkill_BreakGround: each instance is set to two
 * missiles, one launcher, and zero targeting and cool-down time, and it aims at the owner's shared
 * mBombPosVector with its target marker hidden.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.RaceScene;

class ExplosiveBreakGround
  extends BossSkill_Explosive
{
  private static final long serialVersionUID = 1L;
  final BossSkill_BreakGround owner;
  
  ExplosiveBreakGround(BossSkill_BreakGround breakGround)
  {
    owner = breakGround;
  }
  
  @Override
  protected void init()
  {
    LAUNCHER_NAMES[0] = "light_jt";
  }
  
  @Override
  public void onInit(RaceScene scene)
  {
    NUM_MISSILES = 2;
    NUM_LAUNCHERS = 1;
    TARGET_TIME = 0L;
    mCoolDownTime = 0L;
    super.onInit(scene);
  }
  
  @Override
  protected SimpleVector setTargetPos(boolean flag, long elapsed)
  {
    mTarget.setVisibility(false);
    mTarget.clearTranslation();
    mTarget.a(owner.mBombPosVector);
    return owner.mBombPosVector;
  }
}
