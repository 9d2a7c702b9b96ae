/*
 * Scrolls two copies of the same background scene endlessly along z. onCreate builds the pair and
 * lays them out 15000 apart, then looks up the player's 3D model component. Each update compares
 * the camera-derived z with the end of the current section. Once the camera passes it, the rear
 * section jumps 30000 forward and is rotated to the end of the array. reset restores index zero
 * and the original layout.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.SceneLoader;
import com.telmevex.woo3d.util.Engine;
import com.telmevex.car.main.GameManager;

public class GoldRaceBackgroundSystem extends RaceSystem {

	protected static SimpleVector origin = SimpleVector.a();
	protected GoldRaceData race;
	protected SceneLoader[] backgrounds;
	protected int sectionIndex = 0;
	
	protected ModelComponent playerModel;
	
	public GoldRaceBackgroundSystem(AbstractRace mRace) {
		super(mRace.getGameContext());
		this.race = (GoldRaceData)mRace.getRaceData();
	}

	public static SimpleVector getOrigin() {
		return origin;
	}

	protected void layoutSections() {
		for (int i = 0; i < backgrounds.length; ++i) {
			backgrounds[i].setAllEnabled(false);
			backgrounds[i].refresh();
			// GameUtil.vectorEye is a shared scratch vector; it is overwritten here, so its
			// contents are not kept between calls.
			SimpleVector moveDistance = GameUtil.vectorEye;
			// Section i is moved to z = 15000 * i, so with two sections they sit at 0 and 15000.
			moveDistance.b(0, 0, 15000 * i);
			backgrounds[i].translate(moveDistance);
		}
	}
	
	@Override
	public void onCreate() {
		backgrounds = new SceneLoader[2];
		backgrounds[0] = Res.sounds.getVersionInfo();
		for (int i = 1; i < backgrounds.length; ++i) {
			backgrounds[i] = backgrounds[0].copy();
		}
		layoutSections();
		
		// Falls back to the play manager's race data when the race passed to the constructor
		// carried none; playerCar must exist by then.
		if (race == null) {
			race = (GoldRaceData)GameManager.getInstance()
					.getPlayManager().getRaceData();
		}
		playerModel = (ModelComponent)race.playerCar.
				getComponentByType(Component.ComponentType.MODEL3D);
	}

	@Override
	public void reset() {
		sectionIndex = 0;
		layoutSections();
	}

	/**
	 * 控制背景移动
	 */
	@Override
	public void update(long dt) {

		SimpleVector p = Engine.camera.getCamera().a(origin);
		
		// End of the current section. At sectionIndex 0 the threshold is 15000; once p.z exceeds
		// it the section at 0 moves to 30000, the index becomes 1, and the next threshold is
		// 30000.
		float distance = (sectionIndex + 1) * 15000;//写死了
		if (p.z > distance) {
			sectionIndex++;
			SimpleVector moveDistance = GameUtil.vectorEye;
			// Twice the section length, so the moved section lands right after the other one.
			moveDistance.b(0, 0, 30000);//写死了
			backgrounds[0].translate(moveDistance);
			SceneLoader tEnv = backgrounds[0];
			// rotate backgrounds, the first one goes to the end
			for (int i = 0; i < backgrounds.length - 1; ++i) {
				backgrounds[i] = backgrounds[i + 1];
			}
			backgrounds[backgrounds.length - 1] = tEnv;
			// Returning here skips the per-section translate below for the frame in which a swap
			// happens.
			return;
		}
		
		for (int i = 0; i < backgrounds.length; ++i) {
			backgrounds[i].translate(SimpleVector.a);
		}
	}
}
