/*
 * Holds the per-bolt state that CrossbowItem creates in onUse and advances in update. That state
 * is the bolt's own entity, the entity it homes on, the firing entity, its model, move and
 * waypoint components, an age in milliseconds and a finished flag. CrossbowItem reads these each
 * frame, marks a bolt finished on a hit or when it outlives its lifetime, and then calls
 * releaseEffect before dropping it.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;

/**
 * 弩箭
 */
class CrossbowBolt {
	/**
	 * Set by onUse to the bolt's own entity, the one that createBolt returns.
	 */
	GameEntity target; // 弩箭
	GameEntity secondTarget;   // 被攻击
	GameEntity thirdTarget; // 攻击者

	ModelComponent trailModel; // model which fired this bolt

	MoveComponent move;
	ModelComponent model;
	WaypointComponent waypoint;
	boolean finished;
	/**
	 * Milliseconds added from each update step; CrossbowItem finishes the bolt once this reaches
	 * its lifetime.
	 */
	long age;

	EffectGroup effect; // only one effect group for a bolt

	final CrossbowItem owner;

	CrossbowBolt(CrossbowItem owner) {
		this.owner = owner;
	}

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public void setWaypoint(WaypointComponent waypoint) {
		this.waypoint = waypoint;
	}

	public void setEffect(EffectGroup effect) {
		this.effect = effect;
		this.effect.setLooping(true); // WARNING: remember to set to false when
										// target is hit.
	}

	public void setModel(ModelComponent model) {
		this.model = model;
	}

	public void setMove(MoveComponent move) {
		this.move = move;
	}

	public void setTarget(GameEntity target) {
		this.target = target;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

    public GameEntity getSecondTarget() {
        return secondTarget;
    }

    public void setTrailModel(ModelComponent model) {
		trailModel = model;
	}

	public void setSecondTarget(GameEntity target) {
		this.secondTarget = target;
	}

    public MoveComponent getMove() {
        return move;
    }

    public void setThirdTarget(GameEntity thirdTarget) {
        this.thirdTarget = thirdTarget;
    }

    public GameEntity getThirdTarget() {
        return thirdTarget;
    }

	public ModelComponent getModel() {
		return model;
	}

	public WaypointComponent getWaypoint() {
		return waypoint;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Ends the looping that setEffect started. Call it only once per bolt and only after
	 * setEffect, because effect is null afterwards.
	 */
	public void releaseEffect() {
		effect.setLooping(false);
		effect = null;
	}

}
