/*
 * Implements the claw pickup. A use picks one nearby car ahead of the user, shows effects,
 * notifies the skill system, adds score and attaches a slowdown buff to whichever car ends up as
 * the target. onUse stores the race and lazily builds the candidate model arrays through
 * initTargets. It then takes either the boss path (findBossTarget, which tries npc cars before
 * civilians) or the regular findTarget path, and ends with applyHit. Cars already grabbed are
 * remembered in targets so later uses skip them, and update runs a timed slow-motion phase that
 * restores normal speed and the follow camera when it ends.
 */
package com.telmevex.car.play.item;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayerCar;
import com.telmevex.car.play.PlayerMovement;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.play.components.AnimationController;
import com.telmevex.car.play.components.AnimationState;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.camera.CameraController.ViewModeType;
import com.telmevex.woo3d.util.Engine;

import java.util.ArrayList;

public class ClawItem extends PlayItem {

	/**
	 * Parallel arrays: npcModels[i] is the model of npcCars[i], and findClawTarget relies on these
	 * indexes matching. The civilian pair follows the same rule; both pairs are filled by
	 * initTargets.
	 */
	GameEntity npcCars[];
	Object3D npcModels[];
	GameEntity civilianCars[];	// civilian cars
	Object3D civilianModels[];		
	Object3D playerModel;

	
	private AbstractRace race;

	private boolean bossMode = false;

	/**
	 * Compared against a squared distance, so the reach is 500 units (500 * 500 = 250000).
	 */
	private final int maxTargetDistance = 250000;	// nearby only!

	/**
	 * While true, update forces the race's slow-time multiplier to slowMultiplier until
	 * slowDuration seconds have accumulated in elapsedTime3.
	 */
	private boolean slowing;

	private final float slowMultiplier = 0.2f;
	private final float slowDuration = 0.3f;
	private float elapsedTime3;

	/**
	 * Cars already picked by findClawTarget; a car in this list is skipped on later uses, and only
	 * setBossMode empties it.
	 */
	ArrayList targets = new ArrayList();

	/**
	 * Scratch vectors that every measureAlignment call overwrites, so each result must be used
	 * before the next call.
	 */
	SimpleVector playerDirection = new SimpleVector();
	SimpleVector tempVector = new SimpleVector();

	private CarIntroAnimation introAnimation = null;

	private ParticleManager effectManager;

	protected BuffInfo createBuff(long houldTiem) {
		return null;
	}

	public ClawItem(GameEntity owner) {
		super(owner);
		this.slowing = false;
		this.itemType = ItemType.ECLAW;
		this.range = 120.0f;
		this.buffKey = 4000;
		this.duration = 500;

		this.effectManager = ParticleManager.getInstance();
	}
	
	/**
	 * Fills playerDirection from the player model and tempVector from points of both models, then
	 * returns a value computed from the two vectors; findClawTarget takes a candidate only when
	 * this value is above zero.
	 */
	private float measureAlignment(Object3D me, Object3D opponent) {
		me.f(this.playerDirection);
		playerDirection.d(playerDirection);
		tempVector.b(opponent.h(GameUtil.vectorOrigin));
		tempVector.m(me.h(GameUtil.vectorFront));
		tempVector.d(tempVector);
		return playerDirection.f(tempVector);	
	}
	
