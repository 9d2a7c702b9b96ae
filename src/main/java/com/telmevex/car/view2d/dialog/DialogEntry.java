/*
 * Key and integer value pair that DialogManager.addEntries copies into its reward map.
 */
package com.telmevex.car.view2d.dialog;

public class DialogEntry {

	Object key;

	int value;

	public DialogEntry(final Object color, final int level) {
		key = color;
		value = level;
	}
}
