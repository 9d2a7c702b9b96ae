/*
 * Drives the player's car every frame. The constructor reads the entity's components once. After
 * that, update runs a fixed pipeline: speed update, heading-error measurement, steering and
 * assist-drive, model rotation and tilt, move step, collision checks, translation, shadow
 * placement and exhaust bursts. Collision places two spheres along the player's heading and tests
 * them against NPC, civilian and police models; gathered hits go as a ModelGroup to the entity's
 * handler, a CollisionForwarder wrapping this car. Assist-drive tuning sits in static fields
 * shared by all instances. Several GameUtil vectors act as scratch storage, so each one's value
 * must be read before another call writes it.
 */
package com.telmevex.car.play;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.buff.ExtraSpeedData;
import com.telmevex.car.play.components.AnimationController;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.GunComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.data.CarVariant;
import com.telmevex.car.play.data.ControlConfig;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.camera.ViewModeFollow;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.ModelGroup;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.util.Engine;

import java.util.ArrayList;

public class PlayerCar extends PlayerMovement {
    /**
     * While airborne, the step is combined with max(1 − 0.8 × seconds, 0); a 16 ms frame gives
     * 0.9872, and any frame of 1250 ms or more gives 0.
     */
    protected static final float AIR_RESISTANCE = 0.8f;
    /**
     * Milliseconds during which doCollision ignores further hits after handling one; update counts
     * it down and never below zero.
     */
    protected static final long INTERNAL_COLD_DOWN = 300;
    protected static final float ROTATION_DAMPING_IN_AIR = 0.1f;
    /**
     * 0.3π, about 0.942 rad; limitRoate trims yaw by however far the heading error goes past this.
     */
    protected static final float TURN_LIMIT = (float) (Math.PI * 3 / 10);
    protected static final boolean USE_SIMPLE_COLLISION = true;

    public static boolean mShowGuideIsWeapon = false;
    public static boolean mShowGuideProgressing = false;

    protected static float sTurnStamping = 30;

    /**
     * Static, so every PlayerCar shares it and each constructor replaces both entries.
     * checkForCollisionRound fills the front and rear player sphere centers, and
     * checkForSpheresCollision reads them.
     */
    protected static SimpleVector[] mPlayerCollisionSphere = new SimpleVector[2];

    /**
     * setAssistDriveParams writes this and the next three fields; calcAssistDrive uses the Boost
     * pair while max speed exceeds base speed.
     */
    protected static float sAssistDriveLerp = 0.05f;
    protected static float sAssistDriveLerpBoost = 0.15f;
    protected static float sAssistDriveAngle = 3.14f;
    protected static float sAssistDriveAngleBoost = 3.14f;
    /**
     * The constructor sets it to the car's track offset plus default scale; onPreStart then
     * overwrites it with the move component's turn rate.
     */
    protected static float sCarControl = 0f;

    protected final float DEFAULT_BOUNDING_RADIUS = 20.0f;
    protected long mShowGuideWeaponTime = 0;
    protected long mShowGuidePauseTime = 0;
    /**
     * Current steering rate; turn eases it toward the desired rate and calcRotate zeroes it when
     * there is no steering input.
     */
    protected float mRotationSpeed = 0.0f;
    /**
     * y is the yaw steered by turn and assist-drive, x feeds applyBrake, and z is the roll taken
     * from the track normal while grounded.
     */
    protected SimpleVector mRotation = new SimpleVector();
    /**
     * Previous frame's rotation; update uses the yaw difference to derive the turn rate given to
     * the animation controller.
     */
    protected SimpleVector mRotationOld = new SimpleVector();
    /**
     * This frame's move step, built by calcCarMoveStep and then used by the collision checks
     * before translation.
     */
    protected SimpleVector mStep = new SimpleVector();
    /**
     * Cleared while landed, otherwise taken from the vector resolveCollision leaves in mTmpVec_0;
     * added to the step before translation.
     */
    protected SimpleVector mGravity = new SimpleVector();

    protected SimpleVector mTmpVec_0 = new SimpleVector();
    protected SimpleVector mTmpVec_1 = new SimpleVector();

    protected Matrix mTmpMtx_0 = new Matrix();
    /**
     * Created on the first calcCarMoveStep call; update copies mStep into it at the end of each
     * frame.
     */
    protected SimpleVector mOldStep;
    ArrayList mCollidingObjs = new ArrayList();
    /**
     * Side flag, −1 or 1, passed to hit and spark particles; calcDeltaAngle and the spark logic in
     * update set it.
     */
    protected int mCollisionOrientation = 0;
    /**
     * True from onPreStart until onStart; doCollision ignores hits and calcAssistDrive always
     * steers, at its faster rate.
     */
    protected boolean mAIMoving = true;
    protected boolean mAfeiClawUniqueSkill = false;
    protected final float mShakeDuration = 500.0f;
    protected final float mShakeRange = 4f;
    protected final long ONCE_BREAK_TIME = 2000;
    protected RaceType mRaceType;
    protected TimeTracker mRaceContext;
    protected GameEntity mPlayerEntity;
    protected GameEntity[] mNpcEntities;
    protected ModelComponent[] mNpcModels;
    protected GameEntity[] mCivilianEntities;
    protected ModelComponent[] mCivilianModels;
    protected GameEntity mPoliceEntity;
    protected ModelComponent mPoliceModel;
    protected MoveComponent mPlayerMove;
    protected BuffComponent mPlayerBuff;
    protected ModelComponent mComModel;
    protected EffectComponent mPlayerEffect;
    protected ScoreComponent mPlayerScore;
    protected AnimationController mComAnimCtr;
    protected WaypointComponent mPlayerWaypoint;
    protected CollisionComponent mComCollision;
    protected GunComponent mGun;
    protected EffectGroup mRainDrop;
    protected Object3D mPlayerObj;
    protected Object3D mPlayerShadow;
    protected Object3D mAttackByClaw;
    /**
     * Break-sound gate; mCurBreakTime accumulates milliseconds and re-arms the gate after 2000.
     */
    protected boolean mPlayBreakSound;
    protected long mCurBreakTime;
    /**
     * Milliseconds left in the collision cooldown that doCollision checks first.
     */
    protected long mCurrentColdDown;
    /**
     * Signed heading error against the track direction, between −π and π once calcDeltaAngle has
     * unfolded it.
     */
    protected float mDeltaAngle;
    private Object3D mAttackWaring;
    /**
     * Milliseconds left for the attack warning; showUnderAttackWaring sets it to 1500.
     */
    private long mShowAttackWaringTime = 0;
    /**
     * Bursts already fired, and milliseconds since startShowExhaust; used by startExhaustParticle.
     */
    private int mShowExhaustNum;
    private long mShowExhaustTime;
    private boolean mShowPlayerGuide = true;
    private boolean mShowExhaust = false;

