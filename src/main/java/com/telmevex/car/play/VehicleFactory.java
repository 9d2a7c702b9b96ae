/*
 * Builds game entities for civilians, police cars, players and NPC racers. Each builder clones a
 * 3D model from the resource maps, adds it to the world, attaches child objects such as shadows,
 * riders, bones, gold markers and warning marks, then adds movement, waypoint, effect, score, AI,
 * skill, weapon and item components. The public createXOfType methods pick a private builder by
 * RacerType, and every player and NPC racer builder goes through initEntity. Player builders also
 * call addPhysicsAndWarning. Whether an entity is active decides whether it uses the player's
 * track level, race stats and inventory or defaults, so setActive must run before initEntity.
 * Static state is a GameConfig read at class load and an NPC rotation counter shared across calls.
 */
package com.telmevex.car.play;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.bossfight.BossFightCivilianComponent;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.AnimationController;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.play.components.CollisionShape;
import com.telmevex.car.play.components.ControllerComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.GoldCarrierComponent;
import com.telmevex.car.play.components.ItemComponent;
import com.telmevex.car.play.components.PoliceComponent;
import com.telmevex.car.play.components.PrizeComponent;
import com.telmevex.car.play.components.RandomComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.SkillComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.CarPart;
import com.telmevex.car.play.data.CarSpec;
import com.telmevex.car.play.data.GameConfig;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.ItemEntry;
import com.telmevex.car.play.data.ItemInventory;
import com.telmevex.car.play.data.LevelType;
import com.telmevex.car.play.data.NamedItem;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.data.PoliceCar;
import com.telmevex.car.play.data.RatingItem;
import com.telmevex.car.play.goldrace.GoldCarrier;
import com.telmevex.car.play.goldrace.GoldItem;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.normalrace.KeyedIntStore;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.resource.Res;

import java.util.ArrayList;
import java.util.List;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

public class VehicleFactory {
	
	/**
	 * Read once when the class loads, so GameInfo must already hold its config by the first use of
	 * this class. addCopRider and addPlayerBones read it, the latter as VehicleFactory.config
	 * because a parameter named config hides it there.
	 */
	static GameConfig config = GameInfo.getInstance().getConfig();
	
	/**
	 * Each civilian RacerType goes to its own builder. Any other type throws a RuntimeException
	 * naming the type, and the built entity is checked for null before it is returned.
	 */
	public static GameEntity createCivilianOfType(RacerType type, RatingItem data, GameContext context) {
		
		GameEntity entity;
		switch (type) {
		
		case CIVILIAN_OF_NORMAL_RACE:
			entity = createCivilian(data, context);
			break;
		
		case CIVILIAN_OF_BOSS_FIGHT:
			entity = createBossCivilian(data, context);
			break;
			
		case CIVILIAN_OF_GOLD_RACE:
			entity = createGoldCivilian(data, context);
			break;
			
		default:
			throw new RuntimeException("错误的车辆类型：" + type);
		}
		
		DebugUtils.checkNotNull(entity);
		return entity;
	}

	/**
	 * bossNpc is checked for null before the switch for all four types, because the builders use
	 * its key and file for decoration, animation lookup and mounts.
	 */
	public static GameEntity createPlayerOfType(RacerType type, CarConfig config, NpcCarData bossNpc, GameContext context) {
		
		DebugUtils.checkNotNull(bossNpc);
		GameEntity entity;
		switch (type) {
		
		case PLAYER_OF_NORMAL_RACE:
			//普通竞速
			entity = createBossPlayer(config, bossNpc, context);
			break;
		
		case PLAYER_OF_GOLD_RACE:
			entity = createPlayer(config, bossNpc, context);
			break;
			
		case PLAYER_OF_BOSS_FIGHT:
			//歼岭
			entity = createGoldPlayer(config, bossNpc, context);
			break;
			
		case NPC_OF_BOSS_FIGHT:
			entity = createBossFightNpc(config, bossNpc, context);
			break;
			
		default:
			throw new RuntimeException("错误的车辆类型：" + type);
		}
		
		DebugUtils.checkNotNull(entity);
		return entity;
		
	}
	
	/**
	 * Normal-race NPCs get the RandomComponent variant built by createNpc, with no current NPC.
	 * The timing and demolition variants differ only in the builder they call.
	 */
	public static GameEntity createNpcOfType(RacerType type, CarConfig config, NamedItem[] npcDatas,
			GameContext context) {
		
		GameEntity entity;
		switch (type) {
		
		case NPC_OF_NORMAL_RACE:
			entity = createNpc(config, npcDatas, null, context);
			break;
		
		case NPC_OF_TIMING_RACE:
			entity = createNpcWithTraffic(config, npcDatas, context);
			break;
			
		case NPC_OF_DEMOLITION_RACE:
			entity = createBossNpc(config, npcDatas, context);
			break;
			
		default:
			throw new RuntimeException("错误的车辆类型：" + type);
		}
		
		DebugUtils.checkNotNull(entity);
		return entity;
	}
	
