/*
 * Sets up and drives the race camera. setupRace creates a CameraController, stores it in
 * Engine.camera and configures follow mode from the "main" camera config. It also builds the
 * CameraShake that works on that same controller. Each update advances the controller, or passes
 * zero time while paused, and then the shake. Messages 4300 and 4301 set and clear the pause.
 */
package com.telmevex.car.play.camera;

import android.view.MotionEvent;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.EventListener;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.TouchListener;
import com.telmevex.car.play.data.CameraConfig;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.woo3d.camera.CameraController;
import com.telmevex.woo3d.camera.CameraController.ViewModeType;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.util.Engine;
import com.telmevex.car.config.GameConfig;

public final class CameraSystem extends RaceSystem implements
		EventListener, TouchListener
{
	private Camera camera;

	private CameraConfig raceData;
	private ModelComponent model;
	private CameraShake cameraShake;
	private boolean paused;//暂停时为true

	public CameraSystem(AbstractRace race)
	{
		super(race.getGameContext());
		race.registerTouchListener(this);
		setupRace(race.getRaceData());
		// These are the only two message IDs registered here; onEvent throws for any other.
		race.registerMessageListener(4300, this);
		race.registerMessageListener(4301, this);
	}

	protected final void setupRace(RaceScene scene)
	{
		this.model = null;
		// When vibration is enabled and there is at least one NPC, the camera follows the first
		// NPC's model; otherwise it follows the player car.
		if(GameConfig.getInstance().isVibrationEnabled() && scene.npcNum > 0)
		{
			this.model = (ModelComponent)scene.npcCars[0].getComponentByType(ComponentType.MODEL3D);
		}
		else
		{
			this.model = (ModelComponent)scene.playerCar.getComponentByType(ComponentType.MODEL3D);
		}

		CameraController controller = new CameraController(new Camera(),new SimpleVector(),new SimpleVector());
		// Stored statically so that other code, such as CameraShake, works on the same controller.
		Engine.camera = controller;
		this.camera = Engine.camera.getCamera();

		getGameContext().getWorld().a(camera);

		this.raceData = GameInfo.getInstance().getCameraConfig().getConfig("main");
		float distance = this.raceData.getDistance();
		float height = this.raceData.getHeight();
		float yaw = this.raceData.getYaw();
		float pitch = this.raceData.getPitch();
		float lookAhead = this.raceData.getLookAhead();
		float smoothing = this.raceData.getSmoothing();
		float damping = this.raceData.getDamping();
		// The config values go in the order configure expects, which starts with pitch, not the
		// order they are read in.
		controller.followMode.configure(model, pitch,distance,height,yaw,
				lookAhead, smoothing, damping);

		// When the saved camera state is disabled, FOLLOW mode is forced; otherwise the controller
		// keeps its default mode.
		if(!GameInfo.getInstance().getCameraState().isEnabled())
		{
			controller.setViewMode(ViewModeType.FOLLOW);
		}

		// Created last, after Engine.camera has been assigned, because CameraShake keeps that
		// controller.
		this.cameraShake = new CameraShake(Engine.camera, scene);
	}

	@Override
	protected boolean canUpdate(RaceState state)
	{
		// Returning true runs the camera in every race state.
		return true;
	}

	@Override
	public void update(long gameTime)
	{
		if(paused)
		{
			// Updating with 0 keeps the controller refreshed without advancing its motion while
			// paused.
			Engine.camera.update(0);
		}
		else
		{
			Engine.camera.update(gameTime);
		}
		// The shake is updated with gameTime even while paused, so its timers keep running.
		this.cameraShake.update(gameTime);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void reset()
	{
		super.reset();
		this.cameraShake.reset();
		this.paused = false;
	}

	@Override
	public void onEvent(int msgWhat, Object[] objects)
	{
		switch(msgWhat)
		{
		case 4300:
			this.paused = true;
			break;

		case 4301:
			this.paused = false;
			break;

		default:
			// Any ID other than the two registered pause messages is treated as an error.
			throw new RuntimeException("错误的消息ID: " + msgWhat);
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{

	}
}
