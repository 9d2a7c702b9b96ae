/*
 * Drives RaceActivity through map 1's race modes and map 0's tutorial, using RaceRunner to start a
 * level and run frames until a condition holds. Each test then reads race state, race data, HUD
 * views, dialogs, toasts and LevelManager's saved progress, and always closes its runner in
 * finally. Dialogs are found through Robolectric's ShadowDialog.getLatestDialog, and private
 * fields are read or set with ReflectionHelpers. Billing answers unpaid unless
 * ChannelBilling.answerPaidInTests(true) is set, and the boss test sets it back to false in
 * finally so the tests after it see unpaid again. The slow-player, revive and boss-stage helpers
 * are shared between tests.
 */
package com.telmevex.car.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.telmevex.car.main.AppInitializer;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.LogoActivity;
import com.telmevex.car.main.MenuPlayer;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.TimingRace.TimingRaceData;
import com.telmevex.car.play.ai.PoliceController;
import com.telmevex.car.play.bossfight.BossAiBase;
import com.telmevex.car.play.bossfight.BossFightData;
import com.telmevex.car.play.bossfight.BossFightData.FIGHT_STAGES;
import com.telmevex.car.play.bossfight.BossSkillBase;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.LevelType;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.dialog.AddTimeDialog;
import com.telmevex.car.view2d.dialog.CarTestDriveDialog;
import com.telmevex.car.view2d.dialog.ResetPlayerDialog;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.telmevex.woo3d.util.Engine;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import channelbilling.ChannelBilling;

