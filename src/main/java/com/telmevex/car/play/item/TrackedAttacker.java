/*
 * Per-launch state for one attacker created by MicroAirItem.onUse: its entities, components,
 * copied path, flight clock and path side. MicroAirItem.update reads and advances it each frame,
 * and removeFinished drops it once finished is set.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.components.Side;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;

class TrackedAttacker {
	final MicroAirItem owner;
	/**
	 * Counts milliseconds upward from zero: 0 means not yet placed, and above 4000 the attacker is
	 * marked finished.
	 */
	long timeLeft;
	GameEntity carEntity;
	/**
	 * May be null for target-less flight; update then uses free flight instead of homing.
	 */
	GameEntity targetEntity;
	GameEntity sourceEntity;
	MoveComponent moveComponent;
	ModelComponent model;
	WaypointComponent waypoint;
	boolean finished;
	/**
	 * Update spawns trail particles only while this is null.
	 */
	EffectGroup effect;
	/**
	 * Model of the source car, used as the anchor for the placement pass.
	 */
	ModelComponent proxyModel;
	/**
	 * Starts null; the placement pass records the path's turn side when it is NONE and otherwise
	 * offsets the attacker by 25 for LEFT or -25 for anything else.
	 */
	Side pathSide;
	
	TrackedAttacker(MicroAirItem owner) {
		this.owner = owner;
	}

    public long getTimeLeft() {
        return this.timeLeft;
    }


    public void setTimeLeft(long value) {
        this.timeLeft = value;
    }


    public void setPathSide(Side value) {
        this.pathSide = value;
    }


    public void setWaypoint(WaypointComponent value) {
        this.waypoint = value;
    }


    public void setModel(ModelComponent value) {
        this.model = value;
    }


    public void setMoveComponent(MoveComponent value) {
        this.moveComponent = value;
    }


    public void setCarEntity(GameEntity value) {
        this.carEntity = value;
    }


    public void setFinished(boolean value) {
        this.finished = value;
    }


    public GameEntity getTargetEntity() {
        return this.targetEntity;
    }


    public void setProxyModel(ModelComponent value) {
        this.proxyModel = value;
    }


    public void setTargetEntity(GameEntity value) {
        this.targetEntity = value;
    }


    public MoveComponent getMoveComponent() {
        return this.moveComponent;
    }


    public void setSourceEntity(GameEntity value) {
        this.sourceEntity = value;
    }


    public GameEntity getSourceEntity() {
        return this.sourceEntity;
    }


    public ModelComponent getModel() {
        return this.model;
    }


    public WaypointComponent getWaypoint() {
        return this.waypoint;
    }


    public boolean isFinished() {
        return this.finished;
    }


    public EffectGroup getEffect() {
        return this.effect;
    }


    public ModelComponent getProxyModel() {
        return this.proxyModel;
    }


    public Side getPathSide() {
        return this.pathSide;
    }
}
