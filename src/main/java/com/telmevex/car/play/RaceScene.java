/*
 * Abstract base for a race's scene contents. It holds the environment config, the player and
 * person attributes and the car entities that subclasses create, and it loads the environment's
 * resource XML. init loads three texture descriptions and then the model description through
 * Res.shaders, updating loading progress between steps. createLensFlare adds a lens flare only
 * when the environment enables it. Teardown has two steps: releaseAnimations destroys the
 * animation controllers of the NPC cars and the player car, and onDestroy drops most car
 * references. Calling onDestroy first empties npcCars, so afterwards only the player car's
 * animation is released.
 */
package com.telmevex.car.play;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.LensFlare;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.scene.LoadingView;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.scene.Scene;

public abstract class RaceScene {

	/**
	 * The texture and model file names below are built from these folders plus names taken from
	 * env.
	 */
	private static final String TEXTURE_DIR = "road/textures/xml/";
	private static final String MODEL_DIR = "road/models/xml/";
	private static final String GLOBAL_SHARE_TEXTURE = "road/textures/xml/share.xml";

	private CarConfig playerAttribute;
	private NpcCarData personAttribute;
	public GameEntity[]	npcCars;
	public GameEntity[]	civilians;
	public GameEntity	bigCar;
	public GameEntity policeCar;
	public GameEntity bossCar;
	public GameEntity	playerCar;
	public EnvironmentConfig env;
	public int npcNum;
	public LensFlare lensflare;

	public RaceScene(EnvironmentConfig env, CarConfig carAttr, NpcCarData person) {
		this.env = env;
		this.playerAttribute = carAttr;
		this.personAttribute = person;
	}
	
	private void createModels(Scene scene) {
		// Model descriptions are loaded through the same Res.shaders loader as textures.
		Res.shaders.load(scene, getModelFile());
	}

	private void createTextures(Scene scene) {
		// The loading order is the environment's own texture file, then its road share file, then
		// the global share file.
		Res.shaders.load(scene, getTextureFile());
		Res.shaders.load(scene, getRoadShareTextureFile());
		Res.shaders.load(scene, getGolobalShareTexture());
	}

	private String getGolobalShareTexture() {
		return GLOBAL_SHARE_TEXTURE;
	}

	private String getModelFile() {
		// A modelName of "city" gives "road/models/xml/city.xml".
		String file = MODEL_DIR + env.modelName + ".xml";
		return file;
	}

	private String getRoadShareTextureFile() {
		StringBuilder bld = new StringBuilder();
		// A textureName of "desert" gives "road/textures/xml/desert_share.xml".
		bld.append(TEXTURE_DIR).append(env.textureName).append("_share")
				.append(".xml");
		return bld.toString();
	}

	private String getTextureFile() {
		StringBuilder bld = new StringBuilder();
		// This file comes from textureFileName, which is kept separate from the textureName used
		// for the share file.
		bld.append(TEXTURE_DIR).append(env.textureFileName).append(".xml");
		return bld.toString();
	}
	
	protected void createLensFlare(Scene scene) {
		// When lens flare is disabled, lensflare stays as it was (null unless set elsewhere) and
		// nothing is registered on the timer.
		if (env.enableLensFlare){
			lensflare = new LensFlare(SimpleVector.create(0, 5000f, 0),
					"lensflare_burst", "lensflare_halo_1", "lensflare_halo_2",
					"lensflare_halo_3");
			scene.getGameContext().getTimer().setLensFlare(lensflare);
		}
	}

	public abstract void createPlayer(GameContext context);

	public abstract Object3D[] getBar();

	public GameEntity getBigcars() {
		return bigCar;
	}
	
	public GameEntity[] getCivilians() {
		return civilians;
	}
	
	public final NpcCarData getPersonAttribute() {
		return personAttribute;
	}

	public final CarConfig getPlayerAttribute() {
		return playerAttribute;
	}

	protected void init(Scene scene) {
		// Textures load before models, and the loading bar moves through 18, 27 and 38 around the
		// two steps.
		LoadingView.getInstance().setProgress(18);
		DebugUtils.startTimer("create texture");
		createTextures(scene);
		DebugUtils.endTimer("create texture");
		
		LoadingView.getInstance().setProgress(27);
		DebugUtils.startTimer("create model");
		createModels(scene);
		DebugUtils.endTimer("create model");
		
		LoadingView.getInstance().setProgress(38);
	}

	public abstract boolean isFirstPlay();

	public boolean isPaused() {
		return false;
	}

	public void onDestroy() {
		// playerCar, env and the attributes are kept, so releaseAnimations can still reach the
		// player car after this.
		npcCars = null;
		civilians = null;
		policeCar = null;
		bossCar = null;
		bigCar = null;
	}

	/** the cars hand their animation channels back (ChannelIdAllocator) for the races to come */
	public void releaseAnimations() {
		// A null npcCars array is treated as empty, and null entries are skipped by
		// releaseAnimation.
		for (GameEntity car : npcCars != null ? npcCars : new GameEntity[0]) {
			releaseAnimation(car);
		}
		releaseAnimation(playerCar);
	}

	private static void releaseAnimation(GameEntity car) {
		// Cars without an animation controller component are left alone.
		if (car != null && car.getComponentByType(ComponentType.ANIMATION_CONTROLLER) != null) {
			car.getComponentByType(ComponentType.ANIMATION_CONTROLLER).destroy();
		}
	}

	public void setPlayerAttribute(CarConfig playerAttr) {
		this.playerAttribute = playerAttr;
	}

}
