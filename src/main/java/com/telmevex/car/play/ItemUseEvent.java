/*
 * Builds and runs the player's feedback effects for one race. Vibration, sparks, weapon and speed
 * effects are always created, and the race type picks the rest. The object registers itself with
 * the race as a RenderHook, so onRender draws the speed and flash effects while update ticks the
 * others once per step. The mode-specific fields may be null, so each lifecycle method checks them
 * before use. reset returns the effects to their start state and sets firstUpdate again, so ranks
 * are shown afresh on the next update.
 */
package com.telmevex.car.play;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.play.effect.AimEffectController;
import com.telmevex.car.play.effect.CarSparkEffect;
import com.telmevex.car.play.effect.DefenseEffectGroup;
import com.telmevex.car.play.effect.EliminateFlashEffect;
import com.telmevex.car.play.effect.ExplosionEffectGroup;
import com.telmevex.car.play.effect.MissileTextureEffect;
import com.telmevex.car.play.effect.RankingEffectGroup;
import com.telmevex.car.play.effect.SpeedEffect;
import com.telmevex.car.play.effect.VibrationEffect;
import com.telmevex.car.play.effect.WeaponEffectController;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;

public class ItemUseEvent extends RaceSystem implements RenderHook{
	private CarSparkEffect sparkEffect;
	private WeaponEffectController weaponEffect;
	private DefenseEffectGroup defenseEffect;
	private VibrationEffect vibration;
	private AimEffectController aimEffectController;
	private SpeedEffect speedEffect;
	private MissileTextureEffect missileEffect;
	private EliminateFlashEffect flashEffect;
	private RankingEffectGroup rankingEffect;
	private ExplosionEffectGroup explosionEffect;
	private boolean firstUpdate = true;
	private CollisionComponent collision;
	
	public ItemUseEvent(AbstractRace race) {
		super(race.getGameContext());
		World world = getGameContext().getWorld();
		GameEntity playerCar = race.getRaceData().playerCar;

		collision = (CollisionComponent) playerCar.getComponentByType(ComponentType.COLLISION);
		vibration = new VibrationEffect(collision, getGameContext().getContext());
		sparkEffect = new CarSparkEffect(world, collision);
		weaponEffect = new WeaponEffectController(world, playerCar);
		speedEffect = new SpeedEffect(playerCar);

		// ELIMINATE gets flash, ranking, defense and explosion. NORMAL gets missile, defense,
		// explosion and ranking. TIMING gets defense with no NPC list, plus flash. DEMOLITION gets
		// missile and flash. Any other type gets no optional effects.
		switch (race.getType()) {
		case ELIMINATE: {
			flashEffect = new EliminateFlashEffect(playerCar);
			rankingEffect = new RankingEffectGroup(race.getRaceData().npcCars);
			defenseEffect = new DefenseEffectGroup(playerCar, race.getRaceData().npcCars);
			explosionEffect = new ExplosionEffectGroup(race, race.getRaceData().npcCars, playerCar);
			break;
		}
		case NORMAL: {
			missileEffect = new MissileTextureEffect(playerCar, race.getRaceData().npcCars);
			defenseEffect = new DefenseEffectGroup(playerCar, race.getRaceData().npcCars);
			explosionEffect = new ExplosionEffectGroup(race, race.getRaceData().npcCars, playerCar);
			rankingEffect = new RankingEffectGroup(race.getRaceData().npcCars);
			break;
		}
		case TIMING: {
			defenseEffect = new DefenseEffectGroup(playerCar, null);
			flashEffect = new EliminateFlashEffect(playerCar);
			break;
		}
		case DEMOLITION: {
			missileEffect = new MissileTextureEffect(playerCar, race.getRaceData().npcCars);
			flashEffect = new EliminateFlashEffect(playerCar);
			break;
		}
		default:
			break;
		}

		// Handing this object to the race as a post-draw listener is the path by which onRender is
		// reached.
		race.registerPostDrawListener(this);
	}

	@Override
	public void onRender(World world, FrameBuffer output, long dt) {
		speedEffect.update(world, output, dt);
		if (flashEffect != null) {
			flashEffect.update(world, output, dt);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		vibration.shutdown();
		if (defenseEffect != null) {
			defenseEffect.reset();
		}
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();
		// Rank labels are hidden during pre-start and shown again in onStart.
		if (rankingEffect != null) {
			rankingEffect.hideLabels();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (rankingEffect != null) {
			rankingEffect.showLabels();
		}
	}

	@Override
	public void reset() {
		super.reset();
		// weaponEffect and speedEffect are created for every race type, so they need no null check
		// here.
		weaponEffect.stop();
		speedEffect.reset();
		if (aimEffectController != null) {
			aimEffectController.resetAll();
		}
		if (missileEffect != null) {
			missileEffect.reset();
		}
		if (defenseEffect != null) {
			defenseEffect.deactivate();
		}
		if (explosionEffect != null) {
			explosionEffect.reset();
		}
		if (rankingEffect != null) {
			rankingEffect.hideRanks();
		}
		if (flashEffect != null) {
			flashEffect.reset();
		}
		// Setting firstUpdate again makes the next update call showRanks, undoing the hideRanks
		// done above.
		firstUpdate = true;
	}

	@Override
	public void update(long dt) {
		vibration.tick(dt);
		sparkEffect.update(dt);
		if (aimEffectController != null) {
			aimEffectController.update(dt);
		}
		weaponEffect.update(dt);
		if (missileEffect != null) {
			missileEffect.update(dt);
		}
		if (defenseEffect != null) {
			defenseEffect.update(dt);
		}
		if (explosionEffect != null) {
			explosionEffect.update(dt);
		}
		if (rankingEffect != null) {
			// showRanks runs only on the first update after construction or reset, because
			// firstUpdate is cleared at the end of every update.
			if (firstUpdate) {
				rankingEffect.showRanks();
			}
			rankingEffect.updateRanks(dt);
		}

		firstUpdate = false;
	}
}
