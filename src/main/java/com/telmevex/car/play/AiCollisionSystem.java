/*
 * Resolves contacts between the player car and AI-driven cars. The constructor attaches an
 * NpcAiUpdater handler to each NPC, civilian and police entity and caches the player's components.
 * Those handlers lead into handleAiCollision or handlePoliceCollision. Both share one cooldown, so
 * a handled hit blocks further hits until update has counted it back to zero. onPreStart must run
 * before any NPC collision is handled, because it looks up the player movement system that
 * handleAiCollision queries. A knockout starts at most one CarIntroAnimation at a time, and update
 * then advances it each frame.
 */
package com.telmevex.car.play;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.buff.ExtraSpeedData;
import com.telmevex.car.play.buff.StagnationTimedBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.MicroAirItem;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.math.VectorMath;

public class AiCollisionSystem extends RaceSystem {

	/**
	 * Reduced by each update delta; while it is above zero both collision handlers do nothing. For
	 * example, after being set to 500 with a delta of 16 it reaches zero on the 32nd update.
	 */
	private long collisionCooldown; // 碰撞冷却，避免多次碰撞
	private GameEntity[] npcCars;
	private GameEntity[] civilians;
	private GameEntity policeCar;
	
	private ModelComponent playerModel;
	private MoveComponent playerMove;
	private CollisionComponent playerCollision;
	
	private ModelComponent[] civilianModels;
	private EffectComponent[] civilianEffects;
	
	/**
	 * How long a knocked-out NPC is stalled, taken from the player's micro air vehicle item; it
	 * stays 0 when the player has no weapon or no such item.
	 */
	private long microAirInterval;
	private CarIntroAnimation introAnimation;
	private AbstractRace race;
	private PlayerCar playerCarSystem;
	
	/**
	 * Scratch vectors reused on every collision, so their contents only hold meaning within a
	 * single handleAiCollision call.
	 */
	private SimpleVector tempA = SimpleVector.a();
	private SimpleVector tempB = SimpleVector.a();
	private SimpleVector tempC = SimpleVector.a();


	public AiCollisionSystem(AbstractRace race){
		super(race.getGameContext());

		this.npcCars = race.getRaceData().npcCars;
		this.race = race;
		// Each handler receives this system, the entity's index in its array and an AI type;
		// police always use index 0.
		bindNpcAi();

		this.civilians = race.getRaceData().getCivilians();
		bindCivilianAi();

		GameEntity playerCar = race.getRaceData().playerCar;
		this.playerModel = (ModelComponent) playerCar.getComponentByType(Component.ComponentType.MODEL3D);
		this.playerMove = (MoveComponent) playerCar.getComponentByType(Component.ComponentType.MOVE);
		this.playerCollision = (CollisionComponent) playerCar.getComponentByType(Component.ComponentType.COLLISION);

		this.policeCar = race.getRaceData().policeCar;
		bindPoliceAi();

		// Parallel arrays in the same order as civilians, so civilianEffects[i] belongs to
		// civilians[i].
		if (civilians != null) {
			this.civilianModels = new ModelComponent[civilians.length];
			this.civilianEffects = new EffectComponent[civilians.length];
			for (int i = 0; i < civilians.length; i++) {
				this.civilianModels[i] = (ModelComponent) civilians[i].getComponentByType(Component.ComponentType.MODEL3D);
				this.civilianEffects[i] = (EffectComponent) civilians[i].getComponentByType(Component.ComponentType.EFFECT);
			}
		}
		WeaponComponent weapon = (WeaponComponent) playerCar.getComponentByType(Component.ComponentType.WEAPON);
		if(weapon != null){
			MicroAirItem item = (MicroAirItem) weapon.findItem(ItemType.EMICRO_AIR_VEHICLE);
			if(item!=null){
				microAirInterval = item.getInterval();
			}
			else{
				microAirInterval = 0;
			}
		}
	}
	
