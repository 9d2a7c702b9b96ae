/*
 * Drives a car model's turn and action clips on one animation channel. Each tick, updateTurn eases
 * turnAngle toward the angle set by setTargetAngle and stores it as a turnSpeed from 0 to 1, plus
 * a left or right currentState. updateState then tilts the body object, moves the latest requested
 * action into pendingState by priority, and either starts that action clip or pauses the turn clip
 * at turnSpeed. setModel must run before any play call because it builds the track map.
 * onAddedToGameEntity supplies the channel that every play method uses.
 */
package com.telmevex.car.play.components;

import com.threed.jpct.Object3D;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.animation.AnimationChannel;
import com.telmevex.woo3d.animation.AnimationFinishListener;
import com.telmevex.woo3d.animation.AnimationTrack;
import com.telmevex.woo3d.animation.ChannelIdAllocator;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

public class AnimationController extends Component {
	/**
	 * Maps each AnimationState to its AnimationTrack. It is filled by registerAnimations when the
	 * model is set.
	 */
	private Map animations = new HashMap();

	private final float turnRatio = 0.5f;
	protected boolean animating;
	private float turnAngle;
	private float targetAngle;
	/**
	 * The last tilt passed to the body object, kept so that stopTurn can pass its negation.
	 */
	private float appliedAngle;
	/**
	 * The turn angle as a fraction of the clip's maximum angle, clamped to 0..1. It is used both
	 * as the turn clip's seek position and as the body tilt scale.
	 */
	private float turnSpeed;

	/**
	 * pendingState is the action clip in effect. lastState is the pendingState from the previous
	 * tick, so each new action clip starts only once.
	 */
	AnimationState pendingState = AnimationState.EINVALID;
	AnimationState lastState = AnimationState.EIDLE;
	private AnimationState currentState;
	private AnimationState previousState;
	/**
	 * Written by setRequestedState and consumed at most once per tick by commitRequestedState.
	 */
	private AnimationState requestedState = AnimationState.EINVALID;
	private AnimationChannel animator;
	private int animationId = -1;
	private ModelComponent animatedEntity;
	private MoveComponent moveComponent;
	private Object3D bodyObject;
	private Joint bodyJoint;
	Joint targetJoint;
	Object model;
	// maximum body tilt angle in radians
	public final double maxBodyAngle = 0.7539822368615504;

	public AnimationController() {
		initFields();
	}

	/**
	 * For an unregistered state this logs the state and returns null. Only playClip checks the
	 * result for null.
	 */
	private AnimationTrack getAnimation(AnimationState state) {
		AnimationTrack track = (AnimationTrack) animations.get(state);
		if (track == null)
			Logger.info("Animation, state = " + state.toString());
		return track;
	}

	/**
	 * Turn easing is skipped in the start, win, invalid and idle states.
	 */
	private void updateTurn(float elapsedTime) {
		if (!EnumSet.of(AnimationState.ESTART, AnimationState.EWIN,
				AnimationState.EINVALID, AnimationState.EIDLE)
				.contains(currentState))
			applyTurn(elapsedTime);
	}