	/**
	 * Walks models in index order and returns the first car that is within reach, not yet in
	 * targets and passes the alignment test, recording it in targets before returning. Returns
	 * null when models is null or nothing qualifies, so a race without civilians just yields no
	 * civilian target.
	 */
	private GameEntity findClawTarget(GameEntity[] cars, Object3D[] models){
		GameEntity targetEntity = null;
		
		if (models == null) {
			return targetEntity;
		}
		
		for(int i=0;i<models.length;i++){
			
			final float distSquare = VectorMath.distanceSquared(
					this.playerModel.h(GameUtil.vectorOrigin),
					models[i].h(GameUtil.vectorFront));
			
			if(distSquare <= maxTargetDistance){
				
				boolean bFind = false;
				for(int j=0;j<this.targets.size();j++){
					if(this.targets.get(j) == cars[i]){
						bFind = true;
						break;
					}
				}
				if(!bFind){
					//check if opponent is ahead of you
					float dot = this.measureAlignment(this.playerModel, models[i]);
					
					if (dot > 0) {
						targetEntity = cars[i];
						this.targets.add(cars[i]);
						return targetEntity;
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * Does nothing without a target. Notifies the skill system from whichever side is active:
	 * onHitOther when the source is active, otherwise onHitted when the target is.
	 */
	private void applyClawHit(ItemUseEvent e, ModelComponent m3c) {
		if(e.target == null){
			return;
		}
		ModelComponent m3c2 = (ModelComponent)e.target.getComponentByType(ComponentType.MODEL3D);
		
		this.effectManager.spawn(m3c2.getObject3d(), "explode");
		GameUtil.playDefaultVoice();
        
		if (e.source.isActive()) {
			CharacterSkillSystem.getInstance().onHitOther(ItemType.ECLAW, e.target);
		} else if(e.target.isActive()) {
			CharacterSkillSystem.getInstance().onHitted(ItemType.ECLAW, e.source);
		}
        
		this.activateEffect(e.target);	// enemy car targeted
		
		this.addScore(e.source);
		
		//Set last hit
		e.target.fireEntityEvent(e.source);
		
		// The swap changes the caller's event, so the civilian check, the slowdown buff below and
		// the later applyHit in onUse all act on the swapped pair, while effects, score and
		// last-hit above already went to the original target.
		if (CharacterSkillSystem.getInstance().hasEffect(SkillEffect.INVERSE)) {
			// hurt myself instead
			GameEntity tmp = e.target;
			e.target = e.source;
			e.source = tmp;
		}
		// An inactive target that is in the race's civilian list has its model group cleared
		// through its handler; inactive non-civilians are left alone.
		if(!e.target.isActive()){
        	//if target is a civilian, just close the handler to dispose it
        	RaceScene rs = GameManager.getInstance().getPlayManager().getRaceData();
           	if(rs.getCivilians() != null){
           		for(int i=0;i<rs.getCivilians().length;i++){
           			if (e.target == rs.getCivilians()[i]){
           				e.target.getHandler().onModelGroup(null);
           				break;
           			}
           		}
           	}
        }
        
		// The slowdown uses this item's buffKey (4000 from the constructor) and a -0.9 value;
		// OR-ing 8 into priority sets that bit without clearing others. A target without a
		// BuffComponent gets no buff.
		MultiplierBuff slowdown = new MultiplierBuff(1, this.buffKey, -0.9f);
		slowdown.priority |= 8;
		slowdown.setDefendable(true);
		BuffComponent buffComp = (BuffComponent)e.target.getComponentByType(BuffComponent.getType6());
		if (buffComp != null && slowdown != null) {
			buffComp.addBuff(slowdown);
		}
    	slowdown.setDefendable(true);
		if (buffComp != null && slowdown != null) {
			buffComp.addBuff(slowdown);
		}
	}

	/**
	 * Tries npc cars first and falls back to civilians only when none qualifies; a civilian picked
	 * here has its model group cleared at once. Stores the result, possibly null, in e.target and
	 * returns whether one was found; onUse ignores the result and relies on applyClawHit returning
	 * early on null.
	 */
	private boolean findBossTarget(ItemUseEvent e){
		
		GameEntity targetEntity = null;
		targetEntity = findClawTarget(this.npcCars,this.npcModels);
		
		if(targetEntity == null){
			targetEntity = findClawTarget(this.civilianCars,this.civilianModels);
			if(targetEntity != null){
				targetEntity.getHandler().onModelGroup(null);
			}
		}
		e.target = targetEntity;
		
		if(e.target != null){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Each array is built only while it is still null, so the first successful lookup is kept for
	 * the life of the item; if race data has no npc or civilian cars yet, the arrays stay null and
	 * are retried on the next use. Requires race to be set, which onUse does just before calling.
	 */
	private void initTargets() {
		// query models to prepare for intersection
		if(this.npcModels == null){
			npcCars = race.getRaceData().npcCars;
			if (npcCars != null) {
				npcModels = new Object3D[npcCars.length];
				for (int i = 0; i < npcCars.length; i++) {
					ModelComponent c = (ModelComponent)npcCars[i].getComponentByType(ComponentType.MODEL3D);
					npcModels[i] = c.getObject3d();
				}
			}
		}
		if(this.playerModel == null){
			GameEntity playerCars = race.getRaceData().playerCar;
			if (playerCars != null) {
				ModelComponent c  = (ModelComponent)playerCars.getComponentByType(ComponentType.MODEL3D);
				playerModel = c.getObject3d();
			}
		}
		if(this.civilianModels == null){
			this.civilianCars = race.getRaceData().getCivilians();
			if (civilianCars != null) {
				civilianModels = new Object3D[civilianCars.length];
				for (int i = 0; i < civilianCars.length; i++) {
					ModelComponent c = (ModelComponent)civilianCars[i].getComponentByType(ComponentType.MODEL3D);
					civilianModels[i] = c.getObject3d();
				}
			}
		}
	}
	
	public void onUse(ItemUseEvent e, AbstractRace currentRace) {
		// A failed canUse returns before any sound, effect or target search.
		if (!canUse()) {
			return;
		}
		
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_use_claw);
		
		if(this.effectManager == null){
			this.effectManager = ParticleManager.getInstance();
		}
		
		// The movement system is fetched once and kept only if it is a PlayerCar; update later
		// calls setAttackByClaw on it.
		if(this.playerMovement == null){
			RaceSystem raceSystem = SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);
			if(raceSystem instanceof PlayerCar){
				this.playerMovement = (PlayerCar)raceSystem;
			}
		}
		
		// Set before initTargets, which reads race data through it, and kept for the slow-time
		// handling in update.
		this.race = currentRace;	
		
		// lazy init
		this.initTargets();
		
		ModelComponent m3c = (ModelComponent)e.source
				.getComponentByType(ComponentType.MODEL3D);
		
		AnimationController m = (AnimationController) e.source.getComponentByType(ComponentType.ANIMATION_CONTROLLER);
		// The claw animation is requested only when the source has an animation controller and
		// player init is enabled.
		if(m != null && PlayerInit.getInstance().isEnabled)
			m.setRequestedState(AnimationState.ECLAW);

		// Boss mode spawns a looping effect and goes through findBossTarget; the regular path asks
		// findTarget for one target and skips the hit when none is found.
		if (bossMode) {
			this.effectManager.spawn(this.playerModel, "clow_boss").setLooping(true);
			
			
			findBossTarget(e);
			this.applyClawHit(e, m3c);
		} else {
			this.effectManager.spawn(this.playerModel, "clow");
			e.target = this.findTarget(e, currentRace, 1, true);
			if (e.target != null) {
				applyClawHit(e, m3c);
			}
		}
		
		// in boss and gold races, report the use while the user has a boost or invincibility buff
		if(currentRace.getType() == RaceType.BOSS_FIGHT){
			BuffComponent buffComp = (BuffComponent) e.source
					.getComponentByType(BuffComponent.getType6());
			if(buffComp != null && (buffComp.hasBuff(BuffType.EACCELERATOR)||buffComp.hasBuff(BuffType.EINVINCIBILITY))){
	           	currentRace.getRaceData().bossCar.fireEntityEventWithValue(e.source, this.priority);
	        }
		}
		if(currentRace.getType() == RaceType.GOLD){
			
			BuffComponent buffComp = (BuffComponent) e.source
					.getComponentByType(BuffComponent.getType6());
			if(buffComp != null && (buffComp.hasBuff(BuffType.EACCELERATOR)||buffComp.hasBuff(BuffType.EINVINCIBILITY))){
					currentRace.getRaceData().bigCar.fireEntityEventWithValue(currentRace.getRaceData().bigCar, this.priority);
	           	
	        }
		}
		
		// Runs for every use that passed canUse, even when no car was hit, and sees any INVERSE
		// swap made in applyClawHit.
		this.applyHit(e);
	}
	
	/**
	 * Clearing targets lets cars grabbed earlier be chosen again after a mode change.
	 */
	public void setBossMode(boolean value) {
		this.targets.clear();
		this.bossMode = value;
	}
	
	@Override
	public void update(long timeLodged){
		super.update(timeLodged);
		
		if(this.introAnimation != null){
			this.introAnimation.update(timeLodged);
		}
		
		if (this.slowing) {
			if (this.race != null) {
				this.race.setSlowTimeMulti(this.slowMultiplier);
			}
			// timeLodged is in milliseconds and elapsedTime3 in seconds: at 16 ms frames it grows
			// by 0.016 and reaches 0.304 on the 19th frame, passing the 0.3 s duration.
			float dtime = timeLodged * 0.001f;
			elapsedTime3 += dtime;
			if (slowDuration <= elapsedTime3) {	// done
				elapsedTime3 = 0.0f;
				this.slowing = false;
				this.race.setSlowTimeMulti(1.0f);	// reset to normal

				this.playerMovement.setAttackByClaw(null);

				Engine.camera.setViewMode(ViewModeType.FOLLOW);
			}
		}
		
		// 41 is the id ItemManager maps to ECLAW.
		this.updateProgress(41);
	}
}
