/*
 * Report event under the police car title, carrying one key and value given by the caller.
 */
package com.telmevex.car.stats;

public class PoliceStats extends BaseStats {

	public PoliceStats(String subKey, Object subValue) {
		super("警车", subKey, subValue);
	}
}
