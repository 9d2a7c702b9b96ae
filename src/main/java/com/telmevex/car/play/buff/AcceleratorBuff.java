/*
 * A speed-boost buff: attaching it to an active entity spawns looping particle effects tied to car
 * parts, plays a voice cue and requests a speed-up animation. Each update then scales the entity's
 * acceleration by how its current speed compares with its base speed. Detaching stops the effects
 * from looping, resets acceleration and requests the speed-up-end animation. update only acts
 * after onAttach has stored the entity.
 */
package com.telmevex.car.play.buff;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.components.AnimationController;
import com.telmevex.car.play.components.AnimationState;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.data.CarVariant;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.resource.ColorFadeShader;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ShaderPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class AcceleratorBuff extends AbstractBuff {
	private ArrayList effects = new ArrayList();	
	private GameEntity entity = null;
	
	protected AcceleratorBuff(MultiplierBuff data) {
		super(data);
	}
	
	/**
	 * Returns null for any other buff type; data of this type is assumed to be a MultiplierBuff,
	 * or the cast fails.
	 */
	static Buff create(BuffInfo data) {
		return (kind() == data.getType())?
			new AcceleratorBuff((MultiplierBuff)data) : null;
	}
	
	public static BuffType kind() {
		return BuffType.EACCELERATOR;
	}
	
	/**
	 * Spawns a looping effect on the model and binds it to the named joint; subclasses may
	 * override it.
	 */
	protected EffectGroup createEffect(Object3D model, String name, String bindingJoint) {
		EffectGroup effect = ParticleManager.getInstance().spawn(model, name);
        effect.setLooping(true);
        effect.bindJoint(bindingJoint);
        return effect;
	}
	
	public void update(long elapsedTime) {
		super.update(elapsedTime);
		
		if (entity != null) {
			MoveComponent m = (MoveComponent) entity.getComponentByType(Component.ComponentType.MOVE);
			// Thresholds are three and five quarters of base speed. With base speed 100, a speed
			// up to 75 triples acceleration, up to 125 multiplies it by 1.5, and anything faster
			// by 1.2.
			if (m.getCurrentSpeed() <= m.getBaseSpeed() / 4.0f * 3.0f) {
				m.setAcceleration(m.getAcceleration() * 3.0f);
			} else if (m.getCurrentSpeed() <= m.getBaseSpeed() / 4.0f * 5.0f) {
				m.setAcceleration(m.getAcceleration() * 1.5f);
			} else {
				m.setAcceleration(m.getAcceleration() * 1.2f);
			}
		}
	}

	public void onAttach(GameEntity entity) {
		// An inactive entity gets nothing and entity stays null, so update leaves acceleration
		// alone.
		if (!entity.isActive()) return;
		
		this.entity = entity;
		
		EffectComponent d = (EffectComponent) entity.getComponentByType(Component.ComponentType.EFFECT);
		ModelComponent m = (ModelComponent) entity.getComponentByType(Component.ComponentType.MODEL3D);		
		if (info.isBeneficial()) {
			d.stage = 1;
		}

		EffectGroup effect = null;
		// The gearbox's gear value serves as the car ID for the part lookup. Effects are spawned
		// once per part, each bound to the joint named by that part's modelName.
		int carID = GameInfo.getInstance().getResource().getGearbox().getGear();
		CarVariant v = null;
		for (Iterator it = Arrays.asList(GameInfo.getInstance().getCarTable().getParts(carID)).iterator(); it.hasNext();) {
			v = (CarVariant) it.next();
			
			if (info.isBeneficial()) {
				// Stacking adds an "invincible" effect and a blue nitrogen effect per part.
				// Otherwise plain nitrogen is used and the shared nitrogen colour-fade shader is
				// reset.
				if (((MultiplierBuff) info).isStacking()) {
					effect = ParticleManager.getInstance().spawn(m.getObject3d(), "invincible");
					effect.setLooping(true);
					effects.add(effect);

					effect = createEffect(m.getObject3d(), "nitrogen_blue", v.modelName);
					effects.add(effect);
				} else {
					effect = createEffect(m.getObject3d(), "nitrogen", v.modelName);
					ColorFadeShader shader = (ColorFadeShader) ShaderPool.getInstance().getShader(Res.SHADER_TYPE.NITROGEN, true);
					shader.reset();
					effects.add(effect);
				}
						
				// The sound and animation request run once per part, not once per attach.
				SoundPlayer.getInstance().playSoundOnce(R.raw.voice_accelerate);
				
				if (effect != null) {
					AnimationController ac = (AnimationController)entity.
						getComponentByType(Component.ComponentType.ANIMATION_CONTROLLER);
					
					if (ac != null) {
						ac.setRequestedState(AnimationState.ESPEEDUP);
					}
				}
			}
		}
	}
	
	public BuffType getType() {
		return AcceleratorBuff.kind();
	}
	
	public void stack(BuffInfo data) {
	}

	public void onDetach(GameEntity entity) {
		if (effects != null) {
	        // Only looping is switched off; the effects themselves are not removed here, just
	        // dropped from the list.
	        for (int i = 0; i < effects.size(); i++) {
	            ((EffectGroup)effects.get(i)).setLooping(false);
	        }
	        effects.clear();
	        
	        MoveComponent m = (MoveComponent) entity.getComponentByType(Component.ComponentType.MOVE);
	        // Acceleration is set back to the start speed value, replacing whatever update last
	        // set.
	        m.setAcceleration(m.getStartSpeed());
	        
	        AnimationController ac = (AnimationController)entity.
	        	getComponentByType(Component.ComponentType.ANIMATION_CONTROLLER);
	        	
	        if (ac != null) {
	        	ac.setRequestedState(AnimationState.ESPEEDUPEND);
	        }
        }
	}

    public MultiplierBuff getMultiplier() {
    	return (MultiplierBuff)info;
    }

	public boolean isHarmful() {
		return info.isHarmful();
	}

	public void resetTimer() {
		super.resetTimer();
	}
}
