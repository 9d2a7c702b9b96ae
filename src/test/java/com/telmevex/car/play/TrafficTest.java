package com.telmevex.car.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.Supplier;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.telmevex.car.play.ai.PoliceController;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;

/** The other cars on the road: civilian traffic and the police, where a level has them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = RaceRunner.CLOCK)
public class TrafficTest {

	/** map 1, level 2 (race/map1/normal_race.xml): three civilian cars drive the track through the race */
	@Test
	public void civiliansDriveTheTrack() {
		RaceRunner runner = RaceRunner.start(1, 2);
		try {
			runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			GameEntity[] civilians = runner.race().getRaceData().getCivilians();
			// The level has three civilian cars.
			assertEquals(3, civilians.length);
			// each seen on the road and driving on (two hidden at the pre-start, CivilianTraffic.stop, come on when their
			// reset time is over; each is set back at times, from standstill)
			boolean[] driving = new boolean[civilians.length];
			// The outer array lets the step replace the last positions. The first ones are read
			// under the frame lock.
			SimpleVector[][] last = { runner.read(() -> positions(civilians)) };
			runner.runUntilEachFrame("each civilian on the road, driving", 30000, () -> {
				SimpleVector[] at = positions(civilians);
				boolean all = true;
				for (int i = 0; i < civilians.length; i++) {
					ModelComponent model = (ModelComponent) civilians[i].getComponentByType(ComponentType.MODEL3D);
					// This is latched with |=: a car once seen visible and moving more than 10 by
					// h between two frames stays counted, though it may be hidden or set back
					// later.
					driving[i] |= model.getObject3d().isVisible() && at[i].h(last[0][i]) > 10;
					all &= driving[i];
				}
				last[0] = at;
				return all;
			});
		} finally {
			// This is in finally so the GL thread stops even when an assertion fails.
			runner.close();
		}
	}

	/**
	 * map 2, level 1: the police chases the player again and again (race/map2/normal_race.xml, its task escapeCop in
	 * define/level_def.xml), thunder holds it back, each escape counts, and the task gives the stars by the escapes
	 */
	@Test
	public void policeChasesAndTheEscapesGiveTheStars() {
		RaceRunner runner = RaceRunner.start(2, 1);
		try {
			runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			ScoreComponent player = (ScoreComponent) runner.race().getRaceData().playerCar.getComponentByType(ComponentType.SCORE);
			ModelComponent police = (ModelComponent) runner.race().getRaceData().policeCar.getComponentByType(ComponentType.MODEL3D);
			// the rider on the police car is seen just when the car is: before the chase and after an escape
			Object3D rider = police.getExtraObject3d("copRider");
			Supplier<Boolean> riderSeenWithCar = () -> rider.isVisible() == police.getObject3d().isVisible();
			assertTrue("rider with the car before the chase", runner.read(riderSeenWithCar));
			runner.runUntil("the chase", 30000, () -> PoliceController.policeChasing && police.getObject3d().isVisible());
			// thunder on the HUD: while it lasts the police falls back
			runner.activity.findViewById(R.id.item_right_img).performClick();
			MoveComponent policeMove = (MoveComponent) runner.race().getRaceData().policeCar.getComponentByType(ComponentType.MOVE);
			MoveComponent playerMove = (MoveComponent) runner.race().getRaceData().playerCar.getComponentByType(ComponentType.MOVE);
			// Falling back means the police car's top speed is under half the player's current
			// speed.
			runner.runUntil("the police falling back", 10000, () -> policeMove.getMaxSpeed() < playerMove.getCurrentSpeed() / 2);
			// One bonus is the first escape.
			runner.runUntil("an escape", 30000, () -> !PoliceController.policeChasing && player.getBonusCount() == 1);
			assertTrue("rider with the car after the escape", runner.read(riderSeenWithCar));
			// a later chase may end in an arrest (PoliceMovement.showArrest), a lost race: the lost screen and no stars
			runner.runUntil("the finish screen", 90000, () -> runner.activity.findViewById(R.id.finish_score) != null
					|| runner.activity.findViewById(R.id.sure_button) != null);
			boolean arrested = RaceRunner.arrested();
			// The lost screen's sure_button is there exactly when the race was lost to an arrest.
			assertEquals(arrested, runner.activity.findViewById(R.id.sure_button) != null);
			// else escaped three, two, one times for three, two, one stars
			assertEquals(arrested ? 0 : Math.min(3, player.getBonusCount()), LevelManager.getInstance().getSubLevelProgress(2, 1).getStars());
		} finally {
			runner.close();
		}
	}

	private static SimpleVector[] positions(GameEntity[] cars) {
		SimpleVector[] at = new SimpleVector[cars.length];
		for (int i = 0; i < cars.length; i++) {
			// Each car gets its own vector, so the positions do not share a value.
			at[i] = ((ModelComponent) cars[i].getComponentByType(ComponentType.MODEL3D)).position(new SimpleVector());
		}
		return at;
	}
}
