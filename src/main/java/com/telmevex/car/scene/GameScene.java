/*
 * Runs one race as a 3D scene: initWorld loads sounds and three small textures, asks RaceFactory
 * for a race controller built from the current LevelInfo, then builds the sky from that race's
 * environment. Engine messages, touches and the two per-frame callbacks are forwarded to the
 * controller behind a null check, so they do nothing before initWorld or after destroy. destroy
 * tears the controller down and clears its references in GameManager, and onRelease destroys the
 * Sky singleton.
 */
package com.telmevex.car.scene;

import android.opengl.ETC1Util;
import android.view.MotionEvent;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.RaceFactory;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.LevelInfo;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.scene.Scene;

public final class GameScene extends Scene {

	/**
	 * World and frame buffer taken from the game context at construction; onRender draws the sky
	 * with these rather than with callback arguments.
	 */
	private World world2;
	
	private FrameBuffer frameBuffer;

	private AbstractRace raceController;

	private Sky sky;

	public GameScene(int id, GameContext gameContext) {
		super(id, gameContext);
		this.world2 = gameContext.getWorld();
		this.frameBuffer = gameContext.getFrameBuffer();
		setAutoClear(true);
	}

	private String preloadPath() {
		return "preload/preload.xml";
	}

	/** 创建比赛管理器 */
	private void createRaceController() {
		GameScene mainGameScene = this;
		// The LevelInfo comes from GameInfo's camera state and decides which race RaceFactory
		// builds.
		LevelInfo configId = GameInfo.getInstance().getCameraState().getCamera();
		this.raceController = RaceFactory.enterRace(mainGameScene, configId);
		// Registered as GameManager's play manager; destroy clears it again.
		GameManager.getInstance().setPlayManager(raceController);
	}

	private void initSky() {
		// Must run after createRaceController, since the sky's effect name comes from the
		// controller's race environment.
		Sky.createSingleton(this.raceController. getRaceData().env.effectName, SkyType.SKY_BOX);
		this.sky = Sky.getInstance();
	}

	/** 加载资源 */
	private void loadResources() {
		// 预加载
		LoadingView.getInstance().setProgress(3);
		// Progress 3 and 5 are posted to LoadingView, whose singleton must already exist or
		// getInstance throws.
		Res.sounds.load(preloadPath());
		                 
		// 设置常量纹理
		Texture defenseTexture = new Texture(8, 8, new RGBColor(2, 213, 238, 100));
		// Three 8x8 single-colour textures with alpha 100 are created anew on each initWorld and
		// passed under fixed names to TextureManager.a.
		TextureManager.getInstance().a("__defense__", defenseTexture);
		Texture missileTexture = new Texture(8, 8, new RGBColor(255, 36, 0, 100));
		TextureManager.getInstance().a("__missiletexture__", missileTexture);
		Texture texture = new Texture(8, 8, new RGBColor(88, 14, 123, 100));
		TextureManager.getInstance().a("__bigitem__", texture);

		// 加载音频
		LoadingView.getInstance().setProgress(5);
		// Whether R.raw.one is loaded stands for the whole list: once it is, every loadSound below
		// is skipped, so on a later race the entire block is bypassed.
		if (!SoundPlayer.getInstance().isLoaded(R.raw.one)) {
			// loaded is cleared before the sounds are queued.
			SoundPlayer.getInstance().loaded = false;
			SoundPlayer.getInstance().loadSound(R.raw.one);
			SoundPlayer.getInstance().loadSound(R.raw.two);
			SoundPlayer.getInstance().loadSound(R.raw.three);
			SoundPlayer.getInstance().loadSound(R.raw.go);
			SoundPlayer.getInstance().loadSound(R.raw.voice_use_claw);
			SoundPlayer.getInstance().loadSound(R.raw.voice_use_crossbow);
			SoundPlayer.getInstance().loadSound(R.raw.voice_use_cobweb);
			SoundPlayer.getInstance().loadSound(R.raw.voice_bossskill_laser);
			SoundPlayer.getInstance().loadSound(R.raw.voice_bossskill_strafe);
			SoundPlayer.getInstance().loadSound(R.raw.voice_police_appear);
			SoundPlayer.getInstance().loadSound(R.raw.voice_accelerate);
			SoundPlayer.getInstance().loadSound(R.raw.voice_collision);
			SoundPlayer.getInstance().loadSound(R.raw.voice_break);
			SoundPlayer.getInstance().loadSound(R.raw.voice_collect_gold);
			SoundPlayer.getInstance().loadSound(R.raw.voice_collect_item);
			SoundPlayer.getInstance().loadSound(R.raw.voice_start_1);
			SoundPlayer.getInstance().loadSound(R.raw.voice_start_2);
			SoundPlayer.getInstance().loadSound(R.raw.voice_explore_1);
			SoundPlayer.getInstance().loadSound(R.raw.voice_explore_2);
			SoundPlayer.getInstance().loadSound(R.raw.voice_collision_break);
			SoundPlayer.getInstance().loadSound(R.raw.voice_boss_appear_warning);
			SoundPlayer.getInstance().loadSound(R.raw.countdown);
			SoundPlayer.getInstance().loadSound(R.raw.game_lose);
			SoundPlayer.getInstance().loadSound(R.raw.game_win);
			SoundPlayer.getInstance().loadSound(R.raw.voice_player_hitted);
			SoundPlayer.getInstance().loadSound(R.raw.voice_use_microair);
			SoundPlayer.getInstance().loadSound(R.raw.voice_win_star);
			SoundPlayer.getInstance().loadSound(R.raw.voice_win_gold);
			SoundPlayer.getInstance().loadSound(R.raw.voice_car_drop);
			SoundPlayer.getInstance().loadSound(R.raw.voice_use_invisiable);
			
			SoundPlayer.getInstance().loadSound(R.raw.voice_bullet_shoot);
			SoundPlayer.getInstance().loadSound(R.raw.voice_bullet_shoot2);
			SoundPlayer.getInstance().loadSound(R.raw.voice_bullet_shoot3);
			SoundPlayer.getInstance().loadSound(R.raw.voice_bullet_shoot4);
		}
	}

