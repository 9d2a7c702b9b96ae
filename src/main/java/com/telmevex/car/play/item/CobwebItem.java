/*
 * Cobweb item that fires up to two web projectiles from the owner's car and slows what they catch.
 * onUse picks a target, arms a free web slot and sets the launch velocity from the owner's
 * orientation and speed. Each update positions newly armed webs, grows them over their lifetime
 * and steers them toward the target. On contact, collectTargets and attachWebs apply the shared
 * slow buff to every eligible entity near the impact point. The two slots share one target, one
 * velocity and one launch distance, and onUse must run before update can move a web.
 */
package com.telmevex.car.play.item;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.BuffManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayerCar;
import com.telmevex.car.play.PlayerMovement;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.play.bossfight.BossFightData;
import com.telmevex.car.play.bossfight.BossFightData.FIGHT_STAGES;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.BuffSystem;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.components.AnimationController;
import com.telmevex.car.play.components.AnimationState;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.goldrace.GoldRaceData;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.Res;

public class CobwebItem extends PlayItem
{
    /**
     * Static scratch objects, shared by every instance and reused by onUse and update.
     */
    protected static Matrix tempMatrix = new Matrix();
    protected static SimpleVector tempVector = SimpleVector.a();

    protected final long stickDuration = 1500;
    private ModelComponent targetModel;
    /**
     * Holds the elapsed time of the web processed most recently in update, so with both slots
     * active it ends up with the later slot's value.
     */
    private float elapsedTime2;
    
    private float baseLaunchDistance = 400f;
    /**
     * Set in onUse as baseLaunchDistance plus the owner's speed, and reused by update whenever the
     * velocity is re-aimed at the target.
     */
    private float launchDistance;

    private float maxLifetime = 2000f;
    /**
     * Compared against a squared distance, so 20000 means a catch radius of about 141 units around
     * the impact point.
     */
    private float hitRange = 20000f;
    private float slowAmount = -0.5f;

    /**
     * Also a squared distance: a web reaches its target within about 31.6 units (sqrt 1000).
     */
    private float contactDistance = 1000f;

    private SimpleVector velocity = SimpleVector.a();

    private final float startRange = 500.0f;
    private final float startScale = 4.0f;

    private float scaleStart = 0f;
    private float scaleInTime = 800f;
    private float scaleOutStart = 800f;
    /**
     * Scaling runs in three phases: a scale-in until scaleInTime, a scale-out from scaleOutStart
     * to scaleOutEnd, then maxScale for the rest of the lifetime.
     */
    private float scaleOutEnd = maxLifetime;

    private float minScale = 0.1f;
    private float scaleUpTarget = 2f;
    private float scaleDownBase = 2f;
    private float maxScale = 10f;

    private EffectComponent effectComponent;
    private ModelComponent modelComponent;
    private MoveComponent moveComponent;
    private AnimationController animationController;

    // WEB
    private Object3D[] webObjects;
    /**
     * Set by onUse to hand a slot to update, which clears the flag after positioning that web
     * once.
     */
    private boolean[] webActive;
    /**
     * Per-slot age in milliseconds, reset to zero each time the slot is armed.
     */
    private float[] webElapsed;

    /**
     * Single buff instance, created lazily by createBuff and reused for every later hit.
     */
    protected MultiplierBuff webBuff;

    private void configureEffect()
    {
        effectComponent.muted = true;
        effectComponent.speedX = 4f;
        effectComponent.speedY = 500f;
    }

    public CobwebItem(GameEntity source)
    {
        super(source);

        range = 400f;
        // buffKey is the base slow duration in milliseconds that attachWebs passes to createBuff.
        buffKey = 2000L;
        itemType = ItemType.ECOBWEB;
        effectComponent = (EffectComponent) source.getComponentByType(com.telmevex.woo3d.entity.Component.ComponentType.EFFECT);
        duration = 1000;
        owner = source;
        modelComponent = (ModelComponent) source.getComponentByType(com.telmevex.woo3d.entity.Component.ComponentType.MODEL3D);
        moveComponent = (MoveComponent) source.getComponentByType(ComponentType.MOVE);
        animationController = (AnimationController) source.getComponentByType(com.telmevex.woo3d.entity.Component.ComponentType.ANIMATION_CONTROLLER);

        // webs
     	webObjects = new Object3D[2];
     	webActive = new boolean[webObjects.length];
     	webElapsed = new float[webObjects.length];
     	// Both slots are cloned from the same source model and start with b(false). This keeps
     	// them idle until onUse arms one.
     	Object3D srcWeb = (Object3D) Res.models.get("wang_1");
     	for(int i =0; i < webObjects.length; i++)
     	{
         	webObjects[i] = WheelAnimator.cloneWithState(srcWeb,true,true);
         	webActive[i] = false;
         	webObjects[i].b(false);
         	webObjects[i].b(256);
     	}
    }

