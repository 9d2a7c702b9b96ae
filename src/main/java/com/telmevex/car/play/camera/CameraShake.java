/*
 * Shakes the follow camera with random offsets, reading trigger flags from the player car's
 * EffectComponent each frame. Some flags cause a one-frame shake. Others start a timer: an 800 ms
 * decaying shake, and a slow shake that runs only when the normal one is not active. One-shot
 * flags are cleared here once they are consumed.
 */
package com.telmevex.car.play.camera;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.camera.CameraController;
import com.telmevex.woo3d.camera.CameraController.ViewModeType;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class CameraShake
{
	private CameraController camera;
	private EffectComponent effect;

	private float shakeAmplitude = 3.0f; // 振幅
	private float shakeTimer = -1.0f; // 抖动的计时器
	private float slowShakeTimer = -1.0f; // 慢速抖动的计时器

	public CameraShake(CameraController camera, RaceScene race)
	{
		this.camera = camera;
		// The player car must have an EFFECT component; update dereferences this field every
		// frame.
		this.effect = (EffectComponent)(race.playerCar.getComponentByType(ComponentType.EFFECT));
	}

	/**
	 * 抖动摄像机
	 * @param amplitude 幅度
	 * @param offs offset偏移向量
	 */
	private void shakeCamera(float amplitude, SimpleVector offs)
	{
		// No shake is applied in any other view mode, although the timers in update still count
		// down.
		if(camera.getCurrentViewModeType() != ViewModeType.FOLLOW)
		{
			return;
		}
		//摇晃
		float value = RandomUtil.nextFloat() - 0.5f;
		float value_ = value * amplitude;
		camera.getCamera().c((float) Math.toRadians(value_ * offs.x));

		value = RandomUtil.nextFloat() - 0.5f;
		value_ = value * amplitude;
		camera.getCamera().d((float) Math.toRadians(value_ * offs.y));

		value = RandomUtil.nextFloat() - 0.5f;
		value_ = value * amplitude;
		camera.getCamera().e((float) Math.toRadians(value_ * offs.z));
	}

	public void reset()
	{
		shakeTimer = -1.0f; // 归零
		slowShakeTimer = -1.0f; // 归零
	}

	public void update(float deltaTime)
	{
		// A shared static vector, reset to (1, 1, 1) every frame because the branches below change
		// it.
		SimpleVector vector = GameUtil.vectorOffset;
		vector.b(1.0f, 1.0f, 1.0f);

		// The lane and index checks are read every frame, so they shake continuously while the
		// condition holds.
		if(effect.lane == 2)
		{
			shakeCamera(2.0f, vector);
		}

		if(effect.index == 2)
		{
			shakeCamera(8.0f, vector);
		}

		if(effect.chasing)
		{
			// The flag is cleared right away, so each chase event starts the 800 ms timer only
			// once.
			shakeTimer = 800.0f;
			effect.chasing = false;
		}

		if(effect.scaled)
		{
			vector.c(effect.scale);
			// x is halved after the scale is applied, which softens the shake on that axis.
			vector.x = vector.x * 0.5f;
			effect.scaled = false;
			shakeCamera(5.0f, vector);
		}

		if(effect.muted)
		{
			// speedY serves as the starting time of the slow shake; if it is 0 or below, the slow
			// shake never starts.
			slowShakeTimer = effect.speedY;
			effect.muted = false;
		}

		if(shakeTimer > 0)
		{
			// The amplitude fades linearly: 800 × 0.00875 gives 7 at the start, and 3.5 once 400
			// ms have passed.
			shakeCamera(shakeTimer * 0.00875f, vector);
			shakeTimer -= deltaTime;
		}

		// 只在没有普通抖动时按剩余时间减弱的慢速抖动
		if(slowShakeTimer > 0)
		{
			vector.y = 0.5f;
			slowShakeTimer -= deltaTime;
			if(shakeTimer < 0)
			{
				// At the start the amplitude is speedX, since speedY / speedY cancels; it then
				// falls linearly to 0 as the timer runs out.
				shakeCamera(slowShakeTimer * (effect.speedX / effect.speedY), vector);
			}
		}
	}
}
