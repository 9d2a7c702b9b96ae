/*
 * Cluster variant of the missile skill: fifty missiles cycle over the launchers, the marker sits
 * at a random lateral point a fixed distance ahead of the camera instead of chasing the player,
 * and damage is tested against an axis-aligned rectangle the size of the marker instead of a
 * circle. onInit rewrites the parent's counts and offsets before delegating, because the parent
 * sizes its arrays from them.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.GameEntity;

/**
 * 集束导弹
 */
public class BossSkill_ExplosiveMore extends BossSkill_Explosive {
	
	protected float mTargetCenter;//轨迹的中心点
	protected float mHitWidth;
	protected float mHitLength;

	@Override
	protected void checkCollision(SimpleVector pos, long dt) {
		if (mCanHurt) {
			isHitAnyCarSquare(pos, mHitWidth, mHitLength);
		}
	}

	@Override
	protected int getLauncherId(int id) {
		// E.g. with 4 launchers, missile 6 leaves from launcher 2.
		return id % NUM_LAUNCHERS;
	}

	protected GameEntity isHitAnyCarSquare(SimpleVector center, float w, float l) {
		// NPCs are tested before the player and the first hit ends the search, so one call reports
		// at most one entity.
		GameEntity entity = isHitNpcSquare(center, w, l);
		if (entity == null) {
			entity = isHitPlayerSquare(center, w, l);
		}
		
		return entity;
	}

	protected GameEntity isHitNpcSquare(SimpleVector center, float w, float l) {
		ModelComponent[] modelComps = mBossAi.getNpcModels();
		if (modelComps != null) {
			for (int i = 0; i < modelComps.length; i++) {
				SimpleVector pos = modelComps[i].getObject3d().b(GameUtil.vectorOrigin);
				// Relies on the i-th model belonging to npcCars[i].
				if (isInSquare(pos, center, w, l)) {
					mRaceData.npcCars[i].fireEntityEvent(mBoss);
					return mRaceData.npcCars[i];
				}
			}
		}
		
		return null;
	}

	protected GameEntity isHitPlayerSquare(SimpleVector center, float w, float l) {
		if (isInSquare(mBossAi.getCachedPlayerPos(), center, w, l)) {
			mRaceData.playerCar.fireEntityEvent(mBoss);
			return mRaceData.playerCar;
		}
		
		return null;
	}

	protected boolean isInSquare(SimpleVector pos, SimpleVector center, float w, float l) {
		// Strict bounds in x and z only, height ignored: center x 0 with w 100 accepts x strictly
		// between -50 and 50.
		return ((center.x + w * 0.5f) > pos.x && (center.x - w * 0.5f) < pos.x)
			&& ((center.z + l * 0.5f) > pos.z && (center.z - l * 0.5f) < pos.z);
	}

	@Override
	public void onInit(RaceScene scene) {
		NUM_MISSILES = 50;
		mTargetObjName = "boss_missile_more_tishi";
		HIT_POINT_OFFSET_X = 150;
		HIT_POINT_OFFSET_Z = 10;
		FORWARD_PLAYER = 50;
		HIT_RADIUS = 50;
		super.onInit(scene);
		// Hit box size comes from the marker model, which exists only after super.onInit.
		mHitWidth = getWidth(mTarget);
		mHitLength = getLength(mTarget);
	}
	
	protected void setTargetCenter() {
		//宽275，随机一个点
		float w = 275 * 0.5f;
		// If range(2) returns 0 the centre is -137.5; if it returns 2, 137.5.
		mTargetCenter = w * (RandomUtil.range(2) - 1.0f);
	}

	@Override
	protected SimpleVector setTargetPos(boolean isTargeting, long dt) {
		// Ignores both arguments: x comes from setTargetCenter, z is 100 ahead of the camera, and
		// y keeps the value read from the marker.
		mTarget.b(BossAiBase.msTmpVec_0);
		mTarget.A();
		BossAiBase.msTmpVec_0.x = mTargetCenter;
		BossAiBase.msTmpVec_0.z = mBossAi.getCachedCameraPos().z + 100;
		mTarget.a(BossAiBase.msTmpVec_0);
		return BossAiBase.msTmpVec_0;
	}

	@Override
	public void use() {
		super.use();
		// super.use() already ran one update with the old centre, so a new centre is drawn and the
		// marker placed afterwards.
		setTargetCenter();
		setTargetPos(false, 0);
	}
}
