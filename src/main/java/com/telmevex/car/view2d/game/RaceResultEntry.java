/*
 * Holds one car's race result (id, rank, score, time, laps and name). The constructor sets every
 * value and there are no setters, so an instance never changes.
 */
package com.telmevex.car.view2d.game;

public class RaceResultEntry {

	private int carId;
	private int rank;
	private int score;
	private double time;
	private int laps;
	private String name;

	public RaceResultEntry(int id, int rank, int score, double time, int laps, String name) {
		this.carId = id;
		this.rank = rank;
		this.score = score;
		this.time = time;
		this.laps = laps;
		this.name = name;

	}

	public int getScore() {
		return score;
	}
	
	public int getLaps() {
		return laps; 
	}

	public int getCarId() {
		return carId;
	}
	
	public int getRank() {
		return rank;
	}
	
	public double getTime() {
		return time;
	}
}