    /**
     * The model and move components are used without null checks here, so the player entity must
     * have them. The NPC, civilian and police lists may be null and are guarded.
     */
    public PlayerCar(AbstractRace game) {
        super(game);

        mRaceType = game.getType();
        mRaceContext = game.getRaceContext();

        // init control config.
        ControlConfig controlConfig = GameInfo.getControlConfig();

        mPlayerEntity = game.getRaceData().playerCar;
        mNpcEntities = game.getRaceData().npcCars;
        if (mNpcEntities != null) {
            mNpcModels = new ModelComponent[mNpcEntities.length];
            for (int i = 0; i < mNpcEntities.length; i++) {
                mNpcModels[i] = (ModelComponent) mNpcEntities[i].getComponentByType(ComponentType.MODEL3D);
            }
        }

        mCivilianEntities = game.getRaceData().getCivilians();
        if (mCivilianEntities != null) {
            mCivilianModels = new ModelComponent[mCivilianEntities.length];
            for (int i = 0; i < mCivilianEntities.length; i++) {
                mCivilianModels[i] = (ModelComponent) mCivilianEntities[i].getComponentByType(ComponentType.MODEL3D);
            }
        }

        mPoliceEntity = game.getRaceData().policeCar;
        if (mPoliceEntity != null) {
            mPoliceModel = (ModelComponent) mPoliceEntity.getComponentByType(ComponentType.MODEL3D);
        }
        mPlayerMove = (MoveComponent) mPlayerEntity.getComponentByType(ComponentType.MOVE);
        mPlayerBuff = (BuffComponent) mPlayerEntity.getComponentByType(ComponentType.BUFF);
        mComModel = (ModelComponent) mPlayerEntity.getComponentByType(ComponentType.MODEL3D);
        mPlayerEffect = (EffectComponent) mPlayerEntity.getComponentByType(ComponentType.EFFECT);
        mPlayerScore = (ScoreComponent) mPlayerEntity.getComponentByType(ComponentType.SCORE);
        mAttackWaring = mComModel.getExtraObject3d("attackWarning");
        // checkForCollisionRound sends its ModelGroup of hits to this handler.
        mPlayerEntity.setHandler(new CollisionForwarder(this));
        mComAnimCtr = (AnimationController) mPlayerEntity.getComponentByType(ComponentType.ANIMATION_CONTROLLER);
        mPlayerWaypoint = (WaypointComponent) mPlayerEntity.getComponentByType(ComponentType.WAYPOINT);
        mComCollision = (CollisionComponent) mPlayerEntity.getComponentByType(ComponentType.COLLISION);
        mGun = (GunComponent) mPlayerEntity.getComponentByType(ComponentType.GUN);
        mPlayerObj = mComModel.getObject3d();
        mPlayerShadow = mComModel.getExtraObject3d("shadow");
        mComModel.usePlayerShader();

        // Car control is the selected character's TrackConfig offset plus its default scale; an
        // offset of 0.5 and a scale of 1.0 give 1.5.
        TrackConfig conf = ((TrackConfig) BossRegistry.allCars.get(PlayerInit
                .getInstance().selectedCharacterId));
        float carControl = conf.getOffset()
                + GameUtil.getDefaultScale(PlayerInit.getInstance().selectedCharacterId);
        setAssistDriveParams(controlConfig.getAssistDrivePower(),
                controlConfig.getAssistDriveAngle(), carControl);

        // Starting rotation comes from the move component's destination; reset uses the same
        // source.
        mRotation.b(mPlayerMove.getDestination());

        // Replaces the shared static entries, so a previously built PlayerCar sees these new
        // vectors too.
        mPlayerCollisionSphere[0] = new SimpleVector();
        mPlayerCollisionSphere[1] = new SimpleVector();
    }

    /**
     * Spawns one exhaust particle per part listed for the current gear, each bound to the joint
     * named by that part's model name.
     */
    private void showExhaust() {
        int resourceId = GameInfo.getInstance().getResource().getGearbox().getGear();
        for (CarVariant cv : GameInfo.getInstance().getCarTable().getParts(resourceId)) {
            ParticleManager.getInstance().spawn(mPlayerObj, "exhaust").bindJoint(cv.modelName);
        }
    }

    /**
     * On the ground, mStep starts from the model heading. In the air it keeps last frame's value
     * and is combined with the air-resistance factor. Its length then comes from r = speed ×
     * elapsed ms × 0.001, capped at 180: speed 600 over 20 ms gives 12, and 12000 over 20 ms gives
     * 240, capped to 180.
     */
    private void calcCarMoveStep(long elapsedTime) {
        final float STEP_CAP_ON_GROUND = 180;

        // First call only: seeds mOldStep from the heading and one frame's travel, so update's
        // copy into it at the end of the frame has a target.
        if (mOldStep == null) {
            mOldStep = SimpleVector.a();
            mOldStep = mComModel.heading(mOldStep);
            mOldStep.c(mPlayerMove.getTotalSpeed() * elapsedTime * 0.001f);
        }

        if (!mPlayerWaypoint.isInAir()) {
            mComModel.heading(mStep);
        } else {
            mStep.d(mStep);
            mStep.c(Math.max(1
                    - AIR_RESISTANCE
                    * elapsedTime * 0.001f, 0));
        }

        float r = mPlayerMove.getTotalSpeed() * elapsedTime * 0.001f;
        if (r >= STEP_CAP_ON_GROUND) {
            r = STEP_CAP_ON_GROUND;
        }
        mStep.c(r);
    }