	//带模型移动类实体
	public static GameEntity createCivilian(RatingItem data, GameContext context) {

		// Civilians use the flattened clone path of loadModel. Their movement comes from the
		// rating data's max and min values through createMoveComponent.
		GameEntity entity = GameEntity.create("civilian", context);
		
		ModelComponent model = loadModel(data.getFile(), data.getName(), true);
		model.getObject3d().a(1);
		context.getWorld().b(model.getObject3d());
		entity.addComponent(model);
		
		entity.addComponent(createMoveComponent(data));
		
		entity.addComponent(WaypointComponent.create(1));
		
		entity.addComponent(new EffectComponent());
		
		// Only when the engine's hasRain flag is set: adds a TIMING gold-carrier component with
		// full HP 0, created disabled, plus a gold clone attached to the body under the "goldFlag"
		// key so later code can find it by that name.
		if (GameManager.getInstance().getEngine().hasRain) {
			GoldCarrierComponent goldCarrier = new GoldCarrierComponent(RaceType.TIMING);
			goldCarrier.setFullHp(0);
			goldCarrier.setEnable(false);
			entity.addComponent(goldCarrier);
			
			//add gold model to model with bones
			Object3D goldObj = WheelAnimator.cloneWithState((Object3D) Res.models.get("gold"), true, true);
			goldObj.f(10f);
			// GameUtil.tmpMatrix is a shared static scratch matrix, so its contents are valid only
			// until the next builder call that reuses it.
			goldObj.a(model.getObject3d().b(GameUtil.tmpMatrix));
			goldObj.a(0f, 80f, 0f);
			context.getWorld().b(goldObj);
			goldObj.f(model.getObject3d());
			model.addExtraObject3d(goldObj, "goldFlag");
			goldObj.b(false);
		}
		
		return entity;
	}
	
	//金币车
	public static GameEntity createBigCivilian(CarSpec carSpec, GameContext context) {

		// The gold-race stats are taken from CarSpec fields: grip level gives full HP, cost gives
		// the per-hit drop, tier gives the defeat drop, and acceleration and top speed give the
		// start and end speeds.
		GameEntity entity = GameEntity.create("civilian_bigcar",
				context);
		
		ModelComponent model = loadModel(carSpec.getFile(), carSpec.getName(), true);
		model.getObject3d().a(1);
		context.getWorld().b(model.getObject3d());
		entity.addComponent(model);

		entity.addComponent(new MoveComponent());
		GoldCarrier goldCarrier = new GoldCarrier();
		goldCarrier.setFullHp((float) carSpec.getGripLevel());
		goldCarrier.setHitDropAmount(carSpec.getCost());
		goldCarrier.setDefeatDropAmount(carSpec.getTier());
		goldCarrier.setStartSpeed(carSpec.getAcceleration());
		goldCarrier.setEndSpeed(carSpec.getTopSpeed());
		entity.addComponent(goldCarrier);
		
		// The component gets the same grip level as the GoldCarrier above, so both start from one
		// HP value.
		GoldCarrierComponent goldCarrierComponent = new GoldCarrierComponent(RaceType.GOLD);
		goldCarrierComponent.setFullHp(carSpec.getGripLevel());
		entity.addComponent(goldCarrierComponent);
		
		//add gold model to model with bones
		Object3D goldObj = WheelAnimator.cloneWithState((Object3D) Res.models.get("gold"), true, true);
		goldObj.f(10f);
		goldObj.a(model.getObject3d().b(GameUtil.tmpMatrix));
		// The gold clone gets 100 on the y argument here, against 80 in createCivilian.
		goldObj.a(0f, 100f, 0f);
		context.getWorld().b(goldObj);
		goldObj.f(model.getObject3d());
		
		model.addExtraObject3d(goldObj, "goldFlag");
		goldObj.b(false);
		
		return entity;
	}

	
	/**
	 * The entity is tagged with the PoliceCar's tag, not a fixed name. Shadow, badge and tire
	 * parts are attached before the body joins the world.
	 */
	public static GameEntity createCopCar(PoliceCar data, GameContext context) {
		GameEntity entity = GameEntity.create(data.getTag(), context);

		//load model
		ModelComponent model = loadModel(data.getFile(), data.getName(), true);
		addShadow(model, context.getWorld(), data.isVerticalShadow());
		addPoliceBadge(model, context.getWorld());
		// addExtraBones reads exactly two entries, so getTires must hold at least two parts.
		addExtraBones(model, context.getWorld(), data.getTires());
		context.getWorld().b(model.getObject3d());
		entity.addComponent(model);
		
		MoveComponent physics = new PoliceComponent();
		// PoliceComponent is set up through MoveComponent.init with the car's max and min values
		// and the fixed values 30 and 0.
		physics.init(data.getMaxValue(), data.getMinValue(), 30.0f, 0.0f);
		entity.addComponent(physics);
		
		// addCopRider writes the chosen rider's file and name back into data, so the PoliceCar
		// object is changed by this call.
		addCopRider(model, context.getWorld(), data);
		
		entity.addComponent(new BuffComponent());
		
		entity.addComponent(WaypointComponent.create(1));
		
		entity.addComponent(new EffectComponent());
		
		return entity;
	}

