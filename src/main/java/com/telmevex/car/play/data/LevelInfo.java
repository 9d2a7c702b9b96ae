/*
 * Serializable level identifier; toString pads the track to two digits, so stage 3, track 7
 * renders as 关卡：3-赛道：07.
 */
package com.telmevex.car.play.data;

import java.io.Serializable;

public class LevelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 大关卡
	 */
	public int stage;
	
	/**
	 * 具体赛道
	 */
	public int track;
	
	public LevelType type = LevelType.SINGLE;
	
	public int variant = 0;

	@Override
	public String toString() {
		return String.format("关卡：%1$d-赛道：%2$02d", stage, track);
	}
}
