/*
 * Drives the single police car through a state machine advanced by update: FREEZE hides the car
 * and moves it away, WAIT counts down a 5-second delay and starts a chase once
 * setPoliceComing(true) has been called, CHASE adjusts its speed from the player's position and
 * buffs, DESTROY plays the destruction animation, and FAILED reports the escape and returns to
 * FREEZE. During a chase, updateChaseSpeed decides whether the player counts as in range, and
 * updateRange turns that result into arrest and escape timers. The static
 * PoliceController.policeChasing flag is set when a chase starts and cleared on destruction or
 * give-up. start, stop and reset2 reinitialise the state between races and rounds.
 */
package com.telmevex.car.play.ai;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.stats.PoliceStats;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.PoliceComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.components.SearchMode;
import com.telmevex.car.play.data.CarPart;
import com.telmevex.car.play.data.PoliceCar;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.pay.util.PayLogger;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.math.VectorMath;

/**
 * 自定义警车移动
 * 
 * The police waits, chases the player when called, and gives up when the
 * player escapes, the chase time runs out or the police car is destroyed.
 * 
 */
public class PoliceMovement extends CivilianBase {

	/**
	 * Starts as FREEZE, so the first update hides the car before any waiting begins.
	 */
	private PoliceMovementState state;

	private WaypointComponent waypointComponent;

	private MoveComponent moveComponent;

	private ModelComponent modelComponent;

	private BuffComponent buffComponent;

	private ScoreComponent scoreComponent;

	private PoliceComponent speedComponent;

	private PoliceCar raceConfig;

	/**
	 * Latched by setPoliceComing and cleared only in FAILED and reset2; WAIT reads it only after
	 * waitTimer has run out.
	 */
	private boolean policeComing;

	// set in escape cop mode
	private boolean escapeMode;

	// remaining time for this round
	private long chaseTimeLeft;

	// delay for event
	private final long rangeCheckInterval = 100L;

	// animation shown when the police car is destroyed
	protected CarIntroAnimation arrestAnim;

	/**
	 * Guards showArrest so the arrest report fires once per round; cleared in start and reset2.
	 */
	private boolean arrested;

	// event for arrest
	private boolean isNear;

	/**
	 * Range result from the previous frame; when it flips, rangeTimer restarts so entering or
	 * leaving range is timed from the switch.
	 */
	private boolean wasInRange;

	/**
	 * Becomes true the first time the player slips out of arrest range; it enables the escape
	 * timer and changes the speed factors used afterwards.
	 */
	private boolean isChasing;

	/**
	 * Accumulates only while the player stays near and in range; an arrest happens once it exceeds
	 * getSuppress.
	 */
	private long arrestTimer;

	private long escapeTimer;

	/**
	 * Debounce timer for entering or leaving range, compared against rangeCheckInterval.
	 */
	private long rangeTimer;

	private long waitTimer = 0L;

	/**
	 * All player components come from the player car, while index 0 of the inherited arrays refers
	 * to the police car passed in cars.
	 */
	public PoliceMovement(AbstractRace race, GameEntity[] cars,
			PoliceCar policeConfig, boolean escapeCop) {
		super(cars);
		escapeMode = escapeCop;
		raceConfig = policeConfig;
		waypointComponent = (WaypointComponent) race.getRaceData().playerCar
				.getComponentByType(ComponentType.WAYPOINT);
		moveComponent = (MoveComponent) race.getRaceData().playerCar
				.getComponentByType(ComponentType.MOVE);
		modelComponent = (ModelComponent) race.getRaceData().playerCar
				.getComponentByType(ComponentType.MODEL3D);
		buffComponent = (BuffComponent) race.getRaceData().playerCar
				.getComponentByType(ComponentType.BUFF);
		scoreComponent = (ScoreComponent) race.getRaceData().playerCar
				.getComponentByType(ComponentType.SCORE);
		moveType = MovingType.AIMoving_Police;
		state = PoliceMovementState.FREEZE;

		arrestAnim = new CarIntroAnimation(race, cars[0]);
		speedComponent = (PoliceComponent) moves[0];
		// A single zero lane offset, because only one police car is controlled.
		laneOffsets = new float[1];
		laneOffsets[0] = 0.0f;

		setPoliceVisible(false);
	}

