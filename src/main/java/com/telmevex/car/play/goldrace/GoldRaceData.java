/*
 * Race scene for the gold mode: it creates the player car with a built-in machine gun, a big
 * civilian car and, only when civiliansEnabled is set, six random civilian cars. init runs these
 * steps in that order after super.init and moves the loading bar to 50, 55, 80 and 90 percent
 * along the way. Every AI car created gets its own GOLD_AI_HITTED shader, kept in carShaders under
 * that car's entity. paused is set from outside via setPaused and read back through isPaused.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.VehicleFactory;
import com.telmevex.car.play.RacerType;
import com.telmevex.car.play.RaceFactory;
import com.telmevex.car.play.data.RatingItem;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.CarSpec;
import com.telmevex.car.play.shoot.BulletManager;
import com.telmevex.car.play.shoot.MachineGun;
import com.telmevex.car.util.ResourceManager;
import com.telmevex.car.scene.LoadingView;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.scene.Scene;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ShaderPool;
import com.telmevex.woo3d.resource.ShaderEffect;

import java.util.HashMap;
import java.util.Map;

public class GoldRaceData extends RaceScene {

	protected boolean paused;
	
	protected boolean active = true;
	/**
	 * Starts false, so init skips createCivilians unless a subclass or caller sets it first.
	 */
	protected boolean civiliansEnabled = false;
	
	/**
	 * Maps each AI car entity (civilians and the big car) to the shader assigned to it, so that
	 * shader can be looked up per car later.
	 */
	public Map carShaders = new HashMap();
	
	protected String trackName;
	
	public GoldRaceData(EnvironmentConfig env, CarConfig carSelection,
			NpcCarData carData) {
		super(env, carSelection, carData);
		// 设置赛道名称
		trackName = env.roadTexture;
	}

	protected void createCivilians(Scene context) {
		civilians = new GameEntity[6];
		// 随机挑选车型
		RatingItem[] carsSelection = RaceFactory.pickRandomCars(civilians.length);
		
		for (int i = 0; i < civilians.length; ++i) {
			// All six picks are applied before releaseResources runs, and only then are the cars
			// built.
			RatingItem.applyItem(carsSelection[i]);
		}
		
		ResourceManager.getInstance().releaseResources(true);
		for (int i = 0; i < civilians.length; ++i) {
			civilians[i] = VehicleFactory.createCivilianOfType(RacerType.CIVILIAN_OF_GOLD_RACE,
					carsSelection[i], context.getGameContext());
			// Names run civilian0 to civilian5.
			civilians[i].setName("civilian" + i);
			((ModelComponent)civilians[i].getComponentByType(Component.ComponentType.MODEL3D)).
			getObject3d().b(false);
			
			// Each car requests its own shader from the pool, so entries in carShaders are per
			// car.
			ShaderEffect shader = ShaderPool.getInstance().getShader(Res.SHADER_TYPE.GOLD_AI_HITTED, false);
			((ModelComponent)civilians[i].getComponentByType(Component.ComponentType.MODEL3D)).
			getObject3d().a(shader.getShader());
			carShaders.put(civilians[i], shader);
			
			// This check runs only after the entity has already been used, so a null from the
			// factory fails earlier, on setName.
			DebugUtils.checkNotNull(civilians[i]);
		}
	}
	
	public void setPaused(boolean pause) {
		this.paused = pause;
	}
	
	protected void createBigCar(Scene context) {
		// The big car's spec comes from the current session, not a random pick; its assets are
		// preloaded before resources are released and the car is created.
		CarSpec carSelect = RaceFactory.getCurrentSession();
		CarSpec.preloadAssets(carSelect);
		ResourceManager.getInstance().releaseResources(true);
		bigCar = VehicleFactory.createBigCivilian(carSelect, context.getGameContext());
		bigCar.setName("bigcar");
		ModelComponent modelComponent = (ModelComponent)bigCar.getComponentByType(Component.ComponentType.MODEL3D);
		modelComponent.getObject3d().e(1.5f);
		modelComponent.getObject3d().b(false);
		
		ShaderEffect shader = ShaderPool.getInstance().getShader(Res.SHADER_TYPE.GOLD_AI_HITTED, false);
		((ModelComponent)bigCar.getComponentByType(Component.ComponentType.MODEL3D)).
		getObject3d().a(shader.getShader());
		carShaders.put(bigCar, shader);
		
		DebugUtils.checkNotNull(bigCar);
	}

	@Override
	public void createPlayer(GameContext context) {
		// Precondition: createPlayer may run only once per scene, while playerCar is still null.
		DebugUtils.checkTrue(playerCar == null);
		
		playerCar = VehicleFactory.createPlayerOfType(RacerType.PLAYER_OF_GOLD_RACE,
				getPlayerAttribute(), getPersonAttribute(), context);
		
		// 自带机枪
		MachineGun gun = new MachineGun();
		// The gun's bullet level comes from the character selected in PlayerInit, so different
		// characters get different bullet info.
		int characterId = PlayerInit.getInstance().selectedCharacterId;
		gun.setRaceData(this);
		gun.setBulletInfo(BulletManager.getInstance().getCarBulletLevelInfo(characterId));
		playerCar.addComponent(gun);
	}
	
	@Override
	public Object3D[] getBar() {
		// Returns null; callers must handle having no bar objects in this mode.
		return null;
	}

	@Override
	protected void init(Scene context) {
		// super.init comes first so the base scene is ready before any car is created.
		super.init(context);
		
		LoadingView.getInstance().setProgress(50);
		DebugUtils.startTimer("create player");
		createPlayer(context.getGameContext());
		DebugUtils.endTimer("create player");
		
		LoadingView.getInstance().setProgress(55);
		DebugUtils.startTimer("create bigcar");
		createBigCar(context);
		DebugUtils.endTimer("create bigcar");
		
		LoadingView.getInstance().setProgress(80);
		// Civilians are created only when this flag is set; otherwise the progress bar goes
		// straight from 80 to 90.
		if (civiliansEnabled) {
			DebugUtils.startTimer("create civilian");
			createCivilians(context);
			DebugUtils.endTimer("create civilian");
		}
		
		LoadingView.getInstance().setProgress(90);
	}
	
	@Override
	public boolean isFirstPlay() {
		// True for selected index 0 or 1; any higher index counts as a repeat play.
		return PlayerInit.getInstance().selectedIndex <= 1;
	}
	
	@Override
	public boolean isPaused() {
		return paused;
	}
}
