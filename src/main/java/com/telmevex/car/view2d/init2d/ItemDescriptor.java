/*
 * Public name, description and icon-path fields for an item, tied to the TrackConfig fixed at
 * construction.
 */
package com.telmevex.car.view2d.init2d;

public class ItemDescriptor {

	final TrackConfig owner;
	public String name;
	public String description;
	public String iconPath;
	
	public ItemDescriptor(TrackConfig owner) {
		this.owner = owner;
	}
	
}
