/*
 * Fires an item from a car on each tick by filling one reusable ItemUseEvent and sending it with
 * RaceLauncher.sendItemMessage. The target is either fixed at construction or, with autoTarget,
 * looked up as the lead car on every tick.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ai.AiStatistics;
import com.telmevex.car.play.data.ItemSlot;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.woo3d.entity.GameEntity;

public class ItemUseAction implements TimedAction {
	private GameEntity car;
	private ItemSlot carData;
	private GameEntity target;
	ItemUseEvent item = new ItemUseEvent();
	private int itemType;
	private ItemUseCallback callback;
	private AiStatistics aiController;
	private boolean autoTarget;
	private AbstractRace race;
	
	/**
	 * carData must be non-null because its item kind is read at once. This form leaves race null
	 * and autoTarget false.
	 */
	public ItemUseAction(final ItemSlot carData, GameEntity car, GameEntity target) {
		this.car = car;
		this.target = target;
		this.itemType = carData.getItemKind();
		this.carData = carData;
		this.callback = new ItemUseCallback(this);
	}

	public ItemUseAction(AbstractRace race, ItemSlot carData, GameEntity car, GameEntity target, boolean autoTarget) {
		this.car = car;
		this.target = target;
		this.itemType = carData.getItemKind();
		this.carData = carData;
		this.callback = new ItemUseCallback(this);
		this.race = race;
		this.autoTarget = autoTarget;
	}

	@Override
	public void tick(long delta) {
		item.source = car;
		item.itemId = itemType;
		item.itemType = ItemManager.getItemType(itemType);

		// dynamic find lead target
		if (autoTarget) target = LeadCarFinder.findLeadCar(race, car);

		// With no target the event goes out with active set; otherwise active is false.
		if (target == null) {
			item.active = true;
		} else {
			item.active = false;
		}
		// The event object is reused, so when no item is present the multiplier from an earlier
		// tick is kept.
		if (carData != null && carData.getItem() != null) {
			item.multiplier = carData.getItem().getSpeed();
		}
		item.target = target;
		item.pathAware = this.callback;
		RaceLauncher.sendItemMessage(item);
		if (aiController != null) {
			// Each send lowers the count for this item kind by one.
			aiController.addCount(itemType, -1);
		}
	}
}
