/*
 * Player car variant for the gold race. checkCollision keeps the car between x = -275 and 275 and
 * clears the collision flag each frame. It marks a collision when checkForCollisionRound changes
 * the step, unless invincibility is active. checkCollisionWithCivilians decides for each touched
 * civilian whether it is knocked away, sends hit events and rewrites the step. The class also caps
 * steering rotation and fixes the camera pivot offset.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayerCar;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

import java.util.ArrayList;

public class GoldRaceCollider extends PlayerCar {

    public GoldRaceCollider(AbstractRace raceSystem) {
        super(raceSystem);
    }

    @Override
    protected void checkCollision(long deltaMs) {
        SimpleVector pos = mComModel.position(GameUtil.vectorOrigin);
        // The check uses the position after this frame's step; e.g. x = 270 with a step of 10
        // reaches 280, so the lateral step is zeroed. The 1 or -1 passed to spawn tells which side
        // was hit.
        if (pos.x + mStep.x < -275.0F) {
            mStep.x = 0;
            ParticleManager.getInstance().spawn(1, mComModel.getObject3d(), "hit");
        } else if (pos.x + mStep.x > 275.0F) {
            mStep.x = 0;
            ParticleManager.getInstance().spawn(-1, mComModel.getObject3d(), "hit");
        }

        // Cleared before checking, so collided reflects only this frame.
        if (mComCollision.collided)
            mComCollision.resetState();

        boolean ignoreBarriers = mPlayerBuff.hasBuff(BuffType.EINVINCIBILITY);
        // Invincibility uses the larger radius 1.5 but never sets collided.
        float barrierRadius = ignoreBarriers ? 1.5f : 1.0f;

        SimpleVector result = checkForCollisionRound(mStep, barrierRadius, true, true);
        if (!result.equals(mStep) && !ignoreBarriers) {
            mComCollision.collided = true;
        }
    }

    @Override
    protected void checkCollisionWithCivilians(SimpleVector step, float civilianRadius, boolean fromFront, boolean playerHit, ArrayList affectedObjects) {
        if (mCivilianEntities == null)
            return;

        // Civilians whose model g() is false are skipped; mCivilianModels is indexed in parallel
        // with mCivilianEntities.
        for (int i = 0; i < mCivilianEntities.length; i++) {
            if (!mCivilianModels[i].getObject3d().g())
                continue;

            SimpleVector civilianPos = mCivilianModels[i].position(GameUtil.vectorUp);
            float collisionRadius = checkForSpheresCollision(mCivilianModels[i], civilianPos, civilianRadius);
            // A non-positive result from checkForSpheresCollision means no contact.
            if (collisionRadius <= 0)
                continue;

            // 本车在NPC车辆的前面还是在后面？
            SimpleVector playerPos = GameUtil.vectorBack;
            mComModel.position(playerPos);
            playerPos.m(civilianPos);
            // 本车与NPC车子夹角
            float angle = playerPos.j(mCivilianModels[i].getObject3d().f(GameUtil.vectorLeft));
            // playerFront is true for angles under π/2, that is below 90 degrees.
            boolean playerFront = (angle < Math.PI / 2);
            // 是否是无敌状态
            boolean ignoreBarriers = mPlayerBuff.hasBuff(BuffType.EINVINCIBILITY);

            // NPC被撞飞
            if (!fromFront) {
                // Contact that is not from the front always knocks the civilian away when
                // collision destroy is enabled, passing the player entity as the event data.
                if (mEnableCollisionDestroy) {
                    mCivilianEntities[i].getHandler().onModelGroup(null);
                    mCivilianEntities[i].fireEntityEvent(mPlayerEntity);

                    if (!mPlayerScore.cooldownActive) {
                        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collision_break);
                    }
                }
            } else if (!playerFront && mPlayerMove.getTotalSpeed() > 600.0f || ignoreBarriers) {
                // 本车NPC车子后面撞上或是无敌，均可以将NPC撞飞！
                if (mEnableCollisionDestroy) {
                    // Reached on a front contact when the player is behind and faster than 600, or
                    // whenever invincible; && binds before ||, so invincibility alone is enough.
                    // 10000 is sent as the event value.
                    mCivilianEntities[i].getHandler().onModelGroup(null);
                    mCivilianEntities[i].fireEntityEventWithValue(mCivilianEntities[i], 10000.0f);

                    shakeScreen();
                }
            } else if (!mPlayerScore.cooldownActive) {
                // Otherwise a front contact only plays the sound, and not while the score cooldown
                // is active.
                SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collision_break);
            }

            // 处理是否删除
            if (affectedObjects != null) {
                // Every touched civilian is reported, whichever branch ran.
                affectedObjects.add(mCivilianModels[i].getObject3d());
            }

            // 沿碰撞方向将本车推开
            SimpleVector pushDirection = GameUtil.vectorTarget;
            // step is overwritten from civilianPos and the scaled pushDirection, so the caller
            // gets the corrected step back.
            pushDirection.b(step);
            pushDirection.m(civilianPos);
            pushDirection.d(pushDirection);
            pushDirection.c(collisionRadius);
            step.b(civilianPos);
            step.l(pushDirection);

            // 根据撞击点，产生对应的粒子效果
            ParticleManager.getInstance().spawn(mCollisionOrientation, mComModel.getObject3d(), "hit");
        }
    }

    /**
     * 小车偏转角度的控制
     */
    @Override
    protected float limitRoate(float rotation) {
        // Clamps to ±0.9424778; e.g. 1.2 returns 0.9424778, and -0.5 is returned unchanged.
        if (rotation > 0.9424778F) {
            rotation = 0.9424778F;
        } else if (rotation < -0.9424778F) {
            rotation = -0.9424778F;
        }
        return rotation;
    }

    /**
     * 设置固定的摄像机偏移
     */
    @Override
    protected void updateCameraOffset(float velocity, long deltaMs) {
        // velocity and deltaMs are ignored; the same -70 is set on every call.
        Engine.camera.followMode.setPivotOffset(-70f);
    }

}