	//玩家
	private static GameEntity createPlayer(CarConfig base, NpcCarData bossNpc,
			GameContext context) {

		// setActive(true) comes first so that the isActive check below and in initEntity takes the
		// player path: track level, player stats and inventory, and mounts.
		GameEntity entity = GameEntity.create("player",
				context);
		entity.setActive(true);
		
		// 数据修正
		int name = base.number;
		// BossRegistry.allCars must contain the car number, or c is null and the lookups below
		// fail.
		TrackConfig c = BossRegistry.allCars.get(name);
		int factor = 0;
		if (entity.isActive()) {
			factor = PlayerInit.getInstance().findTrackRecord(c).getLevel();
		}
		// Overwrites accel and brake in the caller's CarConfig using the car's current level. For
		// example, level 3 sets accel to midValues.get(3) and brake to extraValues.get(3). Unlike
		// highValues in createPhysicsComponent, these lists are not clamped, so the level must be
		// a valid index.
		base.accel = c.midValues.get(factor);
		base.brake = c.extraValues.get(factor);
		
		// No NPC list is passed, so initEntity attaches bossNpc as decoration.
		// addPhysicsAndWarning later finds that decoration by bossNpc's key.
		initEntity(entity, base, null, bossNpc, context.getWorld(), false);
		
		addPhysicsAndWarning(entity, base, bossNpc);
		
		// Only this player builder passes true to ScoreComponent and adds a PrizeComponent.
		entity.addComponent(new ScoreComponent(true));
		
		entity.addComponent(new PrizeComponent());
		return entity;
	}
	
	//陪跑
	private static GameEntity createNpc(CarConfig base, NamedItem[] npcDatas, NpcCarData currentNpc,
			GameContext context) {

		// The entity is never set active, so initEntity uses level 0, an empty skill store and the
		// default item set. The model is loaded through the flattened clone path.
		GameEntity entity = GameEntity.create("npc", context);
		
		initEntity(entity, base, npcDatas, null, context.getWorld(), true);
		
		((ModelComponent)entity.getComponentByType(Component.ComponentType.MODEL3D)).getObject3d().a(1);

		entity.addComponent(new ScoreComponent());
		
		entity.addComponent(new AiComponent());
		
		RandomComponent random = new RandomComponent();
		// The random weight is the config's power value.
		random.weight = base.power;
		entity.addComponent(random);
		
		return entity;
	}
	
	//陪跑
	private static GameEntity createNpcWithTraffic(CarConfig base, NamedItem[] npcDatas,
			GameContext context) {

		// Same as createNpc except that no RandomComponent is added.
		GameEntity entity = GameEntity.create("npc", context);
		
		initEntity(entity, base, npcDatas, null, context.getWorld(), true);
		
		((ModelComponent)entity.getComponentByType(Component.ComponentType.MODEL3D)).getObject3d().a(1);

		entity.addComponent(new ScoreComponent());
		
		entity.addComponent(new AiComponent());
		
		return entity;
	}

	
	/**
	 * Finds the object that addDecoration stored under the NPC's key and connects it with the
	 * model and body object in a new AnimationController. The caller adds the controller to the
	 * entity.
	 */
	private static AnimationController createModelHolder(GameEntity entity, NpcCarData bossNpc) {
		ModelComponent model = (ModelComponent) entity.getComponentByType(Component.ComponentType.MODEL3D);
		Object3D obj = model.getExtraObject3d(bossNpc.getKey());
		
		AnimationController controller = new AnimationController();
		controller.setModel((Object) obj);
		controller.setAnimatedEntity(model);
		controller.setBodyObject(model.getObject3d());
		return controller;
	}
	
	//金币车
	public static GameEntity createGoldCivilian(RatingItem ratingData, GameContext context) {

		// Both gold components take the rating data's extra value as full health, so they start
		// with equal HP.
		GameEntity entity = GameEntity.create("civilian",
				context);
		
		ModelComponent model = loadModel(ratingData.getFile(), ratingData.getName(), true);
		model.getObject3d().a(1);
		context.getWorld().b(model.getObject3d());
		entity.addComponent(model);

		entity.addComponent(createMoveComponent(ratingData));
		entity.addComponent(new EffectComponent());
		GoldItem item = new GoldItem();
		item.setFullHealth(ratingData.getExtraValue());
		entity.addComponent(item);
		GoldCarrierComponent goldCarrierComponent = new GoldCarrierComponent(RaceType.GOLD);
		goldCarrierComponent.setFullHp(ratingData.getExtraValue());
		entity.addComponent(goldCarrierComponent);
		return entity;
	}
	