	/**
	 * Example: with rangeCheckInterval at 100 and 30 ms frames, four in-range frames give 120 >
	 * 100, so isNear turns true; leaving range needs only more than 50 ms.
	 */
	private void updateRange(boolean isInRange, long time) {
		if (wasInRange != isInRange) {
			wasInRange = isInRange;
			rangeTimer = 0L;
		}
		if (isInRange) {
			if (isNear) {
				arrestTimer += time;
				if (arrestTimer > raceConfig.getSuppress()) {
					PayLogger.log("ZZH", "You are arrest!");
					// Ensure only be arrested once
					if (!arrested) {
						arrested = true;
						showArrest();
					}
				}
			} else {
				rangeTimer += time;
				if (rangeTimer > rangeCheckInterval) {
					sendArrestStart();
					isNear = true;
					rangeTimer = 0L;
				}
				// While the player is in range but not yet near, both timers stay at zero, so the
				// arrest countdown starts fresh each time.
				arrestTimer = 0;
				escapeTimer = 0;
			}

		} else {
			if (isNear) {
				rangeTimer += time;
				if (rangeTimer > rangeCheckInterval / 2) {
					sendChaseAgain();
					isNear = false;
					PayLogger.log("ZZH", "Out of range.Chasing again! ");
					if (!isChasing) {
						isChasing = true;
					}
				}
			}
			// The escape countdown runs only after the first escape from arrest range, and
			// exceeding getEscape ends the chase with a reset.
			if (isChasing) {
				escapeTimer += time;
				if (escapeTimer > raceConfig.getEscape()) {
					PayLogger.log("ZZH", "Give up, he runs so fast");
					giveUpChase(true);
				}
			}
		}
	}

