/*
 * Keeps a pool of three clones of the car_spark model, each with a countdown timer, driven from a
 * CollisionComponent. Each update passes the collision's maxBounds and velocity into the reusable
 * position and offset vectors. It then ticks the timers to free finished sparks and starts at most
 * one new spark in a free slot, and only while collision is enabled.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.resource.Res;

public class CarSparkEffect {
	private Matrix rotation;
	/**
	 * Start value of a spark's timer, in the same units as elapsedTime.
	 */
	private final int lifetime;
	/**
	 * Count of slots with a positive timer. spawnSpark raises it and updateTimers lowers it when a
	 * timer crosses zero.
	 */
	private int activeCount;
	private Object3D sparkSource;
	private Object3D[] sparks;
	private int[] sparkTimers;
	private final int sparkCount;
	private SimpleVector position;
	private SimpleVector offset;
	private CollisionComponent collision;

	public CarSparkEffect(World world, CollisionComponent collision) {
		rotation = new Matrix();
		lifetime = 100;
		activeCount = 0;
		sparkSource = null;
		sparks = null;
		sparkTimers = null;
		sparkCount = 3;
		position = new SimpleVector();
		offset = new SimpleVector();
		
		this.collision = collision;
		initSparks(world);
	}
	
	private void spawnSpark() {
		SimpleVector pos = position;
		SimpleVector off = offset;

		// No spark starts while collision is disabled or while all three slots are busy.
		if ( !collision.enabled || activeCount >= sparkCount )
			return;

		// find a spark that is not currently running
		int i = 0;
		for ( ; i<sparkCount; ++i ) {
			// A slot is free when its timer is not positive, which covers the initial -1 and
			// timers driven to zero or below.
			if ( !(sparkTimers[i] > 0) )
				break;
		}

		if ( i >= sparkCount )
			return;

		++activeCount;

		Object3D spark = sparks[i];

		spark.y();

		pos.m(spark.h(GameUtil.vectorOrigin));
		spark.a(pos);

		off.c(rotation);
		// A quarter turn whose sign follows collision.collided: plus pi/2 when it is set, minus
		// pi/2 otherwise.
		float angle = collision.collided ? (float)(Math.PI * 0.5) : -(float)(Math.PI * 0.5);
		rotation.c(angle);
		spark.a(rotation);
		if ( GameUtil.isFirstChapter() )
			spark.a(spark.d(GameUtil.vectorOrigin), 0.524646f);
		
		sparkTimers[i] = lifetime;
		spark.b(true);
	}
	
	private void initSparks(World world) {
		sparkSource = (Object3D) Res.models.get("car_spark");
		DebugUtils.checkNotNull(sparkSource);
		sparkSource.b(255);
		
		sparks = new Object3D[sparkCount];
		sparkTimers = new int[sparkCount];
		activeCount = 0;
		
		for (int i = 0; i < sparkCount; i++) {
			sparks[i] = WheelAnimator.cloneWithState(sparkSource, true, true);
			sparks[i].a(0);
			world.b(sparks[i]);
			sparks[i].b(false);
			sparks[i].d(false);
			// -1 marks the slot free, so spawnSpark can pick it and updateTimers skips it.
			sparkTimers[i] = -1;
		}
	}

	private void updateTimers(long elapsedTime) {
		if (activeCount <= 0)
			return;
		
		for (int i = 0; i < sparkCount; i++) {
			if ( sparkTimers[i] > 0 ) {
				sparkTimers[i] -= elapsedTime;
				// Example: a timer of 100 with elapsedTime 60 drops to 40, then to -20 on the next
				// such frame, which frees the slot and lowers activeCount.
				if ( sparkTimers[i] <= 0 ) {
					sparks[i].b(false);
					--activeCount;
				}
			}
		}
	}
	
	public void update(long elapsedTime) {
		position.b(collision.maxBounds);
		offset.b(collision.velocity);

		// Timers are ticked before spawning so a slot freed this frame can be reused at once.
		updateTimers(elapsedTime);
		spawnSpark();
	}
}
