/*
 * Builds a playable race from XML resources. The level's race file supplies the environment
 * settings, the race type and the NPC list. Files keyed by model name under race/pos supply start
 * poses, waypoints, light points and an optional lightmap. enterRace passes single-mode stages to
 * buildRace, which parses the environment, loads the player and random extras, switches on the
 * race type to build the matching data object and system builder, then preloads car assets,
 * applies rules and calls entry on the scene. Results are also published through static state:
 * WaypointComponent's collision flag and waypoint list, waypointFormat, and the clamped pickCount.
 */
package com.telmevex.car.play;

import android.content.Context;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.config.GameConfig;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.ParticleType;
import com.telmevex.car.play.TimingRace.TimingRaceData;
import com.telmevex.car.play.TimingRace.TimingRaceSystems;
import com.telmevex.car.play.bossfight.BossFight;
import com.telmevex.car.play.bossfight.BossFightData;
import com.telmevex.car.play.bossfight.BossFightSystemFactory;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.CarPart;
import com.telmevex.car.play.data.CarSpec;
import com.telmevex.car.play.data.CarVariant;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.LevelInfo;
import com.telmevex.car.play.data.NamedItem;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.data.PoliceCar;
import com.telmevex.car.play.data.RatingItem;
import com.telmevex.car.play.demolitionrace.DemolitionRace;
import com.telmevex.car.play.demolitionrace.DemolitionRaceFactory;
import com.telmevex.car.play.elimination.EliminationRaceData;
import com.telmevex.car.play.elimination.EliminationSystemFactory;
import com.telmevex.car.play.goldrace.GoldRaceData;
import com.telmevex.car.play.goldrace.GoldRaceScene;
import com.telmevex.car.play.goldrace.GoldRaceSystemManager;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.car.play.normalrace.NormalRaceSystemBuilder;
import com.telmevex.car.play.tutorial.TutorialComponent;
import com.telmevex.car.scene.level.LevelDef;
import com.telmevex.car.util.ResourceManager;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.LightmapUtil;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ResourceLocation;
import com.telmevex.woo3d.resource.XmlConfig;
import com.telmevex.woo3d.scene.Scene;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every member is static, so the class is never instantiated, and calls from different races share
 * the two static fields below.
 */
public class RaceFactory {

	/**
	 * Upper bound on how many named items pickRandomItems returns. It is lowered for good the
	 * first time fewer items are configured, so later calls never return more than that smaller
	 * count.
	 */
	private static int pickCount = 4;
	
	/**
	 * Records the format of the most recently loaded waypoint file: 0 for an empty version
	 * attribute, 1 for version "1". It is left unchanged when the version is anything else.
	 */
	public static int waypointFormat = 0;

	/**
	 * Reads only the sky attribute of the first env element and returns
	 * EnvironmentConfig.getFogColor for it. The level is chosen by passing PlayerInit's maxSpeed
	 * and turboCount to getLevelTrack as the two level arguments.
	 */
	public static int loadSkyId(Context context) {
		ResourceLocation res = Res.createRequest(levelXmlPath(GameManager
				.getInstance().getLevelTrack(PlayerInit.getInstance().maxSpeed,
						PlayerInit.getInstance().turboCount)));
		InputStream is = Res.openStream(context, res.path, res.loadType);
		XmlConfig cfg = new XmlConfig(is);
		NodeList nodeList = cfg.getElementsByTag("env");
		String textSky = cfg.readAttribute(nodeList.item(0).getAttributes(),
				"sky", true);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EnvironmentConfig.getFogColor(textSky);
	}

	public static EnvironmentConfig loadRaceConfig(LevelDef ld, Context context) {
		XmlConfig cfg = loadXml(levelXmlPath(ld),context);
		return parseRaceConfig(cfg);
	}
	