	//歼岭
	public static GameEntity createBossCivilian(RatingItem data,
			GameContext context) {

		// Boss-fight civilians get no movement or waypoint component, only the model, effects and
		// BossFightCivilianComponent.
		GameEntity entity = GameEntity.create("civilian",
				context);
		
		ModelComponent model = loadModel(data.getFile(), data.getName(), true);
		model.getObject3d().a(1);
		context.getWorld().b(model.getObject3d());
		entity.addComponent(model);
		
		entity.addComponent(new EffectComponent());
		
		entity.addComponent(new BossFightCivilianComponent());
		return entity;
	}
	
	
	
	/**
	 * Same steps as createPlayer, including overwriting accel and brake in the passed config, but
	 * ScoreComponent gets no argument and no PrizeComponent is added.
	 */
	private static GameEntity createBossPlayer(CarConfig config, NpcCarData bossNpc, GameContext context) {

		GameEntity entity = GameEntity.create("player",
				context);
		entity.setActive(true);
		
		// 数据修正
		int name = config.number;
		TrackConfig c = BossRegistry.allCars.get(name);
		int factor = 0;
		if (entity.isActive()) {
			factor = PlayerInit.getInstance().findTrackRecord(c).getLevel();
		}
		config.accel = c.midValues.get(factor);
		config.brake = c.extraValues.get(factor);

		initEntity(entity, config, null, bossNpc, context.getWorld(), false);
		addPhysicsAndWarning(entity, config, bossNpc);
		
		entity.addComponent(new ScoreComponent());

		return entity;
	}
	
	//歼岭玩家
	private static GameEntity createGoldPlayer(CarConfig config, NpcCarData bossNpc, GameContext context) {

		// Built like createBossPlayer, then speeds are fixed afterwards.
		GameEntity entity = GameEntity.create("player",
				context);
		entity.setActive(true);
		
		// 数据修正
		int name = config.number;
		TrackConfig c = BossRegistry.allCars.get(name);
		int factor = 0;
		if (entity.isActive()) {
			factor = PlayerInit.getInstance().findTrackRecord(c).getLevel();
		}
		config.accel = c.midValues.get(factor);
		config.brake = c.extraValues.get(factor);

		initEntity(entity, config, null, bossNpc, context.getWorld(), false);
		addPhysicsAndWarning(entity, config, bossNpc);
		
		entity.addComponent(new ScoreComponent());

		MoveComponent physics = (MoveComponent) entity
				.getComponentByType(Component.ComponentType.MOVE);
		// Base, target and max speed are all set to 800 after the physics component exists. This
		// replaces the max velocity that createPhysicsComponent took from finalValues.
		physics.setBaseSpeed(800f);
		physics.setTargetSpeed(800f);
		physics.setMaxSpeed(800f);
		return entity;
	}
	
	private static GameEntity createBossNpc(CarConfig config, NamedItem[] npcDatas,
			GameContext context) {

		// Identical to createNpcWithTraffic. No RandomComponent is added.
		GameEntity entity = GameEntity.create("npc",
				context);
		
		initEntity(entity, config, npcDatas, null, context.getWorld(), true);
		
		((ModelComponent)entity.getComponentByType(Component.ComponentType.MODEL3D)).getObject3d().a(1);

		entity.addComponent(new ScoreComponent());
		
		entity.addComponent(new AiComponent());
		
		return entity;
	}
	
	//普通竞速数据
	private static KeyedIntStore createNormalRaceData() {
		// Empty store used as the skill source for inactive entities in initEntity.
		KeyedIntStore data = new KeyedIntStore();
		return data;
	}
	