    /**
     * Compares the heading with the first waypoint's direction and lateral axis, then takes the
     * arcsine of the rebuilt vector's x. slopeAngle receives that raw arcsine before the backward
     * case is unfolded.
     */
    private void calcDeltaAngle() {
        SimpleVector fp = mComModel.heading(GameUtil.vectorOrigin);

        float z = fp.f(mPlayerWaypoint.getFirstDirection());
        float x = fp.f(mPlayerWaypoint.getFirstLateralAxis());
        fp.b(-x, 0, z);
        fp.d(fp);

        mDeltaAngle = (float) Math.asin(fp.x);
        mPlayerMove.slopeAngle = mDeltaAngle;
        // Arcsine only covers ±π/2, so a heading pointing backwards (z < 0) is unfolded: 0.5
        // becomes π − 0.5 ≈ 2.64 and −0.5 becomes −π + 0.5 ≈ −2.64; exactly 0 stays 0.
        if (fp.z < 0) {
            if (mDeltaAngle > 0) {
                mDeltaAngle = (float) (Math.PI - mDeltaAngle);
            } else if (mDeltaAngle < 0) {
                mDeltaAngle = (float) (-Math.PI - mDeltaAngle);
            }
        }

        // An x of exactly 0 leaves the previous orientation in place.
        if (x < 0) {
            mCollisionOrientation = -1;
        } else if (x > 0) {
            mCollisionOrientation = 1;
        }
    }

    /**
     * A nonzero stepIndex means steering input: turn runs and the yaw is then limited. With no
     * input the rate is zeroed and assist-drive runs if waypoints exist, so assist never competes
     * with the player's own steering in the same frame.
     */
    private void calcRotate(long elapsedTime) {
        if (mPlayerMove.stepIndex != 0) {
            turn(elapsedTime);
            mRotation.y = limitRoate(mRotation.y);
        } else {
            mRotationSpeed = 0;
        }

        if (mPlayerMove.stepIndex == 0 && mPlayerWaypoint.getWaypoints() != null) {
            calcAssistDrive(elapsedTime);
        }
    }

    private void checkEnclosedSpace() {
    }

