/*
 * Keeps an entity's speed state and moves its model component with it. On attach it looks up the
 * MODEL3D component and throws if there is none, so the model must be added first. updateSpeed
 * integrates acceleration into currentSpeed, and moveForward, moveByVector and moveTowards turn
 * speed times span*0.001 into a translation. applyBrake and decelerate adjust acceleration or
 * speed between moves. The static scratch vectors are shared by every instance.
 */
package com.telmevex.woo3d.entity;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.log.DebugUtils;

public class MoveComponent extends Component {

	/**
	 * moveForward returns tempVectorA itself, so its contents change with the next move on any
	 * instance.
	 */
	private static SimpleVector tempVectorA = new SimpleVector();
    private static SimpleVector tempVectorB = new SimpleVector();
    private static SimpleVector tempOrientation = new SimpleVector();

    protected ModelComponent model;

    public float speedScale = 1f;
    public float turnRate;
    public float slopeAngle;
    public float friction;
    public float gravity;

    // 当前的速度
    private float currentSpeed;
    // 额外的速度
    private float extraSpeed;
    // 最大速度
    private float maxSpeed;
    // 基准速度
    private float baseSpeed;
    // 目标速度
    private float targetSpeed;
    // 开始时的速度
    private float startSpeed;
    // 加速度
    private float acceleration;
    // 加速度限制
    private float accelerationLimit;
    // 速度插值计数
    private float smoothing = 0.015f;

    private boolean speedLocked = false;
    // 是否是半速
    private boolean halfSpeed = false;

    /**
     * Stays -1 until a positive value is set; a lock without halfSpeed copies it into
     * currentSpeed.
     */
    private float fixedSpeedValue = -1F;

    private SimpleVector destination;
    
    // 刹车时候的缓冲
    public float brakeForce = 20f;
    public int stepIndex = 0;
    
    private SimpleVector extraVelocity = new SimpleVector();
    private boolean enabled = true; 
    
    
    public void setFixedSpeedValue(float fixedSpeedValue) {
        // Zero and negative values are ignored and the previous value kept.
        if(fixedSpeedValue > 0){
        	this.fixedSpeedValue = fixedSpeedValue;
        }
    }
    
    /**
     * 初始化参数
     */
    public void init(float startSpeed, float baseSpeed, float turnRate, float smoothing) {
    	// acceleration starts from startSpeed and accelerationLimit from turnRate; reset restores
    	// the same acceleration.
    	this.setAcceleration(startSpeed);
    	this.setMaxSpeed(baseSpeed);
    	this.setTurnRate(turnRate);
        this.baseSpeed = baseSpeed;
        this.startSpeed = startSpeed;
        this.targetSpeed = this.baseSpeed;
        this.accelerationLimit = turnRate;
        this.smoothing = smoothing;
    }
    /**
     * 对象减速
     * @param reverse 是否可倒退
     */
    public void applyBrake(float laptime, boolean reverse){
    	// Example: brakeForce 20 and currentSpeed 100 give max(20, 100*0.02*20) = 40, scaled by
    	// RandomUtil.abs(laptime); with startSpeed 10 and baseSpeed 50, target is 10*50/100 = 5,
    	// so a positive laptime sets acceleration to 5 minus the scaled brake.
    	float appliedBrake = Math.max(brakeForce, (currentSpeed * 0.02f)*brakeForce) * RandomUtil.abs(laptime);
    	// At zero speed target falls back to startSpeed, avoiding a division by zero.
    	float target = currentSpeed != 0 ? ((startSpeed * baseSpeed) / currentSpeed) : startSpeed;
    	// A negative laptime uses the full negative brake when reverse is set, otherwise restores
    	// startSpeed as acceleration.
    	if(laptime < 0){
    		if(reverse){
    			setAcceleration(-appliedBrake);
    		}else{
    			setAcceleration(startSpeed);
    		}    		
    	}else{
    		setAcceleration(target - appliedBrake);
    	}
    }
    /**
     * 更新速度
     *
     */
    public void updateSpeed(long span) {    	
    	// Example: acceleration 20 over span 500 adds 20*500*0.001 = 10; the sum then goes through
    	// RandomUtil.clamp with bounds 0 and maxSpeed.
    	currentSpeed = currentSpeed + (acceleration * span * 0.001f);
    	currentSpeed = RandomUtil.clamp(currentSpeed, 0, maxSpeed);    	
    	// A lock runs after the clamp and overrides it: half speed gives maxSpeed*0.5, otherwise
    	// fixedSpeedValue.
    	if(speedLocked){
    		if(halfSpeed){
    			currentSpeed = maxSpeed * 0.5f;
    		}else{
    			currentSpeed = fixedSpeedValue;
    		}    		
    	}    	
    } 
    
    public void setDestination(SimpleVector destination) {
        this.destination = destination;
    }
    
    public void setSpeedLocked(boolean speedLocked) {
        this.speedLocked = speedLocked;
    }
    
