package com.telmevex.car.play.data;

/**
 * camera settings
 */
public class CameraConfig {
	private float distance;
	private float height;
	private float pitch;
	private float yaw; 
	private float lookAhead;
	
	private float smoothing;
	private float damping;
	
	CameraConfig(float distance, float height, float pitch, float yaw,
			float lookAhead, float smoothing, float damping) {
		this.setDistance(distance);
		this.setHeight(height);
		this.setPitch(pitch);
		this.setYaw(yaw);
		this.lookAhead = lookAhead;
		this.smoothing = smoothing;
		this.damping = damping;		
	}

	/**
	 * @return the pitch
	 */
	public float getPitch() {
		return pitch;
	}

	/**
	 * @param pitch the pitch to set
	 */
	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/**
	 * @return the height
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * @return the distance
	 */
	public float getDistance() {
		return distance;
	}

	/**
	 * @param distance the distance to set
	 */
	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * @return the yaw
	 */
	public float getYaw() {
		return yaw;
	}

	/**
	 * @param yaw the yaw to set
	 */
	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	/**
	 * @return the lookAhead
	 */
	public float getLookAhead() {
		return lookAhead;
	}
	
	
	public float getDamping() {
		return this.damping;
	}
	public float getSmoothing() {
		return this.smoothing;
	}
}