    @Override
    protected BuffInfo createBuff(long duration)
    {
        // Every call returns the same object, so every target hit receives this one instance with
        // the duration of the latest call. The first call also ORs bit 8 into its priority.
        if (webBuff == null)
        {
            webBuff = new MultiplierBuff(-999, duration, slowAmount);
            webBuff.priority |= 8;
        }
        else
        {
            webBuff.duration = duration;
            webBuff.setBase(slowAmount);
        }

        return webBuff;
    }

    /*
     * (non-Javadoc)
     * @see com.telmevex.car.play.item.PlayItem#onUse(com.telmevex.car.play.item.ItemUseEvent, com.telmevex.car.play.AbstractRace)
     */
    @Override
    public void onUse(ItemUseEvent event, AbstractRace mAbstractRace)
    {
        super.onUse(event, mAbstractRace);
        
        // canUse is checked after super.onUse, so the base handling always runs even when the item
        // cannot be used.
        if (!canUse())
        {
            return;
        }
        
        if (event.source.isActive())
        {
            SoundPlayer.getInstance().playSoundOnce(R.raw.voice_use_cobweb);
        }

        configureEffect();

        RaceType mode = GameManager.getInstance().getPlayManager().getRaceData().env.raceType;
        if(mode == RaceType.BOSS_FIGHT)
        {
            // In a boss fight the search range grows from 400 to 1000 before findTarget runs.
            range = 1000f;
        }
        target = findTarget(event, mAbstractRace, 1,true);
		// When applyEffect("not_reattacked") succeeds and the found target is active, the web is
		// not launched. The voice line and effect setup above have already run by then.
		if (BuffManager.getInstance().applyEffect("not_reattacked") && target != null && target.isActive()) {
			return;
		}
        // show waring
        if (event.target != null && event.target.isActive())
        {
            // The player movement system is looked up lazily and cached the first time a warning
            // is needed.
            if (playerMovement == null)
            {
				RaceSystem sys = SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);
				if (sys instanceof PlayerMovement)
				{
					playerMovement = (PlayerCar) sys;
				}
            }

            playerMovement.showUnderAttackWaring();
        }

        // target
        if (target != null)
        {
            targetModel = (ModelComponent) target.getComponentByType(com.telmevex.woo3d.entity.Component.ComponentType.MODEL3D);
        }
        else
        {
            targetModel = null;
        }
        // Only the first slot whose g() returns false is armed. If both slots are busy, no new web
        // starts, but the velocity below is still recomputed.
        for(int i =0; i < webObjects.length; i++)
     	{
        	if(!webObjects[i].g())
        	{
    	       if (webObjects[i].Q() == null)
    	       {
    	           // A slot is added to the world the first time it is used, when Q() returns
    	           // null.
    	           GameManager.getInstance().getPlayManager().getGameContext().getWorld().b(webObjects[i]);
    	       }
    	       //init launch position
    	       webActive[i] = true;
    	       webElapsed[i] = 0f;
    	       webObjects[i].b(true);
    	       break;
        	}
     	}
     	
        if (animationController == null)
        {
            animationController = (AnimationController) owner.getComponentByType(com.telmevex.woo3d.entity.Component.ComponentType.ANIMATION_CONTROLLER);
        }

        if (animationController != null)
        {
            animationController.setRequestedState(AnimationState.ESHOOT);
        }

        Object3D body = modelComponent.getExtraObject3d("_body_");
        // The launch frame starts from the owner's model matrix, with its translation row replaced
        // by the body part's origin or, failing that, the model's origin.
        tempMatrix.d(modelComponent.getObject3d().v());
        if (body != null)
        {
            SimpleVector o = body.h(GameUtil.vectorOrigin);
            tempMatrix.a(3, o.x, o.y, o.z, 1f);
        }
        else
        {
            SimpleVector o = modelComponent.getObject3d().h(GameUtil.vectorOrigin);
            tempMatrix.a(3, o.x, o.y, o.z, 1f);
        }

        // local z direction
        tempMatrix.d(velocity);

        // The launch speed rises with the owner's speed. For example, a total speed of 100 gives
        // 400 + 100 = 500.
        launchDistance = baseLaunchDistance + moveComponent.getTotalSpeed();
        velocity.c(launchDistance);

        elapsedTime2 = 0f;

