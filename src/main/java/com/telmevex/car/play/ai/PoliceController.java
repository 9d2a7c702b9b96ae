package com.telmevex.car.play.ai;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.data.PoliceCar;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.task.RaceTarget;
import com.telmevex.thirdparty.pay.util.PayLogger;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;

/**
 * Police controller. Spawn, reset or adjust the police according to chase
 * status.
 * 
 * 控制警车
 * 
 */
public class PoliceController extends RaceSystem {

	public static boolean policeChasing = false;
	
	// config for police appearance
	private PoliceCar raceConfig;

	private PoliceMovement policeMovement;

	// level data
	private RaceTarget levelData;

	// whether the police should chase the player now
	private boolean chaseTriggered;

	// timer for police spawn, to enforce a period between spawns
	private long spawnTimer;

	private int spawnChance;

	// how many times the police may appear in a round
	private int maxSpawns = 1;

	// remaining police spawns in this round
	private int spawnsLeft;
	
	// round data
	private boolean policeAllowed;
	
	// chance of police may chase in round  0~1
	private float policeChance;

	private GameEntity policeCar;

	private GameEntity playerCar;

	// class to gather total/stucking time
	private ScoreComponent scoreComponent;

	public PoliceController(NormalRaceContext context) {
		super(context.getGameContext());
		policeChasing = false;
		policeCar = context.getNormalRaceData().policeCar;
		playerCar = context.getNormalRaceData().playerCar;
		scoreComponent = (ScoreComponent) playerCar
				.getComponentByType(ComponentType.SCORE);
		raceConfig = context.getNormalRaceData().getPoliceData();
		levelData = GameManager.getInstance().getCurrentLevel().getCarTask();
		
		boolean escapeMode = false;
		if (levelData.getKey().equals("escapeCop")) {
			PayLogger.log("ZZH", "Cop escape Mode!!!!");
			escapeMode = true;
			maxSpawns = Integer.MAX_VALUE;
		}

		GameEntity[] entities = { policeCar };
		
		policeMovement = new PoliceMovement(context, entities, raceConfig,
				escapeMode);
		
		policeChance =  context.getNormalRaceData().env.fogDensity;
	}

	private boolean updateChase(float time) {
		if (scoreComponent.getTotalTime() > raceConfig.getSecurityTime()) {
			// evade for enough time, let police chase
			chaseTriggered = true;
		} else if (scoreComponent.getStreakTime() > raceConfig
				.getStickNeckOut()) {
			// streak time exceeded the limit, trigger police at once
			chaseTriggered = true;
			return chaseTriggered;
		} else {
			chaseTriggered = false;
		}

		if (chaseTriggered && spawnsLeft == 1) {
			// only filter the last remaining spawn
			if (spawnTimer < 0) {
				// reset the timer
				spawnTimer = 8000 + RandomUtil.nextInt(4)*1000;
				spawnChance += RandomUtil.nextInt(100);
				if (spawnChance > 90) { // default chance
					chaseTriggered = true;
				} else {
					spawnChance /= 2;
					chaseTriggered = false;
				}
			} else {
				spawnTimer -= time;
				chaseTriggered = false;
			}
		}
		return chaseTriggered;
	}

	/**
	 * Preparation before a race starts.
	 * 第一波预备
	 */
	@Override
	protected void onPreStart() {
		super.onPreStart();
		chaseTriggered = false;
		spawnTimer = 0;
		spawnChance = 0;
		spawnsLeft = maxSpawns;
		policeMovement.stop();
	}

	/**
	 * Start of a race.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// escape mode
		if (maxSpawns == Integer.MAX_VALUE)
			policeAllowed = true;
		// maintain random result of police appearance
		else
			policeAllowed = (RandomUtil.nextFloat() < policeChance);
		PayLogger.log("ZZH", "OnStart - Random result, allow police :"+policeAllowed);
		chaseTriggered = false;
		spawnTimer = 0;
		spawnChance = 0;
		spawnsLeft = maxSpawns;
		policeMovement.start();
	}

	/**
	 * Quit the system. No cleanup currently.
	 */
	@Override
	protected void onQuit() {
	}

	/**
	 * Reset in between two rounds.
	 */
	@Override
	public void reset() {
		super.reset();
		chaseTriggered = false;
		spawnsLeft = maxSpawns;
		spawnTimer = 0;
		spawnChance = 0;
		policeMovement.reset2();
	}

	/**
	 * Updating game status, start police chasing if need this.
	 */
	@Override
	public void update(long time) {
		// decide if we should spawn police or not
		if (policeAllowed  
				&& spawnsLeft > 0
				&& policeMovement.isWaiting()) {
			// check if we should chase this player again
			if (updateChase(time)) {
				// reduce remaining appearance count
				if (spawnsLeft != Integer.MAX_VALUE)
					spawnsLeft--;
				policeMovement.setPoliceComing(true);
			}
		}
		
		policeMovement.update(time);
		policeCar.fireTimeEvent(time);
		
	}
}
