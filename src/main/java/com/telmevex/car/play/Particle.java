/*
 * Mutable state for one particle: position, velocity, direction, scale and transform, plus
 * lifecycle flags and index and weight arrays. The setters store the given references directly,
 * without copying, and the getters return those same references. position, velocity, direction,
 * transform and both arrays stay null until set.
 */
package com.telmevex.car.play;

import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

public class Particle {
	/**
	 * type defaults to NORMAL and has a setter but no getter in this class.
	 */
	protected ParticleType type = ParticleType.NORMAL;
	protected int layer = 0;
	protected boolean active;
	protected boolean paused;
	public SimpleVector position; // position
	public SimpleVector velocity; 
	protected SimpleVector direction;
	protected boolean dead;
	protected boolean hidden;
	protected boolean fading;
	protected boolean looping;
	public float scale;

	public Matrix transform;
	protected int[] indices;
	protected float[] weights;
	/**
	 * count is only written here, through setCount.
	 */
	protected int count;

	/**
	 * Advances an index cyclically. With length 4 the sequence is 0→1, 2→3 and 3→0, and any index
	 * at or past length-1 also returns 0; for length 0 or 1, every non-negative index gives 0.
	 */
	public static int nextIndex(int index, int length) {
		if (index >= length - 1)
			return 0;
		else
			return ++index;
	}
	
	public SimpleVector getPosition() {
		return position;
	}
	
	public void setPosition(SimpleVector position) {
		this.position = position;
	}
	
	public float getScale() {
		return scale;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public Matrix getTransform() {
		return transform;
	}
	
	public void setTransform(Matrix transform) {
		this.transform = transform;
	}
	
	public float[] getWeights() {
		return weights;
	}
	
	public void setWeights(float[] weights) {
		this.weights = weights;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public int[] getIndices() {
		return indices;
	}
	
	public void setIndices(int[] indices) {
		this.indices = indices;
	}
	
	public boolean isLooping() {
		return looping;
	}
	
	public void setLooping(boolean looping) {
		this.looping = looping;
	}
	
	public boolean isFading() {
		return fading;
	}
	
	public void setFading(boolean fading) {
		this.fading = fading;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isDead() {
		return dead;
	}
	
	public void setDead(boolean dead) {
		this.dead = dead;
	}
	
	public int getLayer() {
		return layer;
	}
	
	public void setLayer(int layer) {
		this.layer = layer;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Reports the same hidden flag that setHidden writes.
	 */
	public boolean isShadowHidden() {
		return hidden;
	}
	
	public void setType(ParticleType type) {
		this.type = type;
	}
	
	public SimpleVector getDirection() {
		return direction;
	}
	
	public void setDirection(SimpleVector direction) {
		this.direction = direction;
	}
	
	public void setVelocity(SimpleVector velocity) {
		this.velocity = velocity;
	}

	public SimpleVector getVelocity() {
		return velocity;
	}
}