        markUsed();
    }

    protected void attachWebs(GameEntity[] targets, SimpleVector originLoc, boolean isCivilian)
    {
        for (int i = 0; i < targets.length; i++)
        {
            GameEntity target = targets[i];
            // Null entries and the owner itself are skipped, so the owner's own web never catches
            // it.
            if (target == null || target == owner)
            {
                continue;
            }

            ModelComponent targetModel = (ModelComponent) target.getComponentByType(com.telmevex.woo3d.entity.Component.ComponentType.MODEL3D);
            if (targetModel == null)
            {
                continue;
            }

            SimpleVector targetLoc = targetModel.position(GameUtil.vectorFront);
            // The target point is the model position combined with its center, and the impact
            // origin is tested against it by squared distance.
            targetLoc.l(targetModel.getCenter(GameUtil.vectorTarget));

            if (VectorMath.distanceSquared(originLoc, targetLoc) <= hitRange)
            {
                BuffSystem buffSystem = (BuffSystem) target.getComponentByType(BuffComponent.getType6());
                if (buffSystem != null)
                {
                    // For an active target the base 2000 ms is reduced by the effect multiplier. A
                    // multiplier of 0.25, for example, gives (1 - 0.25) * 2000 = 1500 ms.
                    long targetBufferKey = buffKey;
					if (target.isActive()) {
						 targetBufferKey = (long) ((1f - BuffManager.getInstance().getEffectMultiplier("negative_time_reduce")) * buffKey); // 玩家受降低减速时间的技能影响
						BuffManager.getInstance().useEffect("max_speed_add");
						BuffManager.getInstance().useEffect("not_reattacked");
					}        
					buffSystem.addBuff(createBuff(targetBufferKey));
                }

                // Civilians get a model-group change and a voice line instead of awarding the
                // owner score.
                if (isCivilian)
                {
                	targets[i].getHandler().onModelGroup(null);
                	GameUtil.playDefaultVoice();
                }
                else
                	addScore(owner);
                target.fireEntityEvent(owner);
                target.fireEntityEventWithValue(owner,priority);
                activateEffect(target);
                ParticleManager.getInstance().spawn(targetModel.getObject3d(), "cobweb");
            }
        }
    }

    @Override
    public void reset()
    {
    	// Each slot that is in the world is removed from it and its reference nulled.
    	for(int i = 0; i < webObjects.length; i++)
    	{
    		if(webObjects[i] != null && webObjects[i].Q() != null)
    		{
    			GameManager.getInstance().getPlayManager().getGameContext().getWorld().a(webObjects[i]);
    			webObjects[i] = null;
    		}	
    	}
    }
    
    @Override
    public void update(long elapsedTime)
    {
        super.update(elapsedTime);

        // The frame time is converted to seconds for movement. A 16 ms frame gives 0.016.
        float timePassed = elapsedTime * 0.001f;
        
        //each web
        for(int i =0; i < webObjects.length; i++)
     	{    	
        	if(webActive[i])
        	{
        		// The armed flag is one-shot: the web is placed at the launch frame, reset to
        		// minScale and oriented once, then only moves afterwards.
        		webActive[i] = false;
		        Object3D body = modelComponent.getExtraObject3d("_body_");
		        tempMatrix.d(modelComponent.getObject3d().v());
		        if (body != null)
		        {
		            SimpleVector o = body.h(GameUtil.vectorOrigin);
		            tempMatrix.a(3, o.x, o.y, o.z, 1f);
		        }
		        else
		        {
		            SimpleVector o = modelComponent.getObject3d().h(GameUtil.vectorFront);
		            tempMatrix.a(3, o.x, o.y, o.z, 1f);
		        }
		       
		        webObjects[i].A();
		        webObjects[i].y();		    
		        webObjects[i].f(minScale);	        
		        webObjects[i].w().d(tempMatrix);
				
				webObjects[i].b(true);
				
				SimpleVector eye = GameUtil.vectorEye;
		        SimpleVector scale = GameUtil.vectorScale;
		        modelComponent.getObject3d().c(tempMatrix);
		        tempMatrix.d(eye);
		        tempMatrix.c(scale);	        
		        webObjects[i].a(eye, scale);
        	}
        	
        	if (webObjects[i].g())
            {
                webElapsed[i] += elapsedTime;
                elapsedTime2 = webElapsed[i];
                float scaleAmount;
                // Worked examples: at 400 ms, 400/800 * (2 - 0.1) + 0.1 = 1.05. At 1400 ms, (1400
                // - 800)/(2000 - 800) * (10 - 2) + 2 = 6. From 2000 ms on, the scale is 10.
                if (elapsedTime2 < scaleInTime)
                {
                    scaleAmount = (elapsedTime2 - scaleStart) / (scaleInTime - scaleStart) * (scaleUpTarget - minScale) + minScale;
                }
                else if (elapsedTime2 < scaleOutEnd)
                {
                    scaleAmount = (elapsedTime2 - scaleOutStart) / (scaleOutEnd - scaleOutStart) * (maxScale - scaleDownBase) + scaleDownBase;
                }
                else
                {
                    scaleAmount = maxScale;
                }
    
                webObjects[i].f(scaleAmount);
    
                // Outside boss fights, an expired web stops here. The return leaves update
                // entirely, so later slots and updateProgress are skipped for this frame. In a
                // boss fight the web keeps flying at maxScale.
                if ((elapsedTime2 >= maxLifetime) && GameManager.getInstance().getPlayManager().getRaceData().env.raceType != RaceType.BOSS_FIGHT)
                {
                    webObjects[i].b(false);
                    return;
                }
                webObjects[i].a(webObjects[i].f(GameUtil.vectorOrigin), 10f * timePassed);
    
                // 追踪目标
                if (targetModel != null)
                {
                    SimpleVector targetLoc = targetModel.position(GameUtil.vectorOrigin);
                    targetLoc.l(targetModel.getCenter(GameUtil.vectorLeft));
                    // The web's current location is written into the shared tempVector before the
                    // distance test.
                    SimpleVector webLoc = webObjects[i].b(tempVector);
                    if (VectorMath.distanceSquared(targetLoc, webLoc) <= contactDistance)
                    {
                        // On contact the web is stopped. Racers and the boss are tested first,
                        // then civilians, and all of them use the target's location as the impact
                        // origin.
                        webObjects[i].b(false);
    
                        GameEntity[] cs = collectTargets();
                        if (cs != null)
                        {
                            attachWebs(cs, targetLoc, false);
                        }
    
                        RaceScene raceData = GameManager.getInstance().getPlayManager().getRaceData();
                        if (raceData.getCivilians() != null)
                        {
                            attachWebs(raceData.getCivilians(), targetLoc, true);
                        }
                    }
                    else
                    {
                        // Until contact, the velocity is re-aimed each frame from the web toward
                        // the target and held at launchDistance.
                        velocity.b(targetLoc);
                        velocity.m(webLoc);
                        velocity.d(velocity);
                        velocity.c(launchDistance);
                    }
                }
    
                // The displacement for this frame is velocity times elapsed seconds. For example,
                // 500 * 0.016 = 8 units along the aimed direction.
                webObjects[i].a(velocity.x * timePassed, velocity.y
                        * timePassed, velocity.z * timePassed);
            }
        }
        updateProgress(42);
    }

    /**
     * 获取所有的可以被使用蜘蛛网的对象
     */
    protected GameEntity[] collectTargets()
    {
        GameEntity[] result = null;
        RaceScene raceData = GameManager.getInstance().getPlayManager().getRaceData();
        if (raceData.env.raceType == RaceType.BOSS_FIGHT)
        {
            BossFightData bossRaceData = (BossFightData) raceData;

            // In a boss fight, the boss car is returned only during the boss stage. In any other
            // stage the array is empty, so nothing is caught.
            result = new GameEntity[bossRaceData.getCurrentStage() == FIGHT_STAGES.BOSS_FIGHT ? 1 : 0];
            if (bossRaceData.getCurrentStage() == FIGHT_STAGES.BOSS_FIGHT)
            {
                result[0] = bossRaceData.bossCar;
            }
        }
        else if (raceData.env.raceType == RaceType.GOLD)
        {
            GoldRaceData goldRaceData = (GoldRaceData) raceData;
            // In a gold race the single entry may be null, which attachWebs skips.
            result = new GameEntity[]{goldRaceData.getBigcars()};
        }
        else
        {
            // The array is sized first, then filled in the same order: NPC cars, player car,
            // police car. Absent entries are left out rather than stored as null.
            int count = 0;
            if (raceData.npcCars != null)
            {
                count += raceData.npcCars.length;
            }
            if (raceData.playerCar != null)
            {
                count += 1;
            }
            if (raceData.policeCar != null)
            {
                count += 1;
            }

            result = new GameEntity[count];
            int index = 0;
            if (raceData.npcCars != null)
            {
                for (int i = 0; i < raceData.npcCars.length; i++)
                {
                    result[index++] = raceData.npcCars[i];
                }
            }

            if (raceData.playerCar != null)
            {
                result[index++] = raceData.playerCar;
            }
            if (raceData.policeCar != null)
            {
                result[index++] = raceData.policeCar;
            }
        }
        return result;
    }
}
