/*
 * Unlock outcomes: granted with one currency, already owned, or refused for lacking one.
 */
package com.telmevex.car.view2d.util;

public enum UnlockResult {
	YES_WITH_GOLD, YES_WITH_MONEY, YES_WITH_DIAMOND, ALREADY_HAVE, NEED_STARS, NEED_GOLD, NEED_DIAMOND
}