	private static GameEntity createBossFightNpc(CarConfig config, NpcCarData currentNpc, GameContext context) {

		// Left inactive, so physics uses level 0, accel and brake stay as given in config, and
		// items come from createDefaultItems, which throws unless the level type is SINGLE.
		GameEntity entity = GameEntity.create("npc", context);
		entity.setActive(false);

		initEntity(entity, config, null, currentNpc, context.getWorld(), false);

		// initEntity has already run addDecoration with currentNpc, so the key lookup in
		// createModelHolder finds the decoration.
		AnimationController controller = createModelHolder(entity, currentNpc);
		entity.addComponent(controller);

		ItemEntry data = null;
		// NPC type 2 gets the cobweb. Types 0 and 1 and every other value get the crossbow. The
		// chosen item is equipped and also put in a one-entry inventory used only for mounts.
		switch (currentNpc.getType()) {
		case 0:
		case 1:
			data = new ItemEntry(ItemType.ECROSSBOW);
			ItemSystem.equipItem(entity, ItemType.ECROSSBOW);
			break;
		case 2:
			data = new ItemEntry(ItemType.ECOBWEB);
			ItemSystem.equipItem(entity, ItemType.ECOBWEB);
			break;
		default:
			data = new ItemEntry(ItemType.ECROSSBOW);
			ItemSystem.equipItem(entity, ItemType.ECROSSBOW);
			break;
		}

		List<ItemEntry> items = new ArrayList<ItemEntry>();
		items.add(data);

		ItemInventory inventory = new ItemInventory(items);
		ModelComponent model = (ModelComponent) entity.getComponentByType(Component.ComponentType.MODEL3D);
		MountManager.getInstance().attachMounts(model, config, currentNpc, entity.getGameContext().getWorld(), inventory);

		MoveComponent physics = (MoveComponent) entity
				.getComponentByType(Component.ComponentType.MOVE);
		// Fixed at 800 like createGoldPlayer, replacing the level-based maximum from physics
		// setup.
		physics.setBaseSpeed(800f);
		physics.setTargetSpeed(800f);
		physics.setMaxSpeed(800f);
		return entity;
	}

	
	//物理组件
	private static MoveComponent createPhysicsComponent(GameEntity entity, CarConfig config) {
		
		// For an inactive entity, factor stays 0 and index 0 of finalValues is used. For an active
		// one it is the car's track level, which must be a valid index into finalValues because
		// clamping only happens further down.
		int name = config.number;
		TrackConfig c = BossRegistry.allCars.get(name);
		int factor = 0;
		if (entity.isActive()) {
			factor = PlayerInit.getInstance().findTrackRecord(c).getLevel();
		}
		
		float brake = config.brake;
		float accel = config.accel;
		float maxVelocity = c.finalValues.get(factor);
				
		MoveComponent physics = new MoveComponent();
		// init takes brake before accel. The config's mass is the fourth argument.
		physics.init(brake, accel, maxVelocity, config.mass);
		physics.setFixedSpeedValue(config.maxSpeed);
		physics.setDestination(config.center);
		
		if (entity.isActive()) {
			// Only the highValues index is clamped to the last entry, and a value of 0 or less
			// falls back to 50. Example: level 5 with four highValues gives factor 3, and if
			// highValues.get(3) is 0 then brakeForce becomes 50.
			if (factor >= c.highValues.size()) {
				factor = c.highValues.size() - 1;
			}
			physics.brakeForce = c.highValues.get(factor) <= 0 ? 50 : c.highValues.get(factor);
		}
		
		return physics;
	}

	//车辆运动
	private static MoveComponent createMoveComponent(RatingItem data) {
		
		MoveComponent physics = new MoveComponent();
		// Max and min values, the fixed value 300 and 0 go to init, and the min value also becomes
		// the fixed speed.
		physics.init(data.getMaxValue(), data.getMinValue(), 300f, 0.0f);
		physics.setFixedSpeedValue(data.getMinValue());
		
		return physics;
	}
	
	private static ModelComponent loadModel(String file, String tag, boolean flattenAnimation) {
		// The file key is looked up first in the model map and then in the animation map, so it
		// must exist in one of them.
		Object3D obj = (Object3D) Res.models.get(file);
		if (obj == null) {
			obj = (Object3D) Res.animations.get(file);
		}
		
		// With flattening on, the clone's second flag is true only when the file and tag match. A
		// differing tag is passed to the clone's b method, the same call this class makes with
		// names elsewhere.
		if (flattenAnimation) {
			if (file.equals(tag))
				obj = WheelAnimator.cloneWithState(obj, true, true);
			else {
				obj = WheelAnimator.cloneWithState(obj, true, false);
				obj.b(tag);
			}
		} else {
			// Without flattening, a plain clone is made, and the original is passed back to it
			// when file and tag match.
			Object3D source = obj;
			obj = WheelAnimator.cloneObject(obj, false);
			if (file.equals(tag)) {
				obj.h(source);
			} else {
				obj.b(tag);
			}
		}
		
		ModelComponent component = new ModelComponent();
		component.init(obj);
		return component;
		
	}
	
	private static ModelComponent loadModelAt(World world, boolean leftTrail, String file, String tag,
			SimpleVector position, boolean flattenAnimation) {
		// world and leftTrail are not read here. The model comes from loadModelWithLayer, and the
		// object is only touched further when a position is given.
		ModelComponent component = loadModelWithLayer(file, tag, flattenAnimation);
		
		Object3D object3d = component.getObject3d();
		//设置初始位置
		if (position != null) {
			SimpleVector vector = SimpleVector.a(position);
			object3d.j(vector);
			object3d.A();
		}
		return component;
	}
	
	/**
	 * Same lookup and clone rules as loadModel. The one difference is the a(2) call on the clone
	 * before it is wrapped.
	 */
	private static ModelComponent loadModelWithLayer(String file, String tag, boolean flattenAnimation) {
		Object3D obj = (Object3D) Res.models.get(file);
		if (obj == null) {
			obj = (Object3D) Res.animations.get(file);
		}
		
		if (flattenAnimation) {
			if (file.equals(tag))
				obj = WheelAnimator.cloneWithState(obj, true, true);
			else {
				obj = WheelAnimator.cloneWithState(obj, true, false);
				obj.b(tag);
			}
		} else {
			Object3D source = obj;
			obj = WheelAnimator.cloneObject(obj, false);
			if (file.equals(tag)) {
				obj.h(source);
			} else {
				obj.b(tag);
			}
		}
		
		obj.a(2);
		
		ModelComponent component = new ModelComponent();
		component.init(obj);
		return component;
		
	}
	