    /**
     * Returns without effect during cooldown, under EDEFENSIVE_ALL, while AI moves the car, during
     * the claw skill, or with no collided objects.
     */
    final void doCollision(Object3D pCol, Object3D[] pCollidedObj) {
        if (mCurrentColdDown > 0) {
            return;
        }
        if (mPlayerBuff.hasBuff(BuffType.EDEFENSIVE_ALL)) {
            return;
        }
        if (mAIMoving) {
            return;
        }
        if (isAfeiClawUniqueSkill()) {
            return;
        }
        if (pCollidedObj == null || pCollidedObj.length <= 0) {
            return;
        }
        // When the first object is the claw attacker the second one is used instead; a lone claw
        // hit is ignored.
        int index = 0;
        if (mAttackByClaw != null && pCollidedObj[0] == mAttackByClaw) {
            if (pCollidedObj.length < 2) {
                return;
            } else {
                index = 1;
            }
        }
        // Each value here lives in a different GameUtil scratch vector, so none is overwritten
        // before the sign tests below read it.
        SimpleVector collOri = pCollidedObj[index].h(GameUtil.vectorTarget);
        SimpleVector coliPos = pCol.h(GameUtil.vectorEye);
        coliPos.m(collOri);
        SimpleVector collUp = pCollidedObj[index].e(GameUtil.vectorScale);
        SimpleVector collForward = pCollidedObj[index].d(GameUtil.vectorOffset);
        SimpleVector collBack = pCollidedObj[index].f(GameUtil.vectorBack);
        SimpleVector coliRight = pCol.f(GameUtil.vectorLeft);

        collForward.c(-1);
        float supplyAngle = coliRight.f(collBack);
        float colLift = collBack.f(coliPos);
        float coliUp = collBack.a(coliPos, GameUtil.vectorOffset).f(collUp);

        // Yaw moves by 0.5 × (1 − supplyAngle), with the direction chosen by the sign of coliUp; a
        // supplyAngle of 0.6 gives 0.2 rad.
        if (coliUp > 0) {
            mRotation.y += 0.5f * (1 - supplyAngle);
        } else {
            mRotation.y -= 0.5f * (1 - supplyAngle);
        }
        // Speed effects apply only off straights. colLift above 0.8 adds an ExtraSpeedData buff
        // worth 1.2 × total speed (600 gives 720). Below −0.8 speed drops to 75%, unless penalties
        // are disabled or the collision_not_speeddown effect applies; the voice plays unless the
        // score cooldown is active, and recordPickup is called.
        if (!mPlayerWaypoint.isOnStraight()) {
            if (colLift > 0.8f) {
                BuffComponent pUser = (BuffComponent) mPlayerMove.getComponent(ComponentType.BUFF);
                float fAddSpeed = mPlayerMove.getTotalSpeed() * 1.2f;
                pUser.addBuff(new ExtraSpeedData(0, 500, fAddSpeed, 0));
            } else if (!isDisablePenalty() && (colLift < -0.8f) && !BuffManager.getInstance().applyEffect("collision_not_speeddown")) {
                mPlayerMove.scaleSpeed(0.75f);
                if (!mPlayerScore.cooldownActive) {
                    SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collision_break);
                }
                mPlayerScore.recordPickup();
            }
        }
        // The cooldown is armed only after a hit passes every filter; at 16 ms frames it lasts
        // about 19 frames.
        mCurrentColdDown = INTERNAL_COLD_DOWN;
    }

    public static float getAssistDriveAngle() {
        return sAssistDriveAngle;
    }

    public static float getAssistDrivePower() {
        return sAssistDriveLerp;
    }

    public static float getCarControl() {
        return sCarControl;
    }

    /**
     * Only clamps from above: power to 100 and angle to 360. The boost lerp is 3 × power and the
     * boost angle equals the angle, so (150, 400, c) gives lerp 100, boost lerp 300 and angle 360.
     */
    public static void setAssistDriveParams(float drivePower, float driveAngle, float carControl) {
        sCarControl = carControl;

        if (drivePower > 100.0f) {
            drivePower = 100.0f;
        }
        if (driveAngle > 360) {
            driveAngle = 360;
        }

        sAssistDriveLerp = drivePower;
        sAssistDriveLerpBoost = 3 * sAssistDriveLerp;

        sAssistDriveAngle = driveAngle;
        sAssistDriveAngleBoost = sAssistDriveAngle;
    }


    /**
     * Fires bursts after 500, 1000 and 2000 ms, at most one per call, so a single long frame still
     * fires only one. After the third burst mShowExhaust is cleared; for example, 600 ms fires the
     * first and 1100 ms the second.
     */
    private void startExhaustParticle(long elapsedTime) {
        if (mShowExhaust) {
            mShowExhaustTime += elapsedTime;
            if (mShowExhaustNum == 0 && mShowExhaustTime > 500) {
                mShowExhaustNum++;
                showExhaust();
            } else if (mShowExhaustNum == 1 && mShowExhaustTime > 1500 - 500) {
                mShowExhaustNum++;
                showExhaust();
            } else if (mShowExhaustNum == 2 && mShowExhaustTime > 2500 - 500) {
                mShowExhaustNum++;
                showExhaust();
                mShowExhaust = false;
            }
        }
    }

    /**
     * stepIndex 2 steers negative and any other nonzero value positive. The desired rate passes
     * turnRate through controlAttributeToParameter twice, and RandomUtil.approach moves
     * mRotationSpeed toward it with sensitivity 1.0.
     */
    private void turn(long elapsedTime) {
        int turnDir = mPlayerMove.stepIndex == 2 ? -1 : 1;
        float speedScaleFactor;
        float turnRateScale = controlAttributeToParameter(mPlayerMove.turnRate);
        float desiredRate = turnDir * controlAttributeToParameter(turnRateScale);
        float turnSensitivity = 1.0f;
        mRotationSpeed = com.telmevex.woo3d.math.RandomUtil.approach(mRotationSpeed,
                desiredRate,
                turnSensitivity);

        // The 10% cut on straights is stored back into mRotationSpeed, so next frame's approach
        // starts from the reduced value.
        if (mPlayerWaypoint.isOnStraight()) {
            mRotationSpeed *= 0.1f;
        }
        // Outside boss, gold and tutorial races the factor is 0.002 × speed clamped to [1, 3]: 400
        // gives 1, 1000 gives 2 and 2000 gives 3.
        if (GameManager.getInstance().getEngine().raceType == RaceType.BOSS_FIGHT
                || GameManager.getInstance().getEngine().raceType == RaceType.GOLD
                || GameManager.getInstance().getEngine().raceType == RaceType.TUTORIAL) {
            speedScaleFactor = 1.0f;
        } else {
            speedScaleFactor = Math.max(1, Math.min(3, 0.002f * mPlayerMove.getTotalSpeed()));
        }
        // This frame's yaw change is kept in the move component's friction field: factor × seconds
        // × rate × speedScale, e.g. 2 × 0.016 × 1.5 × 1 = 0.048 rad.
        mPlayerMove.friction = speedScaleFactor
                * 0.001f
                * elapsedTime
                * mRotationSpeed
                * mPlayerMove.speedScale;
        float direction = 1.0f;
        mRotation.y += direction * mPlayerMove.friction;

        // Wrap the rotation into (-2π, 2π).
        if (mRotation.y > (float) (2 * Math.PI)) {
            mRotation.y -= (float) (2 * Math.PI);
        } else if (mRotation.y < -(float) (2 * Math.PI)) {
            mRotation.y += (float) (2 * Math.PI);
        }
    }

    /**
     * The timer counts down by elapsed time. The warning object gets true while time remains and
     * no EDEFENSIVE_ALL buff is active, and false otherwise; a missing object is skipped.
     */
    private void updateAttackWaring(long et) {
        if (mShowAttackWaringTime > 0) {
            mShowAttackWaringTime -= et;
            if (mPlayerBuff.hasBuff(BuffType.EDEFENSIVE_ALL)) {
                if (mAttackWaring != null) {
                    mAttackWaring.b(false);
                }
            } else {
                if (mAttackWaring != null) {
                    mAttackWaring.b(true);
                }
            }
        } else {
            if (mAttackWaring != null) {
                mAttackWaring.b(false);
            }
        }
    }

    // pull car to path center.
    protected void calcAssistDrive(long elapsedTime) {

        // Prestart and finishing lower lerp to 0.1, but a boost (max speed above base speed) then
        // replaces both limits with the boost values.
        float angleMax = sAssistDriveAngle;
        float lerpMax = sAssistDriveLerp;
        RaceState currentRaceState = GameManager.getInstance().getPlayManager().getCurrentState();
        if (currentRaceState == RaceState.PRESTART || currentRaceState == RaceState.FINISHING) {
            lerpMax = 0.1f;
        }
        if (mPlayerMove.getMaxSpeed() > mPlayerMove.getBaseSpeed()) {
            angleMax = sAssistDriveAngleBoost;
            lerpMax = sAssistDriveLerpBoost;
        }

        // In AI mode correction always runs, with step lerpMax × 0.03 × elapsed. Otherwise it runs
        // only while |mDeltaAngle| < angleMax, with step × 0.01. With lerp 0.05 at 20 ms that is
        // 0.03 versus 0.01.
        if (mAIMoving) // 镜头AI时，自动导向到跑道中心。
        {
            mDeltaAngle = com.telmevex.woo3d.math.RandomUtil.approach(0.0f, mDeltaAngle, lerpMax * (0.03f * elapsedTime));
            mRotation.y -= mDeltaAngle;
        } else if (Math.abs(mDeltaAngle) < angleMax) {
            mDeltaAngle = com.telmevex.woo3d.math.RandomUtil.approach(0.0f, mDeltaAngle, lerpMax * (0.01f * elapsedTime));
            mRotation.y -= mDeltaAngle;
        }
        // Wrap the rotation into (-2π, 2π).
        if (mRotation.y > (float) (2 * Math.PI)) {
            mRotation.y -= (float) (2 * Math.PI);
        } else if (mRotation.y < -(float) (2 * Math.PI)) {
            mRotation.y += (float) (2 * Math.PI);
        }
    }

    /**
     * Only START, PRESTART and FINISHING let the car update.
     */
    @Override
    protected boolean canUpdate(RaceState state) {
        return state == RaceState.START || state == RaceState.PRESTART || state == RaceState.FINISHING;
    }

    /**
     * resolveCollision leaves a vector in mTmpVec_0 that becomes gravity unless the car landed.
     * Invincibility uses defence 6, which scales sphere radii by 6 and the police radius by 36,
     * and turns off collision response.
     */
    protected void checkCollision(long elapsedTime) {
        // Collision resolution against geometry
        mPlayerWaypoint.resolveCollision(
                elapsedTime,
                mRotation,
                mStep,
                mTmpVec_0);

        if (mPlayerWaypoint.isLanded()) {
            mGravity.b(SimpleVector.a);
        } else {
            mGravity.l(mTmpVec_0);
        }

        // Resets only while enabled; the block below re-enables it when the round check altered
        // the step and response is on.
        if (mComCollision.enabled) {
            mComCollision.resetState();
        }

        float defence;
        boolean isDoCollision;
        if (mPlayerBuff.hasBuff(BuffType.EINVINCIBILITY)) {
            defence = 6.0f;
            isDoCollision = false;
        } else {
            defence = 1.0f;
            isDoCollision = true;
        }

        final boolean smartCollisionFlag = true;
        // The result lives in a shared GameUtil vector, so it is compared with mStep here before
        // anything else writes that vector.
        SimpleVector moveVec = checkForCollisionRound(mStep, defence, isDoCollision, smartCollisionFlag);
        if (!moveVec.equals(mStep) && isDoCollision) {
            mComCollision.enabled = true;
        }

        // Show car hit effect after move.
        if (mPlayerWaypoint.isCollided() && !mPlayerWaypoint.isOnStraight() && !mPlayerWaypoint.isOffTrack()) {
            ParticleManager.getInstance().spawn(mCollisionOrientation, mComModel.getObject3d(), "hit");
        }
    }

    /**
     * Civilians whose object fails the first check are skipped. For each overlap the code may
     * destroy the civilian, records the hit, corrects fwdStep and spawns a hit particle.
     */
    protected void checkCollisionWithCivilians(SimpleVector fwdStep, float defenceRatio,
                                               boolean isDoCollision, boolean particleFlag, ArrayList colliObjs) {
        if (mCivilianEntities != null) {
            for (int i = 0; i < mCivilianEntities.length; i++) {
                Object3D curCivilianObj = mCivilianModels[i].getObject3d();
                if (!curCivilianObj.g()) {
                    continue;
                }

                SimpleVector npcPos = mCivilianModels[i].position(GameUtil.vectorCenter);
                float thickness = checkForSpheresCollision(mCivilianModels[i], npcPos, defenceRatio);
                if (thickness > 0) {
                    // pad is filled only after checkForSpheresCollision returns, because that
                    // method also writes GameUtil.vectorBack.
                    SimpleVector pad = GameUtil.vectorBack;
                    mComModel.position(pad);
                    pad.m(npcPos);

                    SimpleVector npcForward = mCivilianModels[i].getObject3d().f(GameUtil.vectorLeft);
                    float angle = pad.j(npcForward);
                    // An angle below π/2 marks the civilian as a front car.
                    boolean mIsFrontCar = angle < Math.PI / 2.0;

                    if (isDoCollision) {
                        // Nothing is destroyed for a front car, or at 720 speed or less without an
                        // override or EACCELERATOR. Otherwise, when mEnableCollisionDestroy is
                        // set, the civilian is destroyed with a screen shake and voice. The
                        // invincible branch below destroys it without either.
                        if (mIsFrontCar || mPlayerMove.getTotalSpeed() <= 720.0f && (!BuffManager.getInstance().isOverridden()) && !mPlayerBuff.hasBuff(BuffType.EACCELERATOR)) {
                            ;
                        } else if (mEnableCollisionDestroy) {
                            mCivilianEntities[i].getHandler().onModelGroup(null);
                            mCivilianEntities[i].fireEntityEvent(mPlayerEntity);
                            shakeScreen();
                            GameUtil.playDefaultVoice();
                        }
                    } else if (mEnableCollisionDestroy) {
                        mCivilianEntities[i].getHandler().onModelGroup(null);
                        mCivilianEntities[i].fireEntityEvent(mPlayerEntity);
                    }

                    if (colliObjs != null) {
                        colliObjs.add(mCivilianModels[i].getObject3d());
                    }

                    // fwdStep is rebuilt from the civilian's position and dst, which is derived
                    // from the step, npcPos and thickness. The player spheres are not recomputed,
                    // so later civilians are still tested against the spheres from before this
                    // change.
                    SimpleVector dst = GameUtil.vectorTarget;
                    dst.b(fwdStep);
                    dst.m(npcPos);
                    dst.d(dst);
                    dst.c(thickness);
                    fwdStep.b(npcPos);
                    fwdStep.l(dst);

                    ParticleManager.getInstance().spawn(mCollisionOrientation, mComModel.getObject3d(), "hit");
                }
            }
        }
    }

    /**
     * In the invincible branch an NPC is recorded only when its offset tested against mTmpVec_1 is
     * positive. That test relies on checkForCollisionRound having stored the heading there first,
     * and fwdStep is not corrected. The normal branch notifies the handler, plays the voice
     * outside boss fights unless the score cooldown is active, and corrects fwdStep as for
     * civilians.
     */
    protected void checkCollisionWithNpc(SimpleVector fwdStep, float defenceRatio,
                                         boolean isDoCollision, boolean particleFlag, ArrayList colliObjs) {
        if (mNpcEntities != null) {
            for (int i = 0; i < mNpcEntities.length; i++) {
                SimpleVector target = mNpcModels[i].position(GameUtil.vectorCenter);
                float thickness = checkForSpheresCollision(mNpcModels[i], target, defenceRatio);
                if (thickness > 0) {
                    if (!isDoCollision) {
                        mTmpVec_0.b(target);
                        mTmpVec_0.m(fwdStep);
                        mTmpVec_0.d(mTmpVec_0);

                        if (mTmpVec_1.f(mTmpVec_0) > 0) {
                            if (particleFlag) {
                                mNpcEntities[i].getHandler().onModelGroup(null);
                            }
                            colliObjs.add(mNpcModels[i].getObject3d());
                        }
                    } else {
                        if (particleFlag) {
                            mNpcEntities[i].getHandler().onModelGroup(null);
                            if (RaceType.BOSS_FIGHT != mRaceType && !mPlayerScore.cooldownActive) {
                                GameUtil.sendRefreshMessage(R.raw.voice_collision_break);
                            }
                        }

                        if (colliObjs != null) {
                            colliObjs.add(mNpcModels[i].getObject3d());
                        }

                        SimpleVector dst = mTmpVec_0;
                        dst.b(fwdStep);
                        dst.m(target);
                        dst.d(dst);
                        dst.c(thickness);
                        fwdStep.b(target);
                        fwdStep.l(dst);

                        ParticleManager.getInstance().spawn(mCollisionOrientation, mComModel.getObject3d(), "hit");
                    }
                }
            }
        }
    }

    /**
     * With the collision system off or under EDEFENSIVE_ALL this returns fwdStep itself. Otherwise
     * it builds the predicted position, places the spheres, lets NPCs then civilians adjust it,
     * and returns it combined with pos in GameUtil.vectorFront.
     */
    protected SimpleVector checkForCollisionRound(SimpleVector fwdStep, float defenceRatio,
                                                  boolean isDoCollision, boolean particleFlag) {
        SimpleVector ret = fwdStep;
        SimpleVector pos = mComModel.position(GameUtil.vectorOrigin);
        mComModel.heading(mTmpVec_1);

        if (mEnablePlayerCollisionSystem && !mPlayerBuff.hasBuff(BuffType.EDEFENSIVE_ALL)) {
            SimpleVector target = GameUtil.vectorFront;
            target.b(pos);
            target.l(fwdStep);

            mCollidingObjs.clear();
            mPlayerCollisionSphere[0].b(mTmpVec_1);
            // Sphere centers sit lengthZ/2 − widthX/2 ahead of and behind the target; length 60
            // and width 20 put them 20 each way.
            mPlayerCollisionSphere[0].c(mComModel.lengthZ / 2.0f - mComModel.widthX / 2.0f);
            mPlayerCollisionSphere[0].l(target);

            mPlayerCollisionSphere[1].b(mTmpVec_1);
            mPlayerCollisionSphere[1].c(-mComModel.lengthZ / 2.0f + mComModel.widthX / 2.0f);
            mPlayerCollisionSphere[1].l(target);

            checkCollisionWithNpc(target, defenceRatio, isDoCollision, particleFlag, mCollidingObjs);
            checkCollisionWithCivilians(target, defenceRatio, isDoCollision, particleFlag, mCollidingObjs);
            // Police are only notified, never pushed against, within a squared distance of 1600 ×
            // defence², i.e. 40 units at defence 1 and 240 at defence 6.
            float policeGlobalRadiu = 1600.0f * defenceRatio * defenceRatio;
            if (mPoliceEntity != null) {
                SimpleVector tgt = mPoliceModel.position(GameUtil.vectorRight);
                if (particleFlag && VectorMath.distanceSquared(target, tgt) < policeGlobalRadiu) {
                    mPoliceEntity.getHandler().onModelGroup(null);
                }
            }

            // Hits reach the handler as a ModelGroup only when collision response is on.
            if (isDoCollision && mCollidingObjs.size() > 0) {
                Object3D[] objs = new Object3D[mCollidingObjs.size()];
                for (int i = 0; i < mCollidingObjs.size(); i++) {
                    objs[i] = (Object3D) mCollidingObjs.get(i);
                }
                ModelGroup mg = new ModelGroup(mPlayerObj, objs);
                mPlayerEntity.getHandler().onModelGroup(mg);
            }

            target.m(pos);
            ret = target;
        }

        return ret;
    }

    /**
     * Tests the NPC's front end sphere against both player spheres, and its rear end only if the
     * front gave no overlap. Returns the deepest penetration, or −1 for none. Widths 20 and 20 at
     * ratio 1 give a radius of 18, and a squared distance of 100 gives 18 − 10 = 8.
     */
    protected float checkForSpheresCollision(ModelComponent npc, SimpleVector npc_pos, float ratio) {
        float result = -1;
        SimpleVector orient = GameUtil.vectorBack;

        npc.heading(orient);

        float mOtherRadius = 0.9f * (mComModel.widthX / 2.0f + npc.widthX / 2.0f) * ratio;

        SimpleVector offset = GameUtil.vectorLeft;
        offset.b(orient);
        offset.c(npc.lengthZ / 2.0f - npc.widthX / 2.0f);
        offset.l(npc_pos);

        for (int i = 0; i < 2; i++) {
            float d = VectorMath.distanceSquared(mPlayerCollisionSphere[i], offset);

            if (d < mOtherRadius * mOtherRadius) {
                d = mOtherRadius - (float) Math.sqrt(d);

                if (d >= result) {
                    result = d;
                }
            }
        }

        if (result <= 0) {
            offset.b(orient);
            offset.c(-npc.lengthZ / 2.0f + npc.widthX / 2.0f);
            offset.l(npc_pos);

            for (int i = 0; i < 2; i++) {
                float d = VectorMath.distanceSquared(mPlayerCollisionSphere[i], offset);

                if (d < mOtherRadius * mOtherRadius) {
                    d = mOtherRadius - (float) Math.sqrt(d);

                    if (d >= result) {
                        result = d;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Checks police first, then civilians, within 120 units; NPC cars are not considered. Returns
     * false when none is in range.
     */
    protected boolean checkHasCarAround() {
        boolean isHas = false;
        SimpleVector playerPos = ((ModelComponent) mPlayerEntity.getComponentByType(ComponentType.MODEL3D))
                .position(GameUtil.vectorOffset);
        if (mPoliceEntity != null && isInAttackRange(playerPos, mPoliceModel.position(GameUtil.vectorScale)) >= 0) {
            return true;
        } else if (mCivilianModels != null) {
            for (int i = 0; i < mCivilianModels.length; i++) {
                float dist = isInAttackRange(playerPos, mCivilianModels[i].position(GameUtil.vectorTarget));
                if (dist >= 0) {
                    return true;
                }
            }
        }

        return isHas;
    }

    public Object3D getAttackByClaw() {
        return mAttackByClaw;
    }

    public float getTurnStamping() {
        return (mPlayerMove != null ? mPlayerMove.turnRate : -1);
    }

    public boolean isAIMoving() {
        return mAIMoving;
    }

    public boolean isAfeiClawUniqueSkill() {
        return mAfeiClawUniqueSkill;
    }

    /**
     * Returns the squared distance when it is under 14400 (120 units), else −1; two cars 100 apart
     * give 10000, 130 apart give −1.
     */
    protected float isInAttackRange(SimpleVector srcPos, SimpleVector dstPos) {
        float ret = -1;
        float dist = VectorMath.distanceSquared(srcPos, dstPos);
        if (dist < 14400.0f) // 相对距离
        {
            ret = dist;
        }

        return ret;
    }

    /**
     * Only applies when waypoints exist; a heading error of 1.2 against a limit of 0.942 takes
     * 0.258 off the yaw.
     */
    protected float limitRoate(float rotY) {
        float rotateY = rotY;

        if (mPlayerWaypoint.getWaypoints() != null) {
            if (mDeltaAngle >= TURN_LIMIT) {
                rotateY -= (mDeltaAngle - TURN_LIMIT);
            } else if (mDeltaAngle <= -TURN_LIMIT) {
                rotateY -= (mDeltaAngle + TURN_LIMIT);
            }
        }

        return rotateY;
    }

    @Override
    public void onDestroy() {
        mRainDrop = null;
        super.onDestroy();
    }

    @Override
    protected void onFinished() {
        updateShadow();
    }

    /**
     * Refreshes the shadow and drops the player shader that the constructor applied.
     */
    @Override
    protected void onFinishing() {
        updateShadow();
        if (mComModel != null) {
            mComModel.resetShader();
        }
    }

    /**
     * Hands the car to AI with speed locked, clamps the follow camera's height, and overwrites
     * sCarControl with the move component's turn rate.
     */
    @Override
    protected void onPreStart() {
        super.onPreStart();

        setAIMoving(true);
        mPlayerMove.setSpeedLocked(true);
        mPlayerMove.setHalfSpeed(false);
        ViewModeFollow view = Engine.camera.followMode;
        if (view != null) {
            view.setClampHeight(true);
        }
        sCarControl = mPlayerMove.turnRate;
    }

    /**
     * Gives control back to the player and unlocks speed.
     */
    @Override
    protected void onStart() {
        super.onStart();

        setAIMoving(false);
        mPlayerMove.setSpeedLocked(false);
    }

    /**
     * Clears exhaust and guide timers, restores the starting rotation and zeroes the previous
     * rotation.
     */
    @Override
    public void reset() {
        mShowExhaustNum = 0;
        mShowExhaustTime = 0;
        mShowExhaust = false;

        mShowGuideWeaponTime = 0;
        mShowGuidePauseTime = 0;
        mRotation.b(mPlayerMove.getDestination());
        mRotationOld.b(0, 0, 0);

        mComModel.reset();

        mPlayerMove.reset();

        mCameraOffset = 0.0f;
    }

    public void setAIMoving(boolean ai) {
        mAIMoving = ai;
    }

    public void setAfeiClawUniqueSkill(boolean bUse) {
        mAfeiClawUniqueSkill = bUse;
    }

    public void setAttackByClaw(Object3D obj) {
        mAttackByClaw = obj;
    }

    /**
     * Writes into the move component's turn rate; does nothing without that component.
     */
    public void setTurnStamping(float turnStamping) {
        if (mPlayerMove != null) {
            mPlayerMove.turnRate = turnStamping;
        }
    }

    /**
     * Passes the shake range 4 through speedX and the duration 500 through speedY, and sets muted.
     */
    protected void shakeScreen() {
        mPlayerEffect.muted = true;
        mPlayerEffect.speedX = mShakeRange;
        mPlayerEffect.speedY = mShakeDuration;
    }

    public void showUnderAttackWaring() {
        mShowAttackWaringTime = 1500;
    }

    /**
     * Restarts the three-burst sequence from zero, even if one is running.
     */
    public void startShowExhaust() {
        mShowExhaustNum = 0;
        mShowExhaustTime = 0;
        mShowExhaust = true;
    }

    /**
     * All per-frame work is skipped while the move component is disabled.
     */
    @Override
    public void update(long elapsedTime) {
        if (mPlayerMove.isEnabled()) {
            updateAttackWaring(elapsedTime);
            float rot;

            if (mCurrentColdDown > 0) {
                mCurrentColdDown = Math.max(0, mCurrentColdDown - elapsedTime);
            }

            mPlayerMove.updateSpeed(elapsedTime);
            calcDeltaAngle();
            calcRotate(elapsedTime);

            if (mComAnimCtr != null) {
                // Guarded because it divides by elapsed time; 0.02 rad of yaw change over 16 ms
                // gives 1.25 rad/s.
                if (elapsedTime != 0) {
                    mComAnimCtr.setTargetAngle((mRotation.y - mRotationOld.y) * 1000.0f / elapsedTime);
                }

                // Re-arms every 2000 ms of accumulated time, whether or not the car is turning.
                mCurBreakTime += elapsedTime;
                if (mCurBreakTime > ONCE_BREAK_TIME) {
                    mCurBreakTime = 0;
                    mPlayBreakSound = true;
                }

                // The sound plays once while armed and clears the flag, so the spark check below
                // passes in that same frame as well.
                if (Math.abs(mComAnimCtr.getAppliedAngle()) > mComAnimCtr.maxBodyAngle * 0.9
                        && mPlayerMove.getCurrentSpeed() > mPlayerMove.getMaxSpeed() * 0.8
                        && mPlayBreakSound) {
                    mPlayBreakSound = false;
                    SoundPlayer.getInstance().playSoundOnce(R.raw.voice_break);
                }
                if (Math.abs(mComAnimCtr.getAppliedAngle()) > mComAnimCtr.maxBodyAngle * 0.9
                        && mPlayerMove.getCurrentSpeed() > mPlayerMove.getMaxSpeed() * 0.8
                        && !mPlayBreakSound) {
                    ParticleManager manager = ParticleManager.getInstance();
                    // A negative applied angle puts sparks on side 1, a positive one on −1.
                    if (mComAnimCtr.getAppliedAngle() < 0) {
                        mCollisionOrientation = 1;
                    } else {
                        mCollisionOrientation = -1;
                    }
                    manager.spawn(mCollisionOrientation, mComModel.getObject3d(), "huohua", -(int) (mComModel.lengthZ / 2.5f));
                    manager.spawn(mComModel.getObject3d(), "yanwu");
                }
            }

            // The model rotation is rebuilt each frame from yaw, then pitch.
            rot = mRotation.y;
            mComModel.clearRotation();
            final Matrix rotation = mPlayerObj.v();
            rotation.c(rot);
            rotation.a(rotation.b(mTmpVec_0), mRotation.x);
            mComModel.setRotation(mRotation);

            // apply track brake
            mPlayerMove.applyBrake(mRotation.x, mPlayerWaypoint.isOnStraight());
            // Roll comes from the track normal in the car's frame and is only updated on the
            // ground; in the air the last roll is kept.
            if (!mPlayerWaypoint.isInAir()) {
                mTmpVec_0.b(mPlayerWaypoint.getFirstNormal());
                rotation.c(mTmpMtx_0);
                mTmpVec_0.a(mTmpMtx_0);
                mRotation.z = (float) Math.asin(mTmpVec_0.x);
            }
            mComModel.setModelUpAngle(mComAnimCtr.getTurnAngle());
            rotation.a(rotation.d(mTmpVec_0), mRotation.z);
            mComModel.eulerAngles.b(mRotation);


            // The step is computed after rotation so that ground movement uses this frame's
            // heading; checkCollision may then change mStep.
            calcCarMoveStep(elapsedTime);
            checkCollision(elapsedTime);
            // While the waypoint reports a collision, yaw moves toward zero by 0.034 × seconds,
            // 0.000544 rad at 16 ms.
            if (mPlayerWaypoint.isCollided()) {
                float slop = (mRotation.y > 0) ?
                        -1 : 1;
                float turnByCollision = slop * elapsedTime * 0.034f * 0.001f;
                mRotation.y += turnByCollision;
            }
            checkEnclosedSpace();
            updateCameraOffset(mPlayerMove.getTotalSpeed(), elapsedTime);

            // Step plus gravity is applied both as translation and as extra velocity.
            mTmpVec_0.b(mStep);
            mTmpVec_0.l(mGravity);
            mPlayerMove.applyTranslation(mTmpVec_0);
            mPlayerMove.addExtraVelocity(mTmpVec_0);

            if (mPlayerShadow != null) {
                updateShadow();
            }

            // Saved for the next frame's step and animation-rate calculations.
            mOldStep.b(mStep);
            mRotationOld.b(mRotation);

            if (mGun != null) {
                mGun.onUpdate(elapsedTime);
            }

            startExhaustParticle(elapsedTime);
        }
    }

    /**
     * update calls this only when a shadow object exists.
     */
    protected void updateShadow() {
        // show or hide shadow

        if (mPlayerWaypoint.getCurrentWaypoint() != null) {
            if (mPlayerWaypoint.getCurrentWaypoint().isShadowHidden()) {
                mPlayerShadow.b(false);
            } else {
                mPlayerShadow.b(true);
            }
        } else {
            mPlayerShadow.b(true);
        }

        // 重置阴影
        mPlayerShadow.A();
        mPlayerShadow.y();

        // Move the shadow to the car's position.
        mPlayerObj.b(mTmpVec_0);
        mPlayerShadow.a(mTmpVec_0);

        // 需要计算(上一个waypoint)和当前waypoint之间的高度差
        // 这个计算不能完全解决高度差的问题，只是通过与Z轴夹角
        // 平滑了高度差，去掉了层次感，但是不影响美观
        mTmpVec_0.l(mPlayerObj.c(mTmpVec_1));
        mTmpVec_0.m(mPlayerWaypoint.getFirstAnchor());
        // Only a positive offset adds the normal-based correction below; the scale at the end uses
        // offset whatever its sign.
        float offset = mTmpVec_0.f(mPlayerWaypoint.getFirstNormal());
        if (offset > 0) {
            mTmpVec_0.b(mPlayerWaypoint.getFirstNormal());
            mTmpVec_0.c(-offset);
            mPlayerShadow.a(mTmpVec_0);
        }

        mPlayerObj.e(mTmpVec_1);
        mTmpVec_1.c(2);
        mPlayerShadow.a(mTmpVec_1);

        // 旋转和模型保持一致
        mPlayerShadow.v().d(mPlayerObj.v());

        // Scale the shadow by the car's height above the track.
        float heightDiff = Math.max(0.2f, Math.min(1.0f, (50 - offset) * 0.02f));
        float f = 0.7f * heightDiff;
        mPlayerShadow.f(f);
    }
}