	private void applyTurn(float elapsedTime) {
		float TurnAcc;
		int nTurnTo;
		// maximum turn angle of the clip, in radians
		float maxClipAngle = 0.9424778f;
		int dir = 0;
		TurnAcc = (maxClipAngle)
				/ getAnimation(AnimationState.ERIGHT).getTotalLength();
		if (previousState == AnimationState.ERIGHT)
			dir = -1;
		else if (previousState == AnimationState.ELEFT)
			dir = 1;
		// The angle is rebuilt each tick from turnSpeed and the sign of last tick's state. For
		// example, turnSpeed 0.5 after a right turn gives -0.5 times the clip maximum. From any
		// state other than left or right, dir is 0, so the angle restarts at 0.
		turnAngle = dir * turnSpeed * maxClipAngle;
		// TurnStep is the rate needed to close the whole gap within this frame. TurnAcc is the
		// clip's maximum angle spread over the length of the right-turn clip.
		float TurnStep = (targetAngle - turnAngle) * 1000 / elapsedTime;
		if (turnAngle != targetAngle) {
			nTurnTo = turnAngle > targetAngle ? -1 : 1;
			float t = Math.abs(TurnStep / TurnAcc);
			// The ratio t is compressed above 1. For example, 2 becomes about 1.414. Above 2.56 it
			// is capped at 1.6, which equals sqrt(2.56), so the curve stays continuous. A ratio of
			// 0.5 is left unchanged.
			if (t >= 2.56)
				t = 1.6f;
			else if (t > 1)
				t = (float) Math.sqrt(t);
			float Step = t * (TurnAcc * (0.001f * elapsedTime) * turnRatio);
			// The step is limited to the remaining gap, so the angle never passes targetAngle.
			float TempAngle = (Step > Math.abs(turnAngle - targetAngle)) ? Math
					.abs(turnAngle - targetAngle) : Step;
			turnAngle += nTurnTo * TempAngle;
			// A positive angle means left and a negative one means right. At exactly 0 the state
			// is kept, and turnSpeed becomes 0.
			if (turnAngle > 0) {
				currentState = AnimationState.ELEFT;
				dir = 1;
			} else if (turnAngle < 0) {
				currentState = AnimationState.ERIGHT;
				dir = -1;
			}

			// Clamping keeps turnSpeed within 0..1 when the angle goes beyond the clip maximum.
			turnSpeed = dir * turnAngle / maxClipAngle;
			turnSpeed = clampRatio(turnSpeed);
		}
	}

	/**
	 * Claw and shoot first update the "_body_" extra object from the model using bodyJoint, when
	 * both exist. Speed-up plays the first half of the speed-up clip, and speed-up-end plays its
	 * second half. Overtake plays its whole clip. Any other state plays nothing.
	 */
	private void playAnimation(AnimationState state) {
		if ((AnimationState.ECLAW == state) || (AnimationState.ESHOOT == state)) {
			Object3D extraObj = animatedEntity.getExtraObject3d("_body_");
			if (extraObj != null && bodyJoint != null) {
				extraObj
						.b(((Animated3D) model).R().b(bodyJoint.a()));
			}
			playClip(state, false, false, new ExtraAnimationListener(this, extraObj));
		} else if (AnimationState.ESPEEDUP == state) {
			playRange(state, 0.0f, 0.5f, false, null);
		} else if (AnimationState.ESPEEDUPEND == state) {
			playRange(AnimationState.ESPEEDUP, 0.5f, 1f, false, new SpeedUpEndListener(this));
		} else if (AnimationState.EOVERTAKE == state) {
			// 超车
			playClip(state, false, false, new OvertakeEndListener(this));
		}
	}

	private float clampRatio(float t) {
		if (t < 0.0f) {
			t = 0.0f;
		} else if (t > 1.0f)
			t = 1.0f;
		return t;
	}

	private void applyBodyRotation() {
		if (animating && moveComponent != null && moveComponent.isEnabled()) {
			// The tilt is turnSpeed times maxBodyAngle, positive for left and negative for right.
			// For example, turnSpeed 0.5 gives half of maxBodyAngle.
			float rAngle = turnSpeed * (float) maxBodyAngle;
			if (AnimationState.ELEFT == currentState) {
				appliedAngle = rAngle;
				bodyObject.a(bodyObject
						.f(GameUtil.vectorOrigin),
						appliedAngle);
			} else if (AnimationState.ERIGHT == currentState) {
				appliedAngle = -rAngle;
				bodyObject.a(bodyObject
						.f(GameUtil.vectorOrigin),
						appliedAngle);
			}
		}
	}