	@Override
	public void onSurfaceReady() {
		super.onSurfaceReady();
	}

	@Override
	public void onEvent(int messageID, Object[] args, World world, FrameBuffer frameBuffer) {
		super.onEvent(messageID, args, world, frameBuffer);
		// Messages that arrive before initWorld creates the controller, or after destroy, are
		// dropped.
		if (raceController != null) {
			raceController.handleMessage(messageID, args);
		}
	}

	@Override
	protected void initCamera(World world) {
	}

	@Override
	public void updateWorld(World world, FrameBuffer frameBuffer, long updateTime) {
		if (raceController != null) {
			// The engine's updateWorld maps to the controller's onPostDraw, while render below
			// drives its update.
			raceController.onPostDraw(world, frameBuffer, updateTime);
		}
	}

	@Override
	protected boolean processTouch(MotionEvent event, World world, FrameBuffer buffer) {
		if (raceController != null) {
			// Touches count as unhandled (false) until the controller exists.
			return raceController.dispatchTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public void onRender() {
		// sky is set only by initSky, so onRender relies on initWorld having run.
		sky.render(world2, frameBuffer);
	}

	@Override
	protected void initLights(World world) {
		world.setAmbientLight(255, 255, 255);
	}

	@Override
	protected void render(World world, FrameBuffer frameBuffer, long updateTime) {
		if (raceController != null) {
			raceController.update(updateTime);
		}
	}

	public void updateTextures() {
	}

	@Override
	protected void initWorld(World world) {
		Logger.info("etc1 supported: " + ETC1Util.isETC1Supported());

		// Res gets the context here, before loadResources reads files through it;
		// createRaceController must then precede initSky, which reads the controller's race data.
		Res.init(getGameContext().getContext());
		
		loadResources();

		createRaceController();
		
		initSky();

		world.e();

		TextureManager.getInstance().a(frameBuffer);

		Logger.info("finish init world!");
	}

	@Override
	public void destroy() {
		// The null check stops a second destroy from repeating the teardown, and nulling
		// raceController turns later frame, touch and message callbacks into no-ops.
		if (this.raceController != null) {
			updateTextures();
			this.raceController.onDestroy();
			this.raceController = null;
			// Clears the engine and play manager on GameManager, so it no longer points at the
			// destroyed race.
			GameManager.getInstance().setEngine((EnvironmentConfig) null);
			GameManager.getInstance().setPlayManager((AbstractRace) null);
		}
		super.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// raceController must be non-null here, so pause and resume are expected only between
		// initWorld and destroy.
		this.raceController.onPause();
	}

	@Override
	public void onResume() {
		// The controller resumes before the scene's own resume, the reverse of onPause, where the
		// scene pauses first.
		this.raceController.onResume();
		super.onResume();
	}

	@Override
	protected void onRelease() {
		super.onRelease();
		// Releases the Sky singleton created by initSky.
		Sky.getInstance().destroy();
	}
}
