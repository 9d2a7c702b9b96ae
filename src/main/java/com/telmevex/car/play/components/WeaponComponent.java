/*
 * Keeps an entity's items in an array that doubles when full, and forwards update, dispose and
 * reset to each non-null slot. The array is allocated only when the component is added to an
 * entity, so the item methods need that call first. A use event goes to the first stored item
 * whose type matches the event's resolved type, and the skill system is told when the event's
 * source is active.
 */
package com.telmevex.car.play.components;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.item.Item;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;

public class WeaponComponent extends Component implements ItemUser {
	protected Item[] items = null;
	protected int itemCount = 0;

	protected WeaponComponent() {
	}
	
	public static ComponentType getType5() {
		return ComponentType.WEAPON;
	}

	public static WeaponComponent create() {
		WeaponComponent result;
		result = new WeaponComponent();
		return result;
	}

	public Item findItem(ItemType itemtype) {
		Item result = null;
		// Scans the slots in order and skips nulls; returns null if no item matches.
		for (int i = 0; i < items.length; ++i) {
			if (items[i] != null && items[i].getType() == itemtype) {
				result = items[i];
				break;
			}
		}
		return result;
	}

	@Override
	public void update(long elapsedTime) {
		for (int i = 0; i < items.length; ++i) {
			if (items[i] != null) {
				items[i].update(elapsedTime);
			}
		}
	}

	@Override
	public void onUse(ItemUseEvent useData, AbstractRace state) {
		Item item = findItem(useData.resolveType());
		if (item != null) {
			item.onUse(useData, state);
			if(useData.source.isActive())
				CharacterSkillSystem.getInstance().onUseItem(item.getType());
		}
	}

	public boolean addItem(Item item) {
		++itemCount;
		// Grows when full: adding a sixth item grows the array from 5 slots to 10, and the item
		// goes to index 5.
		if (itemCount > items.length) {
			Item[] newItems = new Item[items.length * 2];
			for (int i = 0; i < items.length; ++i) {
				newItems[i] = items[i];
			}
			items = newItems;
		}
		items[itemCount - 1] = item;
		item.release();
		return true;
	}

	@Override
	public void dispose() {
		for (int i = 0; i < items.length; ++i) {
			if (items[i] != null) {
				items[i].dispose();
			}
		}
	}

	@Override
	public void destroy() {
		for (int i = 0; i < items.length; ++i) {
			if (items[i] != null) {
				items[i].reset();
				items[i] = null;
			}
		}
	}

	@Override
	public ComponentType getType() {
		return getType5();
	}
	
	@Override
	public void onAddedToGameEntity(GameEntity parent) {
		super.onAddedToGameEntity(parent);
		items = new Item[5];
	}
}