    /**
     * 移动至某点
     * @return 是否到达目标
     */
    public boolean moveTowards(SimpleVector target, long span) {    	
        DebugUtils.checkNotNull(target);
        DebugUtils.checkNotNull(model);
        boolean arrived = false;
    	// tempVectorA is built from target and the model position, and a copy orients the model;
    	// tempVectorB is reused for the position and then the up vector.
    	SimpleVector tempVector = tempVectorA;
    	tempVector.b(target);
    	tempVector.m(model.position(tempVectorB));
    	tempOrientation.b(tempVector);
    	this.model.setOrientation(tempOrientation, this.model.upSide(tempVectorB));    	     	
    	// Speed is integrated here, so also calling updateSpeed in the same step would integrate
    	// twice.
    	updateSpeed(span);
		float movement = currentSpeed * span * 0.001f; 
		// The arrival test uses currentSpeed only, while moveByVector adds extraSpeed; once the
		// step reaches what tempVector.c() yields, the whole vector is applied instead of a scaled
		// step.
		if (movement >= tempVector.c()) {
			this.applyTranslation(tempVector);
			arrived = true;
		} else {
			this.moveByVector(tempVector, span);
		}
		return arrived;
    }
    
    public SimpleVector getDestination() {
        return destination;
    }
    
    /**
     * 向前移动
     */
    public SimpleVector moveForward(long span) { 
        model.heading(tempVectorA);
        tempVectorA.c((currentSpeed + extraSpeed) * span * 0.001f);
        model.translate(tempVectorA);  
        return tempVectorA;
    }
    
    /**
     * 直接设置移动速度
     */
    public void setCurrentSpeed(float speed) {
        this.currentSpeed = speed;
    }
    
    /**
     * 实行单次移动
     */
    public void applyTranslation(SimpleVector stepVector) {
        model.translate(stepVector);
    }
    
    /**
     * 按照方向向量来移动
     */
    public void moveByVector(SimpleVector vector, long span) {     	
    	// From moveTowards the vector passed in is tempVectorA itself, so source and destination
    	// here are one object.
    	vector.d(tempVectorA);	
        tempVectorA.c((extraSpeed + currentSpeed) * span * 0.001f);
        model.translate(tempVectorA);
    }
    
    public void setHalfSpeed(boolean halfSpeed) {
        this.halfSpeed = halfSpeed;
    }
    
    // 缩放当前速度
    public void scaleSpeed(float scale) {
        currentSpeed = currentSpeed * scale;
    }
    
    public void addExtraVelocity(SimpleVector value) {
        extraVelocity.b(value);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public boolean isEnabled() {
    	return this.enabled;
    }
    
    public boolean decelerate(long span) {
        if(!speedLocked){
            // Example: slopeAngle pi/4 gives ratio 0.5, and span 100 scales speed by 1 -
            // 0.5*100*0.0005 = 0.975; a locked speed is left alone and false returned.
            double ratio = Math.abs(slopeAngle) / (Math.PI / 2d);
            currentSpeed = currentSpeed * (1f - (float) (ratio * (span * 0.0005f)));
            return true;
        }
        return false;
    }
    
    public float getCurrentSpeed() {
        return currentSpeed;
    }
    
    //以下基本属性的get和set方法

    public void setBaseSpeed(float baseSpeed) {
        this.baseSpeed = baseSpeed;
    }
    
    public float getMaxSpeed() {
    	return this.maxSpeed;
    }
    
    public void setTargetSpeed(float targetSpeed) {
    	this.targetSpeed = targetSpeed;
    }
    
    public float getBaseSpeed() {
        return baseSpeed;
    }    
    
    public void setStartSpeed(float startSpeed) {
        this.startSpeed = startSpeed;
    }
    public float getTargetSpeed() {
        return targetSpeed;
    }    
    
    public void setAccelerationLimit(float accelerationLimit) {
        this.accelerationLimit = accelerationLimit;
    }
    public float getStartSpeed() {
        return startSpeed;
    }
    
    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }
    public float getAccelerationLimit() {
        return accelerationLimit;
    }
    
    public void setExtraSpeed(float extraSpeed) {
        this.extraSpeed = extraSpeed;
    }
    
    public float getAcceleration() {
        return acceleration;
    }
    
    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
    
    public float getTotalSpeed() {
        return currentSpeed + extraSpeed;
    }
    
    public void setTurnRate(float turnRate) {
        this.turnRate = turnRate;
    }
    
    public void resetCurrentSpeed(float currentSpeed) {
        this.currentSpeed = currentSpeed;
    }
    
	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		// super runs first because getComponent reads the parent entity it stores.
		super.onAddedToGameEntity(entity);
		model = (ModelComponent) getComponent(ComponentType.MODEL3D);
		if (model == null) {
			throw new RuntimeException(
					"Need to add a component of ComModel to this entity to enable ComMove!Entity: "+this.getParentGameEntity().getName());
		}
	}
	
	@Override
	public void reset() {
	  // speedLocked, halfSpeed and extraSpeed are not reset here.
	  currentSpeed = 0;
	  this.setEnabled(true);
	  this.maxSpeed = this.baseSpeed;
	  this.acceleration = this.startSpeed;
	  this.extraVelocity.b(0.0f, 0.0f, 0.0f);
	}
	
	@Override
	public ComponentType getType() {
		 return ComponentType.MOVE;
	}


}