/** The race modes of map 1 (define/level_def.xml), each from RaceActivity's start to its own result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = RaceRunner.CLOCK)
public class RaceModesTest {

	/** level 3: every 40 s the last racer drops out, three stages (race/map1/eliminate_race.xml), the player too */
	@Test
	public void eliminationDropsTheLastRacerEachStage() {
		// The arguments are map 1, level 3.
		RaceRunner runner = RaceRunner.start(1, 3);
		try {
			// race() is null while the level loads, so it is checked before its state is read.
			runner.runUntil("the finish", 60000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.FINISH);
			NormalRaceData data = (NormalRaceData) runner.race().getRaceData();
			int eliminated = 0;
			for (int i = 0; i < data.npcNum; i++) {
				// An eliminated NPC is one whose AI component is deactivated.
				if (((AiComponent) data.npcCars[i].getComponentByType(ComponentType.AI)).isDeactivate()) {
					eliminated++;
				}
			}
			// the race ends when the player is the last at a stage's end, or after the third stage
			long stages = Math.round(runner.race().getRaceContext().getElapsed() / 40000.0);
			assertTrue("ended at a stage's end", stages >= 1 && stages <= 3);
			// The stage that ends the race drops no NPC, so 2 stages mean 1 eliminated.
			assertEquals(stages - 1, eliminated);
			// finish_score exists only once the finish screen has been built.
			runner.runUntil("the finish screen", 30000, () -> runner.activity.findViewById(R.id.finish_score) != null);
		} finally {
			runner.close();
		}
	}

	/** level 5: one lap against the clock of 90 s (race/map1/timing_race.xml), stars by the time left */
	@Test
	public void timingRaceEndsAtTheLapWithinTheTimeLimit() {
		RaceRunner runner = RaceRunner.start(1, 5);
		try {
			runner.runUntil("the finish", 60000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.FINISH);
			TimingRaceData data = (TimingRaceData) runner.race().getRaceData();
			assertEquals(90000, data.getTimeLimit());
			// Finishing at or after the limit would mean the time ran out rather than the lap
			// being completed.
			assertTrue(runner.race().getRaceContext().getElapsed() < data.getTimeLimit());
			runner.runUntil("the finish screen", 30000, () -> runner.activity.findViewById(R.id.finish_score) != null);
			// level 5's task: finish within 60/75/80 s for three/two/one stars
			assertTrue(LevelManager.getInstance().getSubLevelProgress(1, 5).getStars() > 0);
			// The next level has progress only once this level's win unlocked it.
			assertNotNull("the next level unlocked", LevelManager.getInstance().getSubLevelProgress(1, 6));
		} finally {
			runner.close();
		}
	}

	/** level 5 run with the player's car at a quarter of its speed until the time is up before the lap: the offer of more time */
	private static Dialog slowPlayerUntilTheOfferOfMoreTime(RaceRunner runner) {
		// START has to be reached first, because the player's car and its move component only
		// exist then.
		runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
		MoveComponent move = (MoveComponent) runner.race().getRaceData().playerCar.getComponentByType(ComponentType.MOVE);
		// A base speed of 200, for example, becomes 50.
		float slow = move.getBaseSpeed() / 4;
		// no police in this race (PoliceController lets it in 0.3 of the races whose data does not set it, at the
		// start): the time, not an arrest of the slow player, ends it
		runner.read(() -> {
			// Every PoliceController in SystemManager's private mSystems list gets its private
			// policeAllowed flag set to false.
			for (Object system : (List<?>) ReflectionHelpers.getField(SystemManager.getInstance(), "mSystems")) {
				if (system instanceof PoliceController) {
					ReflectionHelpers.setField(system, "policeAllowed", false);
				}
			}
			return null;
		});
		runner.runUntil("the offer of more time", 150000, () -> {
			// kept slow, also after the race's own resets of the car (which take the top speed from the base speed)
			move.setBaseSpeed(slow);
			// Math.min keeps any top speed the race has already set lower than slow.
			move.setMaxSpeed(Math.min(move.getMaxSpeed(), slow));
			return ShadowDialog.getLatestDialog() instanceof AddTimeDialog && ShadowDialog.getLatestDialog().isShowing();
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * level 5 with a slow player (the car at a quarter of its speed): the time is up before the lap, more time is
	 * offered for pay (AddTimeDialog), billing answers unpaid, and declining ends the race as lost
	 */
	@Test
	public void timingRaceOffersMoreTimeForPayWhenItIsUpBeforeTheLap() {
		RaceRunner runner = RaceRunner.start(1, 5);
		try {
			Dialog offer = slowPlayerUntilTheOfferOfMoreTime(runner);
			// Billing answers unpaid here, so the confirm button grants nothing.
			offer.findViewById(R.id.add_time_sure_btn).performClick();
			// This is the toast billing shows when it answers unpaid.
			assertEquals("计费失败: 未付费", ShadowToast.getTextOfLatestToast());
			assertTrue("nothing granted", offer.isShowing() && !GameManager.getInstance().isPaused());
			// The limit is still 90000, so no extra time was added.
			assertEquals(90000, ((TimingRaceData) runner.race().getRaceData()).getTimeLimit());
			offer.findViewById(R.id.add_time_canle_btn).performClick();
			// sure_button belongs to the lost race's finish screen, while finish_score belongs to
			// the won one.
			runner.runUntil("the lost race's finish screen", 30000, () -> runner.activity.findViewById(R.id.sure_button) != null);
			assertEquals(RaceState.FINISH, runner.race().getCurrentState());
		} finally {
			runner.close();
		}
	}

	/**
	 * level 3 after a lost level 5 (the player slow, the offer of more time declined): the elimination's last-place
	 * warning (the HUD's time flash, EliminationView2DSystem) is for the last in a stage's last 6 s, and is off before
	 */
	@Test
	public void eliminationAfterALostTimingRaceStartsWithoutTheLastPlaceWarning() {
		RaceRunner timing = RaceRunner.start(1, 5);
		try {
			slowPlayerUntilTheOfferOfMoreTime(timing).findViewById(R.id.add_time_canle_btn).performClick();
			// the game resumes (3401) on this race's GL thread, not on the next race's before its GL thread runs
			ShadowLooper.idleMainLooper();
			timing.runUntil("the lost race's finish screen", 30000, () -> timing.activity.findViewById(R.id.sure_button) != null);
		} finally {
			// The timing race is closed before the elimination race starts, so only one race runs
			// at a time.
			timing.close();
		}
		RaceRunner runner = RaceRunner.start(1, 3);
		try {
			runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			View flash = runner.activity.findViewById(R.id.game_time_flash_block);
			// The check runs after every frame, so a flash shown for even one frame fails the
			// test.
			runner.runUntilEachFrame("30 s of the first stage", 60000, () -> {
				long elapsed = runner.race().getRaceContext().getElapsed();
				assertFalse("the last-place warning at " + elapsed + " ms", flash.isShown());
				// A stage lasts 40 s and the warning is for its last 6 s, which start at 34 s, so
				// up to 30 s the flash must stay hidden.
				return elapsed >= 30000;
			});
		} finally {
			runner.close();
		}
	}

	/**
	 * level 6: a timing race of 120 s to wreck six cars (race/map1/demolition_race.xml); none wrecked, it is lost,
	 * and its finish screen offers a test drive of car 4 (play/GuideStepCondition). It follows a race of level 1
	 * left while it loaded, before its 2D view was made (RaceActivity.onDestroy), and runs as its own level.
	 */
	@Test
	public void demolitionRaceIsLostAndOffersATestDrive() {
		// This sets up the app state RaceLauncher needs, through LogoActivity and AppInitializer.
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
		AppInitializer.initGame(logo.get());
		PlayerInit.getInstance().maxSpeed = 1;
		PlayerInit.getInstance().turboCount = 1;
		RaceLauncher.startRaceActivity(logo.get(), GameData.create(LevelType.SINGLE));
		logo.pause().stop();
		// no GL thread draws its first frame (GameLoadTask): it is left while it loads
		Robolectric.buildActivity(RaceActivity.class, shadowOf(logo.get()).getNextStartedActivity()).setup().pause().stop().destroy();
		RaceRunner runner = RaceRunner.start(1, 6);
		try {
			// The camera state has to read as built for this run, not as left behind by the
			// abandoned race.
			assertEquals("关卡：1-赛道：06", GameInfo.getInstance().getCameraState().getCamera().toString());
			runner.runUntil("the finish", 150000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.FINISH);
			// at its time-up (the race's clock and its result system's start some frames apart), not before, unless the
			// police (in 0.3 of the races whose data does not set it, RaceFactory) arrested the player first
			long elapsed = runner.race().getRaceContext().getElapsed();
			boolean arrested = RaceRunner.arrested();
			// The extra 1 s allows for the race clock and its result system starting some frames
			// apart.
			assertTrue("ended at " + elapsed, arrested || elapsed >= 119000);
			runner.runUntil("the test drive offer", 30000, () -> ShadowDialog.getLatestDialog() instanceof CarTestDriveDialog
					&& ShadowDialog.getLatestDialog().isShowing());
			// carLevel is a private field of the dialog, read by reflection.
			assertEquals(4, (int) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "carLevel"));
			assertNotNull("the lost race's finish screen", runner.activity.findViewById(R.id.sure_button));
		} finally {
			runner.close();
		}
	}

	/**
	 * level 6: the player steers by touch into a civilian of the race's traffic (race/map1/demolition_race.xml) and,
	 * with thunder on (unhurt, faster), runs into it: the game's own collision check wrecks it, and the task counts it
	 */
	@Test
	public void demolitionRaceWrecksACarRunIntoUnderThunder() {
		RaceRunner runner = RaceRunner.start(1, 6);
		try {
			runner.runUntil("the start", 60000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			GameEntity[] civilians = runner.race().getRaceData().getCivilians();
			// The level defines six civilians, and each one is a possible target.
			assertEquals(6, civilians.length);
			ModelComponent car = (ModelComponent) runner.race().getRaceData().playerCar.getComponentByType(ComponentType.MODEL3D);
			ScoreComponent score = (ScoreComponent) runner.race().getRaceData().playerCar.getComponentByType(ComponentType.SCORE);
			View thunder = runner.activity.findViewById(R.id.item_right_img);
			runner.runUntilEachFrame("a car wrecked", 120000, () -> {
				// once a frame the thumb turns the car down the road, to a point of it some 1300 ahead (track01 is a ring of
				// radius 4500 round the origin, run counterclockwise: race/pos/waypoints/track01.xml), or to a civilian
				// shown in front of the car nearer than that
				SimpleVector at = car.position(new SimpleVector());
				// The aim point is 0.3 rad further round the ring. At (4500, 0, 0) the angle
				// becomes 0.3, the point is about (4299, 1330), and aim is (-201, 0, 1330), an arc
				// of some 1350.
				SimpleVector heading = car.heading(new SimpleVector());
				double angle = Math.atan2(at.z, at.x) + 0.3;
				SimpleVector aim = new SimpleVector((float) (4500 * Math.cos(angle)) - at.x, 0, (float) (4500 * Math.sin(angle)) - at.z);
				for (GameEntity civilian : civilians) {
					ModelComponent model = (ModelComponent) civilian.getComponentByType(ComponentType.MODEL3D);
					SimpleVector to = model.position(new SimpleVector());
					to.m(at);
					to.y = 0;
					// A civilian counts as in front when its offset's dot product with the heading
					// in the x-z plane is positive.
					if (model.getObject3d().isVisible() && to.x * heading.x + to.z * heading.z > 0 && to.c() < aim.c()) {
						aim = to;
					}
				}
				// The sign of this cross term tells which side of the heading the aim lies on.
				// With heading (1,0,0) and aim (0,0,1330) the numerator is 1330, so turn is
				// positive and the steer is 1.
				float turn = (heading.x * aim.z - heading.z * aim.x) / aim.c();
				// The dead band of ±0.05 holds the steering at 0 when the aim is nearly straight
				// ahead.
				runner.steer(turn > 0.05f ? 1 : turn < -0.05f ? -1 : 0);
				// Thunder is fired only when the target is close and nearly straight ahead, and
				// only while its button is shown and clickable.
				if (aim.c() < 1000 && Math.abs(turn) < 0.1f && thunder.isShown() && thunder.isClickable()) {
					thunder.performClick();
				}
				return score.getHitCount() > 0;
			});
		} finally {
			runner.close();
		}
	}

	/**
	 * level 4: 60 s to pick up gold (race/map1/gold_race.xml): the rows of gold laid ahead of the car, those in its
	 * lane picked up by distance, counted for the task's stars, won and saved once claimed
	 */
	@Test
	public void goldRacePicksUpGoldUntilItsTimeIsUp() {
		// a new player: one gold ticket, and the first gold race free
		RaceRunner runner = RaceRunner.start(1, 4);
		try {
			// The player's gold is kept in the health value, and gold won must raise it.
			int goldBefore = PlayerInit.getInstance().getHealthValue();
			runner.runUntil("the finish", 90000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.FINISH);
			assertEquals("the free race kept the ticket", 1, GameManager.getItemCount(ItemType.EGOLDEN_RACE_TICKET));
			assertFalse(PlayerInit.getInstance().isAvailable);
			assertTrue(runner.race().getRaceContext().getElapsed() >= 60000);
			assertTrue("gold picked up", GameManager.getPickableCount(PICKABLE_ITEM_TYPE.Gold) > 0);
			runner.runUntil("the finish screen", 30000, () -> runner.activity.findViewById(R.id.finish_score) != null);
			// level 4's task: 300/200/100 gold for three/two/one stars
			assertTrue(LevelManager.getInstance().getSubLevelProgress(1, 4).getStars() > 0);
			assertTrue("gold won", PlayerInit.getInstance().getHealthValue() > goldBefore);
			View box = runner.activity.findViewById(R.id.reward_item_fream_01);
			// The box is tapped on every pass until it opens, because it may not take a tap at the
			// moment the screen first appears.
			runner.runUntil("a box opening to a tap", 30000, () -> {
				box.performClick();
				return box.findViewById(R.id.itemlayout).getVisibility() == View.VISIBLE;
			});
			runner.activity.findViewById(R.id.finish_sure_button).performClick();
			// The wait ends once the in-memory gold matches what BossRegistry loads back from
			// storage.
			runner.runUntil("the gold saved", 30000, () -> PlayerInit.getInstance().getHealthValue()
					== BossRegistry.loadPlayerData(runner.activity).getHealthValue());
		} finally {
			runner.close();
		}
	}

	/**
	 * level 7: the free fight, then the boss (record/boss.xml), brought down by the player's machine-gun bullets
	 * (MachineBulletBase, shot from the player's car) as the player steers by touch to keep it in their line and
	 * pays for a revive whenever the boss's hits take their HP, to the won screen
	 */
	@Test
	public void bossFightIsWonByThePlayersBullets() {
		RaceRunner runner = RaceRunner.start(1, 7);
		// frames at their vsync times: as in the revive test
		ShadowChoreographer.setPaused(true);
		ChannelBilling.answerPaidInTests(true);
		try {
			runner.runUntil("the boss", 30000, () -> atBossStage(runner));
			BossAiBase boss = (BossAiBase) runner.race().getRaceData().bossCar.getComponentByType(ComponentType.AI);
			// Each round runs until the boss is down or a revive is offered. A revive is accepted
			// and the loop goes on until the boss is killed.
			do {
				runner.runUntil("the boss down or a revive offer", 150000, () -> {
					// the bullets fly straight ahead of the car: the player keeps the boss in their line
					runner.steerTo(boss.getBossModel().position(new SimpleVector()).x);
					return boss.isKilled() || reviveOffered();
				});
				if (reviveOffered()) {
					ShadowDialog.getLatestDialog().findViewById(R.id.reset_player_sure_btn).performClick();
				}
			} while (!boss.isKilled());
			// Steering is released before the finish screen.
			runner.steer(0);
			runner.runUntil("the won screen", 30000, () -> runner.activity.findViewById(R.id.finish_score) != null);
			// level 7's task: the boss down within its times for three/two/one stars
			assertTrue(LevelManager.getInstance().getSubLevelProgress(1, 7).getStars() > 0);
		} finally {
			// This is set back to unpaid even when the test fails, so later tests see billing
			// unpaid.
			ChannelBilling.answerPaidInTests(false);
			runner.close();
		}
	}

	/** the tutorial (map 0, level 0, where the guide starts it): its nine steps each wait for a tap on what the overlay shows, then the end guide */
	@Test
	public void tutorialRunsItsStepsToTheEndGuide() {
		RaceRunner runner = RaceRunner.start(0, 0);
		// The ids are tried in this order on each pass, and only the first one shown is tapped.
		int[] shown = { R.id.game_guide_dialog_game_continue, R.id.dialog_game_pause_guide, R.id.guide_item_left,
				R.id.guide_item_center, R.id.guide_item_right, R.id.guide_player_skill_img, R.id.guide_pause, R.id.guide_left,
				R.id.guide_root };
		// The array lets the lambda update the next tap time. Taps are at least 300 ms apart in
		// wall-clock time, so the overlay can change between them.
		long[] next = { 0 };
		try {
			runner.runUntil("the end guide", 120000, () -> {
				View quit = runner.activity.findViewById(R.id.guide_button_quit);
				if (quit != null && quit.isShown()) {
					return true;
				}
				if (System.currentTimeMillis() > next[0]) {
					next[0] = System.currentTimeMillis() + 300;
					Dialog dialog = MenuPlayer.topDialog();
					for (int id : shown) {
						// The top dialog is searched first, then the activity.
						View view = dialog != null ? dialog.findViewById(id) : null;
						view = view != null ? view : runner.activity.findViewById(id);
						if (view != null && view.isShown()) {
							RaceRunner.tap(view);
							break;
						}
					}
				}
				return false;
			});
			// The guide's text has to begin with its closing line.
			assertTrue(((TextView) runner.activity.findViewById(R.id.guide_dialog_text)).getText().toString().startsWith("游戏内指引到此结束"));
		} finally {
			runner.close();
		}
	}

	/**
	 * level 7: the camera follows the player's car down the road (road/scene/road01.xml's start camera hands on to
	 * it); the boss's hits (BossSkillBase.isHitPlayer, on the race's own thread) take the player's five HP, a
	 * revive is offered for pay (ResetPlayerDialog), billing answers unpaid, and declining ends the fight
	 */
	@Test
	public void bossFightOffersARevivePaidWhenThePlayerIsDown() {
		// frames at their vsync times, as on a device: the HUD's low HP warning pulses without end
		// (GameViewManager.fadeInView/fadeOutView), which frames run back to back would never let end
		RaceRunner runner = RaceRunner.start(1, 7);
		ShadowChoreographer.setPaused(true);
		try {
			runner.runUntil("the boss", 30000, () -> atBossStage(runner));
			ModelComponent car = (ModelComponent) runner.race().getRaceData().playerCar.getComponentByType(ComponentType.MODEL3D);
			// The value -1 marks that no z has been recorded yet.
			float[] nearAt = { -1 }; // near the car, and still near it 2000 further on (the boss's entry shot only passes by)
			runner.runUntil("the camera following the car down the road", 30000, () -> {
				SimpleVector at = car.getObject3d().c(new Matrix()).a(new SimpleVector());
				if (at.h(Engine.camera.getCamera().a()) > 300) {
					return false;
				}
				// The first frame where the car is near the camera sets the reference z, and the
				// wait ends when the car is 2000 further along z.
				nearAt[0] = nearAt[0] < 0 ? at.z : nearAt[0];
				return at.z > nearAt[0] + 2000;
			});
			BossAiBase boss = (BossAiBase) runner.race().getRaceData().bossCar.getComponentByType(ComponentType.AI);
			GLSurfaceView view = RaceRunner.find(runner.activity.getWindow().getDecorView(), GLSurfaceView.class,
					new ArrayList<GLSurfaceView>()).get(0);
			// The flag allows only one hit at a time on the GL thread's queue. It is cleared once
			// the hit has run, so the next frame can queue another.
			AtomicBoolean hitting = new AtomicBoolean();
			runner.runUntil("the revive offer", 60000, () -> {
				if (!hitting.getAndSet(true)) {
					// The hit runs on the GLSurfaceView's own thread, where the race calls it too.
					view.queueEvent(() -> {
						((BossSkillBase) boss.getCurrentStage().getSkills().get(0)).isHitPlayer(boss.getCachedPlayerPos(), 1f);
						hitting.set(false);
					});
				}
				return reviveOffered();
			});
			Dialog offer = ShadowDialog.getLatestDialog();
			offer.findViewById(R.id.reset_player_sure_btn).performClick();
			assertEquals("计费失败: 未付费", ShadowToast.getTextOfLatestToast());
			// Billing answered unpaid, so the dialog stays up and no revive is granted.
			assertTrue("no revive", offer.isShowing());
			// declining ends the fight (the KO, BossFightView.onRoundStart(0)) as lost: the lost screen, no stars
			offer.findViewById(R.id.reset_player_canle_btn).performClick();
			runner.runUntil("the lost fight's finish screen", 30000, () -> runner.activity.findViewById(R.id.sure_button) != null);
			assertEquals(RaceState.FINISH, runner.race().getCurrentState());
			// A lost fight records no stars for level 7.
			assertEquals(0, LevelManager.getInstance().getSubLevelProgress(1, 7).getStars());
		} finally {
			runner.close();
		}
	}

	/** the revive for pay (ResetPlayerDialog) offered as the player's HP is gone */
	private static boolean reviveOffered() {
		return ShadowDialog.getLatestDialog() instanceof ResetPlayerDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	/** level 7's race is on at its boss stage, after the free fight */
	private static boolean atBossStage(RaceRunner runner) {
		// The stage is read only while the race is in START, and race() is checked for null first.
		return runner.race() != null && runner.race().getCurrentState() == RaceState.START
				&& ((BossFightData) runner.race().getRaceData()).getCurrentStage() == FIGHT_STAGES.BOSS_FIGHT;
	}
}