	private static void addExtraBones(ModelComponent model, World world, CarPart[] parts) {
		// Reads exactly parts[0] and parts[1]. Each clone is attached to the body and registered
		// under its part's textureName.
		for (int i = 0; i < 2; i++) {
			Object3D o = model.getObject3d();
			Object3D subObj = WheelAnimator.cloneWithState(
					(Object3D) Res.models.get(parts[i].partName), true, true);
			subObj.j(o.c(GameUtil.tmpVector));
			subObj.d(false);
			subObj.f(o);
			subObj.a(0);
			
			//attach to bones
			if (o instanceof Animated3D) {
				// Walks the skeleton's joints and stops at the first joint whose string matches
				// the part's soundName. If nothing matches, the part stays attached to the body
				// only.
				Skeleton skel = ((Animated3D) o).S();
				for (int j = 0; j < skel.a(); j++) {
					if (skel.a(j).c().equals(parts[i].soundName)) {
						subObj.v().d(((Animated3D) o).R().b(j));
						break;
					}
				}
			} else {
				// A body that is not Animated3D throws, so police models must be skeletal.
				throw new RuntimeException("animobj 为空");
			}
			
			world.b(subObj);
			
			model.addExtraObject3d(subObj, parts[i].textureName);
		}
	}
	
	private static void addShadow(ModelComponent model, World world, boolean isVerticalShadow) {
		Object3D o = model.getObject3d();
		Object3D subObj = WheelAnimator.cloneWithState(
				(Object3D) Res.models.get("car_shadow"), true, true);
		DebugUtils.checkNotNull(subObj);
		// The vector comes from GameUtil.tmpVector, which is shared scratch space, and is shifted
		// by 8 on y and 3 on z before being handed to the shadow.
		SimpleVector vector = o.c(GameUtil.tmpVector);
		vector.y = vector.y + 8;
		vector.z = vector.z + 3;
		subObj.j(vector);
		// The shadow is attached to the body only when not vertical. initEntity passes
		// entity.isActive() here, so active players' shadows stay unattached.
		if (!isVerticalShadow) {
			subObj.f(o);
		}
		subObj.d(false);
		subObj.e(0.7f);
		subObj.a(0);
		
		world.b(subObj);
		
		model.addExtraObject3d(subObj, "shadow");
	}
	
	/**
	 * Shared by all calls and never reset by this class except on wrap-around. A new race
	 * therefore continues the rotation where the last one stopped.
	 */
	private static int count = 0;
	public static void addNpcModels(ModelComponent model, World world, CarConfig base, NamedItem[] npcDatas) {
		int npcCount = npcDatas.length;
		
		NamedItem datum = null;
		// Picks NPC data in turn and wraps to the start. With three entries the calls use indices
		// 0, 1, 2, then the fourth call resets count and uses 0 again. An empty array fails on
		// index 0.
		if (count < npcCount) {
			datum = npcDatas[count];
			count++;
		} else {
			//当NPC，用完，进行循环
			count = 0;
			datum = npcDatas[count];
			count++;
		}
	
		Object3D o = model.getObject3d();
		Object3D subObj = null;
		// A non-empty model string in the config overrides the NPC data: the rider is cloned from
		// the animation map and named after that model instead of the chosen datum.
		if(base.getModel()!=null && !"".equals(base.getModel())){
			subObj = WheelAnimator.cloneWithState((Object3D)Res.animations.get(base.getModel()), false, false);
			subObj.b(base.getModel());
		}else{
			subObj = WheelAnimator.cloneWithState(
					(Object3D) Res.models.get(datum.getFile()), true, false);
			subObj.b(datum.getName());
		}
		
		
		world.b(subObj);
		

		subObj.j(o.c(GameUtil.tmpVector));
		
		subObj.d(false);
		subObj.a(BossRegistry.defaultOffset);
		subObj.f(o);
		// Registered under the config's name, which initEntity uses to find this rider when it
		// builds the AnimationController.
		model.addExtraObject3d(subObj, base.getName());
	}
	
	private static void addPoliceBadge(ModelComponent model, World world) {
		Object3D source = (Object3D) Res.models.get("police_badge");
		// The badge is optional: a missing "police_badge" resource skips it. The badge is not
		// registered as an extra object, so it can't be found by name later.
		if (source != null) {
			Object3D subObj = WheelAnimator.cloneWithState(
					source, true, true);
			
			subObj.d(false);
			subObj.b(255);
			subObj.f(10.0f);
			SimpleVector vector = model.getObject3d().c(GameUtil.tmpVector);
			subObj.j(vector);
			subObj.a(0f, 50f, 0f);
			subObj.d((float)Math.PI);
			
			subObj.f(model.getObject3d());
			subObj.a(-11000f);
			subObj.a(0);
			world.b(subObj);
		}
	}

	
	public static void addCopRider(ModelComponent model, World world, PoliceCar data) {
		// The rider comes from the global config's NPC list. The index is drawn by
		// RandomUtil.randomIndex from the list length minus one.
		NamedItem[] datas = config.getNpcs();
		int riderIndex = RandomUtil.randomIndex(datas.length - 1);
		
		Object3D o = model.getObject3d();
		Object3D subObj = WheelAnimator.cloneWithState((Object3D) Res.models.get(datas[riderIndex].getFile()), true, false);
		subObj.b(datas[riderIndex].getName());
		world.b(subObj);
		
		subObj.j(o.c(GameUtil.tmpVector));
		subObj.d(false);
		subObj.a(BossRegistry.defaultOffset);
		subObj.f(o);
		
		data.setLabel(datas[riderIndex].getFile());
		data.setDescription(datas[riderIndex].getName());

		model.addExtraObject3d(subObj, "copRider");		
	}
	
