/*
 * Moves the camera value through a state machine stored in EffectComponent.stage, reacting to the
 * SPEED buff. The constructor turns the main camera config's pitch into two tangents, baseSlope
 * and tiltSlope (pitch plus 10 degrees). update moves the camera's value toward one of them each
 * frame, and reset forces baseSlope and parks the machine in stage 4.
 */
package com.telmevex.car.play.effect;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.car.play.buff.BuffCategory;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.util.Engine;

public class SpeedEffect {
	private float baseSlope = 0;
	private float tiltSlope;
	
	private EffectComponent effectComponent;
	private BuffComponent buffComponent;
	
	public SpeedEffect(GameEntity gameEntity) {
		this.effectComponent = (EffectComponent)gameEntity.getComponentByType(ComponentType.EFFECT);
		this.buffComponent = (BuffComponent)gameEntity.getComponentByType(ComponentType.BUFF);
		
		float angle = 
			GameInfo.getInstance().getCameraConfig().getConfig("main").getPitch();
		// For a pitch of 30 degrees, baseSlope is tan 30° ≈ 0.577 and tiltSlope is tan 40° ≈
		// 0.839.
		baseSlope = (float)Math.tan(Math.toRadians(angle));
		tiltSlope = (float)Math.tan(Math.toRadians(angle + 10));
	}
	
	public void reset() {
		Engine.camera.getCamera().a(baseSlope);
		this.effectComponent.stage = 4;
	}
	
	public void update(World world, FrameBuffer frameBuffer, long timeElapsed) {
		float slope = Engine.camera.getCamera().d();
		
		switch(this.effectComponent.stage) {
		case 0:
			Engine.camera.getCamera().a(baseSlope);
			break;
		case 1:
			this.effectComponent.stage = 2;
			break;
		case 2:
			// The step passed to approach is 0.002 per millisecond, so a 16 ms frame gives 0.032.
			// Stage 2 holds until the SPEED buff is gone, then hands over to stage 3.
			slope = RandomUtil.approach(slope, tiltSlope, timeElapsed * 2.0f * 0.001f);
			Engine.camera.getCamera().a(slope);
			if (!this.buffComponent.hasBuff(BuffCategory.SPEED)) {
				this.effectComponent.stage = 3;
			}
			break;
		case 3:
			slope = RandomUtil.approach(slope, baseSlope, timeElapsed * 2.0f * 0.001f);
			Engine.camera.getCamera().a(slope);
			break;
		case 4:
			Engine.camera.getCamera().a(baseSlope);
			break;
		default:
			throw new RuntimeException("加速特效，错误的状态: " + this.effectComponent.stage);
		}
	}
}
