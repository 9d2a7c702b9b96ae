/*
 * Turns the loaded scene's objects into behaviors and forwards each race lifecycle call to all of
 * them in list order. Each update refreshes the player and NPC car positions before updating the
 * behaviors. Behaviors read the player position and model through this manager's getters, so they
 * rely on the position step here having run first.
 */
package com.telmevex.car.play.gameobject;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.SceneLoader;
import com.telmevex.woo3d.resource.SceneObject;

import java.util.ArrayList;

/**
 * 游戏对象管理
 */
public class GameObjectManager extends RaceSystem {

	protected AbstractRace context;
	
	/**
	 * 玩家车的位置
	 */
	public SimpleVector position;
	/**
	 * Shared vector passed to the player car's model component on each update; behaviors read this
	 * same object through the getter.
	 */
	public SimpleVector getPosition() { return position; }
	
	private ArrayList behaviors;
	public ArrayList getBehaviors() { return behaviors; }
	
	private ModelComponent playerCarEntity;
	public ModelComponent getPlayerCarEntity() { return playerCarEntity; }
	
	private ModelComponent[] npcCarEntities;
	private SimpleVector[] npcPositions;
	
	public GameObjectManager(AbstractRace context) {
		super(context.getGameContext());
		this.behaviors = new ArrayList();
		this.position = SimpleVector.a();
		this.context = context;
	}
	
	@Override
	protected boolean canUpdate(RaceState state) {
		// Updates run in every race state.
		return true;
	}

	@Override
	public void onCreate() {
		// With no scene loader, nothing is created and every later hook loops over an empty list.
		SceneLoader scene = Res.sounds.getVersionInfo();
		if(scene != null) {
			// Set before any Pickable is constructed.
			Pickable.setGame(this);
			for (int i = 0; i < scene.data.objects.size(); i++) {
				SceneObject so = (SceneObject) scene.data.objects.get(i);
				GameObjectBehavior obj = null;
				switch (so.gameObjectType) {
				case LAP_COUNTER:
					obj = new LapCounterBehavior(this.context, so);
					break;
				case PREGAME_CAMERA:
					obj = new PregameCamera(this.context, so);
					break;
				case SLOW_TIME_CAMERA:
					obj = new SlowTimeCamera(this.context, so);
					break;
				case PICKUP_OBJECT:
					obj = new Pickable(this.context, so);
					break;
				case SCENE_TRIGGER:
					obj = new SceneTrigger(this.context, so);
					break;
				case ACCELERATOR_TRIGGER:
					obj = new AcceleratorTriggerBehavior(this.context, so);
					break;
				// Uses the same PregameCamera behavior as PREGAME_CAMERA; types not listed leave
				// obj null and are skipped.
				case FOLLOW_FRONT_CAMERA:
					obj = new PregameCamera(this.context, so);
					break;
				}
				
				if(obj != null) {
					behaviors.add(obj);
				}
			}
			
			// onCreate runs only after the full list is built, so each behavior receives a manager
			// whose list is complete.
			for(GameObjectBehavior obj : (ArrayList<GameObjectBehavior>)behaviors) {
				obj.onCreate(this);
			}
		}
	}
	
	@Override
	public void onPause() {
		for (int i = 0; i < behaviors.size(); i++) {
			GameObjectBehavior obj = (GameObjectBehavior) behaviors.get(i);
			obj.onPause(this);
		}
	}
	
	@Override
	protected void onPreStart() {
		for(GameObjectBehavior obj : (ArrayList<GameObjectBehavior>)behaviors) {
			obj.onPreStart(this);
		}
	}
	
	@Override
	protected void onStart() {
		for(GameObjectBehavior obj : (ArrayList<GameObjectBehavior>)behaviors) {
			obj.onStart(this);
		}
	}	

	@Override
	public void reset() {
		for(GameObjectBehavior obj : (ArrayList<GameObjectBehavior>)behaviors) {
			obj.onReset(this);
		}
	}
	
	@Override
	public void update(long dt) {
		RaceScene scene = context.getRaceData();
		// The player model is looked up once and cached.
		if(playerCarEntity == null) {
			playerCarEntity = (ModelComponent)scene.playerCar.getComponentByType(ComponentType.MODEL3D);
		}
		playerCarEntity.position(position);
		
		//当npc车没有初始化的时候
		if(npcCarEntities == null && scene.npcCars != null) {
			npcCarEntities = new ModelComponent[scene.npcCars.length];
			for(int i=0; i<npcCarEntities.length; i++)
				npcCarEntities[i] = (ModelComponent)scene.npcCars[i].getComponentByType(ComponentType.MODEL3D);
		}
		
		if(npcPositions == null && scene.npcCars != null) {
			npcPositions = new SimpleVector[scene.npcCars.length];
			for(int i=0; i<npcPositions.length; i++)
				npcPositions[i] = SimpleVector.a();
		}
		// Runs on every update once the arrays exist, refreshing one vector per NPC car.
		if(npcPositions != null) {
			for(int i=0; i<npcPositions.length; i++)
				npcCarEntities[i].position(npcPositions[i]);
		}
		
		// Behaviors update last, after the positions above, and in creation order.
		for(int i=0; i<behaviors.size(); i++) {
			GameObjectBehavior obj = (GameObjectBehavior)behaviors.get(i);
			obj.update(dt);
		}
	}
}
