/*
 * A plain mutable record of one car's combat stats, from health and armor through crit, mana and
 * luck, filled through its setters. It declares no constructor, so every int starts at 0 and the
 * name at null until set.
 */
package com.telmevex.car.view2d.init2d;

public class CarStats {
	
	//名称
	private String name;
	//血量
	private int health;
	//盔甲
	private int armor;
	//伤害
	private int damage;
	//速度
	private int speed;
	//准确度
	private int accuracy;
	//回避
	private int evasion;
	//暴击率
	private int critRate;
	//暴伤
	private int critDamage;
	//当前篮值
	private int mana;
	//最大篮值
	private int maxMana;
	//篮涨回复量
	private int regen;
	//幸运
	private int luck;
	
	public String getName() {
		return name;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMana() {
		return mana;
	}

	public void setArmor(int armor) {
		this.armor = armor;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public void setEvasion(int evasion) {
		this.evasion = evasion;
	}

	public void setCritRate(int critRate) {
		this.critRate = critRate;
	}

	public void setCritDamage(int critDamage) {
		this.critDamage = critDamage;
	}

	/**
	 * Stores the value as given; nothing here keeps it below maxMana or at or above zero.
	 */
	public void setMana(int mana) {
		this.mana = mana;
	}

	public void setMaxMana(int maxMana) {
		this.maxMana = maxMana;
	}

	public void setRegen(int regen) {
		this.regen = regen;
	}

	public void setLuck(int luck) {
		this.luck = luck;
	}
	
}