	/**
	 * Turns the first env element into an EnvironmentConfig, or returns null when getElementsByTag
	 * gives null. Attributes read with true are required; the optional ones fall back to the
	 * defaults set below when absent.
	 */
	protected static EnvironmentConfig parseRaceConfig(XmlConfig cfg) {
		
		EnvironmentConfig envcfg = null;
		
		NodeList nodeList = cfg.getElementsByTag("env");
		if (nodeList != null) {
			envcfg = new EnvironmentConfig();
			NamedNodeMap map = nodeList.item(0).getAttributes();
			String modelName = cfg.readAttribute(map, "model", true);
			String submodel = cfg.readAttribute(map, "submodel", false);
			String texture = cfg.readAttribute(map, "texture", true);
			String effectName = cfg.readAttribute(map, "sky", true);
			String circles = cfg.readAttribute(map, "circles", true);		
			String textType = cfg.readAttribute(map, "type", true);
			String textPaused = cfg.readAttribute(map, "enablerain", false);	 // 下雨
			String textSkyTexture = cfg.readAttribute(map, "boss", false); // boss 关卡

			String textLensFlare = cfg.readAttribute(map,
					"enablelensflare", false);
			String textFog = cfg.readAttribute(map, "pregamedialog", false); // 赛前对话
			String textRain = cfg.readAttribute(map, "raceTime", false);

			RaceType type = parseRaceType(textType);
			boolean paused = false;
			// Only the exact text "true" sets paused; any other value leaves it false.
			if (textPaused != null) paused = textPaused.equals("true");
			
			boolean bFog = true;
			// Only the literal "false" turns this off, so a missing or differently spelled value
			// keeps enableLensFlare on.
			if (textLensFlare != null) bFog = !textLensFlare.equals("false");     
			
			// 碰撞减速  
			String textLight = cfg.readAttribute(map, "collide_spd_loss", false);
			// A value of 1 sets enableLight and any other integer clears it. readRaceConfig later
			// copies this flag into WaypointComponent.collisionEnabled.
			if (textLight != null) {
				int light = Integer.parseInt(textLight);
				envcfg.enableLight = (light == 1);
			}
			
			String textCiv = cfg.readAttribute(map, "civilians", false);
			int civnum = 0;
			if (textCiv != null) civnum = Integer.parseInt(textCiv);
			String textIndoor = cfg.readAttribute(map, "civilianGoldCarrier", false);
			boolean bRain = false;
			// Only the exact text "true" sets hasRain below; "True" or a missing attribute leaves
			// it false.
			if (textIndoor != null && textIndoor.equals("true")) bRain = true;
			
			String textDestroyable = cfg.readAttribute(map, "destroyable", false);
			boolean destroyable = true;
			if (textDestroyable != null) {			
				// Any nonzero integer keeps collision destruction on, and so does a missing
				// attribute; "0" turns it off.
				destroyable = (Integer.parseInt(textDestroyable)!= 0);
			}
			// 启用lightmap
			String textEnableLightMap = cfg.readAttribute(map, "enableLightMap", false);
			boolean bEnableLightMap=GameManager.parseBoolOr(textEnableLightMap,false);
			// This flag decides whether buildRace loads and applies a lightmap file.
			envcfg.shadow = bEnableLightMap;
			
			String textPolice = cfg.readAttribute(map, "police", false);
			float police = 0.3f;
			if (textPolice != null) {
				// The value is forced into the range 0 to 1, so "1.5" becomes 1.0 and "-2" becomes
				// 0.0. Without the attribute the value is 0.3.
				police = RandomUtil.clamp(Float.parseFloat(textPolice), 0.0f, 1.0f);
			}
			
			envcfg.modelName = modelName;
			// textureName and label keep the bare model and submodel names, while modelName alone
			// gets the suffix below.
			envcfg.textureName = modelName;
			envcfg.label     = submodel;
			// For example model "city" with submodel "b" gives modelName "city_b", and every
			// per-model file under race/pos is then looked up with "city_b".
			if (submodel!=null&&!submodel.isEmpty())
				 envcfg.modelName+="_"+submodel;
			
			envcfg.textureFileName = texture;
			envcfg.effectName = effectName;
			// circles is required and must be an integer, or Integer.parseInt throws
			// NumberFormatException.
			envcfg.weatherLevel = Integer.parseInt(circles);		
			envcfg.raceType = type;
			envcfg.paused = paused;
			envcfg.enableLensFlare = bFog;  
			// The civilians count does two jobs: nonzero sets hasFog, and the same count is stored
			// in timeOfDay. buildRace then uses timeOfDay as the number of random civilian cars to
			// pick.
			envcfg.hasFog = (civnum != 0); 		
			envcfg.hasRain = bRain;
			envcfg.timeOfDay = civnum;
			envcfg.enableCollisionDestroy = destroyable;
			envcfg.skyTexture = textSkyTexture;
			envcfg.fogDensity = police;
			envcfg.description = textFog;
			// raceTime is parsed as a long, so a fractional value throws. Without it, seed keeps
			// its default.
			if (textRain!=null)
				envcfg.seed = Long.parseLong(textRain);
		}
		return envcfg;
	}
	
	public static CarSpec getCurrentSession() {		
		return GameInfo.getInstance().getConfig().getBigCar();
	}
	

	/**
	 * Matching is exact and case-sensitive, so "Normal" or an unknown word throws a
	 * RuntimeException naming the bad value.
	 */
	public static RaceType parseRaceType(String textType) {
		RaceType type;
		if (textType.equals("normal")) { // 普通赛
			type = RaceType.NORMAL;
		} else if (textType.equals("gold")) { // 黄金赛
			type = RaceType.GOLD;
		} else if (textType.equals("timing")) { // 计时赛
			type = RaceType.TIMING;
		} else if (textType.equals("eliminate")) { // 淘汰赛
			type = RaceType.ELIMINATE;
		} else if (textType.equals("demolition")) { // 摧毁赛
			type = RaceType.DEMOLITION;
		} else if (textType.equals("bossfight")) { // boss战
			type = RaceType.BOSS_FIGHT;
		} else if (textType.equals("tutorial")) { // 新手引导
			type = RaceType.TUTORIAL;
		} else {
			throw new RuntimeException("错误的赛事类型: " + textType);
		}
		return type;
	}
	
	/**
	 * Only the SINGLE stage mode is supported; any other mode throws before any file is read.
	 */
	public static AbstractRace enterRace(Scene scene, LevelInfo stage) {
		Logger.info("entry race: " + stage);
		switch (stage.type) {
		case SINGLE:
			return buildRace(scene, stage);
		default:
			throw new RuntimeException("错误的赛事模式：" + stage.type);
		}
	}

