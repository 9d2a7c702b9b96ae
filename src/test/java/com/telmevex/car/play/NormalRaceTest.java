package com.telmevex.car.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.car.scene.level.LevelDef;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.telmevex.woo3d.util.Engine;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

/**
 * A normal race (map 1, level 2 of define/level_def.xml) from RaceActivity's start to its finish screen:
 * the countdown, the player's car and the AI racers running their laps with the camera following the player's car,
 * the item in the player's lane picked up from the road, the ranking, and the finish screen with stars, the reward
 * boxes, the gold won and the item picked up; and the player's steering, by touch or by tilt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = RaceRunner.CLOCK)
public class NormalRaceTest {

	@Test
	public void runsFromCountdownToFinishScreen() {
		RaceRunner runner = RaceRunner.start(1, 2);
		try {
			int goldBefore = PlayerInit.getInstance().getHealthValue();
			int accelerators = GameManager.getItemCount(ItemType.EACCELERATOR);
			runner.runUntil("the countdown", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			assertTrue("the countdown was shown", runner.countdownShown());
			// road/scene/track01.xml: the start camera's shot hands on to the camera following the player's car
			ModelComponent car = (ModelComponent) runner.race().getRaceData().playerCar.getComponentByType(ComponentType.MODEL3D);
			SimpleVector start = new SimpleVector(4500, 0, -150); // race/pos/start/track01.xml
			runner.runUntil("the camera following the car down the road", 30000, () -> {
				SimpleVector at = car.getObject3d().c(new Matrix()).a(new SimpleVector());
				return at.h(start) > 2000 && at.h(Engine.camera.getCamera().a()) < 300;
			});
			// and a row of items across the road after the start: the accelerator in the player's lane is picked up
			runner.runUntil("the item picked up", 30000, () -> GameManager.getPickableCount(PICKABLE_ITEM_TYPE.Accelerator) == 1);
			runner.runUntil("the finish", 60000, () -> runner.race().getCurrentState() == RaceState.FINISH);

			NormalRaceData data = (NormalRaceData) runner.race().getRaceData();
			ScoreComponent player = (ScoreComponent) data.playerCar.getComponentByType(ComponentType.SCORE);
			assertEquals("the player ran all laps", data.totalLaps, player.getPlace());
			for (int i = 0; i < data.npcNum; i++) {
				ScoreComponent npc = (ScoreComponent) data.npcCars[i].getComponentByType(ComponentType.SCORE);
				assertTrue("AI racer " + i + " raced", npc.getScore() > 0);
			}

			runner.runUntil("the finish screen", 30000, () -> runner.activity.findViewById(R.id.finish_score) != null);
			View claim = runner.activity.findViewById(R.id.finish_sure_button);
			assertFalse("no claim before the boxes are bound (RaceFinishView.startRewardCountdown)", claim.isShown());
			View[] boxes = new View[5];
			for (int i = 0; i < 5; i++) {
				boxes[i] = runner.activity.findViewById(new int[] { R.id.reward_item_fream_01, R.id.reward_item_fream_02,
						R.id.reward_item_fream_03, R.id.reward_item_fream_04, R.id.reward_item_fream_05 }[i]);
				assertEquals(View.VISIBLE, boxes[i].getVisibility());
			}
			// level 2's task: finish within 100/120/140 s for three/two/one stars
			assertEquals(3, LevelManager.getInstance().getSubLevelProgress(1, 2).getStars());
			assertNotNull("the next level unlocked", LevelManager.getInstance().getSubLevelProgress(1, 3));
			// three stars pay the largest of the level's star rewards, and the first three stars its bonus gold
			LevelDef level = LevelManager.getInstance().getLevelDef(1, 2);
			assertEquals("gold won", Math.max(level.getOneStarThreshold(), Math.max(level.getTwoStarThreshold(),
					level.getThreeStarThreshold())) + level.getGold(), PlayerInit.getInstance().getHealthValue() - goldBefore);
			assertEquals("the accelerator picked up is the player's", accelerators + 1, GameManager.getItemCount(ItemType.EACCELERATOR));

			// the 5-box draw: a box the player taps opens on its prize, the claim opens the rest of the three stars' draws
			runner.runUntil("the boxes opening to taps", 30000, () -> {
				boxes[4].performClick();
				return opened(boxes) == 1;
			});
			assertTrue("the claim shows with the boxes", claim.isShown());
			runner.activity.findViewById(R.id.finish_sure_button).performClick();
			runner.runUntil("the draws", 30000, () -> opened(boxes) == 3);
			assertEquals("the gold is saved", PlayerInit.getInstance().getHealthValue(),
					BossRegistry.loadPlayerData(runner.activity).getHealthValue());
		} finally {
			runner.close();
		}
	}

	@Test
	public void touchSteersTheCarAndAfterSwitchingToTiltInThePauseMenuTiltingDoes() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)); // the phone's accelerometer
		RaceRunner runner = RaceRunner.start(1, 2);
		try {
			// a new player steers by touch
			runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			MoveComponent move = (MoveComponent) runner.race().getRaceData().playerCar.getComponentByType(ComponentType.MOVE);
			GLSurfaceView screen = RaceRunner.find(runner.activity.getWindow().getDecorView(), GLSurfaceView.class, new ArrayList<GLSurfaceView>()).get(0);
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 240, 0));
			assertEquals("a touch on the left steers left", 1, move.stepIndex);
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 240, 0));
			assertEquals(0, move.stepIndex);

			runner.activity.onBackPressed();
			runner.runUntil("the pause", 30000, () -> runner.race().getCurrentState() == RaceState.PAUSE);
			Dialog menu = ShadowDialog.getLatestDialog();
			ShadowLooper.idleMainLooper(); // the menu laid out, as it is before a finger reaches it
			RaceRunner.tap(menu.findViewById(R.id.game_pause_gravity));
			ShadowLooper.idleMainLooper();
			menu.findViewById(R.id.dialog_game_continue).performClick();
			SensorEvent tiltRight = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					new float[] { 0, 5, 8.66f }).build(); // 30 degrees
			runner.runUntil("steering right by tilt", 30000, () -> {
				shadowOf(sensors).sendSensorEventToListeners(tiltRight);
				return move.stepIndex == 2;
			});
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 240, 0));
			assertEquals("touches are left alone under tilt control", 2, move.stepIndex);
		} finally {
			runner.close();
		}
	}

	private static int opened(View[] boxes) {
		int n = 0;
		for (View box : boxes) {
			if (box.findViewById(R.id.itemlayout).getVisibility() == View.VISIBLE) {
				n++;
			}
		}
		return n;
	}
}