	private static void addPlayerBones(ModelComponent model, World world, CarConfig config) {
		// One part per seat. Its model, joint name and registry key are looked up in the car table
		// by car number and the part's index, so config.parts needs at least seats entries.
		int length = config.seats;
		int name = config.number;
		for (int i = 0; i < length; i++) {
			Object3D o = model.getObject3d();
			Object3D subObj = WheelAnimator.cloneWithState((Object3D) Res.models
							.get(VehicleFactory.config.getCarTable().getEntry(name, config.parts[i].index)), true, true);
			
			subObj.j(o.c(GameUtil.tmpVector));
			subObj.d(false);
			subObj.f(o);
			subObj.a(0);
			
			//attach to bones
			if (o instanceof Animated3D) {
				Skeleton skel = ((Animated3D) o).S();
				for (int j = 0; j < skel.a(); j++) {
					if (skel.a(j).c().equals(VehicleFactory.config.getCarTable().getTitle(name, config.parts[i].index))) {
						subObj.v().d(((Animated3D) o).R().b(j));
						break;
					}
				}
			} else {
				throw new RuntimeException("animobj 为空");
			}
			
			world.b(subObj);
			
			model.addExtraObject3d(subObj, VehicleFactory.config.getCarTable().getLabel(name, config.parts[i].index));
		}
	}
	
	private static void addPhysicsAndWarning(GameEntity entity, CarConfig config, NpcCarData currentNpc) {
		//绑定碰撞组件
		CollisionComponent collision = new CollisionComponent();
		// The collision offset is raised by 10 on y before the ellipsoid is fitted to the body.
		collision.offset.y = 10;

		ModelComponent model = (ModelComponent) entity
				.getComponentByType(Component.ComponentType.MODEL3D);
		collision.fit(model.getObject3d(), CollisionShape.ELLIPSOID);
		entity.addComponent(collision);

		// 绑定控制组件
		entity.addComponent(new ControllerComponent());

		// Only skeletal bodies get an animation controller, built from the decoration stored under
		// currentNpc's key.
		if (model.getObject3d() instanceof Animated3D) {
			AnimationController controller = createModelHolder(entity, currentNpc);
			entity.addComponent(controller);
		}

		// bind items
		if (entity.isActive()) {
			ItemInventory inventory = GameInfo.getInstance().getResource().getInventory();
			MountManager.getInstance().attachMounts(model, config, currentNpc, entity.getGameContext().getWorld(), inventory);
		}
		
		// add triangle for attacking warning
		if (GameManager.getInstance().getEngine().raceType != RaceType.BOSS_FIGHT) {
			Object3D source = (Object3D) Res.models.get("warning_mark");
			Object3D subObj = WheelAnimator.cloneWithState(source, true, true);
			
			subObj.b(255);
			subObj.f(2f);
			
			subObj.j(model.getObject3d().c(GameUtil.tmpVector2));
			subObj.a(model.getObject3d().b(GameUtil.tmpMatrix));
			subObj.a(0f, 45f, 0f);
			
			entity.getGameContext().getWorld().b(subObj);
			
			subObj.f(model.getObject3d());
			model.addExtraObject3d(subObj, "attackWarning");
			subObj.b(false);
		}
	}
	
