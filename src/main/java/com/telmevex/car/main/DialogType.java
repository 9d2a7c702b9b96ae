/*
 * Dialog kinds with fixed integer codes that are neither contiguous nor ordered; NONE is -1.
 */
package com.telmevex.car.main;

public enum DialogType {
	NONE(-1), EDIALOG_SOUL(1), EDIALOG_WOLF(3), EDIALOG_TALENT(100), EDIALOG_KNIGHT(9); 

	private int value;

	DialogType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
