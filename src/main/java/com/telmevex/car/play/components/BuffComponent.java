/*
 * Wraps a BuffManager as an entity component, and each overridden BuffSystem call is forwarded to
 * it unchanged. When the component is added to an entity, the manager's buffs are applied to that
 * parent. The category overload of hasBuff first maps the category to a buff type through
 * ItemManager, then asks the manager.
 */
package com.telmevex.car.play.components;

import com.telmevex.car.play.buff.Buff;
import com.telmevex.car.play.buff.BuffCategory;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.BuffManager;
import com.telmevex.car.play.buff.BuffSystem;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;

import java.util.Iterator;

/**
 * BuffComponent
 * 
 * BUFF组件
 * 
 */
public final class BuffComponent extends Component implements BuffSystem {

	private BuffSystem buffs = new BuffManager();

	/**
	 * A static counterpart of getType that returns the same BUFF type without needing an instance.
	 */
	public static ComponentType getType6() {
		return ComponentType.BUFF;
	}

	@Override
	public Buff addBuff(BuffInfo buffInfo) {
		return buffs.addBuff(buffInfo);
	}

	@Override
	public void update(long elapsedTime) {
		buffs.update(elapsedTime);
	}

	@Override
	public void apply(GameEntity target) {
		buffs.apply(target);
	}

	public boolean hasBuff(BuffCategory category) {
		// The category is translated by ItemManager.getBuffType before the type-based lookup is
		// used.
		return buffs.hasBuff(ItemManager.getBuffType(category));
	}

	@Override
	public boolean hasBuff(BuffType type) {
		return buffs.hasBuff(type);
	}

	@Override
	public boolean hasLevel(BuffType type, int level) {
		return buffs.hasLevel(type, level);
	}

	@Override
	public void onRaceFinished() {
		buffs.onRaceFinished();
	}

	@Override
	public ComponentType getType() {
		return ComponentType.BUFF;
	}

	@Override
	public Iterator iterator() {
		return buffs.iterator();
	}

	@Override
	protected void onAddedToGameEntity(GameEntity parent) {
		super.onAddedToGameEntity(parent);
		buffs.apply(parent);
	}

	@Override
	public void reset() {
		buffs.reset();
	}
}
