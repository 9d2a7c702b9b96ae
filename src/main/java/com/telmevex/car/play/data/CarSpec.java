package com.telmevex.car.play.data;

import com.telmevex.car.util.ResourceManager;

public class CarSpec extends NamedItem {
	private int gripLevel;//抓地力
	private int cost;
	private int tier;
	private float acceleration;//加速度

	private float topSpeed;//最大车速
	
	public CarSpec(String name, String title,
			String description, int gripLevel,
			float acceleration, float topSpeed,
			int cost, int tier) {
		super(name, title, description);	
		
		this.gripLevel = gripLevel;
		this.cost = cost;
		this.tier = tier;
		this.acceleration = acceleration;
		this.topSpeed = topSpeed;
	}
	
	public static void preloadAssets(CarSpec car) {
		if (car == null)
			return;
		
		ResourceManager resourceManager = ResourceManager.getInstance();
		// the second argument selects the resource type
		resourceManager.preloadResource(car.getFile(), 2);
		resourceManager.preloadResource(car.getName(), 1);
	}

	/**
	 * @return the topSpeed
	 */
	public float getTopSpeed() {
		return topSpeed;
	}

	/**
	 * @return the gripLevel
	 */
	public int getGripLevel() {
		return gripLevel;
	}

	/**
	 * @return the cost
	 */
	public int getCost() {
		return cost;
	}

	/**
	 * @return the tier
	 */
	public int getTier() {
		return tier;
	}

	/**
	 * @return the acceleration
	 */
	public float getAcceleration() {
		return acceleration;
	}
}
