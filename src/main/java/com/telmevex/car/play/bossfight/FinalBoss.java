/*
 * Boss AI that sets a (0, 0, -300) centre offset on its model after base initialisation.
 */
package com.telmevex.car.play.bossfight;

public class FinalBoss extends BossAiBase {
	
	@Override
	protected void onInit() {
		super.onInit();
		((BossComModel3D) mBossModel).setCenterOffset(0f, 0f, -300f);
	}
	
	@Override
	protected void onUpdate(long gameTime) {
		super.onUpdate(gameTime);
	}
}
