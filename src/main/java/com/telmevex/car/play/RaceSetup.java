/*
 * Swaps the player's car for the car-table record at stageCount, which GuideStepCondition.check
 * can change, and rebuilds the player entity. canAdvance runs that condition.
 */
package com.telmevex.car.play;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.util.ResourceManager;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;

public class RaceSetup {

	protected AbstractRace race;
	protected int stageCount = 7;
	StepCondition condition = new GuideStepCondition(this);

	public void setupRace(){
		race = GameManager.getInstance().getPlayManager();
		RaceScene data = race.getRaceData();

		Res.animations.unloadAnimated3D(data.getPlayerAttribute().title);
		Res.animations.unloadAnimated3D(data.getPersonAttribute().getModelName());
		CarConfig playerPrevious = data.getPlayerAttribute();
		CarConfig config1 = GameInfo.getCarTable().getRecord(stageCount);
		config1.direction.b(playerPrevious.direction);
		config1.center.b(playerPrevious.center);
		data.setPlayerAttribute(config1);
		CarConfig.preloadAssets(config1);
		NpcCarData.applyPersonAttribute(data.getPersonAttribute());
		ResourceManager.getInstance().releaseResources(true);

		((ModelComponent) data.playerCar
				.getComponentByType(Component.ComponentType.MODEL3D))
				.removeFromWorld();
		// The model was taken out of the world while its component was still attached. The entity
		// is then stripped and dropped, and createPlayer builds a fresh one.
		data.playerCar.removeAllComponents();
		data.playerCar = null;
		data.createPlayer(race.getGameContext());
	}

	/**
	 * @return true if force and some conditions
	 */
	public boolean canAdvance(boolean force){
		// Short-circuiting means check, which edits player data and stageCount, runs only when
		// force is true.
		return force && condition.check();
	}

	public int getStageCount() {
		return stageCount;
	}
}