	/**
	 * The tilt uses this tick's turn before the request is committed. In a turning state, a
	 * pending action is started only when it differs from last tick's; with no pending action, the
	 * turn clip is paused at turnSpeed. Other states react only on change. Win plays once, and
	 * idle becomes left at position 0, so turning takes over from a neutral pose.
	 */
	private void updateState() {
		applyBodyRotation();
		commitRequestedState();
		if ((AnimationState.ERIGHT == currentState)
				|| (AnimationState.ELEFT == currentState)) {
			if (isAnimating()) {
				if (lastState != pendingState)
					playAnimation(pendingState);
			} else
				playAt(currentState, turnSpeed);
			lastState = pendingState;
		} else if (currentState != previousState) {
			if (AnimationState.EWIN == currentState) {
				playClip(currentState, false, false, null);
			} else if (AnimationState.EIDLE == currentState) {
				currentState = AnimationState.ELEFT;
				playAt(currentState, 0.0f);
			}
		}
		// applyTurn reads this on the next tick to pick the turn direction.
		previousState = currentState;
	}

	/**
	 * ESPEEDUPEND gets no track of its own, because playAnimation plays it from the ESPEEDUP
	 * track.
	 */
	private void registerAnimations() {
		registerAnimation(AnimationState.EWIN, "win", 1);
		registerAnimation(AnimationState.ELEFT, "turnleft", 1);
		registerAnimation(AnimationState.ERIGHT, "turnright", 1);
		registerAnimation(AnimationState.ECLAW, "zhua", 1);
		registerAnimation(AnimationState.ESHOOT, "shoot", 1);
		registerAnimation(AnimationState.ESPEEDUP, "jiasu", 1);
		registerAnimation(AnimationState.EOVERTAKE, "chaoche", 1);
	}

	private boolean isAnimating() {
		return pendingState != AnimationState.EINVALID;
	}

	/**
	 * Priority order: claw and shoot always replace the pending action. Overtake replaces it
	 * unless claw or shoot is pending. Speed-up needs none of those three pending. Speed-up-end is
	 * taken only while speed-up is pending. The request is cleared whether or not it is taken, so
	 * a rejected request is dropped and not retried.
	 */
	private void commitRequestedState() {
		if (AnimationState.EINVALID != requestedState) {
			if ((AnimationState.ECLAW == requestedState)
					|| (AnimationState.ESHOOT == requestedState)) {
				pendingState = requestedState;
			} else if (AnimationState.EOVERTAKE == requestedState) {
				if (AnimationState.ECLAW != pendingState
						&& AnimationState.ESHOOT != pendingState)
					pendingState = requestedState;
			} else if (AnimationState.ESPEEDUP == requestedState) {
				if (AnimationState.ECLAW != pendingState
						&& AnimationState.ESHOOT != pendingState
						&& AnimationState.EOVERTAKE != pendingState)
					pendingState = requestedState;
			} else if (AnimationState.ESPEEDUPEND == requestedState) {
				if (AnimationState.ESPEEDUP == pendingState)
					pendingState = requestedState;
			}

			requestedState = AnimationState.EINVALID;
		}
	}

	/**
	 * previousState starts as EINVALID, so the first updateState sees idle as a change and
	 * switches to left at position 0.
	 */
	protected void initFields() {
		this.animating = true;
		this.currentState = AnimationState.EIDLE;
		this.previousState = AnimationState.EINVALID;
		this.targetAngle = 0.0f;
		this.turnAngle = 0.0f;
		this.appliedAngle = 0.0f;
		this.turnSpeed = 0.0f;
	}

	public void tick(float elapsedTime) {
		updateTurn(elapsedTime);
		updateState();
	}

	public void setBodyObject(Object3D bodyObj) {
		this.bodyObject = bodyObj;
	}

	/**
	 * The old state is kept so that the next applyTurn takes its direction from it.
	 */
	public void setState(AnimationState state) {
		this.previousState = this.currentState;
		this.currentState = state;
	}

	protected void playAt(AnimationState state, float playTime) {
		// The clip is swapped only when it differs, and it is then always paused and sought.
		if (animator.getClip() != getAnimation(state))
			animator.setClip(getAnimation(state));
		animator.pause();
		animator.seek(playTime);
	}