	/**
	 * Assembles everything one race needs. Shared inputs (environment, start poses, player, rules,
	 * named items, police, civilian cars, acceleration factor) are prepared first, then one branch
	 * per race type builds the data object and the system builder that drive it.
	 */
	private static AbstractRace buildRace(Scene scene, LevelInfo stage) {
		XmlConfig raceXml = loadXml(buildRaceXmlPath(stage), scene.getGameContext().getContext());

		EnvironmentConfig env = readRaceConfig(raceXml);
		
		// setEngine receives this same object, so the music override below changes weatherLevel
		// after the engine has already been handed the config.
		GameManager.getInstance().setEngine(env);
		
		if (GameConfig.getInstance().isMusicEnabled()) {
			env.weatherLevel = 1;
		}

		CarConfig[] npcs = null;
		// The start-pose file is keyed by env.modelName, so a submodel suffix selects a different
		// start file.
		XmlConfig startXml = loadStartPos(scene.getGameContext().getContext(),env);
		CarConfig player = createPlayer(startXml);
		NpcCarData rules = getRules();
		NamedItem[] namedItems= pickRandomItems();
		PoliceCar police = GameInfo.getInstance().getConfig().getPoliceCar();

		// 随机车辆参加排位赛
		RatingItem[] ratingItems = null;
		// Civilian cars are only picked when the civilians attribute was nonzero. For example
		// civilians="3" gives three random RatingItems, which may repeat.
		if (env.hasFog) {
			ratingItems = pickRandomCars(env.timeOfDay);
		}

		// Read from the first player element's preSpeed in the race file, or -1 when there is no
		// player element. It is passed to setAccFactor in the waypoint-based branches.
		float acc = parsePlayerSpeed(raceXml);
		AbstractRace racecomp = null;

		switch (env.raceType) {

		case NORMAL: {
			Logger.info("普通赛");
			npcs = createNpcs(raceXml,startXml);
			// The arguments are evaluated left to right, so linkWaypoints replaces
			// WaypointComponent's global waypoint list before loadLights opens the light-point
			// file.
			NormalRaceData race = new NormalRaceData(env, player, rules, npcs, namedItems,
					ratingItems, police, linkWaypoints(env, scene.getGameContext().getContext()), loadLights(env,scene.getGameContext().getContext()) );
			race.setAccFactor(acc);
			NormalRaceSystemBuilder builder = new NormalRaceSystemBuilder();
			racecomp = new NormalRaceContext(race, builder);
			break;
		}
		case GOLD: {
			Logger.info("黄金赛");
			// Gold races get no NPCs, named items, waypoints or lights; npcs stays null for the
			// preload loop below.
			GoldRaceData race = new GoldRaceData(env, player, rules);
			GoldRaceSystemManager system = new GoldRaceSystemManager();
			racecomp = new GoldRaceScene(race, system);
			break;
		}
		case ELIMINATE: {
			Logger.info("淘汰赛");
			npcs = createNpcs(raceXml,startXml);
			// Elimination adds one millisecond interval per interval element, in document order.
			long[] inters = parseIntervals(raceXml);
			EliminationSystemFactory factory = new EliminationSystemFactory();
			NormalRaceData raceData = new EliminationRaceData(env, player, rules, npcs, namedItems, ratingItems, police,
					inters, linkWaypoints(env,scene.getGameContext().getContext()), 
					loadLights(env,scene.getGameContext().getContext()));
			raceData.setAccFactor(acc);
			racecomp = new NormalRaceContext(raceData, factory);
			break;
		}
		case TIMING: {
			Logger.info("计时赛");
			long timeLimit = parseTimeLimit(raceXml);
			npcs = createNpcs(raceXml,startXml);
			TimingRaceData race = new TimingRaceData(env, timeLimit,
					linkWaypoints(env, scene.getGameContext().getContext()),  loadLights(env,scene.getGameContext().getContext()),player, rules, npcs, namedItems,
					ratingItems , police);
			
			race.setAccFactor(acc);
			TimingRaceSystems systems = new TimingRaceSystems();
			racecomp = new NormalRaceContext(race, systems);
			break;
		}
		case DEMOLITION: {
			Logger.info("摧毁赛");
			long timeLimit = parseTimeLimit(raceXml);
			int count = parseDestroyCount(raceXml);
			npcs = createNpcs(raceXml,startXml);
			DemolitionRace race =new DemolitionRace(env,timeLimit, count, linkWaypoints(env, scene.getGameContext().getContext()),
					 loadLights(env,scene.getGameContext().getContext()), player, rules, npcs, namedItems, ratingItems,police);
			race.setAccFactor(acc);
			DemolitionRaceFactory factory = new DemolitionRaceFactory();
			racecomp = new NormalRaceContext(race, factory);
			break;
		}
		case BOSS_FIGHT: {
			Logger.info("Boss战");
			BossFightData race = new BossFightData(env, player, rules);
			BossFightSystemFactory factory = new BossFightSystemFactory();
			racecomp = new BossFight(race, factory);
			break;
		}
		case TUTORIAL: {
			Logger.info("新手引导");
			npcs = createNpcs(raceXml,startXml);
			// Fully qualified names are needed because the tutorial package has classes with the
			// same simple names as the normalrace imports.
			com.telmevex.car.play.tutorial.NormalRaceData race = new com.telmevex.car.play.tutorial.NormalRaceData(env, player, rules, npcs, namedItems);
			com.telmevex.car.play.tutorial.NormalRaceSystemBuilder builder = new com.telmevex.car.play.tutorial.NormalRaceSystemBuilder();
			racecomp = new TutorialComponent(race, builder);
			break;
		}
		default:
			throw new RuntimeException("错误的赛事类型：" + env.raceType);
		}
		
		// 启用lightmap
		if (env.shadow)
		     applyLightMap(env, scene.getGameContext().getContext());		
		
		// Preloading runs only after the branch has built its data, so every NPC that was created
		// gets its assets loaded.
		CarConfig.preloadAssets(player);
		// npcs is still null for GOLD and BOSS_FIGHT, because those branches never call
		// createNpcs.
		if (npcs != null) {
			for (int i = 0; i < npcs.length; i++) {
				CarConfig.preloadAssets(npcs[i]);
			}
		}
		// Rules and civilian items are applied globally after construction; ratingItems is null
		// when civilians was zero.
		NpcCarData.applyRules(rules);
		if (ratingItems != null) {
			for (int i = 0; i < ratingItems.length; i++) {
				RatingItem.applyItem(ratingItems[i]);
			}
		}
		// Police statistics are reported for every race type except boss fights and gold races.
		if (RaceType.BOSS_FIGHT != env.raceType 
				&& RaceType.GOLD != env.raceType) {
			PoliceCar.reportStats(police);
		}
		// Resources are released only after all preloading, and before entry builds the scene.
		ResourceManager.getInstance().releaseResources(true);
		
		// entry attaches the race to the scene; the built component is also returned to the
		// caller.
		racecomp.entry(scene);	
		onRaceConfigured(env);
		return racecomp;
	}