	/**
	 * Update police speed/position when tracking player.
	 */
	private void updateChaseSpeed(long time) {
		boolean isInRange;
		// While this holds, max speed shrinks by 5% on every call, so the slowdown compounds frame
		// by frame; the player is treated as out of range.
		if (isChasing && buffComponent.hasBuff(BuffType.EACCELERATOR)
				|| buffComponent.hasBuff(BuffType.EINVINCIBILITY)) {
			// player has a speed or shield buff: slow the police down
			speedComponent.setMaxSpeed(speedComponent.getMaxSpeed() * 0.95f);
			isInRange = false;
		} else if (isInChaseRange()) {
			// Near the end of the chase time, speed is fixed at 98% of the base speed instead of
			// tracking the player.
			if (chaseTimeLeft < 5000L) {
				PayLogger.log("ZZH", "Not much time left for cop.");
				speedComponent.setMaxSpeed(speedComponent
						.getBaseSpeed() * 0.98f);
				isInRange = true;
			} else if (isInArrestZone()) {

				// Squared distance over squared radius. Example: radius 100 and distance 90 give
				// 8100/10000 = 0.81, so the branch below sets max speed to 0.919 times the
				// player's speed.
				float distanceRatio = VectorMath.distanceSquared(
						models[0].position(GameUtil.vectorOrigin),
						modelComponent.position(GameUtil.vectorFront))
						/ (raceConfig.getRadius() * raceConfig.getRadius());
				// Within 80 units the police matches the player's speed and moves to the side
				// opposite the player's side bias.
				if (VectorMath.distanceSquared(
						models[0].position(GameUtil.vectorOrigin),
						modelComponent.position(GameUtil.vectorFront)) < 80.0f * 80.0f) {
					speedComponent.setMaxSpeed(moveComponent
							.getCurrentSpeed());
					// Example: side bias -0.2 and random 0.5 give 0.155 - 0.2 = -0.045, which is
					// then clamped to the range -0.4 to 0.4.
					float offset = RandomUtil.nextFloat();
					if (waypointComponent.getSideBias() < 0.0f) {
						offset = offset * 0.05f + 0.13f;
					} else {
						offset = -0.13f - offset * 0.05f;
					}
					offset = offset + waypointComponent.getSideBias();
					laneOffsets[0] = RandomUtil.clamp(offset, -0.4f, 0.4f);
					waypoints[0].setSpeed(laneOffsets[0]);
					isInRange = true;
				} else {
					speedComponent.setMaxSpeed((1.0f - distanceRatio
							* 0.1f)
							* moveComponent.getCurrentSpeed());
					isInRange = true;
				}
			} else {
				// In chase range but outside the arrest zone: 20% faster than the player before
				// chasing starts, and 10% to 20% faster at random afterwards.
				if (!isChasing) {
					speedComponent.setMaxSpeed((1.2f)
							* moveComponent.getCurrentSpeed());
					isInRange = true;
				} else {
					speedComponent.setMaxSpeed(moveComponent
							.getCurrentSpeed()
							* (1.2f - RandomUtil.nextFloat() * 0.1f));
					isInRange = true;
				}
			}
		} else if (isPlayerAhead()) {
			// Out of range with the player ahead or close: before chasing starts, current speed is
			// set as well as max speed, so the jump to 1.7 times is immediate.
			if (!isChasing) {
				// follow player, quick chase
				speedComponent.setCurrentSpeed((1.7f)
						* moveComponent.getTargetSpeed());
				speedComponent
						.setMaxSpeed((1.7f) * moveComponent.getTargetSpeed());
				isInRange = false;
			} else {
				speedComponent.setMaxSpeed((1.2f)
						* moveComponent.getTargetSpeed());
				isInRange = false;
			}
		} else {
			// Otherwise the police is repositioned behind the player, and startChase also restores
			// the full chase time.
			PayLogger.log("ZZH", "Reselect pos for police");
			startChase();
			isInRange = false;
		}
		updateRange(isInRange, time);
		// The check comes before the decrement, so the chase gives up only on the frame after the
		// time turns negative.
		if (chaseTimeLeft < 0L) {
			giveUpChase(true);
		} else {
			chaseTimeLeft -= time;
		}
	}

	/**
	 * Setting FAILED makes the next update report the escape; the destroy path passes false
	 * because FREEZE later calls resetPolice anyway.
	 */
	private void giveUpChase(boolean reset) {
		PayLogger.log("ZZH", "Give up chasing!");
		PoliceController.policeChasing = false;
		state = PoliceMovementState.FAILED;
		scoreComponent.resetTimers();
		if (reset)
			resetPolice();
	}

