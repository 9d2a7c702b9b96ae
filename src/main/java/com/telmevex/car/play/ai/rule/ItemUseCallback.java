/*
 * PathAware attached to each item event, holding the ItemUseAction that sent it.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.item.PathAware;

class ItemUseCallback implements PathAware {
	
	final ItemUseAction owner;
	
	ItemUseCallback(ItemUseAction owner) {
		this.owner = owner;
	}
}
