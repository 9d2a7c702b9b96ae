/*
 * Drives per-frame car animation during PRESTART, START, FINISHING and STOP. Every update ticks
 * the animation controller of the player and of each NPC that has one, then turns the player's
 * wheels through WheelAnimator. NPC wheels turn only between onPreStart and onStart, tracked by
 * preStartActive. The constructor caches each car's animation, model and move components once, so
 * the cars in the race data must exist before it runs. On finishing, the player is put in the win
 * state when the task system reports a star state other than EInvalid.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.components.AnimationController;
import com.telmevex.car.play.components.AnimationState;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;

public class TireAnimationSystem extends RaceSystem {

	private ModelComponent[] npcModels;
	private MoveComponent[] npcMoves;
	/**
	 * Names passed to WheelAnimator.updateWheels for every car's model.
	 */
	private String[] tireNames;
	
	private AnimationController playerAnimator;
	private AnimationController[] npcAnimators;

	private ModelComponent playerModel;
	private MoveComponent playerMove;
	/**
	 * Set by onPreStart and cleared by onStart; gates NPC wheel turning.
	 */
	private boolean preStartActive = false;

	public TireAnimationSystem(AbstractRace RaceManager) {
		super(RaceManager.getGameContext());
		tireNames = new String[]{"Before_luntai_jt", "After_luntai_jt"};
		
		GameEntity playerEntity = RaceManager.getRaceData().playerCar;
		GameEntity[] npcEntities = RaceManager.getRaceData().npcCars;
		
		// The NPC arrays stay null when the race has no NPC cars, and every later loop checks for
		// that.
		if (npcEntities != null) {
			npcAnimators = new AnimationController[npcEntities.length];
			for (int i = 0; i < npcEntities.length; i++) {
				npcAnimators[i] = (AnimationController) npcEntities[i].getComponentByType(Component.ComponentType.ANIMATION_CONTROLLER);
			}
			
			npcModels = new ModelComponent[npcEntities.length];
			for (int i = 0; i < npcEntities.length; i++) {
				npcModels[i] = (ModelComponent) npcEntities[i].getComponentByType(Component.ComponentType.MODEL3D);
			}

			// Sized from npcModels, which already holds one entry per NPC entity.
			npcMoves = new MoveComponent[npcModels.length];
			for (int i = 0; i < npcEntities.length; i++) {
				npcMoves[i] = (MoveComponent) npcEntities[i].getComponentByType(Component.ComponentType.MOVE);
			}
		}
		playerAnimator = (AnimationController) playerEntity.getComponentByType(Component.ComponentType.ANIMATION_CONTROLLER);
		playerModel = (ModelComponent) playerEntity.getComponentByType(Component.ComponentType.MODEL3D);
		playerMove = (MoveComponent) playerEntity.getComponentByType(Component.ComponentType.MOVE);
		if (playerAnimator == null) {
			System.out.println("Error, not init ComAnimationController for player, please ask Alex, thanks!");
		}		
	}

	@Override
	protected boolean canUpdate(RaceState state) {
		return (RaceState.STOP == state 
				|| RaceState.START == state
				|| RaceState.FINISHING == state
				|| state == RaceState.PRESTART);
	}	

	@Override
	public void onDestroy() {
		playerAnimator.destroy();
		if (npcAnimators != null) {
			for (int i = 0; i < npcAnimators.length; i++) {
				// Entries may be null when an NPC lacks an animation controller.
				if (npcAnimators[i] != null) {
					npcAnimators[i].destroy();
				}
			}
		}
	}
	@Override
	protected void onFinishing() {
		if (playerAnimator != null) {
			TaskSystem task = SystemManager.getInstance().getTaskSystem();
			if (task != null && task.getCurrentState() != LevelStar.EInvalid) {
				playerAnimator.setState(AnimationState.EWIN);
			}
			// stopTurn runs even when no win state was set, so the player's turn animation ends on
			// every finish.
			playerAnimator.stopTurn();
		}
	}

	@Override
	protected void onPreStart() {
		preStartActive = true;
	}

	@Override
	protected void onStart() {
		preStartActive = false;
	}

	@Override
	public void reset() {
		playerAnimator.reset();
		if (this.npcAnimators != null) {
			for (int i = 0; i < npcAnimators.length; i++) {
				if (npcAnimators[i] != null) {
					npcAnimators[i].reset();
				}
			}
		}
	}

	@Override
	public void update(long delta) {
		playerAnimator.tick(delta);
		
		if (this.npcAnimators != null) {
			for (int i = 0; i < npcAnimators.length; i++) {
				if (npcAnimators[i] != null) {
					npcAnimators[i].tick(delta);
				}
			}
		}

		// update tire
		if(tireNames == null){
			tireNames = new String[]{"Before_luntai_jt", "After_luntai_jt"};
		}
		WheelAnimator.updateWheels(delta, playerModel, playerMove, tireNames);

		if (preStartActive 
				&& npcModels != null
				&& npcMoves != null) {
			for (int i = 0; i < npcModels.length; i++) {
				WheelAnimator.updateWheels(delta, npcModels[i], npcMoves[i], tireNames);
			}
		}
	}

}
