/*
 * Holds the boss-fight race scene: it builds the entities and keeps the stage, race-timer, pause
 * and add-time flags that other boss-fight code reads and sets. init creates the player, then the
 * boss, then, unless the boss definition turned them off, twelve civilians and one NPC per other
 * person, with loading-bar steps between them. createBoss finds the boss definition by name, loads
 * and caches its model, texture and part objects, and builds its AI, stages and skills by
 * reflection from class names in that definition. onDestroy destroys the boss AI before the base
 * teardown.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.RaceFactory;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.VehicleFactory;
import com.telmevex.car.play.RacerType;
import com.telmevex.car.play.components.BossItemComponent;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.data.RatingItem;
import com.telmevex.car.play.shoot.BulletManager;
import com.telmevex.car.play.shoot.MachineGun;
import com.telmevex.car.scene.LoadingView;
import com.telmevex.car.util.ResourceManager;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CarModel;
import com.telmevex.car.view2d.init2d.CarPart;
import com.telmevex.car.view2d.init2d.Group;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.SaveRecord;
import com.telmevex.car.view2d.init2d.Slot;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.scene.Scene;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;
import com.telmevex.woo3d.resource.ShaderEffect;
import com.telmevex.woo3d.resource.ShaderPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

public class BossFightData extends RaceScene {
	public static final int	SCENE_COUNT = 2;
	public static final float SCENE_LENGTH = 15000.0F;
	/**
	 * Width that BossFightCivilianSystem spreads spawn x across, centred on 0.
	 */
	public static final float SCENE_WIDTH = 550;
	/**
	 * Size of the civilians array built by createCivilian.
	 */
	public static final int	NUM_CIVILIANS =		12;
	public static final float MOTO_SPEED = 800.0F;

	/**
	 * Only FREE_FIGHT lets BossFightCivilianSystem spawn civilians; the stage changes only through
	 * setCurrentStage.
	 */
	public enum FIGHT_STAGES {
		NOT_STARTED,
		FREE_FIGHT,
		BOSS_FIGHT,		// BOSS出现，战斗阶段。
	}

	protected FIGHT_STAGES mStage = FIGHT_STAGES.NOT_STARTED;
	/**
	 * Both flags default to true and are cleared by createBoss from the boss definition's rank and
	 * mode, so init must call createBoss before testing them.
	 */
	protected boolean mLoadNpc = true;
	protected boolean mLoadCivilian = true;

    protected boolean mBossStageCameraTime = false;
    protected boolean mBossStageCameraStart = false;

    protected boolean mShowRaceTime = false;
	protected boolean mUpdateRaceTime = false;
	protected long mTotalRaceTime;

    protected boolean mbPaused;

    /** 可以增加时间*/
    protected boolean mCanAddTime = false;

	/**
	 * Key matched against CarModel names in createBoss; the constructor takes it from the
	 * environment config's skyTexture.
	 */
	protected String mBossName;
	protected BossAiBase mBossAi;

	public BossFightData(EnvironmentConfig environmentConfig, CarConfig carConfig, NpcCarData personAttribute) {
		super(environmentConfig, carConfig, personAttribute);

		mBossName = environmentConfig.skyTexture;
	}
	
	public boolean canAddTime() {
		return mCanAddTime;
	}

    protected void createBoss(Scene scene) {
        World world = scene.getGameContext().getWorld();

        CarModel model = null;

        // Linear scan of the registry: the first model whose name equals mBossName wins, and no
        // match throws.
        for (Iterator iterator = BossRegistry.allBosses.iterator(); iterator.hasNext();) {
            CarModel mod = (CarModel) iterator.next();
            if (mod.getName().equals(mBossName)) {
                model = mod;
                break;
            }
        }
        if (model == null) {
            throw new RuntimeException("Trying to create boss " + mBossName + " but couldn't find it in boss.xml!");
        }
        
        // A positive rank turns off the NPC cars, and a positive mode turns off civilians for this
        // fight.
        if (model.getRank() > 0) {
        	mLoadNpc = false;
        }
        if (model.getMode() > 0) {
        	mLoadCivilian = false;
        }
        
        bossCar = GameEntity.create("boss", scene.getGameContext());
        
        Object3D carModel = null;
        // An icon ending in .bones is loaded as an animated model and anything else as a plain
        // model. Either way, the Res cache is filled once per name and then reused.
        if (model.getIcon().endsWith(".bones")) {
			if (!Res.animations.contains(model.getIcon())) {
				Res.animations.put(model.getIcon(), 
						Res.animations.getAnimated3D(model.getIcon()));
			}
			carModel = (Object3D) Res.animations.get(model.getIcon());
		} else {
			if (!Res.models.contains(model.getIcon())) {
				Res.models.put(model.getIcon(), 
						Res.models.getObject3D(model.getIcon()));
			}			
	        carModel = ((Object3D) Res.models.get(model.getIcon()));
		}
        // Runs only when Q() does not already return this world, so a cached model already in this
        // world skips both calls.
        if (carModel.Q() != world) {
        	if (carModel.Q() != null) {
        		carModel.Q().a(carModel);
        	}
        	world.b(carModel);
		}
        carModel.a(0);
        carModel.i(SimpleVector.ORIGIN);        
        // getSpeed() doubles as a scale: when positive it goes to f() on the model and to setScale
        // on the component. Zero or a negative value leaves both alone.
        if (model.getSpeed() > 0) {
        	carModel.f(model.getSpeed());
        }
        carModel.c(3.1415927F);
        
        BossComModel3D modelComponent = new BossComModel3D();
        if (model.getSpeed() > 0) {
        	modelComponent.setScale(model.getSpeed());
        }
        modelComponent.init(carModel);
        
		bossCar.addComponent(modelComponent);
		
		// getSound() names the body texture. It is loaded from resources and registered under that
		// name only once, then assigned to the model.
		if (!TextureManager.getInstance().containsTexture(model.getSound())) {
			Texture texture = Res.textures.loadTextureFromRes(model.getSound(), true);
			texture.g(false);
			TextureManager.getInstance().addTexture(model.getSound(), texture);
		}
		carModel.b(model.getSound());
		
		// The same BOSS_HITED shader goes on the body here and on every part object in the second
		// loop.
		ShaderEffect shader2 = ShaderPool.getInstance().getShader(SHADER_TYPE.BOSS_HITED, true);
		carModel.a(shader2.getShader());
		
		// The first pass only fills the caches for the first getLevel() parts, so getLevel() must
		// not exceed the parts array length.
		for (int i = 0; i < model.getLevel(); ++i) {
			CarPart part = model.getParts()[i];
			
			if (part.description.endsWith("bones")) {
            	if (!Res.animations.contains(part.description)) {
        			Res.animations.put(part.description, 
        	    			Res.animations.getAnimated3D(part.description));	
        		}
            } else {
            	if (!Res.models.contains(part.description)) {
        			Res.models.put(part.description, 
        	    			Res.models.getObject3D(part.description));	
        		}
            }			
			
			if (!TextureManager.getInstance().containsTexture(part.iconPath)) {
				Texture texture = Res.textures.loadTextureFromRes(part.iconPath, true);
				texture.g(false);
				TextureManager.getInstance().addTexture(part.iconPath, texture);
			}
		}
		
		// The second pass clones each cached part with WheelAnimator and sets it from the body's
		// c(origin) result. It passes the body to f(), then adds the part to the world and to the
		// model component under part.name.
		for (int i = 0; i < model.getLevel(); ++i) {
			CarPart part = model.getParts()[i];
			
            Object3D wheel;
            if (part.description.endsWith("bones")) {
            	wheel = WheelAnimator.cloneWithState((Object3D)Res.animations.get(part.description), true, true);
            } else {
            	wheel = WheelAnimator.cloneWithState((Object3D)Res.models.get(part.description), true, true);
            }
            wheel.a(0); 
            wheel.j(carModel.c(GameUtil.vectorOrigin));
            wheel.f(carModel);
            wheel.b(part.iconPath);
            
            // For an Animated3D body, the index of the first joint whose c() value equals
            // part.modelPath is used to fetch R().b(bi) for wheel.a(). With no match, that call is
            // skipped.
            if (carModel instanceof Animated3D) {
            	Animated3D carModela = (Animated3D)carModel;
            	Skeleton skeleton = carModela.S();
            	int bn = skeleton.a();
            	for (int bi = 0; bi < bn; ++bi) {
            		if (skeleton.a(bi).c().equals(part.modelPath)) {
            			wheel.a(carModela.R().b(bi));
            			break;
            		}
            	}
            }
            
            world.b(wheel);
            modelComponent.addExtraObject3d(wheel, part.name);

            wheel.a(shader2.getShader());
		}
		
		try {
			// Class names in the definition are short names inside this package, and each class
			// needs a no-argument constructor for newInstance.
			Class aiClass = Class.forName("com.telmevex.car.play.bossfight." + model.getDescription());
			if (aiClass == null) {
				throw new RuntimeException("Cannot find AI " + model.getDescription() + " for boss " + model.getName());
			}			
			
			Component ai = (Component)aiClass.newInstance();
			if (!(ai instanceof BossAiBase)) {
				throw new RuntimeException("AI " + model.getDescription() + " is not a boss AI!");
			}
			
			BossAiBase bossAi = (BossAiBase)ai;
			// getScale() sets both current and full HP, so the boss starts at full health.
			bossAi.setHp(model.getScale());
			bossAi.setFullHp(model.getScale());
			
			// Setup stages & skills
			Group[] groups = model.getGroups();
			for (int gi = 0; gi < groups.length; ++gi) {
				Class stageClass = Class.forName("com.telmevex.car.play.bossfight." + groups[gi].label);
				if (stageClass == null) {
					throw new RuntimeException("Cannot find boss stage " + groups[gi].label);
				}
				BossStage stage = (BossStage)stageClass.newInstance();
				
				// The group's index becomes the stage id, and its count becomes the stage's
				// minimum HP.
				stage.setId(groups[gi].index);
				stage.setMinHp(groups[gi].count);
				// Step STAGE_CONV
				if (!groups[gi].entries.isEmpty()) {
					for(int si = 0; si < groups[gi].entries.size(); ++si) {
						Slot slot = (Slot)groups[gi].entries.get(si);
						
						// The stage conversion key comes from the first slot whose row equals the
						// player's maxSpeed and whose column equals turboCount. With no match,
						// setStageConv is not called.
						if (slot.row == PlayerInit.getInstance().maxSpeed && 
								slot.column == PlayerInit.getInstance().turboCount) {
							stage.setStageConv(slot.key);
							
							break;
						}
					}
				}
				
				// Every record in the group's values map becomes one skill, built by class name
				// and timed from that record.
				for (Iterator iter = groups[gi].values.entrySet().iterator(); iter.hasNext();) {
		    		Map.Entry entry = (Map.Entry)iter.next();
					
					SaveRecord record = (SaveRecord)entry.getValue();
					
					Class skillClass = Class.forName("com.telmevex.car.play.bossfight." + record.name);
					if (skillClass == null) {
						throw new RuntimeException("Cannot find boss skill " + record.name);
					}
					
					BossSkillBase skill = (BossSkillBase)skillClass.newInstance();
					skill.initTime(record);
					
					stage.getSkills().add(skill);
				}
				
				// The group's timestamp becomes the stage's skill cooldown.
				stage.setSKILL_COLD_DOWN(groups[gi].timestamp);
				
				bossAi.addStage(stage);
			}		
			
			bossCar.addComponent(bossAi);
			mBossAi = bossAi;
			
			// Setup item available
			BossItemComponent itemComp = new BossItemComponent(model.getItems());
			bossCar.addComponent(itemComp);
			
			bossCar.addComponent(new BossFightGoldCarrier());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	protected void createCivilian(Scene scene) {
        civilians = new GameEntity[NUM_CIVILIANS];
        // One random rating item per civilian is applied, and resources are released, before any
        // civilian entity is built.
        RatingItem[] personTable = RaceFactory.pickRandomCars(civilians.length);
        for (int i = 0; i < civilians.length; ++i) {
            RatingItem.applyItem(personTable[i]);
        }
        
        ResourceManager.getInstance().releaseResources(true);
        
        for (int i = 0; i < civilians.length; ++i) {
            civilians[i] = VehicleFactory.createCivilianOfType(
            		RacerType.CIVILIAN_OF_BOSS_FIGHT, personTable[i], 
            		scene.getGameContext());
            civilians[i].setName("civilian" + i);

            ModelComponent civilianModel = (ModelComponent)
            	civilians[i].getComponentByType(ComponentType.MODEL3D);
            // Each civilian starts with b(false) on its object, the same call its component makes
            // on reset; BossFightCivilianSystem later picks civilians by their g() result.
            civilianModel.getObject3d().b(false);
            DebugUtils.checkNotNull(civilians[i]);
        }
    }
	
    protected void createNpc(Scene scene) {
    	ResourceManager resMan = ResourceManager.getInstance();
    	
    	NpcCarData currentPlayerAttr = RaceFactory.getCurrentRules();

    	ArrayList included = new ArrayList();
    	
        // cars
        NpcCarData[] personTable = GameInfo.getPersonTable().getPersons();
        CarConfig[] carTable = GameInfo.getCarTable().getRecords();
        // Every person except the one whose id matches the current rules is collected by index,
        // giving one NPC per other person.
        for (int i = 0; i < personTable.length; ++i) {
        	NpcCarData person = personTable[i];
        	if (person.getId() != currentPlayerAttr.getId()) {
        		included.add(Integer.valueOf(i));
        	}
        }
        npcCars = new GameEntity[included.size()];
        for (int i = 0; i < npcCars.length; ++i) {
        	NpcCarData person = personTable[((Integer)included.get(i)).intValue()];
        	
        	resMan.preloadResource(person.getResourceName(), 3);
        	resMan.preloadResource(person.getResourceName(), 1);
        	
        	// Adding one keeps index 0 of the car table from being picked; with 10 cars this is
        	// randomInt(8) + 1.
        	int carIdx = RandomUtil.randomInt(carTable.length - 2) + 1;
        	CarConfig car = carTable[carIdx];
        	
        	resMan.preloadResource(car.title, 3);
        	resMan.preloadResource(car.description, 1);
        	for (com.telmevex.car.play.data.CarPart part : car.parts) {
        		if (part != null) {
        			resMan.preloadResource(part.partName, 2);
        		}
        	}
        	
        	resMan.releaseResources(true);
        	
        	npcCars[i] = VehicleFactory.createPlayerOfType(
                RacerType.NPC_OF_BOSS_FIGHT, car, person, scene.getGameContext());
            BossFightNpcComponent npcComp = new BossFightNpcComponent();
            // NPCs are staggered: i = 0 gets distance 150 and x offset -80, i = 1 gets 220 and 80,
            // i = 2 gets 290 and 240.
            npcComp.setDistance((float)(i * 70.0f + 150.0f));
            npcComp.setXOffset((float)(i * 160.0f - 80.0f));
            npcCars[i].addComponent(npcComp);
            
            MachineGun machineGun = new MachineGun();
			machineGun.setRaceData(this);
			// NPC bullets are chosen by the same car index as the NPC's car.
			machineGun.setBulletInfo(BulletManager.getInstance().getNPCBullet(carIdx));           
			npcCars[i].addComponent(machineGun);
        }    	
    }

    @Override
    public void createPlayer(GameContext gameContext) {
        // createPlayer may run only once per scene; a second call fails this check.
        DebugUtils.checkTrue(playerCar == null);
        playerCar = VehicleFactory.createPlayerOfType(
                RacerType.PLAYER_OF_BOSS_FIGHT, getPlayerAttribute(), getPersonAttribute(),  gameContext);
        BossFightPlayerComponent playerComp = new BossFightPlayerComponent();
        playerCar.addComponent(playerComp);
        
		MachineGun machineGun = new MachineGun();
		// The player's gun takes its bullet level from the selected character id, not from the car
		// config.
		int selectedCharacterId = PlayerInit.getInstance().selectedCharacterId;
		machineGun.setRaceData(this);
		machineGun.setBulletInfo(BulletManager.getInstance().getCarBulletLevelInfo(selectedCharacterId));           
		playerCar.addComponent(machineGun);
    }

    @Override
    public Object3D[] getBar() {
		// Boss fights return no bar objects.
		return null;
	}

    public FIGHT_STAGES getCurrentStage() {
		return mStage;
	}

	public long getTotalRaceTime() {
		return mTotalRaceTime;
	}

    @Override
    protected void init(Scene scene) {
        super.init(scene);
        
		// Progress marks 50, 55, 70, 90 and 99 bracket the steps. The civilian and NPC marks are
		// still set when those steps are skipped.
		LoadingView.getInstance().setProgress(50);

        DebugUtils.startTimer("create player");
        createPlayer(scene.getGameContext());
        DebugUtils.endTimer("create player");
        
        LoadingView.getInstance().setProgress(55);

        DebugUtils.startTimer("create boss");
        createBoss(scene);
        DebugUtils.endTimer("create boss");
        
        LoadingView.getInstance().setProgress(70);   
        
        if (mLoadCivilian) {
	        DebugUtils.startTimer("create civilian");
	        createCivilian(scene);
	        DebugUtils.endTimer("create civilian");
        }
        
        LoadingView.getInstance().setProgress(90);

        if (mLoadNpc) {
	        DebugUtils.startTimer("create npc");
	        createNpc(scene);
	        DebugUtils.endTimer("create npc");
        }
        
        LoadingView.getInstance().setProgress(99);
    }
    
	@Override
	public boolean isFirstPlay() {
		return PlayerInit.getInstance().hasTurbo;
	}

	public boolean isLoadCivilian() {
		return mLoadCivilian;
	}

	@Override
    public boolean isPaused() {
        return mbPaused;
    }

	public boolean isShowRaceTime() {
		return mShowRaceTime;
	}

	public boolean isUpdateRaceTime() {
		return mUpdateRaceTime;
	}

	@Override
	public void onDestroy() {
		// The boss AI is destroyed and set to null before the base teardown, and the null check
		// makes repeated calls do nothing.
		if (mBossAi != null) {
			mBossAi.destroy();
			mBossAi = null;
		}

		super.onDestroy();
	}

	public void setCanAddTime(boolean canAddTime) {
		mCanAddTime = canAddTime;
	}

    public void setCurrentStage(FIGHT_STAGES stage) {
		mStage = stage;
	}

    public void setPaused(boolean pause) {
        mbPaused = pause;
    }

	public void setShowRaceTime(boolean showTime) {
		mShowRaceTime = showTime;
		
        // The view is told of the change only when a GameViewManager exists; arg1 carries the flag
        // as 1 or 0.
        if(GameViewManager.hasInstance()) {
            Message msg = Message.obtain();
            msg.what = 34;
            msg.arg1 = (showTime ? 1 : 0);
            GameViewManager.getInstance().handler.sendMessage(msg);
        }
	}

	public void setTotalRaceTime(long time) {
		mTotalRaceTime = time;
	}

	public void setUpdateRaceTime(boolean updateTime) {
		mUpdateRaceTime = updateTime;
	}
}