	private void bindPlayerMovement() {
		RaceSystem system = SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);
		DebugUtils.checkNotNull(system);
		if (system instanceof PlayerCar) {
			playerCarSystem = (PlayerCar) system;
		}		
	}
	
	/**
	 * The argument is used as an index into the civilian arrays, and it pauses that civilian's
	 * effect.
	 */
	final void setPlayerCar(int type) {
		civilianEffects[type].paused = true;
	}

	private void bindNpcAi() {
		if (npcCars != null) {
			for (int i = 0; i < npcCars.length; i++) {
				npcCars[i].setHandler(new NpcAiUpdater(this, i, AiType.AI_NPC));
			}
		}
	}

	/**
	 * Skipped while on cooldown, in boss fights and tutorials, while the player is AI-driven, or
	 * during the claw unique skill.
	 */
	final void handleAiCollision(int index) {
		if (collisionCooldown <= 0 
				&& race.getRaceData().env.raceType != RaceType.BOSS_FIGHT
				&& race.getRaceData().env.raceType != RaceType.TUTORIAL
				&& !playerCarSystem.isAIMoving() && !playerCarSystem.isAfeiClawUniqueSkill()) {
			GameEntity npc = npcCars[index];
			ModelComponent aiModel = (ModelComponent) npc.getComponentByType(Component.ComponentType.MODEL3D);
			MoveComponent aiMove = (MoveComponent) npc.getComponentByType(Component.ComponentType.MOVE);
			Object3D aiObject = aiModel.getObject3d();

			// The car currently held by the claw attack is ignored.
			if(playerCarSystem.getAttackByClaw() != aiObject){
				aiObject.h(tempA);
				this.playerModel.getObject3d().h(tempC);
				final SimpleVector BA = tempC.g(tempA);

				SimpleVector playerFront = this.playerModel.getObject3d().e(GameUtil.vectorFront);
				SimpleVector playerRight = this.playerModel.getObject3d().d(GameUtil.vectorRight);
				SimpleVector reversedRight = GameUtil.tempVector;
				// reversedRight is GameUtil's shared temp vector, here set to the negated player
				// right vector.
				reversedRight.b(playerRight);
				reversedRight.c(-1.0f);

				// 判断碰撞位置与player朝向，计算碰撞车撞击面
				aiObject.f(tempB);
				float xDotZ = tempB.f(BA);
				SimpleVector playerUp = GameUtil.vectorUp;
				tempB.a(BA, playerUp);
				// The sign of this product picks the plain or the reversed right vector, which is
				// blended with tempB at factor 0.3 before being applied to the NPC model with
				// playerFront.
				if (playerUp.f(playerFront) > 0) {
					VectorMath.interpolate(tempB, reversedRight, 0.3f, reversedRight);
					aiObject.a(reversedRight, playerFront);
				} else {
					VectorMath.interpolate(tempB, playerRight, 0.3f, playerRight);
					aiObject.a(playerRight, playerFront);
				}
				// AI车撞击性质，减速还是弹飞
				BuffComponent playerBuff = (BuffComponent) playerMove.getComponent(Component.ComponentType.BUFF);
				boolean isInvincibilityBuff = playerBuff.hasBuff(BuffType.EINVINCIBILITY);

				boolean isDefendBuff = playerBuff.hasBuff(BuffType.EDEFENSIVE_ALL);
				// Under a full defensive buff nothing happens and no cooldown is set, so the next
				// contact is checked again.
				if (!isDefendBuff ) {
					// Invincibility or an overridden BuffManager turns the hit into a knockout: a
					// stall, an explosion, a scored hit, and the break voice only when no
					// animation has been created since the last reset.
					if(isInvincibilityBuff ||  BuffManager.getInstance().isOverridden() ){
						BuffComponent aiBuff = (BuffComponent) npc.getComponentByType(Component.ComponentType.BUFF);
						aiBuff.addBuff(new StagnationTimedBuff(0, microAirInterval));

						ParticleManager.getInstance().spawn(aiObject, "explode");
						ScoreComponent scoreCpt = (ScoreComponent) this.playerModel.getComponent(Component.ComponentType.SCORE);
						if (scoreCpt != null) {
							scoreCpt.registerHit();
						}

						if (introAnimation == null) {
							GameUtil.sendRefreshMessage(R.raw.voice_collision_break);
						}
						// 爆炸
						if (introAnimation == null || introAnimation.isShowingFinished()) {
							introAnimation = new CarIntroAnimation(race, npc);
							introAnimation.onReset();
							introAnimation.beginState();
						}
					} else {
						// For example, xDotZ 0.9 quarters the NPC speed, turning 100 into 25. A
						// value of -0.9 gives the NPC a 500-long extra-speed buff equal to player
						// total speed minus NPC total speed, for example 120 - 80 = 40. Values
						// between -0.8 and 0.8 change no speed.
						if (xDotZ > 0.8f) {
							// 小减速
							aiMove.setCurrentSpeed(aiMove.getCurrentSpeed() * 0.25f);
						} else if (xDotZ < -0.8f) {
								// 弹飞
								BuffComponent aiBuff = (BuffComponent) aiMove.getComponent(Component.ComponentType.BUFF);
								float addSpeed = playerMove.getTotalSpeed() - aiMove.getTotalSpeed();
								aiBuff.addBuff(new ExtraSpeedData(0, 500, addSpeed, 0f));
						}
						playerCollision.triggered = true;
					}
					System.out.println("Log.AICollision with Player : ");
					// Any contact not blocked by the defensive buff starts the shared cooldown.
					collisionCooldown = 500;
				}
			}
		}
	}

	private void bindCivilianAi() {
		if (civilians != null) {
			for (int i = 0; i < civilians.length; i++) {
				civilians[i].setHandler(new NpcAiUpdater(this, i, AiType.AI_CIVILIAN));
			}
		}
	}

	private void bindPoliceAi() {
		if (policeCar != null) {
			policeCar.setHandler(new NpcAiUpdater(this, 0, AiType.AI_POLICE));
		}
	}

	/**
	 * The cooldown is set even without invincibility, so a plain police contact does nothing else
	 * but still blocks NPC collisions for 500.
	 */
	final void handlePoliceCollision() {
		if (collisionCooldown <= 0) {
			BuffComponent playerBuff = (BuffComponent) playerMove.getComponent(Component.ComponentType.BUFF);
			boolean isInvincibilityBuff = playerBuff.hasBuff(BuffType.EINVINCIBILITY);
			if (isInvincibilityBuff) {
				// 爆炸
				ModelComponent model = (ModelComponent) policeCar.getComponentByType(Component.ComponentType.MODEL3D);
				ParticleManager.getInstance().spawn(model.getObject3d(), "explode");

				ScoreComponent scoreCpt = (ScoreComponent) this.playerModel.getComponent(Component.ComponentType.SCORE);
				scoreCpt.registerHit();

				if (introAnimation == null || introAnimation.isShowingFinished()) {
					introAnimation = new CarIntroAnimation(race, policeCar);
					introAnimation.onReset();
					introAnimation.beginState();
				}
			}
			collisionCooldown = 500;
		}
	}
	
	@Override
	protected void onPreStart() {
		// Fills playerCarSystem for handleAiCollision; the result is checked for null and kept
		// only if it is a PlayerCar.
		bindPlayerMovement();
	}
	
	@Override
	protected void onStart() {		
		if (playerCarSystem != null) {
			// Skipped when no PlayerCar movement system was found.
			playerCarSystem.SetPlayerCollisionState(true);
		}		
	}

	@Override
	public void reset() {
		// Dropping the animation means the next knockout plays the break voice again.
		if (introAnimation != null) {
			introAnimation = null;
		}
	}

	@Override
	public void update(long delta) {
		if (collisionCooldown > 0) {
			// Clamped at zero so a large delta never leaves the cooldown negative.
			collisionCooldown = Math.max(0, collisionCooldown-delta);
		}
		if (introAnimation != null) {
			introAnimation.update(delta);
		}
	}
}
