/*
 * Whether the main menu's settings panel is spread open or shrunk back.
 */
package com.telmevex.car.main;

public enum SetPanelState {
	ESPREAD, 
	ESHRINK;	
}