	// send start chase event message
	private void sendChaseMessage(boolean chasing) {
		// arg1 carries the chasing flag as 1 or 0 for the view handler.
		Message msg = Message.obtain();
		msg.what = 20;
		msg.arg1 = chasing ? 1 /* true */: 0 /* false */;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	// to control police visibility
	private void setPoliceVisible(boolean visibility) {
		// verify that arrest animation has finished
		if (!visibility)
			DebugUtils.checkTrue(arrestAnim.isShowingFinished());
		models[0].getObject3d().b(visibility);
		models[0].getExtraObject3d("copRider").b(visibility);
		CarPart[] tires = raceConfig.getTires();
		for (int i = 0; i < tires.length; i++) {
			models[0].getExtraObject3d(tires[i].textureName).b(
					visibility);
		}
	}

	// check if is player car's ahead
	private boolean isPlayerAhead() {
		return isAheadOrClose();
	}

	/**
	 * Overwrites the shared scratch vectors in GameUtil, so earlier contents of vectorOrigin,
	 * vectorFront and vectorRight do not survive this call.
	 */
	private boolean isInArrestZone() {
		SimpleVector posPolice = GameUtil.vectorOrigin;
		SimpleVector posPlayer = GameUtil.vectorFront;

		modelComponent.position(posPolice);

		posPlayer.b(waypointComponent.getFirstDirection());
		posPlayer.c(modelComponent.lengthZ / 2.0f);
		posPolice.l(posPlayer);

		SimpleVector v = models[0].position(GameUtil.vectorRight);
		float angle =  v.g(posPolice)
				.j(waypointComponent.getFirstDirection());
		// Also requires that the player's next waypoint index is not beyond the police car's.
		return angle <= 1.8849556670552816
				&& waypointComponent.getNextIndex() <= waypoints[0].getNextIndex();
	}
	
	// check if chasing player is ahead of the police car, or close 
	private boolean isAheadOrClose()
	{
		boolean isAheadOrClose = true;
	
		int playerIndex = waypointComponent.getNextIndex();
		int policeIndex = waypoints[0].getNextIndex();

		// check the police is ahead of player
		int indexAdvance = policeIndex - playerIndex;		
		// A police index that is not greater than the player's always counts as ahead or close.
		// Example: player 5 and police 12 give an advance of 7, and inCycleRange with a span of 10
		// decides.
		if( indexAdvance > 0 )
		{
			if( WaypointComponent.inCycleRange(playerIndex, policeIndex, 10) )
				PayLogger.log("ZZH", "Player isAheadOrClose of police");
			else
				isAheadOrClose = false;
		}
	
		return isAheadOrClose;
	}

	// check if in chase range
	private boolean isInChaseRange() {
		// Compares squared distances to avoid a square root, and additionally rejects an angle
		// above a right angle relative to the current waypoint direction.
		return VectorMath.distanceSquared(
				models[0].position(GameUtil.vectorOrigin),
				modelComponent.position(GameUtil.vectorFront)) < raceConfig
				.getRadius() * raceConfig.getRadius()
				&& !(models[0].position(
						GameUtil.vectorOrigin).g(
						modelComponent.position(GameUtil.vectorFront))
						.j(waypointComponent.getCurrentWaypoint()
								.getDirection()) > Math.PI / 2.0f);
	}

	private void startChase() {
		speedComponent.setEnabled(true);
		chaseTimeLeft = raceConfig.getDuration();
		
		int nextIndex = waypointComponent.getNextIndex();
		// The police is placed at a waypoint found by searching backward from the player's next
		// index.
		nextIndex = WaypointComponent.searchIndex( nextIndex, 
				SearchMode.BACKWARD_NEAR);
		PayLogger.log("ZZH", "CreatePolice - PlayerWayPt:"+waypointComponent.getNextIndex()+";Set PoliceWayPt:"+nextIndex);			
		waypoints[0].setCurrentWaypoint(0, nextIndex);
		state = PoliceMovementState.CHASE;
		// isChasing is cleared so that the first approach uses the faster non-chasing speed
		// factors.
		isChasing = false;
		arrestTimer = 0L;
		rangeTimer = 0L;
		sendChaseMessage(true);
		setPoliceVisible(true);
	}

	private void sendArrestStart() {
		Message msg = Message.obtain();
		msg.what = 21;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	private void sendChaseAgain() {
		Message msg = Message.obtain();
		msg.what = 22;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	private void resetPolice() {
		// Precondition: the destruction animation must be finished before the car is hidden.
		DebugUtils.checkTrue(arrestAnim.isShowingFinished());

		setPoliceVisible(false);
		speedComponent.setEnabled(false);

		SimpleVector translate = GameUtil.vectorLeft;
		// Moves the car 1000 units down along Y, out of the scene, while it is hidden.
		translate.b((float) 0, (float) -1000, (float) 0);
		models[0].translate(translate);

		// police back to full status
		speedComponent.setHitsLeft(raceConfig.getHealth());
	}

	private void showArrest() {
		GameSession.sendReport(GameManager.getInstance().getRaceActivity(),
				new PoliceStats("\u7ed3\u679c", "\u88ab\u6293"));
		SystemManager.getInstance().getTaskSystem().setReason("\u88ab\u8b66\u5bdf\u6293\u4f4f");
		SoundPlayer.getInstance().stopAll();
		RaceLauncher.sendObjectArrayMessage(3505, null);
	}

	/**
	 * Update the police state machine.
	 * 
	 * @param time
	 */
	@Override
	public void update(long time) {
		// The base update runs first, so movement is applied before the state logic below.
		super.update(time);

		switch (state) {
		case WAIT:
			// wait for police to go
			if (waitTimer > 0L) {
				waitTimer -= time;
			} else if (policeComing) {
				PayLogger.log("ZZH", "Police coming!!!!!!!!!!!");
				startChase();
		 		PoliceController.policeChasing = true;
				GameSession.sendReport(GameManager.getInstance().getRaceActivity(),
						new PoliceStats("\u8b66\u8f66\u51fa\u73b0", "\u8b66\u8f66\u51fa\u73b0"));
			}
			break;
			
		case CHASE:
			// check if dead
			if (speedComponent.getHitsLeft() <= 0) {
				arrestAnim.beginState();
				state = PoliceMovementState.DESTROY;
				PoliceController.policeChasing = false;
			}
			// normal update
			else {
				updateChaseSpeed(time);
			}
			break;
			
		case DESTROY:
			arrestAnim.update(time);
			if (arrestAnim.isShowingFinished()) {
				giveUpChase(false);
			}
			break;
			
		// FAILED lasts a single frame: it reports the escape, awards a bonus and hands over to
		// FREEZE.
		case FAILED:
			// 逃脱成功 
			GameSession.sendReport(GameManager.getInstance().getRaceActivity(),
					new PoliceStats("\u7ed3\u679c", "\u6210\u529f"));
			sendChaseMessage(false);
			scoreComponent.incrementBonusCount();
			state = PoliceMovementState.FREEZE;
			policeComing = false;
			break;
			
		// Hides and resets the car, then waits 5 seconds before another chase can start.
		case FREEZE:
			resetPolice();
			state = PoliceMovementState.WAIT;
			waitTimer = 5000L;
			break;

		
		// Any state not handled above is treated as an error.
		default:
			throw new RuntimeException("Wrong police moving state\uff1a"
					+ state.toString());
		}

	}

	/**
	 * Force chase player.
	 */
	public void setPoliceComing(boolean coming) {
		policeComing = coming;
	}

	/**
	 * If police is waiting, check if we can chase now.
	 */
	public boolean isWaiting() {
		return state == PoliceMovementState.WAIT;
	}

	@Override
	public void reset2() {
		super.reset2();
		for (int i = 0; i < count; i++) {
			waypoints[i].setSpeed(RandomUtil.nextFloat() * 0.9f - 0.45f);
		}
		state = PoliceMovementState.WAIT;
		isNear = false;
		wasInRange = false;
		isChasing = false;
		arrestTimer = 0L;
		escapeTimer = 0L;
		rangeTimer = 0L;
		chaseTimeLeft = 0L;
		policeComing = false;
		arrestAnim.onReset();
		speedComponent.setHitsLeft(raceConfig.getHealth());
		setPoliceVisible(false);
		arrested = false;
	}

	/**
	 * Start of a race.
	 */
	@Override
	public void start() {
		super.start();
		// The race starts in WAIT; waitTimer keeps whatever value it already had.
		state  = PoliceMovementState.WAIT;
		arrestAnim.onReset();
		speedComponent.setHitsLeft(raceConfig.getHealth());
		arrested = false;
	}

	/**
	 * Stop all activities.
	 */
	@Override
	public void stop() {
		super.stop();
		// FREEZE makes the next update hide the car and restart the 5-second wait.
		state = PoliceMovementState.FREEZE;
		arrestAnim.onReset();
		speedComponent.setHitsLeft(raceConfig.getHealth());
	}
}
