/*
 * Drives a tutorial boss through three listeners that are added to its entity when the component
 * is attached. A time trigger feeds updateBossFight, an entity trigger feeds onPlayerHit, and a
 * BossResetTrigger goes on the update listeners. updateBossFight caches the race data and both
 * models on demand, so it must run before onPlayerHit or reset, which use them unchecked. The
 * first hit scores for the player, spawns an explode particle, sets raceData.bossExploded and
 * starts a BossFightAiWipeout; later hits are ignored until reset clears exploded.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.car.play.bossfight.BossFightAiWipeout;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.message.Trigger;

public class TutorialBossFightComponent extends AiComponent {
	protected NormalRaceData raceData;
	protected CarIntroAnimation aiController;
	protected ModelComponent bossModel;
	protected ModelComponent playerModel;
	protected boolean exploded;
	protected Trigger updateTrigger = null;
	protected Trigger explodeTrigger = null;
	protected Trigger resetTrigger = null;
	
	protected void updateBossFight(long gameTime) {
		if(raceData == null) {
			raceData = (NormalRaceData)GameManager.getInstance().getPlayManager().getRaceData();
		}
		// Each lookup runs once; reset does not clear these caches.
		if(bossModel == null) {
			bossModel = (ModelComponent)mGameEntity.getComponentByType(ComponentType.MODEL3D);
		}
		if(playerModel == null) {
			playerModel = (ModelComponent)raceData.playerCar.getComponentByType(ComponentType.MODEL3D);
		}
		// aiController exists only after a hit, so before that this method only fills the caches.
		if(aiController != null) {
			aiController.update(gameTime);
		}
	}
	protected void onPlayerHit(GameEntity hitter) {
		if(!exploded) {
			ScoreComponent sc = (ScoreComponent)raceData.playerCar.getComponentByType(ComponentType.SCORE);
			if(sc != null) {
				sc.registerHit();
			}
			ParticleManager.getInstance().spawn(bossModel.getObject3d(), "explode");
			exploded = true;
			raceData.bossExploded = true;
			
			// Created on demand; reset drops it, so the first hit after a reset builds a new one.
			if(aiController == null) {
				aiController = new BossFightAiWipeout(GameManager.getInstance().getPlayManager(), mGameEntity);
			}
			aiController.onReset();
			aiController.beginState();
		}
	}
	@Override
	public void destroy() {
		super.destroy();
		// Each trigger is removed from the same listener list it was added to.
		if(mGameEntity != null) {
			mGameEntity.getEntityListeners().remove(updateTrigger);
			mGameEntity.getTimeListeners().remove(explodeTrigger);
			mGameEntity.getUpdateListeners().remove(resetTrigger);
		}
	}
	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		// The field names cross over: explodeTrigger holds the BossUpdateTrigger on time
		// listeners, and updateTrigger holds the BossExplodeTrigger on entity listeners.
		explodeTrigger = new BossUpdateTrigger(this, this);
		updateTrigger = new BossExplodeTrigger(this, this);
		resetTrigger = new BossResetTrigger(this, this);
		gameEntity.getTimeListeners().add(explodeTrigger);
		gameEntity.getEntityListeners().add(updateTrigger);
		gameEntity.getUpdateListeners().add(resetTrigger);
	}
	@Override
	public void reset() {
		super.reset();
		exploded = false;
		// bossModel must already be cached by updateBossFight, since it is used without a check.
		bossModel.getObject3d().b(false);
		if(aiController != null) {
			aiController = null;
		}
		bossModel.getObject3d().v().a();
	}
}
