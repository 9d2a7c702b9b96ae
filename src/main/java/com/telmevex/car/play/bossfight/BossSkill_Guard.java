/*
 * Runs a boss skill that sends two robot models from the boss's left and right arm bones toward
 * the player. use() places each robot at its bone and starts TARGETING. onUpdate then drives the
 * phases in order: the robots descend, ride along with the boss while firing from a pool of four
 * bullets, then charge at the player. A hit or the end of the charge starts COOL_DOWN, which ends
 * in onReset. onInit must run first, because it builds the robots, skeleton handles, start vectors
 * and bullets that every later call indexes. The static scratch matrix and vectors from BossAiBase
 * are shared, and each result is copied out at once.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;

import java.util.ArrayList;

public class BossSkill_Guard extends BossSkillLaunchBase
{
    private final static long FIGHT_OF_ROBOT_TIME = 5000; /**机器人战斗的持续时间*/
    
    private final static long LAUNCH_TIME = 2000; /**释放技能的时间*/
    
    private final static long DOWN_OF_ROBOT_TIME = 300; /**机器人从空中降落的速度*/
    
    private final static float SCAL_OF_ROBOT = 5.f;
    
    private final static int NUM_OF_ROBOT = 2; /**机器人数量*/
    
    private final static int SPEED_DIR_OF_ROBOT = 80; /**机器人移动方向的移动速度*/
    
    private final static int SPEED_HORIZONTAL = 120; /**机器人跟随后车的水平速度*/
    
    private BossSkeleton[] mBossSkeleton; /**机器人的附着的骨骼*/
    
    private SimpleVector[] mStartPosOfRobot; /**机器人出现时的空间位置*/
    
    /**
     * Milliseconds spent in the current phase; it is zeroed on every phase change except the one
     * into COOL_DOWN from a collision, which also zeroes it.
     */
    private long mTime;
    
    /**
     * Squared value returned by setCollisionRadius, passed to isHitAnyCar as the hit range.
     */
    private float mHitRange;
    
    private float mHighOfset; /**机器人从空中降落到地面的偏移量*/
    
    private Object3D mBossWithSkeleton; /**骨骼附着的骨骼物体*/
    
    private Object3D[] mRobot; /**机器人模型*/
    
    /**
     * Same object as mBossAi, cast once in onInit so its x movement and animation state can be
     * reached.
     */
    private ThreeBoss mThreeBoss;
    
    private String[] mLatchBoneName = new String[NUM_OF_ROBOT]; /**附着骨骼点*/
    
    private final static int NUM_OF_SHOOT = 4; /**机器人发射子弹的总数*/
    
    /**
     * Accumulates milliseconds during LAUNCHING; each time it passes SHOOT_LAUCH_TIME, one volley
     * is fired and 2000 is taken off.
     */
    private long mlauchCurrentTime;
    
    private ArrayList mRobotShoots = new ArrayList(); /**机器人发射的子弹，定义集合类型*/
    
    private long SHOOT_LAUCH_TIME = 2000; /**机器人发射子弹的时间间隔*/
    
    private ArrayList mParticles = new ArrayList(); /**保存机器人开启狂暴状态的烟雾和开启使出小弟攻击的烟雾*/
    
    private boolean mAddParticle = false; /**是否保存机器人开启狂暴状态的烟雾和开启使出小弟攻击的烟雾*/
    
    private void checkCollision(SimpleVector boss, SimpleVector robotPos,
        Object3D robot)
    {
        // The boss argument is overwritten with the cached player position before use, so callers
        // can pass any scratch vector.
        boss.b(mBossAi.getCachedPlayerPos());
        robotPos.b(robot.h(GameUtil.vectorOrigin));
        
        // The robot's current position is tested against every car with the squared range; on a
        // hit the explosion is spawned on the hit car's model, and the skill jumps straight to
        // COOL_DOWN with the smoke stopped.
        GameEntity playerCar = isHitAnyCar(robotPos, mHitRange);
        if (playerCar != null)
        {
            ModelComponent mc = (ModelComponent) playerCar.getComponentByType(ComponentType.MODEL3D);
            EffectGroup effect = ParticleManager.getInstance().spawn(mc.getObject3d(),
                "explode");
            effect.setUseSkeleton(true);
            robot.b(false);
            mStatus = STATUS.COOL_DOWN;
            mTime = 0;
            
            stopYanwuParticle();
        }
    }
    
    private void setStartPosOfRobot(int i)
    {
        // 填充机器人模型的初始空间位置
        
        Matrix mat0 = BossAiBase.msTmpMtx_0;
        // mat0 is the shared static scratch matrix, so the bone position must be copied into
        // mStartPosOfRobot before any other code reuses it.
        Matrix matL2W = mBossSkeleton[i].mBossSkeleton.b(mBossSkeleton[i].mBossSkeletonId).b();
        mBossWithSkeleton.c(mat0);
        // Combines the bone matrix with the matrix taken from the boss object, then maps the
        // origin through it, giving the robot's start point at that arm bone.
        matL2W.a(mat0);
        
        mStartPosOfRobot[i].b(matL2W.a(GameUtil.vectorOrigin));
    }
    
    private void startYanwuParticle()
    {
        // Setting the flag first stops the LAUNCHING check from spawning a second set of smoke in
        // later frames.
        mAddParticle = true;
        int num = RandomUtil.nextInt(1);
        for (int i = 0; i < NUM_OF_ROBOT; i++)
        {
            EffectGroup effect;
            // The same left or right smoke variant is used for both robots, chosen once per call.
            if (num == 1)
            {
                effect = ParticleManager.getInstance().spawn(mRobot[i],
                    "boss_explode_yanwu_right");
            }
            else
            {
                effect = ParticleManager.getInstance().spawn(mRobot[i],
                    "boss_explode_yanwu_left");
            }
            effect.setLooping(true);
            mParticles.add(effect);
        }
        
    }
    
    /**
     * Looping is switched off rather than the effects being removed, and the list is cleared so
     * the next LAUNCHING starts from an empty list.
     */
    private void stopYanwuParticle()
    {
        mAddParticle = false;
        for (int i = 0; i < mParticles.size(); i++)
        {
            EffectGroup effect = (EffectGroup) mParticles.get(i);
            effect.setLooping(false);
        }
        mParticles.clear();
        
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        World world = GameManager.getInstance()
            .getPlayManager()
            .getGameContext()
            .getWorld();
        // 销毁机器人模型
        for (int i = 0; i < NUM_OF_ROBOT; i++)
        {
            // Each entry is nulled after removal, so a repeated call skips robots already removed.
            if (mRobot[i] != null)
            {
                world.a(mRobot[i]);
                mRobot[i] = null;
            }
        }
    }
    
    @Override
    public void onInit(RaceScene raceScene)
    {
        super.onInit(raceScene);
        // The boss AI must be a ThreeBoss, or this cast throws.
        mThreeBoss = (ThreeBoss) mBossAi;
        mRobot = new Object3D[NUM_OF_ROBOT];
        
        World world = GameManager.getInstance()
            .getPlayManager()
            .getGameContext()
            .getWorld();
        
        mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
        mBossSkeleton = new BossSkeleton[NUM_OF_ROBOT];
        mStartPosOfRobot = new SimpleVector[NUM_OF_ROBOT];
        // Index 0 uses the left arm bone and index 1 the right, which fixes which robot starts at
        // which arm in setStartPosOfRobot.
        mLatchBoneName[0] = "left_arm_jt";
        mLatchBoneName[1] = "right_arm_jt";
        
        for (int i = 0; i < NUM_OF_ROBOT; i++)
        {
            mRobot[i] = WheelAnimator.cloneWithState((Object3D) Res.models.get("robot"),
                true, true);
            mRobot[i].b("boss_xiaodi");
            mRobot[i].f(SCAL_OF_ROBOT);
            world.b(mRobot[i]);
            
            mRobot[i].c(1);
            mRobot[i].a(mRobot[i].e(GameUtil.vectorOrigin),
                3.1415927f);
            mRobot[i].b(false); // 强制隐藏机器人模型
            
            mBossSkeleton[i] = new BossSkeleton();
            mStartPosOfRobot[i] = new SimpleVector();
            // Links each robot's skeleton handle to its arm bone on the boss model for later
            // start-position lookups.
            getSkeleton(mBossSkeleton[i], mBossWithSkeleton, mLatchBoneName[i]);
        }
        
        // 填充发射子弹的集合类型
        for (int i = 0; i < NUM_OF_SHOOT; i++)
        {
            RobotOneBullet shoot = new RobotOneBullet(world, mBossAi, this);
            mRobotShoots.add(shoot);
        }
        
        // Called last because it reads mRobot[0], which only exists after the loop; it also sets
        // mHighOfset, the landing height used by TARGETING.
        mHitRange = setCollisionRadius();
    }
    
    @Override
    public void onReset()
    {
        super.onReset();
        
        for (int i = 0; i < NUM_OF_ROBOT; i++)
        {
            // Robots are null after onDestroy, so each one is checked.
            if (mRobot[i] != null)
            {
                mRobot[i].b(false);
            }
            
            if (mStartPosOfRobot[i] != null)
            {
                mStartPosOfRobot[i].b(SimpleVector.a);
            }
        }
        for (int i = 0; i < NUM_OF_SHOOT; i++)
        {
            RobotOneBullet shoot = (RobotOneBullet) mRobotShoots.get(i);
            shoot.reset();
        }
    }
    
    @Override
    public void onUpdate(long deltaTime)
    {
        if (mStatus == STATUS.NONE)
        {
            return;
        }
        // 保持机器人模型大小不变化
        for (int i = 0; i < NUM_OF_ROBOT; i++)
        {
            mRobot[i].f(SCAL_OF_ROBOT);
        }
        
        Matrix tmpMat = BossAiBase.msTmpMtx_0;
        SimpleVector tmpVec0 = BossAiBase.msTmpVec_0;
        SimpleVector tmpVec1 = BossAiBase.msTmpVec_1;
        
        if (mStatus == STATUS.TARGETING)
        {
            for (int i = 0; i < NUM_OF_ROBOT; i++)
            {
                // The constant acts as a rate in units per second: with a 16 ms frame, y and z
                // each drop 300 × 16 × 0.001 = 4.8.
                mStartPosOfRobot[i].y -= DOWN_OF_ROBOT_TIME * deltaTime * 0.001f;
                mStartPosOfRobot[i].z -= DOWN_OF_ROBOT_TIME * deltaTime * 0.001f;
                // The first robot to pass below mHighOfset switches the phase. The other robot
                // stops descending at its current y, since LAUNCHING never changes y.
                if (mStartPosOfRobot[i].y < mHighOfset)
                {
                    mStartPosOfRobot[i].y = mHighOfset;
                    mStatus = STATUS.LAUNCHING;
                    mTime = 0;
                }
                
                // Adding the boss's per-frame movement keeps the robots travelling with the boss
                // in this phase and in LAUNCHING.
                mStartPosOfRobot[i].z += mBossAi.getBossMoveDistanceZ();
                mStartPosOfRobot[i].x += mThreeBoss.getBossMoveOfX();
                
                mRobot[i].A();
                mRobot[i].a(mStartPosOfRobot[i]);
            }
        }
        else if (mStatus == STATUS.LAUNCHING)
        {
            mTime += deltaTime;
            if (mTime <= FIGHT_OF_ROBOT_TIME)
            {
                mlauchCurrentTime += deltaTime;
                for (int i = 0; i < NUM_OF_ROBOT; i++)
                {
                    mStartPosOfRobot[i].z += mBossAi.getBossMoveDistanceZ();
                    mStartPosOfRobot[i].x += mThreeBoss.getBossMoveOfX();
                    
                    mRobot[i].A();
                    mRobot[i].a(mStartPosOfRobot[i]);
                    // Each robot takes the first bullet whose getShootAction() is true. The
                    // counter is reduced only at i == 1, so both robots fire in the same frame.
                    // From a zero counter, with a 5000 ms phase, volleys fall near 2 s and 4 s,
                    // which uses all four pooled bullets.
                    if (mlauchCurrentTime > SHOOT_LAUCH_TIME)
                    {
                        for (int j = 0; j < NUM_OF_SHOOT; j++)
                        {
                            RobotOneBullet shoot = (RobotOneBullet) mRobotShoots.get(j);
                            if (shoot.getShootAction())
                            {
                                shoot.OnInit(mRobot[i].b(GameUtil.vectorScale));
                                break;
                            }
                        }
                        if (i == 1)
                        {
                            mlauchCurrentTime -= SHOOT_LAUCH_TIME;
                        }
                    }
                    
                }
                // Every pooled bullet is updated each frame, whether or not this frame fired.
                for (int i = 0; i < NUM_OF_SHOOT; i++)
                {
                    RobotOneBullet shoot = (RobotOneBullet) mRobotShoots.get(i);
                    shoot.OnUpdate(deltaTime);
                }
                
                // Smoke starts once mTime passes 5000 − 2000 = 3000 ms, during the last two
                // seconds before the charge.
                if (mTime > FIGHT_OF_ROBOT_TIME - LAUNCH_TIME && !mAddParticle)
                {
                    startYanwuParticle();
                }
            }
            else
            {
                mStatus = STATUS.FIRING;
                mTime = 0;
            }
        }
        else if (mStatus == STATUS.FIRING)
        {
            mTime += deltaTime;
            for (int i = 0; i < NUM_OF_ROBOT; i++)
            {
                if (mTime <= LAUNCH_TIME)
                {
                    mRobot[i].b(tmpVec0);
                    tmpVec1.b(mBossAi.getCachedPlayerPos());
                    // Per-frame steps: at 16 ms, x moves up to 120 × 0.016 = 1.92 and z moves −80
                    // × 0.016 = −1.28.
                    float axisX = SPEED_HORIZONTAL * deltaTime * 0.001f;
                    float axisZ = -SPEED_DIR_OF_ROBOT * deltaTime * 0.001f;
                    
                    if (tmpVec0.x > tmpVec1.x)
                    {
                        // When the robot is more than one step to the right of the player, it
                        // moves a full step left. For example, robot x 10 and player x 5 give a
                        // gap of 5 > 1.92, so axisX = −1.92.
                        if (tmpVec0.x - tmpVec1.x > axisX)
                        {
                            axisX = axisX * -1;
                        }
                        else
                        {
                            axisX = tmpVec1.x - tmpVec0.x;
                            
                        }
                    }
                    else
                    {
                        if (tmpVec1.x - tmpVec0.x > axisX)
                        {
                            axisX = axisX * 1;
                        }
                        else
                        {
                            axisX = tmpVec0.x - tmpVec1.x;
                            
                        }
                    }
                    mRobot[i].a(axisX, 0, axisZ);
                }
                else
                {
                    // Once 2000 ms pass, both robots are handled in the same frame, and collision
                    // is still checked for each one after this.
                    mStatus = STATUS.COOL_DOWN;
                    mTime = 0;
                    mRobot[i].b(false);
                    
                    stopYanwuParticle();
                }
                checkCollision(tmpVec0, tmpVec1, mRobot[i]);
            }
        }
        else if (mStatus == STATUS.COOL_DOWN)
        {
            // Cleared on every cooldown frame; onReset runs only after mTime reaches
            // mCoolDownTime.
            mIsUseSkill = false;
            
            if (mTime < mCoolDownTime)
            {
                mTime += deltaTime;
            }
            else
            {
                onReset();
            }
        }
    }
    
    protected float setCollisionRadius()
    {
        Object3D robot = mRobot[0];
        // The six floats are read in pairs as spans along x, y and z (index 1 − 0, 3 − 2, 5 − 4).
        // The robot radius uses only the x and z spans.
        float[] b = robot.C().f();
        float operatorX = b[1] - b[0];
        float operatorY = b[3] - b[2];
        float operatorZ = b[5] - b[4];
        float rSquare = (float) Math.sqrt(operatorX * operatorX + operatorZ
            * operatorZ);
        // Applies the scale from u() only when it exceeds 1. The halved y span then becomes
        // mHighOfset, the height where the descent stops.
        if (robot.u() > 1.0f)
        {
            rSquare = rSquare * robot.u();
            operatorY = operatorY * robot.u();
        }
        mHighOfset = (float) (operatorY * 0.5);
        
        ModelComponent mc = (ModelComponent) mRaceData.playerCar.getComponentByType(ComponentType.MODEL3D);
        // The car's radius is the diagonal of widthX and lengthZ. Example: robot spans 2 and 2
        // give 2.83, times scale 5 is 14.14. A car of 3 by 4 gives 5. Their sum 19.14 halved is
        // 9.57, returned squared as about 91.6.
        float cRSquare = (float) Math.sqrt(mc.widthX * mc.widthX + mc.lengthZ
            * mc.lengthZ);
        if (mc.getObject3d().u() > 1.0f)
        {
            cRSquare *= mc.getObject3d().u();
        }
        rSquare = rSquare + cRSquare;
        
        rSquare *= 0.5f;
        return rSquare * rSquare;
    }
    
    @Override
    public void use()
    {
        super.use();
        
        mStatus = STATUS.TARGETING;
        for (int i = 0; i < NUM_OF_ROBOT; i++)
        {
            mRobot[i].b(true);
            // Each robot is placed at its arm bone's current world position before TARGETING
            // starts moving it down.
            setStartPosOfRobot(i);
        }
        
        // Switches the boss animation for the duration of the skill; mIsUseSkill stays true until
        // COOL_DOWN clears it.
        mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EXIAODI;
        
        mIsUseSkill = true;
    }
}
