/*
 * Leaves a trail of skidmark pieces and exhaust objects behind a moving car, drawing on two pools
 * built once in the constructor: 30 skidmark pieces and 3 exhaust clones, each reused in ring
 * order through a cursor. begin() puts the effect in the active state, and update(), called each
 * frame, samples a point derived from the car and walks the distance travelled in 3-unit steps.
 * While active, each step places a skidmark piece; in both active and fading states, each step
 * also places an exhaust. Once total travel passes the trigger distance, the effect fades; after
 * more than SKIDMARK_COUNT further units it turns idle, and the exhausts hide when fadeTime runs
 * out. reset() hides everything.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.resource.Res;

public class TireEffect {
	/**
	 * Travel since begin(), added to only while active and compared with triggerDistance.
	 */
	private int distance = 0;
	private SkidmarkPiece[] skidmarks = new SkidmarkPiece[TireEffect.SKIDMARK_COUNT];
	private SimpleVector lastPosition = null;
	/**
	 * Next skidmark slot; it wraps modulo SKIDMARK_COUNT, so the 31st step reuses slot 0.
	 */
	private int skidmarkCursor = 0;
	
	/**
	 * A negative value never triggers fading, so marks keep coming until stop() or reset().
	 */
	private float triggerDistance = 500;
	// 状态：空闲、留下痕迹、淡出
	private final int stateIdle = 1;
	private final int stateActive = 2;
	private final int stateFading = 3;
	private int state = stateIdle;
	
	private static final int SKIDMARK_COUNT = 30;
	/**
	 * Travel since fading began; it is compared with SKIDMARK_COUNT, so fading lasts just over 30
	 * units.
	 */
	private int fadeDistance = 0;
	
	private static final int exhaustCount = 3;
	private Object3D[] exhausts = new Object3D[exhaustCount];
	private int exhaustCursor = 0;
	
	/**
	 * Countdown lowered by timeElapsed while idle; the exhausts hide once it drops below zero.
	 */
	private int fadeTime = 0;
	private static final int fadeDuration = 200;
	
	public TireEffect(World world) {
		for (int i = 0; i < TireEffect.SKIDMARK_COUNT; ++i) {
			this.skidmarks[i] = new SkidmarkPiece();
			this.skidmarks[i].mesh.a(0);
			world.b(this.skidmarks[i].mesh);
		}
		
		this.createExhausts(world);
	}
	
	/**
	 * Sets up the exhaust at the current cursor from the car and the step point, then moves the
	 * cursor on modulo 3, so calls cycle through slots 0, 1 and 2.
	 */
	private void placeExhaust(Object3D car, SimpleVector existing) {
		Object3D exhaust = this.exhausts[this.exhaustCursor];
		exhaust.g(car);
		
		SimpleVector v = exhaust.e(GameUtil.vectorOrigin);
		SimpleVector vv = exhaust.d(GameUtil.vectorFront);
		
		v.c(-0.5f);
		
		SimpleVector vvv = new SimpleVector(existing);
		vvv.l(vv);
		vvv.l(v);
		vvv.m(exhaust.h(GameUtil.vectorRight));
		
		
		exhaust.a(vvv);
		exhaust.b(true);
		this.exhaustCursor++;
		this.exhaustCursor %= exhaustCount;
	}
	
	private void createExhausts(World world) {
		final String name = "exhaust";
		Object3D exhaust = (Object3D)Res.models.get(name);
		for (int i = 0; i < exhaustCount; ++i) {
			this.exhausts[i] = WheelAnimator.cloneWithState(exhaust, true, false);
			// The suffix is i/2+1, so i=0 and i=1 both get "exhaust01", and i=2 gets "exhaust02".
			this.exhausts[i].b(name + "0" + ((i / 2) + 1));
			this.exhausts[i].b(false);
			this.exhausts[i].b(255);
			this.exhausts[i].a(0);
			world.b(this.exhausts[i]);
		}
		this.fadeTime = 0;
	}
	
	private void hideExhausts() {
		for (int i = 0; i < exhaustCount; ++i) {
			this.exhausts[i].b(false);
		}
	}
	
	public void reset() {
    	this.lastPosition = null;
    	this.skidmarkCursor = 0;
    	this.distance = 0;
    	this.state = stateIdle;
    	
    	for (int i = 0; i < TireEffect.SKIDMARK_COUNT; ++i) {
			this.skidmarks[i].mesh.b(false);
		}
		this.hideExhausts();
	}
	
	public void begin(float triggerDistance) {
		this.state = stateActive;
		this.triggerDistance = triggerDistance;
		// A null lastPosition makes the next update only record a point.
		this.lastPosition = null;
    	this.skidmarkCursor = 0;
    	this.distance = 0;
	}
	
	public void update(Object3D car, long timeElapsed) {
    	if (this.state == this.stateIdle) {
    		if (this.fadeTime > 0) {
    			this.fadeTime -= timeElapsed;
    			
    			if (this.fadeTime < 0) {
    				this.hideExhausts();
    			}
    		}
    	} else {
	    	SimpleVector vA = car.f(GameUtil.vectorOrigin);
			SimpleVector vB = car.h(GameUtil.vectorFront);
			vA.c(35);
			vB.m(vA);
			if (this.lastPosition != null) {
				SimpleVector pos = vB.g(this.lastPosition);
				float distance = pos.c();
				// Moves of 3 or less change nothing here, and lastPosition is kept, so small moves
				// add up until the gap exceeds 3.
				if (distance > 3 && this.state == this.stateActive) {
					this.distance += distance;
					if (this.triggerDistance >= 0 && this.triggerDistance < this.distance) {
						this.state = this.stateFading;
						this.fadeDistance = 0;
					}
				} else if (distance > 3) {
					this.fadeDistance += distance;
					if (SKIDMARK_COUNT < this.fadeDistance) {
						this.state = this.stateIdle;
						this.fadeTime = fadeDuration;
					}
				}
				// 每3个单位距离放置一段痕迹
				if (distance > 3) {
					// For distance 7.5 the scale is 0.4; the loop runs at 7.5 and at 4.5, placing
					// two steps, and the leftover 1.5 is dropped because lastPosition jumps to vB.
					float scale = 3 / distance;
					pos.c(scale);
					SimpleVector step = new SimpleVector(lastPosition);
					while(distance > 3) {
						step.l(pos);
						// While fading, the cursor still advances but no piece is placed.
						if (this.state == this.stateActive) {
							this.skidmarks[this.skidmarkCursor].place(0, car, step);
						}
						this.skidmarkCursor++;
						this.skidmarkCursor %= TireEffect.SKIDMARK_COUNT;
						distance -= 3;
						
						this.placeExhaust(car, step);
					}
					this.lastPosition = vB;
				}
			} else {
				this.lastPosition = vB;
			}
    	}
	}
	
	/**
	 * Goes idle without setting fadeTime, unlike the end of fading.
	 */
	public void stop() {
		this.state = this.stateIdle;
	}
}
