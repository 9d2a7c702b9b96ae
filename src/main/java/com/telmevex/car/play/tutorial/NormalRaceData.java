/*
 * Holds the tutorial race scene's data: the player, NPC and civilian entities, their cached model
 * components, and public boolean flags that the tutorial steps and systems read and write. init
 * runs the base init, then creates the player, then the NPCs, then the civilians, with loading
 * progress and a debug timer around each stage. NPCs and civilians each get a
 * TutorialBossFightComponent, and NPCs first lose their AI component. RaceStartSystem calls
 * resetFlags between steps and on reset.
 */
package com.telmevex.car.play.tutorial;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.RaceFactory;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.VehicleFactory;
import com.telmevex.car.play.RacerType;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.NamedItem;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.data.RatingItem;
import com.telmevex.car.scene.LoadingView;
import com.telmevex.car.util.ResourceManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.scene.Scene;
import com.telmevex.woo3d.log.DebugUtils;

public class NormalRaceData extends RaceScene
{
	protected boolean paused;
	protected boolean firstPlay;
	
	/**
	 * Flags shared with the tutorial steps; resetFlags clears every one of them except
	 * attackSignal and skillClicked.
	 */
	public boolean raceStarted;
	public boolean finished;
	public boolean attackSignal;
	public boolean bossExploded;
	public boolean firstFlag;
	public boolean secondFlag;
	public boolean invincibilitySignal;
	public boolean npcChaseRequested;
	public boolean skillClicked;
	
	/**
	 * playerModel is set by createPlayer, npcModel only when at least one NPC is created, and
	 * civilianModels holds one model per civilian index.
	 */
	public ModelComponent playerModel;
	public ModelComponent npcModel;
	public ModelComponent[] civilianModels;
	
	/**
	 * One NPC is built per npcAttributes entry, and the whole personAttributes array is passed to
	 * each NPC's factory call.
	 */
	protected CarConfig[] npcAttributes;
	protected NamedItem[] personAttributes;

	public NormalRaceData(
		EnvironmentConfig environmentAttribute
		, CarConfig playerAttribute
		, NpcCarData personAttribute
		, CarConfig[] npcAttributes
		, NamedItem[] personAttributes
	)
	{
		super(environmentAttribute
			, playerAttribute
			, personAttribute
		);
		
		this.npcAttributes = npcAttributes;
		this.personAttributes = personAttributes;
	}
	
	/**
	 * RaceStartSystem calls this after each finished step and on reset, so each new step starts
	 * with these flags false.
	 */
	public void resetFlags()
	{
		raceStarted = false;
		finished = false;
		bossExploded = false;
		invincibilitySignal = false;
		firstFlag = false;
		secondFlag = false;
		invincibilitySignal = false;
		npcChaseRequested = false;
	}

	/**
	 * npcNum follows the length of npcAttributes, so an empty array creates no NPCs and skips the
	 * npcModel lookup below.
	 */
	protected void createNpcCars(Scene scene)
	{
		npcCars = new GameEntity[npcAttributes.length];
		npcNum = npcCars.length;
		for (int i=0; i<npcNum; i++)
		{
			npcCars[i] = VehicleFactory.createNpcOfType(
				RacerType.NPC_OF_NORMAL_RACE
				, npcAttributes[i]
				, personAttributes
				, scene.getGameContext()
			);
			
			npcCars[i].setName("npc" + i);
			// The factory's AI component is removed, and a TutorialBossFightComponent is added in
			// its place.
			npcCars[i].removeComponent(ComponentType.AI);
			npcCars[i].addComponent(new TutorialBossFightComponent());
			
			DebugUtils.checkNotNull(npcCars[i]);
		}
		
		// Only the first NPC's model is cached. The shared GameUtil.vectorOrigin is overwritten
		// with (0, -100, 0) before it is passed to that model's Object3D.
		if (npcNum > 0)
		{
			npcModel = (ModelComponent) npcCars[0].getComponentByType(ComponentType.MODEL3D);
			GameUtil.vectorOrigin.set(0, -100, 0);
			npcModel.getObject3d().a(GameUtil.vectorOrigin);
		}
	}
	
	public void setFirstPlay(boolean firstPlay)
	{
		this.firstPlay = firstPlay;
	}
	
	/**
	 * Returns false in every case; the firstPlay field set by setFirstPlay is not read here.
	 */
	@Override
	public boolean isFirstPlay()
	{
		return false;
	}
	
	@Override
	public boolean isPaused()
	{
		return paused;
	}


	protected void createCivilians(Scene scene)
	{
		//生成20个背景车
		civilians = new GameEntity[20];
		
		civilianModels = new ModelComponent[civilians.length];
		
		// Both loops index this array up to civilians.length, so pickRandomCars must return at
		// least 20 items.
		RatingItem[] abs = RaceFactory.pickRandomCars(20);
		for(int i=0; i <civilians.length; i++)
		{
			RatingItem.applyItem(abs[i]);
		}
		
		// Runs once, after all 20 items have been applied and before any civilian entity is built.
		ResourceManager.getInstance().releaseResources(true);
		
		for(int i=0; i<civilians.length; i++)
		{
			civilians[i] = VehicleFactory.createCivilianOfType(RacerType.CIVILIAN_OF_NORMAL_RACE, abs[i], scene.getGameContext());
			
			civilians[i].setName("civilian" + i);
			
			ModelComponent modelComponent = (ModelComponent) civilians[i].getComponentByType(ComponentType.MODEL3D);
			modelComponent.getObject3d().b(false);
			
			civilianModels[i] = modelComponent;
			
			//加入战斗控制
			civilians[i].addComponent(new TutorialBossFightComponent());
			
			DebugUtils.checkNotNull(civilians[i]);
		}
	}
	
	@Override
	public void createPlayer(GameContext ctx) 
	{
		// createPlayer may run only once per instance, because the check fails when playerCar is
		// already set.
		DebugUtils.checkTrue(playerCar == null);
    	playerCar = VehicleFactory.createPlayerOfType(RacerType.PLAYER_OF_NORMAL_RACE, getPlayerAttribute(), getPersonAttribute(), ctx);
    	playerModel = (ModelComponent)playerCar.getComponentByType(ComponentType.MODEL3D);
    }
	
	
	@Override
	public Object3D[] getBar()
	{
		// This scene has no bar objects, so callers get null.
		return null;
	}
	
	/**
	 * The base init runs before the three creation stages, and the loading view moves through 50,
	 * 55, 60 and 99 as they complete.
	 */
	@Override
	protected void init(Scene scene)
	{
		super.init(scene);

		LoadingView.getInstance().setProgress(50);
		// create player!!
		DebugUtils.startTimer("create player");
		createPlayer(scene.getGameContext());
		DebugUtils.endTimer("create player");
	
		LoadingView.getInstance().setProgress(55);
		
		DebugUtils.startTimer("create npc");
		// create npcs!!
		createNpcCars(scene);
		DebugUtils.endTimer("create npc");
		
		LoadingView.getInstance().setProgress(60);
		
		DebugUtils.startTimer("create civilian");
		// create civilians!!
		createCivilians(scene);
		DebugUtils.endTimer("create civilian");
		
		LoadingView.getInstance().setProgress(99);
	}
}