	private static void initEntity(GameEntity entity, CarConfig config, NamedItem[] npcDatas,
			NpcCarData currentNpc, World world, boolean isCustomerModel) {
		
		// The config supplies everything for loading: title as the file, description as the tag,
		// direction as the start position, and the caller's flag as the flatten choice.
		ModelComponent model = loadModelAt(world, config.turbo, config.title, config.description, config.direction, isCustomerModel);
		model.setFollowFrontFrom(config.locked);
		Object3D object3d = model.getObject3d();
		// These calls use config.center, so it must be set. It is also stored as the rotation
		// start and later used as the physics destination.
		object3d.c(config.center.y);
		// 设置旋转中心点
		object3d.a(object3d.v().b(GameUtil.tmpVector), config.center.x);
		object3d.a(object3d.v().d(GameUtil.tmpVector), config.center.z);
		model.setRotationStart(config.center);
		entity.addComponent(model);
		world.b(model.getObject3d());
		
		// Physics needs the entity's active flag already set, because the flag picks the
		// level-based values.
		entity.addComponent(createPhysicsComponent(entity, config));
		
		entity.addComponent(WaypointComponent.create(1));
		//buff
		entity.addComponent(new BuffComponent());
		
		//add shadow
		addShadow(model, world, entity.isActive());
		
		//add player bones
		addPlayerBones(model, world, config);
		
		//add decoration
		if (currentNpc != null) {
			addDecoration(entity, model, world, currentNpc);
		//add NPC
		} else if (npcDatas != null) {
			addNpcModels(model, world, config, npcDatas);
			
			// The animation controller is added only for a custom model, using the rider
			// addNpcModels stored under the config's name.
			if(config.getModel()!=null && !"".equals(config.getModel())){
				Object3D npc = model.getExtraObject3d(config.getName());
				AnimationController controller = new AnimationController();
				controller.setModel((Object) npc);
				controller.setAnimatedEntity(model);
				controller.setBodyObject(model.getObject3d());
				entity.addComponent(controller);
			}
		}
		
		EffectComponent effect = new EffectComponent();
		entity.addComponent(effect);
		
		SkillComponent skill = new SkillComponent();
		// Active entities draw skills from the saved race stats. Inactive ones get an empty store.
		if (entity.isActive()) {
			skill.setSkill(GameInfo.getInstance().getResource()
					.getRaceStats());
		} else {
			KeyedIntStore data = createNormalRaceData();
			skill.setSkill(data);
		}
		entity.addComponent(skill);
		
		entity.addComponent(WeaponComponent.create());
		
		ItemComponent item = new ItemComponent();
		ItemInventory inventory;
		// Inactive entities use the default set, which throws unless the level type is SINGLE.
		if (!entity.isActive()) {
			inventory = createDefaultItems();
		} else {
			inventory = GameInfo.getInstance().getResource().getInventory();
		}
		ItemEntry[] inventries = inventory.getEntries();
		if (inventries != null && inventries.length > 0) {
			for (ItemEntry cacheData : inventries) {
				// Disabled entries are skipped. For active entities, defense items from the
				// inventory are skipped too, because they get the fixed set below instead.
				if (cacheData.enabled &&
						!(entity.isActive() && ItemManager.isDefenseItem(cacheData.type))) {
					ItemSystem.equipItem(entity, cacheData.type);
				}
			}
		}
		
		if (entity.isActive()) {
			// Every active entity always gets these three items on top of its inventory, including
			// EDEFENSE.
			ItemSystem.equipItem(entity, ItemType.ETHUNDER);
			ItemSystem.equipItem(entity, ItemType.EMICRO_AIR_VEHICLE);
			ItemSystem.equipItem(entity, ItemType.EDEFENSE);
		}
		
		// Called after the skill component exists, so the item component receives the finished
		// skill and the inventory chosen above.
		item.setup(inventory, skill);
		entity.addComponent(item);
	}
	
	private static void addDecoration(GameEntity entity, ModelComponent model, World world, NpcCarData currentNpc) {
		Object3D o = model.getObject3d();
		Object3D subObj = null;
		// A named NPC is cloned with the second flag false and given its name. An unnamed one uses
		// the (true, true) clone. Both come from the animation map.
		if (currentNpc.getName() != null && !currentNpc.getName().isEmpty()) {
			subObj = WheelAnimator.cloneWithState(
					(Object3D) Res.animations.get(currentNpc.getFile()), true, false);
			subObj.b(currentNpc.getName());
		} else {
			subObj = WheelAnimator.cloneWithState(
					(Object3D) Res.animations.get(currentNpc.getFile()), true, true);
		}
		world.b(subObj);
		subObj.A();
		subObj.a(BossRegistry.defaultOffset);
		subObj.f(o);
		
		subObj.d(false);
		subObj.b(true);
		subObj.j(o.c(GameUtil.tmpVector));
		
		// Stored under the NPC's key, which createModelHolder uses to find it.
		model.addExtraObject3d(subObj, currentNpc.getKey());
	}
	
	/**
	 * 创建默认道具
	 */
	private static ItemInventory createDefaultItems() {

		// The level type comes from the camera state's camera. Only SINGLE builds a set: five
		// items, all enabled. Any other type throws a RuntimeException naming the type.
		LevelType type = GameInfo.getInstance()
				.getCameraState().getCamera()
				.type;
		switch (type) {
		case SINGLE: {
			List<ItemEntry> items = new ArrayList<ItemEntry>();
			
			items.add(new ItemEntry(ItemType.EMICRO_AIR_VEHICLE, true));
			
			items.add(new ItemEntry(ItemType.ECOBWEB, true));
			items.add(new ItemEntry(ItemType.ECROSSBOW, true));
			
			items.add(new ItemEntry(ItemType.EACCELERATOR, true));
			items.add(new ItemEntry(ItemType.EDECELERATOR, true));
			
			ItemInventory inventory = new ItemInventory(items);
			return inventory;
		}
		default:
			throw new RuntimeException("错误的赛事模式: " + type);
		}
	}
	
}
