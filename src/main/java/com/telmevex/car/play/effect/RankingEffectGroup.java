/*
 * Gives each entity a ranking clone whose b string becomes "ranking" followed by that entity's
 * ScoreComponent.level. showRanks applies the current level to every label and records it in
 * shownRanks. updateRanks then re-applies only the labels whose level changed since. A null or
 * empty array leaves every field null, and showRanks, updateRanks and hideRanks return early in
 * that case.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;

public class RankingEffectGroup {
	private EffectComponent[] effectComponents;
	private ScoreComponent[] scores;
	private Object3D[] carModels;
	private GameEntity[] effects;
	private Object3D[] rankingLabels;
	/**
	 * Last level applied to each label, so unchanged labels can be skipped.
	 */
	private int[] shownRanks;
	
	public RankingEffectGroup(GameEntity[] others) {
		if (others == null || others.length <= 0)
			return;
		
		World world = others[0].getGameContext().getWorld();
		effects = others;
		effectComponents = new EffectComponent[others.length];
		carModels = new Object3D[others.length];
		scores = new ScoreComponent[others.length];
		shownRanks = new int[others.length];
		rankingLabels = new Object3D[others.length];
		
		Object3D source = (Object3D) Res.models.get("ranking");

		for (int i = 0; i < others.length; i++) {
			effectComponents[i] = (EffectComponent) others[i].getComponentByType(ComponentType.EFFECT);
			ModelComponent modelComponent = (ModelComponent) others[i].getComponentByType(ComponentType.MODEL3D);
			carModels[i] = modelComponent.getObject3d();
			scores[i] = (ScoreComponent) others[i].getComponentByType(ComponentType.SCORE);
			
			Object3D clone = WheelAnimator.cloneWithState(source, true, false);
			rankingLabels[i] = clone;
			clone.b(false);
			// Labels start as "ranking1", "ranking2" and so on, by array position, until showRanks
			// replaces this with the level.
			clone.b("ranking" + (i+1));
			clone.d(false);
			clone.b(255);
			clone.f(10);
			
			clone.j(modelComponent.getObject3d().c(GameUtil.vectorOrigin));
			clone.a(0, 50, 0);
			clone.d((float)Math.PI);
			
			clone.f(modelComponent.getObject3d());
			clone.a(-11000.0f);
			
			clone.a(0);
			
			world.b(clone);
		}
	}
	
	public void showRanks() {
		if (effects == null)
			return;
		
		for (int i = 0; i < effects.length; i++) {
			int level = scores[i].level;
			rankingLabels[i].b(true);
			rankingLabels[i].b("ranking" + level);
			this.shownRanks[i] = level;
		}
	}
	
	/**
	 * elapsedTime is not used; the refresh depends only on score changes.
	 */
	public void updateRanks(long elapsedTime) {
		if (effects == null)
			return;
		
		updateRanks();
	}
	
	public void hideRanks() {
		if (effects == null)
			return;
		
		for (int i = 0; i < effects.length; i++) {
			rankingLabels[i].b(false);
		}
	}
	
	/**
	 * Example: when a level goes from 2 to 1, the label's string becomes "ranking1" once, and
	 * later frames leave it alone until the level moves again.
	 */
	private void updateRanks() {
		for (int i = 0; i < effects.length; i++) {
			int level = scores[i].level;
			if (this.shownRanks[i] != level) {
				rankingLabels[i].b("ranking" + level);
				this.shownRanks[i] = level;
			}
		}
	}
	
	public void showLabels()
	{
		for (Object3D rank : rankingLabels)
			rank.b(true);
	}
	
	public void hideLabels()
	{
		for (Object3D rank : rankingLabels)
			rank.b(false);
	}
}