	private static void onRaceConfigured(EnvironmentConfig env) {
	}

	/**
	 * Wraps parseRaceConfig and copies enableLight into the static
	 * WaypointComponent.collisionEnabled, so the flag outlives this race.
	 */
	private static EnvironmentConfig readRaceConfig(XmlConfig cfg) {
		EnvironmentConfig env = parseRaceConfig(cfg);
		if (env != null) {
			WaypointComponent.collisionEnabled = env.enableLight;
		}
		return env;
	}
	
	/**
	 * A lightmap file that cannot be opened is skipped without error, because loadLightMap then
	 * returns null.
	 */
	private static void applyLightMap(EnvironmentConfig env, Context context) {
		 XmlConfig startXml = loadLightMap(env,context);
		 if (startXml != null)
			 applyLightMapConfig(startXml);
	}

	/**
	 * Path example: modelName "city_b" opens race/pos/lightpoints/city_b_lightpoints.xml. A close
	 * failure is only printed.
	 */
	private static XmlConfig loadLightPoints(Context        ctx,
			EnvironmentConfig env) {

		ResourceLocation res = Res.createRequest("race/pos/lightpoints/"	+ env.modelName + "_lightpoints.xml");	
		InputStream is = Res.openStream(ctx, res.path, res.loadType);
		XmlConfig cfg = new XmlConfig(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cfg;
	}	

	/**
	 * A missing attribute counts as 0, so a pose node that omits z or ry still parses.
	 */
	private static float parseFloatOrZero(String  textvalue) {
        return (textvalue==null)? 0.0f: Float.parseFloat(textvalue);
	}
	
	/**
	 * Copies one start-file node onto a car. x, y and z go into direction; rx, ry and rz are given
	 * in degrees and go into center after conversion.
	 */
	private static void applyNodePose(CarConfig car, Node npc, XmlConfig startXml) {

		NamedNodeMap mepc = npc.getAttributes();

		String tx = startXml.readAttribute(mepc, "x", false);
		String ty = startXml.readAttribute(mepc, "y", false);
		String tz = startXml.readAttribute(mepc, "z", false);
		
		float fx = parseFloatOrZero(tx);
		float fy = parseFloatOrZero(ty);
		float fz = parseFloatOrZero(tz);
		car.direction.b(fx,fy,fz);

		 tx = startXml.readAttribute(mepc, "rx", false);
		 ty = startXml.readAttribute(mepc, "ry", false);
		 tz = startXml.readAttribute(mepc, "rz", false);
		fx = parseFloatOrZero(tx);
		fy = parseFloatOrZero(ty);
		fz = parseFloatOrZero(tz);
		
		// degrees to radians
		fx = fx * 3.1415927f / 180.0f;
		fy = fy * 3.1415927f / 180.0f;
		fz = fz * 3.1415927f / 180.0f;
		// For example ry="90" becomes 90 × 3.1415927 / 180 = 1.5707964 before it is stored.
		car.center.b(fx,fy,fz);
	}
	
	/**
	 * Only the first player element is used. Without one, the car keeps the pose it had from the
	 * car table.
	 */
	private static void applyPlayerPose(XmlConfig startXml, CarConfig player) {

		NodeList path = startXml.getElementsByTag("player");

		if (path != null && path.getLength() != 0) {
			applyNodePose(player,path.item(0),startXml);
		}
	}
	/**
	 * Does nothing when either the cars or the start file is null.
	 */
	private static void applyNpcPoses(XmlConfig startXml,CarConfig[] npcs) {

		if ((npcs == null)||(startXml == null))
			return;
		
		NodeList npc     = startXml.getElementsByTag("npc");

		int count=npc.getLength();
		// NPC i takes start node i. When there are more NPCs than nodes, the surplus NPCs reuse
		// the last node: with 5 NPCs and 3 nodes, NPCs 3 and 4 both take node 2.
		for (int i = 0; i < npcs.length; i++) {
	        int id=i;
			if (id>=count)
				id=count-1;
			applyNodePose(npcs[i],npc.item(id),startXml);
		}
	}	
	/**
	 * Draws count civilians independently from the configured list, so the same item can appear
	 * more than once. A count of 0 gives an empty array.
	 */
	public static RatingItem[] pickRandomCars(int count) {
		
		RatingItem[] items = GameInfo.getInstance().getConfig().getCivilians();

		int length = items.length;

		RatingItem[] result = new RatingItem[count];
		for (int i = 0; i < count; i++) {
			result[i] = items[RandomUtil.random.nextInt(length)];
		}

		return result;
	}

	/**
	 * Builds one CarConfig per npc element of the race file, looking the car up in the car table.
	 * Start poses are applied only after every NPC exists.
	 */
	private static CarConfig[] createNpcs(XmlConfig cfg, XmlConfig startXml) {
		NodeList npc     = cfg.getElementsByTag("npc");
		
		int count        = npc.getLength();

		CarConfig[]  npcs = new CarConfig[count];	
		
		for (int i = 0; i < count; i++) {

			NamedNodeMap map = npc.item(i).getAttributes();

			String textName = cfg.readAttribute(map, "name", true);

			String textIndex = cfg.readAttribute(map, "car", true);

			String textMaxSpeed = cfg.readAttribute(map, "speed", true);

			String textAcceleration = cfg.readAttribute(map, "acc", true);

			String boostingRateText = cfg.readAttribute(map,

			"rand", false);

			String textPreSpeed = cfg.readAttribute(map, "preSpeed",
					false);
			String textFollowFrontFrom = cfg.readAttribute(map,
					"followFrontFrom", false);
			String characterModel = cfg.readAttribute(map, "characterModel",false);

			// Optional values get defaults as text so the single constructor call below can parse
			// them: preSpeed "-1" and followFrontFrom "false".
			if (textPreSpeed == null)
				textPreSpeed = "-1";
			if (textFollowFrontFrom == null)
				textFollowFrontFrom = "false";
			// The car attribute is 1-based in the XML, so car="1" refers to car-table entry 0.
			int index = Integer.parseInt(textIndex) - 1;

			String maxSpeed = textMaxSpeed;

			int acceleration = Integer.parseInt(textAcceleration);

			// When rand is absent, boostingRate is 100.
			float boostingRate = 100.0f;
			if (boostingRateText != null) {
				boostingRate = Float.parseFloat(boostingRateText);
			}
			String carModel = GameInfo.getCarTable().getKey(index);
			String carTexture = GameInfo.getCarTable().getIconPath(index);

			int npcId = GameInfo.getCarTable().getRank(index);
			CarPart[] carParts = GameInfo.getCarTable().getItems(index);

			// The position starts as SimpleVector.a() and is logged before applyNpcPoses sets the
			// pose, so the log line does not show the start pose.
			SimpleVector position = SimpleVector.a();

			int carLength = GameInfo.getCarTable().getCost(index);
			CarVariant[] carVariants = GameInfo.getCarTable().getParts(index);
			Logger.info("-----------------------------------");
			Logger.info("npc name: " + textName);
			Logger.info("npc car index: " + index);
			Logger.info("npc car model: " + carModel);
			Logger.info("npc car texture: " + carTexture);
			Logger.info("npc maxSpeed: " + textMaxSpeed);
			Logger.info("npc acc: " + textAcceleration);
			Logger.info("npc position: " + position);
			Logger.info("npc triggerRate: " + boostingRateText);

			npcs[i] = new CarConfig(index, carModel, carTexture, Integer
					.parseInt(maxSpeed), acceleration, 0.0f, position,
					false, 0f,
					0f,
					0f,
					boostingRate, npcId, carParts, carLength, carVariants,
					null,
					0f,
					Integer.parseInt(textPreSpeed), Boolean
							.parseBoolean(textFollowFrontFrom));
			npcs[i].setName(textName);	
			// characterModel is used only when selectedSkinId is 0; any other skin gives every
			// such NPC the model "aFei".
			if(characterModel!=null){
				if(PlayerInit.getInstance().selectedSkinId==0){
					npcs[i].setModel(characterModel);
				}else{
					npcs[i].setModel("aFei");
				}
			}
			
		
		}
		applyNpcPoses(startXml, npcs);		
		return npcs;
	}

	/**
	 * Expects "x,y,z". Fields beyond the third are ignored; fewer than three throw
	 * ArrayIndexOutOfBoundsException. Float.parseFloat trims spaces, so "10, 0, -5" also parses.
	 */
	private static SimpleVector parseVector(String text) {
		String[] xyz = text.split(",");
		float x = Float.parseFloat(xyz[0]);
		float y = Float.parseFloat(xyz[1]);
		float z = Float.parseFloat(xyz[2]);
		return new SimpleVector(x, y, z);
	}

	/**
	 * The current coin count is used as the id passed to getPerson.
	 */
	public static NpcCarData getCurrentRules() {
		int id = GameInfo.getInstance().getResource().getCoinCount().getCoins();
		return GameInfo.getPersonTable().getPerson(id);
	}

	
	private static CarConfig createPlayer(XmlConfig s) {	
		CarConfig player = createDefaultPlayer();		
		applyPlayerPose(s,player);
		return player;
	}
	
	/**
	 * The file path is race/pos/waypoints/ followed by the model name and ".xml", so "city_b"
	 * opens race/pos/waypoints/city_b.xml.
	 */
	private static XmlConfig loadWaypoints(EnvironmentConfig env,Context ctx) {
		String path ="race/pos/waypoints/"+env.modelName+".xml";
	    DebugLog.log("mulit","waypoint file: "+path);
		ResourceLocation res = Res.createRequest(path);
		InputStream is = Res.openStream(ctx, res.path, res.loadType);
		XmlConfig cfg = new XmlConfig(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return cfg;
	}

	/**
	 * The root version attribute picks the parser: an empty value uses the legacy one, "1" uses
	 * parseWaypointsV1, and any other value yields null.
	 */
	private static Particle[] loadWaypointData(EnvironmentConfig env, Context ctx) {
		XmlConfig cfg = loadWaypoints(env, ctx);
		String version = cfg.getRootAttribute("version");
		Particle[] waypoints;
		if (version.isEmpty()) {
			waypointFormat = 0;
			waypoints = parseLegacyWaypoints(cfg);
		} else if (version.equals("1")) {
			waypointFormat = 1;
			waypoints = parseWaypointsV1(cfg);
		} else {
			waypoints = null;
		}
		return waypoints;
	}
	
	/**
	 * Links the parsed waypoints in two passes and then publishes them through
	 * WaypointComponent.setWaypoints. Every child index must be a valid position in the array.
	 */
	private static Particle[] linkWaypoints(EnvironmentConfig env,Context ctx) {
		Particle[] waypoints = loadWaypointData(env,ctx);

		for (int i = 0; i < waypoints.length; i++) {
			int[] indices = waypoints[i].getIndices();
			waypoints[i].setWeights(new float[indices.length]);
			for (int j = 0; j < indices.length; j++) {
				// Each weight comes from h on the child's position and this waypoint's position,
				// one weight per child in the same order as the indices.
				waypoints[i].getWeights()[j] = waypoints[indices[j]]
						.getPosition().h(waypoints[i].getPosition());
			}

			waypoints[i].setVelocity(SimpleVector.a());
			SimpleVector tempVector = SimpleVector.a();
			// For each child, its position is copied with b, combined with this waypoint's
			// position by m, passed to d, and added to velocity with l. d is applied to the sum at
			// the end.
			for (int j = 0; j < indices.length; j++) {
				tempVector.b(waypoints[indices[j]].getPosition());
				tempVector.m(waypoints[i].getPosition());
				tempVector.d(tempVector);
				waypoints[i].getVelocity().l(tempVector);
			}
			waypoints[i].getVelocity().d(waypoints[i].getVelocity());
		}

		// The second pass repeats the same per-child steps for direction, using one temporary
		// vector shared by all waypoints.
		SimpleVector tempVector = SimpleVector.a();
		for (int i = 0; i < waypoints.length; i++) {
			int[] indices = waypoints[i].getIndices();
			waypoints[i].setDirection(SimpleVector.a());
			for (int j = 0; j < indices.length; j++) {
				tempVector.b(waypoints[indices[j]].getPosition());
				tempVector.m(waypoints[i].getPosition());
				tempVector.d(tempVector);
				waypoints[i].getDirection().l(tempVector);
			}
			waypoints[i].getDirection().d(waypoints[i].getDirection());
		}
		WaypointComponent.setWaypoints(waypoints);

		return waypoints;
	}	
	
	private static XmlConfig loadStartPos(Context ctx, EnvironmentConfig envcfg) {
	    ResourceLocation res = Res.createRequest("race/pos/start/"+envcfg.modelName+".xml");
		InputStream is = Res.openStream(ctx, res.path, res.loadType);
		XmlConfig cfg = new XmlConfig(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cfg;		
	}

	/**
	 * Interval values are given in seconds and stored in milliseconds: value="30" becomes 30000.
	 */
	private static long[] parseIntervals(XmlConfig cfg) {
		NodeList nodeList = cfg.getElementsByTag("interval");
		int length = nodeList.getLength();
		long[] intervals = new long[length];
		for (int i = 0; i < length; i++) {
			NamedNodeMap map = nodeList.item(i).getAttributes();
			String textValue = cfg.readAttribute(map, "value", true);
			intervals[i] = Integer.parseInt(textValue) * 1000;
		}
		return intervals;
	}

	/**
	 * Reads only the first destroy element; its value is required and must be an integer.
	 */
	private static int parseDestroyCount(XmlConfig cfg) {
		NodeList nodeList = cfg.getElementsByTag("destroy");
		String count = cfg.readAttribute(nodeList.item(0).getAttributes(), "value", true);
		return Integer.parseInt(count);
	}

	/**
	 * The first time element gives seconds, returned as milliseconds: value="90" becomes 90000.
	 */
	private static long parseTimeLimit(XmlConfig cfg) {
		NodeList nodeList = cfg.getElementsByTag("time");
		String textTime = cfg.readAttribute(nodeList.item(0).getAttributes(), "value", true);
		return Integer.parseInt(textTime) * 1000;
	}

	private static VectorHolder[] loadLights(EnvironmentConfig env,Context ctx) {
		XmlConfig lightcfg = loadLightPoints(ctx, env);
		VectorHolder[] light = parseLights(lightcfg);
		return light;
	}
	
	/**
	 * The array is sized by the light elements that carry attributes. Each light becomes one
	 * VectorHolder built from its required x, y and z.
	 */
	private static VectorHolder[] parseLights(XmlConfig cfg) {
		NodeList nodeList = cfg.getElementsByTag("light");
		// 只统计带属性的节点
		int nonNullObjects = 0;
		for (int i = 0; i < nodeList.getLength(); i++) {
			if(nodeList.item(i).getAttributes()!=null)nonNullObjects++;
		}
		VectorHolder[] vectors = new VectorHolder[nonNullObjects];
		for (int i = 0; i < nodeList.getLength(); i++) {
			NamedNodeMap map = nodeList.item(i).getAttributes();
			vectors[i] = new VectorHolder();
			float x = Float.parseFloat(cfg.readAttribute(map, "x", true));
			float y = Float.parseFloat(cfg.readAttribute(map, "y", true));
			float z = Float.parseFloat(cfg.readAttribute(map, "z", true));
			vectors[i].setVector(new SimpleVector(x, y, z));
		}
		return vectors;
	}	

	/**
	 * Legacy files have exactly one waypoints element whose attributes are named p1 to pN, each
	 * holding "x,y,z". N is the attribute count, so any attribute without a matching p name makes
	 * a required read fail.
	 */
	private static Particle[] parseLegacyWaypoints(XmlConfig cfg) {
		NodeList nodeList = cfg.getElementsByTag("waypoints");
		DebugUtils.checkTrue(nodeList.getLength() == 1);
		NamedNodeMap map = nodeList.item(0).getAttributes();
		Particle[] waypoints1 = new Particle[map.getLength()];
		for (int i = 0; i < map.getLength(); i++) {
			int id = i + 1;
			String attrName = "p" + id;
			String value = cfg.readAttribute(map, attrName, true);
			Particle p = new Particle();
			p.setPosition(parseVector(value));
			p.setIndices(new int[1]);
			// Each legacy waypoint gets exactly one child, given by Particle.nextIndex of its own
			// position and the total count.
			p.getIndices()[0] = Particle.nextIndex(i, map.getLength());
			// The file's y is always replaced by 20. For example "10,0,-5" ends up at (10, 20,
			// -5).
			p.getPosition().y = 20.0f;
			
			waypoints1[i]= p;
		}
		return waypoints1;
	}	
	
	/**
	 * Version 1 files take road_width from the root and describe each waypoint as a wp element.
	 * Elements without attributes are skipped, so j counts only the waypoints actually stored.
	 */
	private static Particle[] parseWaypointsV1(XmlConfig cfg) {
		
		NamedNodeMap rootAttributes = cfg.getRoot().getAttributes();
		String textRoadWidth = cfg.readAttribute(rootAttributes, "road_width", true);
		float roadWidth = Float.parseFloat(textRoadWidth);
		
		NodeList nodeList = cfg.getElementsByTag("wp");
		
		// 只统计带属性的节点
		int nonNullObjects = 0;
		for (int i = 0; i < nodeList.getLength(); i++) {
			if(nodeList.item(i).getAttributes()!=null)nonNullObjects++;
		}		
		Particle[] waypoints = new Particle[nonNullObjects];
		for (int i = 0, j = 0; i < nodeList.getLength(); i++) {
			NamedNodeMap map = nodeList.item(i).getAttributes();
			if(map==null) continue;			
			waypoints[j] = new Particle();
			String idText = cfg.readAttribute(map, "idx", true);
			int idx = Integer.parseInt(idText);
			// 分支点索引, 为空时默认指向下一个
			int count = 0;
			// Counts consecutive child0, child1, ... attributes and stops at the first gap. With
			// child0 and child2 present, only child0 is used.
			while (true) {
				String textIdx = cfg.readAttribute(map, "child" + count, false);
				if (textIdx != null) {
					count++;
				} else {
					break;
				}
			}
			if (count > 0) {
				waypoints[j].setIndices(new int[count]);
				for (int k = 0; k < count; k++) {
					String textIdx = cfg.readAttribute(map, "child" + k, true);
					waypoints[j].getIndices()[k] = Integer.parseInt(textIdx);
				}
			} else {
				// Without explicit children a waypoint gets a single child from
				// Particle.nextIndex.
				waypoints[j].setIndices(new int[1]);
				waypoints[j].getIndices()[0] = Particle.nextIndex(i,
						waypoints.length);
			}
			
			// 宽度
			String textWidth = cfg.readAttribute(map, "width", false);
			// The waypoint width defaults to road_width. A negative width attribute also falls
			// back to road_width.
			float width = roadWidth;
			if (textWidth != null) {
				width = Float.parseFloat(textWidth);
				if (width < 0) {
					width = roadWidth;
				}
			}

			// 引力
			String textGravity = cfg.readAttribute(map, "gravity", false);
			int gravity = 0;
			if (textGravity != null) {
				gravity = Integer.parseInt(textGravity);
			}
			// gravity, InAir and RoadFork count only when set to exactly 1; any other integer
			// leaves the flag unset.
			if (gravity == 1) {
				waypoints[j].setActive(true);
			}

			// 悬空
			String textInAir = cfg.readAttribute(map, "InAir", false);
			int inAir = 0;
			if (textInAir != null) {
				inAir = Integer.parseInt(textInAir);
			}
			if (inAir == 1) {
				waypoints[j].setFading(true);
			}

			// 最小进入速度
			String textMinEnterSPD = cfg.readAttribute(map,
					"MinEnterSPD", false);
			if (textMinEnterSPD != null) {
				int minEnterSPD = Integer.parseInt(textMinEnterSPD);
				waypoints[j].setLayer(minEnterSPD);
			}

			// 路口
			String textRoadFork = cfg.readAttribute(map, "RoadFork", false);
			int roadFork = 0;
			if (textRoadFork != null) {
				roadFork = Integer.parseInt(textRoadFork);
			}
			if (roadFork == 1) {
				waypoints[j].setDead(true);
			}

			// 路面类型
			String textSurface = cfg.readAttribute(map, "surface", false);
			// Unknown surface names leave the type unchanged; matching is case-sensitive.
			if (textSurface != null) {
				if (textSurface.equals("SAND")) {
					waypoints[j].setType(ParticleType.SAND);
				} else if (textSurface.equals("DUST")) {
					waypoints[j].setType(ParticleType.DUST);
				} else if (textSurface.equals("SNOW")) {
					waypoints[j].setType(ParticleType.SNOW);
				} else if (textSurface.equals("HALO")) {
					waypoints[j].setType(ParticleType.HALO);
				}
			}

			waypoints[j].setTransform(new Matrix());
			float[] m = waypoints[j].getTransform().f();
			// Attribute m followed by row and column maps to index 4 × row + column: m31 goes to
			// 13. Missing entries keep whatever the array from f() already held.
			for (int k = 0; k < 16; k++) {
				String textM = cfg.readAttribute(map, "m" + (k / 4)
						+ (k % 4), false);
				if (textM != null) {
					m[k] = Float.parseFloat(textM);
				}
			}

			String textIsEnclosedSpace = cfg.readAttribute(map,
					"IsEnclosedSpace", false);
			if (textIsEnclosedSpace != null) {
				// Only "True" with a capital T sets hidden; any other value clears it. IsFly below
				// follows the same rule for looping.
				if (textIsEnclosedSpace.equals("True")) {
					waypoints[j].setHidden(true);
				} else {
					waypoints[j].setHidden(false);
				}
			}

			String textIsFly = cfg.readAttribute(map, "IsFly", false);
			if (textIsFly != null) {
				boolean isFly = textIsFly.equals("True");
				waypoints[j].setLooping(isFly);
			}

			waypoints[j].setCount(idx);
			waypoints[j].setScale(width);
			// The position is taken from indices 12, 13 and 14 (attributes m30, m31 and m32), and
			// the filled array is then passed back through b.
			waypoints[j].setPosition(new SimpleVector(m[12], m[13], m[14]));
			waypoints[j].getTransform().b(m);
			j++;
		}
     	return waypoints;
	}

	/**
	 * Returns -1 when the race file has no player element. When one exists, preSpeed is read as
	 * required.
	 */
	private static float parsePlayerSpeed(XmlConfig cfg) {
		NodeList path = cfg.getElementsByTag("player");
		if (path != null) {
			Node player = path.item(0);

			if (player != null) {
				String textPreSpeed = cfg.readAttribute(player 
						.getAttributes(), "preSpeed", true);
				if (textPreSpeed != null)
					return Float.parseFloat(textPreSpeed);
			}
		}
		return -1.0f;
	}

	/**
	 * The gearbox gear value is used as the car-table record index, and turbo mirrors isAutomatic.
	 */
	private static CarConfig createDefaultPlayer() {

		GameInfo game = GameInfo.getInstance();
		int session = game.getResource().getGearbox().getGear();
		CarConfig player = GameInfo.getCarTable().getRecord(session);
		player.turbo = game.getResource().getGearbox().isAutomatic();
		return player;
	}

	/**
	 * Picks up to pickCount distinct named items at random. Indices are drawn until the map holds
	 * pickCount keys, and repeated draws overwrite the same key. The result is returned in
	 * ascending index order: for example, with 6 items and draws 4, 1, 4, 0, 5 the output is items
	 * 0, 1, 4, 5.
	 */
	private static NamedItem[] pickRandomItems() {
		NamedItem[] items = GameInfo.getInstance().getConfig().getNpcs();

		int length = items.length;

		Map<Integer, NamedItem> result = new HashMap<Integer, NamedItem>();
		int index = RandomUtil.random.nextInt(length);
		// Without this clamp the loop below could never reach pickCount when fewer items exist.
		// Because the field is static, the clamp also applies to every later race.
		if (pickCount > length) {
			pickCount = length;
		}
		while (result.size() < pickCount) {
			result.put(index, items[index]);
			index = RandomUtil.random.nextInt(length);
		}

		NamedItem[] m = new NamedItem[result.size()];
		// Walking the indices in order makes the output order independent of HashMap iteration
		// order.
		for (int k = 0, p = 0; k < length; k++) {
			if (result.containsKey(k)) {
				m[p++] = result.get(k);
			}
		}
		return m;
	}
	
	
	private static NpcCarData getRules() {
		return getCurrentRules();
	}
	
	/**
	 * Opens a resource, parses it into an XmlConfig and closes the stream. A close failure is only
	 * printed, and the parsed config is still returned.
	 */
	private static  XmlConfig loadXml(String name,Context context) {
		ResourceLocation res = Res.createRequest(name);
		InputStream is = Res.openStream(context, res.path, res.loadType);
		XmlConfig cfg = new XmlConfig(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return cfg;
	}
	
	/**
	 * The stage and track of the LevelInfo pick the LevelDef whose race file is loaded.
	 */
	private static String buildRaceXmlPath(LevelInfo stage) {
		LevelDef def = GameManager.getInstance().getLevelTrack(stage.stage,
				stage.track);
		return levelXmlPath(def);
	}
	
	/**
	 * For example a model path "city" gives race/city_race.xml.
	 */
	private static String levelXmlPath(LevelDef def) {
		return "race/" + def.getModelPath() + "_race.xml";
	}

    /**
     * Returns null when the lightmap file cannot be opened. The exception is logged instead of
     * thrown, so lightmaps stay optional per model.
     */
    private static XmlConfig loadLightMap(EnvironmentConfig env, Context context) {
		
		XmlConfig cfg = null;
		ResourceLocation res = Res.createRequest(
				"race/pos/lightmap/" + env.modelName + ".xml");	
		InputStream is = null;
		try{is = Res.openStream(context, res.path, res.loadType);}
		catch(Exception e)
		{
			DebugLog.log("KPeng",e.toString());
		}
		if (is != null) {		
		     cfg = new XmlConfig(is);
		     try {
 			    is.close();
			 } catch (IOException e) {
 			    e.printStackTrace();
		    }
		}
		return cfg;	
    }
	
	/**
	 * A null config is ignored. A file that exists but has no lightmap element throws, and only
	 * the first element's x, y, w and h are used.
	 */
	private static void applyLightMapConfig(XmlConfig cfg) {
		if (cfg != null) {		
		     NodeList nodeList = cfg.getElementsByTag("lightmap");
		     if (nodeList.getLength() < 1)
		         throw new RuntimeException("LightMap config is wrong! Please ask KPeng, thanks!!");
		     else {
			     NamedNodeMap map = nodeList.item(0).getAttributes();
			     LightmapUtil.setLightmapParams(Float.parseFloat(cfg.readAttribute(map, "x", true)),
				                                Float.parseFloat(cfg.readAttribute(map, "y", true)),
						                        Float.parseFloat(cfg.readAttribute(map, "w", true)),
					                            Float.parseFloat(cfg.readAttribute(map, "h", true)));			        
		     }
		}		
    }
}
