/*
 * Defensive buff that, on start, sets the model's transparency and ends every transferable harmful
 * buff already on the entity. While it is in the list, defends blocks any harmful, defendable
 * data. In the final threshold seconds, update alternates the transparency between -1 and the set
 * value. onDetach sets it back to -1 and clears the effect component's gathering flag.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;

import java.util.Iterator;

/**
 * Buff which protects a game entity from all harmful effects.
 */
public class DefenseAllBuff extends AbstractBuff {
	protected ModelComponent model = null;
	/**
	 * The base elapsed count scaled by 0.001 into seconds; onAttach and resetTimer reset it.
	 */
	private float elapsed2;
	private float threshold = 1.5f; // sec
	private int transparency = 30;

	protected DefenseAllBuff(DefenseAllData data) {
		super(data);
	}
	
	static Buff create(BuffInfo data) {
		return (kind() == data.getType())?
			new DefenseAllBuff((DefenseAllData)data) : null;
	}

	public static BuffType kind() {
		return BuffType.EDEFENSIVE_ALL;
	}
	
	public void update(long elapsedTime) {
		super.update(elapsedTime);

		if (active) {
			elapsed2 += 0.001F*elapsedTime;

			// With a duration of 5000 and a threshold of 1.5 s, blinking starts once more than
			// 3500 ms have passed.
			if (elapsed2*1000.0f > this.getDuration() - (threshold*1000.0f)) {
				// The remaining time picks the phase in 400 ms cycles: 1300 left gives 100, under
				// 200, so -1; 1500 left gives 300, so the set transparency.
				if (((int)(this.getDuration() - elapsed2*1000.0f)) % 400 < 200) {
					model.setTransparency(-1);
				}
				else {
					model.setTransparency(transparency);
				}
			}
		}
	}
	
	public void onAttach(GameEntity entity) {
		elapsed2 = 0f;

		// Kept in a field because update and onDetach use it without looking it up again.
		model = (ModelComponent) entity.getComponentByType(Component.ComponentType.MODEL3D);
		model.setTransparency(transparency);
	
		// Clear harmful buffs that are transferrable on attach:
		BuffSystem buffs = (BuffSystem)entity.getComponentByType
			(Component.ComponentType.BUFF);

		Iterator it = buffs.iterator();
		Buff b;
		while (it.hasNext()) {
			b = (Buff) it.next();
			
			if (b.isTransferable() && b.isHarmful()) {
				// end only marks the buff finished; the manager stops and removes it on its next
				// update.
				b.end();
			}
		}
	}
	
	public BuffType getType() {
		return BuffType.EDEFENSIVE_ALL;
	}
	
	public void stack(BuffInfo data) {
	}

	public void onDetach(GameEntity entity) {
		EffectComponent d = (EffectComponent) entity.getComponentByType(Component.ComponentType.EFFECT);
		d.gathering = false;

		model.setTransparency(-1);
	}
	
    public boolean isHarmful() {
		return info.isHarmful();
    }

	public void resetTimer() {
		super.resetTimer();
		elapsed2 = 0f;
	}

	public boolean defends(BuffInfo value) {
		return value.isHarmful() && value.isDefendable();
	}
}
