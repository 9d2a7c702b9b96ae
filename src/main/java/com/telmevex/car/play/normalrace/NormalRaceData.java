/*
 * Scene data for a normal race. It holds the car, NPC, civilian, police, waypoint and traffic
 * setup given to the constructor, and init turns that setup into game entities. After the base
 * init, init creates the player, NPCs, civilians and police in that order while moving the loading
 * bar from 45 to 99. setAccFactor only takes effect if called before init, because createPlayer
 * copies the factor into the player's MoveComponent as its fixed speed value.
 */
package com.telmevex.car.play.normalrace;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.Particle;
import com.telmevex.car.play.RacerType;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.VehicleFactory;
import com.telmevex.car.play.VectorHolder;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.NamedItem;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.data.PoliceCar;
import com.telmevex.car.play.data.RatingItem;
import com.telmevex.car.scene.LoadingView;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.scene.Scene;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res;

public class NormalRaceData extends RaceScene {
		
	public Particle[] wayPoints;
	public Object3D[] bars;
	/**
	 * Stays -1 until setAccFactor is called; createPlayer passes it on unchanged.
	 */
	private float accFactor = -1;
	/**
	 * Copied from environment.weatherLevel at construction and fixed after that.
	 */
	public final int totalLaps;
	protected CarConfig[] npcCarData;
	protected NamedItem[] npcStates;
	protected RatingItem[] civilianData;
	protected PoliceCar policeData;
	public VectorHolder[] trafficData;
	public SimpleVector startPosition;
		
	public NormalRaceData(EnvironmentConfig environment,
			CarConfig playerAttribute, NpcCarData personAttribute,
			CarConfig[] npcAttributes, NamedItem[] npcStates, RatingItem[] civilianData, PoliceCar policeData,Particle[] wayPoints,
			VectorHolder[] trafficData) {
		super(environment, playerAttribute, personAttribute);
		this.totalLaps = environment.weatherLevel;
		this.npcCarData = npcAttributes;		
		this.wayPoints = wayPoints;
		this.trafficData = trafficData;	
		this.npcStates = npcStates;
		this.civilianData = civilianData;
		this.policeData = policeData;
	}	
	
	private void initAccPoints() {
		this.bars = this.createAccPoints();
	}
	
	private Object3D[] createAccPoints() {
		return null;
	}		
		
	public void setAccFactor(float value) {
		this.accFactor = value;
	}
	
	protected void createNpcCars(Scene scene) {
		// npcNum follows the length of npcCarData, not npcStates; each NPC receives the whole
		// npcStates array.
		this.npcCars = new GameEntity[this.npcCarData.length];
		this.npcNum = this.npcCars.length;		
		for(int i = 0; i < this.npcNum; i++) {
			Logger.info("----------------------------------------");
			Logger.info("create npc, car: " + this.npcCarData[i].title);
			Logger.info("create npc, position: " + this.npcCarData[i].direction);
			this.npcCars[i] = VehicleFactory.createNpcOfType(RacerType.NPC_OF_NORMAL_RACE, this.npcCarData[i], this.npcStates, scene.getGameContext());
			// Names follow the array index: npc0, npc1 and so on.
			this.npcCars[i].setName("npc" + i);
			DebugUtils.checkNotNull(this.npcCars[i]);
		}
	}
			
	protected void createCivilians(Scene scene) {
		// Civilians are built only when the environment's hasFog flag is set; the builder checks
		// the same flag before adding civilian AI.
		if(this.env.hasFog) {
			this.civilians = new GameEntity[civilianData.length];
			for(int i = 0; i < this.civilians.length; i++) {
				this.civilians[i] = VehicleFactory.createCivilianOfType(RacerType.CIVILIAN_OF_NORMAL_RACE, this.civilianData[i], scene.getGameContext());
				this.civilians[i].setName("civilian" + i);
				DebugUtils.checkNotNull(this.civilians[i]);
			}
		}
	}
	public Particle[] getWayPoints() {
		return this.wayPoints;
	}
	
	protected void createPolice(Scene scene) {
		
			// Built from policeData with no condition; the builder adds police AI only when
			// policeCar is non-null.
			this.policeCar = VehicleFactory.createCopCar(this.policeData, scene.getGameContext());
			DebugUtils.checkNotNull(this.policeCar);
	}
	public VectorHolder[] getTrafficData() {
		return this.trafficData;
	}
	
	@Override
	public void createPlayer(GameContext gc) {
		// Asserts the player does not exist yet, so createPlayer runs only once per data object.
		DebugUtils.checkTrue(this.playerCar == null);
		this.playerCar = VehicleFactory.createPlayerOfType(RacerType.PLAYER_OF_NORMAL_RACE,
				this.getPlayerAttribute(), this.getPersonAttribute(), gc);
		MoveComponent move = (MoveComponent)this.playerCar.getComponentByType(ComponentType.MOVE);
		move.setFixedSpeedValue(this.accFactor);
	}	
	
	public NamedItem[] getNpcStates() {
		return this.npcStates;
	}
	
	public PoliceCar getPoliceData() {
		return this.policeData;
	}
	
	@Override
	public Object3D[] getBar() {
		// Returns a new one-element array on each call, holding the model stored under "bar" in
		// Res.models.
		return new Object3D[] { (Object3D)Res.models.get("bar") };
	}
	
	@Override
	protected void init(Scene scene) {
		super.init(scene);
		
		this.startPosition = SimpleVector.a(SimpleVector.a);
		// With at least one waypoint, the start position is taken from the first one; otherwise it
		// keeps the value it was created with.
		if(this.wayPoints != null && this.wayPoints.length > 0) {
			this.startPosition.b(this.wayPoints[0].getPosition());
		}

		LoadingView.getInstance().setProgress(45);
		
		DebugUtils.startTimer("create accPoints");
		this.initAccPoints();
		DebugUtils.endTimer("create accPoints");
		
		LoadingView.getInstance().setProgress(50);
		
		DebugUtils.startTimer("create player");
		this.createPlayer(scene.getGameContext());
		DebugUtils.endTimer("create player");
		
		LoadingView.getInstance().setProgress(55);
		
		DebugUtils.startTimer("create npc");
		this.createNpcCars(scene);
		DebugUtils.endTimer("create npc");
		
		LoadingView.getInstance().setProgress(60);
		
		DebugUtils.startTimer("create civilian");
		this.createCivilians(scene);
		DebugUtils.endTimer("create civilian");
		
		DebugUtils.startTimer("create police");
		this.createPolice(scene);
		DebugUtils.endTimer("create police");
		
		LoadingView.getInstance().setProgress(75);

		this.createLensFlare(scene);
		
		LoadingView.getInstance().setProgress(80);
		
		DebugUtils.startTimer("create octree");
		DebugUtils.endTimer("create octree");
		
		DebugUtils.startTimer("strip objects");
		DebugUtils.endTimer("strip objects");
		
		LoadingView.getInstance().setProgress(99);
	}
	@Override
	public boolean isFirstPlay(){
		// Counts as first play when PlayerInit's selectedIndex is 1 or lower.
		return PlayerInit.getInstance().selectedIndex<=1;
	}
}
