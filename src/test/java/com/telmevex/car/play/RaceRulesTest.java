package com.telmevex.car.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Primitives;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ai.rule.LeadCarFinder;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.DefenseAllData;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.task.RaceTarget;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;

/** The rules races rest on: the ranking in a race (map 1, level 2), the car ahead and a bump, then task judging and hits apart from a race. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = RaceRunner.CLOCK)
public class RaceRulesTest {

	/** the racers are ranked first to last by how far along the track they are */
	@Test
	public void rankingOrdersTheCarsByProgress() {
		RaceRunner runner = RaceRunner.start(1, 2);
		try {
			runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			runner.runUntil("some race time", 30000, () -> runner.race().getRaceContext().getElapsed() > 20000);
			// Paused so that the places and scores do not change while they are read.
			runner.activity.onBackPressed();
			runner.runUntil("the pause", 30000, () -> runner.race().getCurrentState() == RaceState.PAUSE);
			RaceScene data = runner.race().getRaceData();
			// Each place from 1 to npcNum + 1 must be held by exactly one car. A place left unheld
			// stays null and makes the comparison below throw.
			ScoreComponent[] byPlace = new ScoreComponent[data.npcNum + 1];
			for (GameEntity car : data.npcCars) {
				ScoreComponent score = (ScoreComponent) car.getComponentByType(ComponentType.SCORE);
				byPlace[score.level - 1] = score;
			}
			byPlace[((ScoreComponent) data.playerCar.getComponentByType(ComponentType.SCORE)).level - 1] =
					(ScoreComponent) data.playerCar.getComponentByType(ComponentType.SCORE);
			for (int place = 1; place < byPlace.length; place++) {
				// The scores must not rise from one place to the next.
				assertTrue("place " + place + " ahead of the next", byPlace[place - 1].getScore() >= byPlace[place].getScore());
			}
		} finally {
			runner.close();
		}
	}

	/** the AI racers find the car one place ahead among the cars of their own race, also in the next race with as many cars */
	@Test
	public void theCarAheadIsOneOfThisRacesCarsAlsoInTheNextRace() {
		// Two races in a row, so that state left by the first race is caught in the second.
		for (int race = 1; race <= 2; race++) {
			RaceRunner runner = RaceRunner.start(1, 2);
			try {
				runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
				runner.runUntil("some race time", 30000, () -> runner.race().getRaceContext().getElapsed() > 5000);
				// A copy for the lambda, because the loop variable is not effectively final.
				int n = race;
				runner.read(() -> {
					RaceScene data = runner.race().getRaceData();
					// Indexed by place itself, so slot 0 stays null and is the expected car ahead
					// of first place.
					GameEntity[] byPlace = new GameEntity[data.npcNum + 2]; // none ahead of the first
					byPlace[((ScoreComponent) data.playerCar.getComponentByType(ComponentType.SCORE)).level] = data.playerCar;
					for (GameEntity car : data.npcCars) {
						byPlace[((ScoreComponent) car.getComponentByType(ComponentType.SCORE)).level] = car;
					}
					for (GameEntity car : data.npcCars) {
						int place = ((ScoreComponent) car.getComponentByType(ComponentType.SCORE)).level;
						assertSame("race " + n + ": the car ahead of place " + place, byPlace[place - 1],
								LeadCarFinder.findLeadCar(runner.race(), car));
					}
					return null;
				});
			} finally {
				runner.close();
			}
		}
	}

	/** the player's car running into the back of an AI racer loses a quarter of its speed, once while the cars touch */
	@Test
	public void runningIntoACarAheadSlowsThePlayerOnceWhileTheyTouch() {
		RaceRunner runner = RaceRunner.start(1, 2);
		try {
			runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			RaceScene data = runner.race().getRaceData();
			MoveComponent move = (MoveComponent) data.playerCar.getComponentByType(ComponentType.MOVE);
			runner.runUntil("the car under way", 30000, () -> move.getCurrentSpeed() > 500);
			PlayerCar player = (PlayerCar) SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);
			Object3D car = ((ModelComponent) data.playerCar.getComponentByType(ComponentType.MODEL3D)).getObject3d();
			ModelComponent npc = (ModelComponent) data.npcCars[0].getComponentByType(ComponentType.MODEL3D);
			runner.read(() -> {
				// the AI racer right ahead of the player's car, its back against the car's nose
				SimpleVector ahead = npc.heading(new SimpleVector());
				ahead.c(npc.lengthZ);
				ahead.l(car.h(new SimpleVector()));
				ahead.m(npc.getObject3d().h(new SimpleVector()));
				npc.translate(ahead);
				// The speed just before the bump.
				float speed = move.getCurrentSpeed();
				Object3D[] touching = { npc.getObject3d() };
				player.doCollision(car, touching);
				// A quarter is lost, so for example a speed of 600 drops to 450.
				assertEquals("the bump", speed * 0.75f, move.getCurrentSpeed(), 0.1f);
				// the cars still touch at the next frame's check
				player.doCollision(car, touching);
				// A second check while the cars still touch does not slow the car again.
				assertEquals("still touching", speed * 0.75f, move.getCurrentSpeed(), 0.1f);
				return null;
			});
		} finally {
			runner.close();
		}
	}

	/** a level's task (define/level_def.xml) judges the stars from the race's state, also when the HUD asked before */
	@Test
	public void tasksJudgeTheStars() throws Exception {
		GameEntity player = GameEntity.create("player", null);
		ScoreComponent score = new ScoreComponent();
		player.addComponent(score);
		// A scene that holds only the player car, which is enough for the tasks to read.
		RaceScene scene = new RaceScene(null, null, null) {
			@Override public void createPlayer(com.telmevex.woo3d.context.GameContext context) { }
			@Override public com.threed.jpct.Object3D[] getBar() { return null; }
			@Override public boolean isFirstPlay() { return false; }
		};
		scene.playerCar = player;
		AbstractRace race = new AbstractRace(scene, null) { };
		// The running play manager is swapped for this race and restored in finally, so other
		// tests see it unchanged.
		GameManager.createInstance();
		AbstractRace running = GameManager.getInstance().getPlayManager();
		GameManager.getInstance().setPlayManager(race);
		try {
			// within 100/120/140 s for three/two/one stars, later none
			RaceTarget finish = task("<task name=\"timeToFinish\" time=\"100,120,140\"/>");
			// The limits are inclusive: 100000 ms still gives three stars, and 140001 ms, one past
			// the last limit, gives none.
			long[] times = { 100000, 120000, 140000, 140001 };
			LevelStar[] stars = { LevelStar.EThree, LevelStar.ETwo, LevelStar.EOne, LevelStar.EInvalid };
			for (int i = 0; i < times.length; i++) {
				race.getRaceContext().helper.raceTime = times[i];
				assertEquals("after " + times[i] + " ms", stars[i], finish.getResult());
			}

			// hit fewer than 1/2/3 times for three/two/one stars, more often none
			RaceTarget hits = task("<task name=\"beingHit\" count=\"1,2,3\"/>");
			// The same stars array serves here: 0 hits give three stars, and 3 hits give none.
			for (int hit = 0; hit <= 3; hit++) {
				race.getRaceContext().helper.beingHitCount = hit;
				assertEquals("hit " + hit + " times", stars[hit], hits.getResult());
			}

			// first, second, third place for three, two, one stars, fourth none
			RaceTarget ranking = task("<task name=\"byRanking\"/>");
			stars = new LevelStar[] { LevelStar.EThree, LevelStar.ETwo, LevelStar.EOne, LevelStar.EInvalid };
			for (int place = 1; place <= 4; place++) {
				score.level = place;
				assertEquals("place " + place, stars[place - 1], ranking.getResult());
			}
		} finally {
			GameManager.getInstance().setPlayManager(running);
		}
	}

	/** a weapon's hit slows a car to a fifth of its speed for a while; a shield keeps such hits off */
	@Test
	public void hitsSlowACarUnlessShielded() {
		GameEntity car = GameEntity.create("npc", null);
		car.setActive(false);
		ModelComponent model = new ModelComponent();
		model.init(Primitives.a(10));
		model.usePlayerShader();
		car.addComponent(model);
		MoveComponent move = new MoveComponent();
		move.init(300, 700, 30, 0);
		car.addComponent(move);
		car.addComponent(new EffectComponent());
		BuffComponent buffs = new BuffComponent();
		car.addComponent(buffs);

		// the micro air vehicle's hit (MicroAirItem.createBuff), for a second
		buffs.addBuff(hit());
		// The multiplier −0.8 leaves a fifth of the speed: 700 × 0.2 = 140.
		buffs.update(100);
		assertEquals(140, move.getMaxSpeed(), 0.1f);
		// The 1000 ms update is at the end of the hit's 1 s. The further 20 × 100 ms updates
		// follow it.
		buffs.update(1000);
		for (int i = 0; i < 20; i++) {
			buffs.update(100);
		}
		assertEquals("full speed after the hit", 700, move.getMaxSpeed(), 0.1f);

		// the defense item's shield (InvisibleItem.createBuff) turns the hit away
		buffs.addBuff(new DefenseAllData(100, 6000));
		// A null result means the shield turned the buff away.
		assertNull(buffs.addBuff(hit()));
		buffs.update(100);
		assertEquals(700, move.getMaxSpeed(), 0.1f);
	}

	private static BuffInfo hit() {
		MultiplierBuff hit = new MultiplierBuff(200, 1000, -0.8f);
		// Bit 8 is ORed into the priority, so the buff's other priority bits stay as they were.
		hit.priority |= 8;
		return hit;
	}

	private static RaceTarget task(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// Moves the parser onto the task element, so its attributes can be read.
		parser.nextTag();
		RaceTarget task = (RaceTarget) TaskSystem.createTask(parser.getAttributeValue(null, "name"));
		// parseConfig reads the task's settings from the element the parser is on.
		task.parseConfig(parser);
		return task;
	}
}