	/**
	 * start and end are fractions, clamped to 0..1 and scaled by the track length. For example, a
	 * length of 2.0 with 0.5..1 plays from 1.0 to 2.0.
	 */
	protected void playRange(AnimationState state, float start, float end,
			boolean infinite, AnimationFinishListener listener) {
		float start0 = clampRatio(start);
		float end0 = clampRatio(end);
		AnimationTrack track = getAnimation(state);
		playSegment(track, track.getTotalLength() * start0, end0
				* track.getTotalLength(), infinite, listener);
	}

	public void registerAnimation(AnimationState state, String id,
			int subAnimationCount) {
		// The model must be set first. A second call for the same state replaces its track.
		DebugUtils.checkNotNull(model);
		AnimationTrack track = new AnimationTrack(id, model,
				subAnimationCount);
		DebugUtils.checkNotNull(track);
		animations.put(state, track);
		Logger.info("ComAnimatonController### registerAnimation, state["
				+ state.toString() + "] [" + id + "]");
	}

	protected void playClip(AnimationState state, boolean infinite,
			boolean reverse, AnimationFinishListener listener) {
		AnimationTrack track = getAnimation(state);
		if (track != null) {
			animator.setClip(track);
			animator.setReverse(reverse);
			animator.setInfinite(infinite);
			animator.play();
			animator.setFinishListener(listener);
		} else {
			Logger.info("Error: ComAnimationController. Not find Aniamtion for state"
					+ state.toString());
		}
	}

	protected void playSegment(AnimationTrack track, float startTime,
			float endTime, boolean infinite, AnimationFinishListener listener) {

		// After the swap, start time is always the smaller value and the reverse flag carries the
		// direction. For example, 1.0 to 2.0 plays forward over 1.0..2.0. 2.0 to 1.0 plays in
		// reverse over the same range.
		boolean reverse = startTime > endTime ? true : false;
		if (!reverse) {
			float tmp = endTime;
			endTime = startTime;
			startTime = tmp;
		}
		animator.setClip(track);
		animator.setReverse(reverse);
		animator.setStartTime(endTime);
		animator.setEndTime(startTime);
		animator.setInfinite(infinite);
		animator.play();
		animator.setFinishListener(listener);
	}

	public void setAnimatedEntity(ModelComponent animatedEntity) {
		this.animatedEntity = animatedEntity;
	}

	public void setModel(Object model) {
		this.model = model;
		registerAnimations();
	}

	public void setJoints(Joint bodyJoint, Joint shootJoint) {
		this.bodyJoint = bodyJoint;
		this.targetJoint = shootJoint;
	}

	public float getTurnAngle() {
		return turnAngle;
	}

	public void setTargetAngle(float angle) {
		this.targetAngle = angle;
	}

	public void setRequestedState(AnimationState requestedState) {
		this.requestedState = requestedState;
	}

	/**
	 * Clearing animating stops further tilts. The negated last tilt is passed to the body object,
	 * and the turn angle is zeroed.
	 */
	public void stopTurn() {
		animating = false;
		bodyObject.a(bodyObject
				.f(GameUtil.vectorOrigin), -appliedAngle);
		appliedAngle = 0f;
		turnAngle = 0f;
	}

	public float getAppliedAngle() {
		return appliedAngle;
	}

	@Override
	public void destroy() {
		// This returns the channel id taken in onAddedToGameEntity.
		ChannelIdAllocator.releaseId(animationId);
	}

	@Override
	public ComponentType getType() {
		return ComponentType.ANIMATION_CONTROLLER;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity parent) {
		super.onAddedToGameEntity(parent);

		animationId = ChannelIdAllocator.allocateId();
		animator = parent.getGameContext().getSceneManager().getSceneConfig()
				.getTextures().getChannel(animationId);
		// The move component is looked up only here. If it is absent or disabled,
		// applyBodyRotation does nothing.
		moveComponent = (MoveComponent) mGameEntity
				.getComponentByType(ComponentType.MOVE);
	}

	@Override
	public void reset() {
		initFields();
	}
}
