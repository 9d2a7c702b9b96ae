/*
 * Draws a pulsing flash chosen by the entity's EffectComponent.multiplier: 1 draws nothing, 2 uses
 * the red texture, 3 the yellow one, and any other value throws. update must run every frame with
 * the elapsed time, and reset puts multiplier back to 1 and restarts the pulse.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.resource.Res;

public class EliminateFlashEffect {
	private Texture redTexture = Res.textures.loadTextureFromRes("preload/textures/eliminate_flash_red.png", true);
	private Texture yellowTexture = Res.textures.loadTextureFromRes("preload/textures/eliminate_flash_yellow.png", true);;
	
	private EffectComponent effectComponent;
	/**
	 * Read once at construction and reused for every draw.
	 */
	private int screenX;
	private int screenY;
	
	private int elapsed = 0;
	
	public EliminateFlashEffect(GameEntity gameEntity) {
		this.effectComponent = (EffectComponent)gameEntity.getComponentByType(ComponentType.EFFECT);
		this.redTexture.g(false);
		this.yellowTexture.g(false);
		
		this.screenX = gameEntity.getGameContext().getFrameBuffer().d();
		this.screenY = gameEntity.getGameContext().getFrameBuffer().e();
	}
	
	public void reset() {
		this.effectComponent.multiplier = 1;
		this.elapsed = 0;
	}
	
	public void update(World world, FrameBuffer frameBuffer, long timeElapsed) {
		switch(this.effectComponent.multiplier) {
		case 1:
			break;
		case 2:
			this.elapsed += timeElapsed;
			// The cycle restarts at 0 once elapsed passes 1024, dropping any overshoot. The red
			// and yellow cases share this counter, so switching between them keeps the phase.
			if (this.elapsed > 1024) {
				this.elapsed = 0;
				
			}
			
			// 透明度在1024个时间单位内由0升到255再降回0
			int alpha = (int)(this.elapsed * 2 * 255 / 1024);
			// Past the midpoint the value is mirrored: elapsed 768 gives 768*510/1024 = 382, then
			// 510-382 = 128.
			if (this.elapsed > 512) {
				alpha = 255 * 2 - alpha;
			}
			frameBuffer.a(redTexture, 0,0,0,0, 128,64, screenX,screenY, alpha, false);
			break;
		case 3:
			this.elapsed += timeElapsed;
			if (this.elapsed > 1024) {
				this.elapsed = 0;
			}
			
			alpha = (int)(this.elapsed * 2 * 255 / 1024);
			if (this.elapsed > 512) {
				alpha = 255 * 2 - alpha;
			}
			frameBuffer.a(yellowTexture, 0,0,0,0, 128,64, screenX,screenY, alpha, false);
			break;
		default:
			throw new RuntimeException("倒计时特效错误" + this.effectComponent.multiplier);
		}
	}
	
}
