/*
 * Fills the item table with stats keyed by integer id. Ids 40, 1 and 2 get ItemStats with speed,
 * range and limit; ids 4 and 9 get ScaledItemValue; ids 7 and 8 get ItemValue. This runs from the
 * ItemTable constructor.
 */
package com.telmevex.car.play.item.data;

public class DefaultItemTable extends ItemTable {
	@Override
	protected void load() {
		ItemStats shield = new ItemStats();
		shield.speed = 2400.0f;
		shield.range = 500.0f;
		shield.limit = 3000.0f;
		items.put(40, shield);
				
		ItemStats slow = new ItemStats();
		slow.speed = 2400.0f;
		slow.range = 300.0f;
		slow.limit = 3000.0f;
		items.put(1, slow);
		
		ItemStats eq = new ItemStats();
		eq.speed = 2000.0f;
		eq.range = 600.0f;
		eq.limit = 2000.0f;
		items.put(2, eq);		
		
		ScaledItemValue repair = new ScaledItemValue();
		repair.value = 2000L;
		repair.multiplier = 1.5f;
		items.put(4, repair);
		
		ScaledItemValue nitro = new ScaledItemValue();
		nitro.value = 10000L;
		nitro.multiplier = 1.5f;
		items.put(9, nitro);
		
		ItemValue bomb = new ItemValue();
		bomb.value = 40000L;
		items.put(7, bomb);
		
		ItemValue mine = new ItemValue();
		mine.value = 20000L;
		items.put(8, mine);
	}
}
