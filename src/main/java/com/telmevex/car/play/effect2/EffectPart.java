/*
 * Drives one visual element of a race effect: a model cloned from Res.models, added to the world
 * and moved each frame around an anchor. The anchor is the followed Object3D, a skeleton joint,
 * the camera, or the static globalOffset. The constructors call initFrom, which copies
 * EffectParams into fields, builds the wrapper object and, only if one was built, rolls its motion
 * and marks the part initialized. After that, update(dt) is called per frame: it turns
 * milliseconds into seconds and interpolates size, an integer appearance value and the offset path
 * over the part's lifetime. It sets finished once the lifetime plus loopGap has passed, and
 * restart rewinds it. The static scratch matrices and vector are shared by every instance and are
 * overwritten at the start of each use, so they hold nothing between calls.
 */
package com.telmevex.car.play.effect2;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.particle.EffectParams;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;
import com.telmevex.woo3d.resource.ShaderPool;
import com.telmevex.woo3d.util.Engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;
import raft.jpct.bones.SkeletonPose;

/**
 * Owns wrapperObject for its whole life. The followed object3d is only read, except when it is
 * null and gets replaced by the player car's model.
 */
public class EffectPart {
	private static Matrix scratchMatrix = new Matrix();
	private static Matrix scratchMatrix2 = new Matrix();
	private static SimpleVector scratchVector = new SimpleVector();
	/**
	 * Static, so the switch applies to every part at once. When true, updateTransform takes
	 * position and matrix from object3d; when false, it takes them from globalOffset and
	 * globalRotation.
	 */
	public static boolean useGlobalFrame = true;
	public static SimpleVector globalOffset = new SimpleVector();
	public static Matrix globalRotation = new Matrix();
	/**
	 * Anchor object. When it is null, createObject and setObject3d fill it from the player car's
	 * MODEL3D component, and update only animates while it is null or its n() reports true.
	 */
	private Object3D object3d;
	/**
	 * Set only through bindJoint or setSkeleton; updateTracking reads the pose of jointIndex only
	 * when useSkeleton is also true.
	 */
	private SkeletonPose skeletonPose;
	private int jointIndex;
	private String effectType;
	private AbstractRace context;
	private boolean paused;
	private Object3D wrapperObject;
	private EffectParams partConfig;
	/**
	 * Visible lifetime in seconds, measured from startOffset; it is also the divisor that turns
	 * elapsed time into the 0..1 value used for interpolation.
	 */
	private float duration;
	/**
	 * Seconds since start, fed by update in milliseconds times 0.001; restart folds it back into
	 * one cycle.
	 */
	private float elapsed;
	private float startScale;
	private float endScale;
	private float pitchAngle;
	private float yawAngle;
	private float rollAngle;
	private boolean useSkeleton;
	private boolean useSkin;
	private float startMin;
	private float startMax;
	/**
	 * Package-visible end flag, set by update once duration plus loopGap has elapsed after
	 * startOffset.
	 */
	boolean finished = false;
	private boolean initialized = false;
	private String startTexture = null;
	/**
	 * Start offset of the motion path, rebuilt by resetMotion according to effectType;
	 * updateTracking may negate its x and z to follow the camera side.
	 */
	private SimpleVector offset = SimpleVector.create();
	private SimpleVector velocity = SimpleVector.create();
	/**
	 * Rebuilt from velocity and then offset whenever resetMotion or setOffsetVector runs;
	 * updateParticle adds it to the per-frame jitter.
	 */
	private SimpleVector accumulatedOffset = SimpleVector.create();
	private float minX = 0f;
	private float maxX = 0f;
	private float minY = 0f;
	private float maxY = 0f;
	private float minZ = 0f;
	private float maxZ = 0f;
	private float scaleJitter = 0f;
	private float startOffset = 0f;
	/**
	 * Anchor orientation: filled in updateTransform and, for skeleton or camera tracking, again
	 * each update, then split into the three rotMatrix vectors.
	 */
	private Matrix baseMatrix = new Matrix();
	private SimpleVector rotMatrixA = new SimpleVector();
	private SimpleVector rotMatrixB = new SimpleVector();
	private SimpleVector rotMatrixC = new SimpleVector();
	private Matrix tmpMatrix = new Matrix();
	private SimpleVector tmpVectorA = new SimpleVector();
	private SimpleVector tmpVectorB = new SimpleVector();
	private SimpleVector tmpVectorC = new SimpleVector();
	private ArrayList frameNames = null;
	private ArrayList textureNames = null;
	private float minSpeedX = 0f;
	private float maxSpeedX = 0f;
	private float minSpeedY = 0f;
	private float maxSpeedY = 0f;
	private float minSpeedZ = 0f;
	private float maxSpeedZ = 0f;
	private float minSpinX = 0f;
	private float maxSpinX = 0f;
	private float minSpinY = 0f;
	private float maxSpinY = 0f;
	private float minSpinZ = 0f;
	private float maxSpinZ = 0f;
	/**
	 * Only its sign is read: negative, zero and positive pick different lateral speeds and
	 * position shifts in the fire motions.
	 */
	private int shootDirection = 0;
	private float lateralSpeed = 0f;
	private boolean useLocalAxes = true;
	private boolean useLocalAxesAlt = true;
	private boolean autoRotateZ = false;
	private float rotateSpeedZ = 0f;
	/**
	 * Name to Float duration in config; initFrom turns each entry into a Countdown in tweenMap,
	 * keyed by the same String.
	 */
	private Map textureMap = null;
	private Map tweenMap = null;
	private boolean alternateTextures = false;
	private ArrayList textureList = null;
	private boolean recenter = true;
	private boolean autoScale = false;
	private float scaleMax = 2.0f;
	private float scaleMin = 0f;
	private SimpleVector tmpVector = SimpleVector.create();
	private boolean scaleRandom = false;
	private float minStartScale = 1f;
	private float maxStartScale = 1f;
	private float minEndScale = 1f;
	private float maxEndScale = 1f;
	private boolean usePathCurve = false;
	private float curveMin = 0f;
	private float curveMax = 0f;
	private boolean frameSequence = false;
	private float frameStart = 0f;
	private float frameEnd = 0f;
	private boolean loop = false;
	private SHADER_TYPE shaderType = SHADER_TYPE.NONE;
	/**
	 * When non-zero, it replaces the configured z of a fire offset and enlarges the fire velocity,
	 * as traced in computeFireAngles.
	 */
	private int extraOffset = 0;
	/**
	 * Seconds the part starts into its timeline; initFrom and restart with negative dt put elapsed
	 * here.
	 */
	private float initialTime = 0f;
	private boolean wrapTime = false;
	/**
	 * Seconds of hidden time after the visible window before finished is set; restart also counts
	 * it as part of one cycle.
	 */
	private float loopGap = 0f;
	private boolean useDefaultShader = true;
	/**
	 * Each flag records whether offset's x or z is currently negated by camera tracking;
	 * resetMotion clears both because it rebuilds offset unmirrored.
	 */
	private boolean mirroredX = false;
	private boolean mirroredZ = false;

	public EffectPart(AbstractRace context, Object3D object3d, EffectParams cfg,
			int shootDirection) {
		initFrom(context, object3d, cfg, shootDirection);
	}

	public EffectPart(AbstractRace context, Object3D object3d, EffectParams cfg,
			int shootDirection, int extraOffset) {
		initFrom(context, object3d, cfg, shootDirection);
		this.extraOffset = extraOffset;
	}

	/**
	 * Only when autoScale is set, rollAngle is redrawn uniformly in [scaleMin, scaleMax). Angles
	 * are multiplied by pi before use, so a range of 0..2 gives a roll anywhere in one full turn.
	 */
	private void randomizeRoll() {
		if (this.autoScale) {
			this.rollAngle = (RandomUtil.nextFloat() * (this.scaleMax - this.scaleMin) + this.scaleMin);
		}
	}

	/**
	 * Maps time inside [frameStart, frameEnd] onto frameNames; e.g. 4 names, frameStart 0,
	 * frameEnd 1, time 0.6 gives 0.6 * 4 = 2.4, so index 2. At time equal to frameEnd the product
	 * is exactly size, hence the clamp to the last name.
	 */
	private void applyTextureFrame(float elapsedTime) {
		if ((this.frameSequence)
				&& (elapsedTime >= this.frameStart)
				&& (elapsedTime <= this.frameEnd)
				&& (this.frameNames != null)) {
			int index = (int) ((elapsedTime - this.frameStart)
					/ (this.frameEnd - this.frameStart) * this.frameNames.size());
			if (index >= this.frameNames.size())
				index = this.frameNames.size() - 1;
			this.wrapperObject.b((String) this.frameNames.get(index));
		}
	}

	/**
	 * Only one mode runs per frame: alternateTextures takes precedence over usePathCurve, and the
	 * plain interpolation is the fallback.
	 */
	private void updateAppearance(float normalizedTime, long dt,
			float elapsedTime) {
		if (this.alternateTextures) {
			// Steps to the Integer after the wrapper's current p() value each time the countdown
			// fires. If that value is not in the list, indexOf gives -1 and the else branch takes
			// element 0; the last element wraps to 0.
			if (tickAnimation("alpha_auto_change", dt)) {
				int index = this.textureList.indexOf(this.wrapperObject.p());
				if (index + 1 == this.textureList.size())
					this.wrapperObject.b(((Integer) this.textureList.get(0))
							.intValue());
				else
					this.wrapperObject.b(((Integer) this.textureList
							.get(index + 1)).intValue());
			}
		} else if (this.usePathCurve) {
			// Maps time from [curveMin, curveMax] onto [startMin, startMax] with no clamp; e.g.
			// curveMin 1, curveMax 3, startMin 0, startMax 255 at time 2 gives 127.5, passed as
			// 127. After curveMax the value keeps growing past startMax.
			if (elapsedTime > this.curveMin) {
				int index1 = (int) ((elapsedTime - this.curveMin)
						/ (this.curveMax - this.curveMin)
						* (this.startMax - this.startMin) + this.startMin);
				this.wrapperObject.b(index1);
			}
		} else {
			// Plain linear interpolation over the whole lifetime, truncated to int: startMin 10,
			// startMax 20 at normalizedTime 0.55 gives 15.5, passed as 15.
			float val = (this.startMax - this.startMin) * normalizedTime
					+ this.startMin;
			this.wrapperObject.b((int) val);
		}
	}

	/**
	 * Skipped entirely when useLocalAxesAlt is false; update passes rotMatrixA and rotMatrixB from
	 * baseMatrix.
	 */
	private void applyRotation(SimpleVector vecA, SimpleVector vecB) {
		if (this.useLocalAxesAlt)
			this.wrapperObject.a(vecA, vecB);
	}

	/**
	 * Angles are stored in units of pi, so 0.5 means a quarter turn. Yaw, pitch and roll are
	 * applied in that order, and the order matters because turns about different axes do not
	 * commute.
	 */
	private void applyAxisRotations(SimpleVector axisX, SimpleVector axisY,
			SimpleVector axisZ) {
		if (this.useLocalAxes) {
			if (this.yawAngle != 0f)
				this.wrapperObject.a(axisY,
						(float) (this.yawAngle * 3.14159265358979323846D));
			if (this.pitchAngle != 0f)
				this.wrapperObject.a(axisX,
						(float) (this.pitchAngle * 3.14159265358979323846D));
			if (this.rollAngle != 0f)
				this.wrapperObject.a(axisZ,
						(float) (this.rollAngle * 3.14159265358979323846D));
		} else {
			// In this branch each step first re-reads the wrapper's own matrix into tmpMatrix, so
			// every later rotation uses axes already turned by the earlier ones instead of the
			// anchor's axes.
			if (this.yawAngle != 0f) {
				this.wrapperObject.c(this.tmpMatrix);
				this.tmpMatrix.c(this.tmpVectorB);
				this.wrapperObject.a(this.tmpVectorB,
						(float) (this.yawAngle * 3.14159265358979323846D));
			}
			if (this.pitchAngle != 0f) {
				this.wrapperObject.c(this.tmpMatrix);
				this.tmpMatrix.b(this.tmpVectorA);
				this.wrapperObject.a(this.tmpVectorA,
						(float) (this.pitchAngle * 3.14159265358979323846D));
			}
			if (this.rollAngle != 0f) {
				this.wrapperObject.c(this.tmpMatrix);
				this.tmpMatrix.d(this.tmpVectorC);
				this.wrapperObject.a(this.tmpVectorC,
						(float) (this.rollAngle * 3.14159265358979323846D));
			}
		}
	}

	/**
	 * Field names do not follow the getters they read (duration comes from getScaleZ, rollAngle
	 * from getGlow, and so on), so trace a value from its getter here before changing it.
	 */
	private void initFrom(AbstractRace context, Object3D object3d,
			EffectParams cfg, int shootDirection) {
		this.context = context;
		this.partConfig = cfg;

		this.object3d = object3d;
		this.shootDirection = shootDirection;
		this.shaderType = this.partConfig.getShaderType();
		this.loop = this.partConfig.isDepthTest();
		this.usePathCurve = this.partConfig.isAdditive();
		this.curveMin = this.partConfig.getStartDelay();
		this.curveMax = this.partConfig.getEndDelay();
		this.frameSequence = this.partConfig.isRepeat();
		this.frameStart = this.partConfig.getEmitRate();
		this.frameEnd = this.partConfig.getEmitRange();
		this.scaleRandom = this.partConfig.isMirrored();
		this.minStartScale = this.partConfig.getSpreadX();
		this.maxStartScale = this.partConfig.getSpreadY();
		this.minEndScale = this.partConfig.getSpreadZ();
		this.maxEndScale = this.partConfig.getSpreadW();
		this.autoScale = this.partConfig.isFlipX();
		this.scaleMax = this.partConfig.getZoom();
		this.scaleMin = this.partConfig.getOpacity();
		this.recenter = this.partConfig.isActive();
		this.textureList = this.partConfig.getEvents();
		this.alternateTextures = this.partConfig.isStarted();
		this.textureMap = this.partConfig.getProperties();
		this.rotateSpeedZ = this.partConfig.getTimeScale();
		this.autoRotateZ = this.partConfig.isPaused();
		this.startTexture = this.partConfig.getImagePath();
		this.textureNames = this.partConfig.getFrames();
		this.frameNames = this.partConfig.getChildren();
		this.effectType = this.partConfig.getBlendMode();
		this.duration = this.partConfig.getScaleZ();
		this.startOffset = this.partConfig.getRotationX();
		this.scaleJitter = this.partConfig.getAccelY();
		this.startScale = this.partConfig.getScaleX();
		this.endScale = this.partConfig.getScaleY();
		this.useSkeleton = this.partConfig.isFlipY();
		this.pitchAngle = this.partConfig.getMulB();
		this.yawAngle = this.partConfig.getMulA();
		this.rollAngle = this.partConfig.getGlow();
		this.startMin = this.partConfig.getRed();
		this.startMax = this.partConfig.getGreen();
		this.minX = this.partConfig.getBoundsX();
		this.maxX = this.partConfig.getBoundsY();
		this.minY = this.partConfig.getRotation();
		this.maxY = this.partConfig.getVelocityX();
		this.minZ = this.partConfig.getVelocityY();
		this.maxZ = this.partConfig.getAccelX();
		this.minSpeedX = this.partConfig.getDamping();
		this.maxSpeedX = this.partConfig.getFriction();
		this.minSpeedY = this.partConfig.getMass();
		this.maxSpeedY = this.partConfig.getSpin();
		this.minSpeedZ = this.partConfig.getDrag();
		this.maxSpeedZ = this.partConfig.getLifeSpan();
		this.minSpinX = this.partConfig.getFadeIn();
		this.maxSpinX = this.partConfig.getFadeOut();
		this.minSpinY = this.partConfig.getScaleStart();
		this.maxSpinY = this.partConfig.getScaleEnd();
		this.minSpinZ = this.partConfig.getAlphaStart();
		this.maxSpinZ = this.partConfig.getAlphaEnd();
		this.useLocalAxes = this.partConfig.isLooping();
		this.useLocalAxesAlt = this.partConfig.isVisible();
		this.useSkin = this.partConfig.isPremultiplied();
		this.initialTime = this.partConfig.getRotationSpeed();
		this.wrapTime = this.partConfig.isClipped();
		this.loopGap = this.partConfig.getAlphaScale();
		this.useDefaultShader = this.partConfig.isEnabled();

		// createObject also fills object3d from the player car when it is null, so the anchor is
		// resolved before updateTransform runs below.
		this.wrapperObject = createObject(this.context.getGameContext().getWorld(),
				this.partConfig.getAtlas(), this.partConfig.getLabel());
		// A null wrapper, from a model name missing in Res.models, leaves initialized false, and
		// update then does nothing for this part.
		if (this.wrapperObject != null) {
			resetMotion();
			// Draws each scale between its max and min as r * (min - max) + max; e.g.
			// minStartScale 0.5, maxStartScale 1.5, r 0.25 gives 1.25.
			if (this.scaleRandom) {
				this.startScale = (RandomUtil.nextFloat()
						* (this.minStartScale - this.maxStartScale) + this.maxStartScale);
				this.endScale = (RandomUtil.nextFloat()
						* (this.minEndScale - this.maxEndScale) + this.maxEndScale);
			}
			// Keys must be Strings and values Floats or the casts below throw; each entry becomes
			// a Countdown that tickAnimation looks up by name.
			if (this.textureMap != null) {
				this.tweenMap = new HashMap();
				Iterator iter = this.textureMap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry entry = (Entry) iter.next();
					Countdown timer = new Countdown();
					timer.setDuration(((Float) entry.getValue()).floatValue());
					this.tweenMap.put((String) entry.getKey(), timer);
				}
			}
			this.initialized = true;
			// resetMotion has already run, and it may set yaw, pitch or roll for some effect
			// types; randomizeRoll then overrides rollAngle again when autoScale is on.
			updateTransform();
			randomizeRoll();

			// elapsed is still 0 at this point, so the part begins initialTime seconds into its
			// timeline.
			this.elapsed += this.initialTime;
		}
	}

	/**
	 * Returns true on every call when no timer exists for the name, so an unconfigured auto
	 * animation fires each frame. Otherwise it advances that Countdown by dt and reports its
	 * consumeTrigger.
	 */
	private boolean tickAnimation(String name, long dt) {
		boolean triggered;
		if (this.tweenMap == null)
			triggered = true;
		else if (!this.tweenMap.containsKey(name))
			triggered = true;
		else {
			((Countdown) this.tweenMap.get(name)).advance(dt);
			triggered = ((Countdown) this.tweenMap.get(name)).consumeTrigger();
		}
		return triggered;
	}

	/**
	 * Seeds position from object3d or globalOffset, then moves the wrapper by offset run through
	 * scratchMatrix. That matrix is built from the wrapper's v() and 1 / u(). baseMatrix is taken
	 * from the same source as the position.
	 */
	private void updateTransform() {
		if (this.wrapperObject != null) {
			if (useGlobalFrame) {
				this.object3d.h(this.tmpVector);
			} else {
				this.tmpVector.b(globalOffset);
			}

			this.wrapperObject.a(this.tmpVector.x,
					this.tmpVector.y, this.tmpVector.z);

			scratchMatrix.d(this.wrapperObject.v());
			scratchMatrix.a(1.0f / this.wrapperObject.u());
			scratchVector.b(this.offset);
			scratchVector.b(scratchMatrix);
			this.wrapperObject.a(scratchVector.x, scratchVector.y,
					scratchVector.z);

			if (useGlobalFrame) {
				this.object3d.c(this.baseMatrix);
			} else {
				this.baseMatrix.d(globalRotation);
			}

			this.wrapperObject.a(true);
		}
	}

	/**
	 * Redraws a jitter inside the [minX, maxX], [minY, maxY], [minZ, maxZ] ranges on every call,
	 * so any non-zero range makes the path shake frame to frame. With all bounds at 0 the path
	 * depends only on accumulatedOffset and normalizedTime.
	 */
	private void updateParticle(float normalizedTime) {
		scratchMatrix.d(this.wrapperObject.v());
		scratchMatrix.a(1.0F / this.wrapperObject.u());
		scratchVector.b(this.offset);
		scratchVector.b(scratchMatrix);
		this.wrapperObject.a(scratchVector.x, scratchVector.y, scratchVector.z);
		float vx = RandomUtil.nextFloat() * (this.maxX - this.minX) + this.minX;
		float vy = RandomUtil.nextFloat() * (this.maxY - this.minY) + this.minY;
		float vz = RandomUtil.nextFloat() * (this.maxZ - this.minZ) + this.minZ;

		scratchVector.b(vx + this.accumulatedOffset.x, vy
				+ this.accumulatedOffset.y, vz + this.accumulatedOffset.z);

		scratchVector.a(scratchMatrix);
		scratchVector.c(normalizedTime);

		this.wrapperObject.a(scratchVector);
	}

	/**
	 * Picks the motion setup from the effectType string; each branch fills offset and velocity,
	 * and some also set angles.
	 */
	private void resetMotion() {
		this.mirroredX = false;
		this.mirroredZ = false;
		// Negative shootDirection gives lateralSpeed +5 and positive gives -5; zero uses the
		// configured OffsetR.
		if ("star".equals(this.effectType))
			shootArc();
		else if (("fire".equals(this.effectType))
				|| ("fire2".equals(this.effectType))
				|| ("fire3".equals(this.effectType))) {
			if (this.shootDirection < 0)
				this.lateralSpeed = 5f;
			else if (this.shootDirection > 0)
				this.lateralSpeed = -5f;
			else
				this.lateralSpeed = this.partConfig.getOffsetR();

			if (this.extraOffset != 0)
				this.offset
						.b(this.lateralSpeed, this.partConfig.getOffsetG(),
								this.extraOffset);
			else {
				this.offset
						.b(this.lateralSpeed, this.partConfig.getOffsetG(),
								this.partConfig.getOffsetB());
			}

			computeFireAngles();
		} else {
			// The "clow" test reads startTexture, not effectType, and sits after "raindrops", so a
			// raindrops part never reaches it.
			if ("qiliu".equals(this.effectType)) {
				randomSpeeds();
				this.velocity.y = this.offset.y;
			} else if ("turbo".equals(this.effectType)) {
				shootArc();
				this.rollAngle = (RandomUtil.nextFloat() * 2f);
			} else if ("shandian".equals(this.effectType)) {
				double angle = shootArc();
				// shootArc returns radians; dividing by pi stores roll in the same pi units that
				// applyAxisRotations multiplies back.
				this.rollAngle = (float) (angle / 3.14159265358979323846D);

				// Velocity is copied from offset, so the accumulatedOffset built below starts from
				// two equal vectors.
				this.velocity.x = this.offset.x;
				this.velocity.y = this.offset.y;
				this.velocity.z = this.offset.z;
			} else if ("shandian_1".equals(this.effectType)) {
				randomSpeeds();

				this.velocity.x = this.offset.x;
				this.velocity.y = this.offset.y;
				this.velocity.z = this.offset.z;
			} else if ("arc".equals(this.effectType)) {
				shootArc();
				this.rollAngle = (RandomUtil.nextFloat() * 2f);

				this.offset.z = (RandomUtil.nextFloat()
						* (this.maxSpeedZ - this.minSpeedZ) + this.minSpeedZ);
				this.velocity.z = this.offset.z;
			} else if ("raindrops".equals(this.effectType))
				randomRaindrop();
			else if ("clow".equals(this.startTexture))
				initOffsets();
			else if ("dropfromclouds".equals(this.effectType)) {
				// Offset x and z come from the spin ranges drawn into velocity, while offset y
				// keeps its draw from the speed range.
				randomSpeeds();
				this.offset.x = this.velocity.x;
				this.offset.z = this.velocity.z;
			} else {
				this.offset.b(this.partConfig.getOffsetR(),
						this.partConfig.getOffsetG(),
						this.partConfig.getOffsetB());
				this.velocity.b(this.partConfig.getOffsetA(),
						this.partConfig.getMulR(), this.partConfig.getMulG());
			}
		}
		// Runs for every branch: accumulatedOffset is copied from velocity and then combined with
		// offset through m.
		this.accumulatedOffset.b(this.velocity);
		this.accumulatedOffset.m(this.offset);
		// Only the exact "fire" type gets angles from the path; fire2 and fire3 keep the fixed
		// angles set in computeFireAngles.
		if ("fire".equals(this.effectType))
			computeAngles();
	}

	/**
	 * Linear from startScale to endScale plus an extra in [0, scaleJitter); e.g. start 1, end 3 at
	 * normalizedTime 0.25 gives 1.5 before jitter.
	 */
	private void updateSize(float normalizedTime) {
		float size = (this.endScale - this.startScale) * normalizedTime
				+ this.startScale;

		if (this.scaleJitter != 0f)
			size += RandomUtil.nextFloat() * this.scaleJitter;

		this.wrapperObject.f(size);
		this.wrapperObject.e(this.wrapperObject.v());
	}

	/**
	 * Offset and velocity receive the same configured RGB triple.
	 */
	private void initOffsets() {
		float r = this.partConfig.getOffsetR();
		float g = this.partConfig.getOffsetG();
		float b = this.partConfig.getOffsetB();
		this.offset.b(r, g, b);
		this.velocity.b(r, g, b);
	}

	/**
	 * Yaw is acos(|z| / sqrt(x^2 + z^2)) / pi, signed by x, and pitch is asin(|y| / length) / pi,
	 * negated when y is positive. For accumulatedOffset (1, 0, 1), yaw is acos(0.707) / pi = 0.25
	 * and pitch is 0.
	 */
	private void computeAngles() {
		float velX = Math.abs(this.accumulatedOffset.x);
		float velY = Math.abs(this.accumulatedOffset.y);
		float velZ = Math.abs(this.accumulatedOffset.z);
		if ((!"fire2".equals(this.effectType))
				&& (!"fire3".equals(this.effectType))) {
			if (this.accumulatedOffset.x > 0f)
				this.yawAngle = (float) (Math.acos(velZ
						/ Math.sqrt(velX * velX + velZ * velZ)) / 3.14159265358979323846D);
			else
				this.yawAngle = ((float) -(Math.acos(velZ
						/ Math.sqrt(velX * velX + velZ * velZ)) / 3.14159265358979323846D));
			if (this.accumulatedOffset.y > 0f)
				this.pitchAngle = ((float) -(Math.asin(velY
						/ Math.sqrt(velX * velX + velY * velY + velZ * velZ)) / 3.14159265358979323846D));
			else
				this.pitchAngle = ((float) (Math.asin(velY
						/ Math.sqrt(velX * velX + velY * velY + velZ * velZ)) / 3.14159265358979323846D));
		}
	}

	/**
	 * Offset comes from the three speed ranges and velocity from the three spin ranges, each value
	 * drawn independently.
	 */
	private void randomSpeeds() {
		float vx = RandomUtil.nextFloat() * (this.maxSpeedX - this.minSpeedX) + this.minSpeedX;
		float vy = RandomUtil.nextFloat() * (this.maxSpeedY - this.minSpeedY) + this.minSpeedY;
		float vz = RandomUtil.nextFloat() * (this.maxSpeedZ - this.minSpeedZ) + this.minSpeedZ;
		float sx = RandomUtil.nextFloat() * (this.maxSpinX - this.minSpinX) + this.minSpinX;
		float sy = RandomUtil.nextFloat() * (this.maxSpinY - this.minSpinY) + this.minSpinY;
		float sz = RandomUtil.nextFloat() * (this.maxSpinZ - this.minSpinZ) + this.minSpinZ;
		this.offset.b(vx, vy, vz);
		this.velocity.b(sx, sy, sz);
	}

	/**
	 * Each horizontal velocity component is pulled 50 toward zero and may cross it: vx 80 gives
	 * 30, vx -20 gives 30, and vx exactly 0 gives 50.
	 */
	private void randomRaindrop() {
		float vx = RandomUtil.random.nextFloat() * (this.maxSpeedX - this.minSpeedX)
				+ this.minSpeedX;
		float vz = RandomUtil.random.nextFloat() * (this.maxSpeedZ - this.minSpeedZ)
				+ this.minSpeedZ;
		float sx = vx > 0f ? vx - 50f : vx + 50f;
		float sz = vz > 0f ? vz - 50f : vz + 50f;

		float vy = this.partConfig.getOffsetG();

		float sy = this.partConfig.getMulR();
		this.offset.b(vx, vy, vz);
		this.velocity.b(sx, sy, sz);
		// A random delay in [0, 0.005) seconds staggers the start of drops.
		this.startOffset = (RandomUtil.random.nextFloat() / 200f);
	}

	/**
	 * The radius for velocity is drawn between SizeY and SizeX, the radius for offset between PosY
	 * and PosX, and the angle between OriginY * pi and OriginX * pi. For example, offset radius 10
	 * at angle pi/2 gives an offset of about (0, 10, OffsetB). The return value is the angle in
	 * radians.
	 */
	private double shootArc() {
		double velY = RandomUtil.nextFloat()
				* (this.partConfig.getSizeX() - this.partConfig.getSizeY())
				+ this.partConfig.getSizeY();

		double posX = RandomUtil.nextFloat()
				* (this.partConfig.getPosX() - this.partConfig.getPosY())
				+ this.partConfig.getPosY();

		double angle = RandomUtil.nextFloat()
				* ((this.partConfig.getOriginX() - this.partConfig.getOriginY()) * 3.14159265358979323846D)
				+ (this.partConfig.getOriginY() * 3.14159265358979323846D);

		// Polar placement: start point on radius posX, end point on radius velY
		double posY = posX * RandomUtil.cos((float) angle);
		double posZ = posX * RandomUtil.sin((float) angle);
		this.offset.b((float) posY, (float) posZ, this.partConfig.getOffsetB());

		double velX = velY * RandomUtil.cos((float) angle);
		double velZ = velY * RandomUtil.sin((float) angle);
		this.velocity.b((float) velX, (float) velZ, this.partConfig.getMulG());
		return angle;
	}

	/**
	 * The radius is TintY + r * TintX. fire2 uses angle 0 with fixed yaw and pitch per side, fire3
	 * uses a fixed angle and yaw, and other types use a random angle in [0, 2pi).
	 */
	private void computeFireAngles() {
		double val = this.partConfig.getTintY()
				+ RandomUtil.nextFloat() * this.partConfig.getTintX();

		double angle = 0.0D;
		if ("fire2".equals(this.effectType)) {
			angle = 0.0D;

			if (this.shootDirection < 0) {
				this.yawAngle = 0.8F;
				this.pitchAngle = -1.1F;
			} else {
				this.yawAngle = -0.8F;
				this.pitchAngle = 0.85F;
			}
		} else if ("fire3".equals(this.effectType)) {
			angle = 3.2986722862692828D;
			this.yawAngle = 0.08F;
		} else {
			angle = RandomUtil.nextFloat() * 3.14159265358979323846D * 2.0D;
		}

		double posZ = val * RandomUtil.cos((float) angle);
		double posX = val * RandomUtil.sin((float) angle);

		// A positive direction shifts x by -11 and a negative one by +11; both add 7 to z, while
		// zero leaves the point centred.
		if (this.shootDirection > 0) {
			posX -= 11.0D;
			posZ += 7.0D;
		} else if (this.shootDirection < 0) {
			posX += 11.0D;
			posZ += 7.0D;
		}

		float velY = this.partConfig.getMulG();
		float velZ = velY;
		// For example, MulG 10 and extraOffset 20 give a third velocity component of 10 + 20 + 25
		// = 55; with extraOffset 0 it stays 10.
		if (this.extraOffset != 0)
			velZ = velY + this.extraOffset + 25f;
		float velX = velZ;

		this.velocity.b((float) posX, (float) posZ, velX);
		// Roll follows the random angle in pi units only for plain fire types, keeping the fixed
		// fire2 and fire3 orientation.
		if ((!"fire2".equals(this.effectType))
				&& (!"fire3".equals(this.effectType)))
			this.rollAngle = (float) (angle / 3.14159265358979323846D);
	}

	/**
	 * Chooses the anchor position for this frame. The anchor is a skeleton joint transformed by
	 * object3d's matrix when useSkeleton has a bound pose, object3d's position when it has none,
	 * or the camera when useSkin is set. Otherwise tmpVector keeps the value from the last frame
	 * or updateTransform.
	 */
	private void updateTracking() {
		this.wrapperObject.w().a();
		if (this.useSkeleton) {
			if (this.skeletonPose != null) {
				scratchMatrix.d(this.skeletonPose.b(this.jointIndex));
				scratchMatrix.a(this.object3d.c(scratchMatrix2));
				scratchMatrix.a(this.tmpVector);
			} else {
				this.object3d.h(this.tmpVector);
			}
		} else if (this.useSkin) {
			Engine.camera.getCamera().a(this.tmpVector);

			// Mirror the offset depending on which side of the camera the effect is
			if ((this.tmpVector.x > 0f) != this.mirroredX) {
				this.offset.x = -this.offset.x;
				this.mirroredX = !this.mirroredX;
			}
			if ((this.tmpVector.y > 0f) != this.mirroredZ) {
				this.offset.z = -this.offset.z;
				this.mirroredZ = !this.mirroredZ;
			}
		}
		this.wrapperObject.a(this.tmpVector.x, this.tmpVector.y,
				this.tmpVector.z);
	}

	/**
	 * Resolves the anchor first, then clones either the named model or a random entry of
	 * textureNames via WheelAnimator.cloneWithState. It returns null only when a named model is
	 * missing from Res.models. The clone is configured from fields initFrom has already set, then
	 * added to the world.
	 */
	public Object3D createObject(World world, String modelName,
			String textureName) {
		Object3D obj = null;

		if (this.object3d == null)
			this.object3d = ((ModelComponent) this.context.getRaceData().playerCar
					.getComponentByType(ComponentType.MODEL3D)).getObject3d();
		if (modelName != null) {
			Object3D obj3d = (Object3D) Res.models.get(modelName);
			if (obj3d == null) {
				return obj;
			}
			obj = WheelAnimator.cloneWithState(obj3d, true, this.recenter);
		} else if (this.textureNames != null) {
			// nextFloat() * size truncates to an index in [0, size), so each name has an equal
			// chance.
			Object3D tmp = (Object3D) Res.models
					.get((String) this.textureNames.get((int) (RandomUtil.nextFloat() * this.textureNames.size())));

			obj = WheelAnimator.cloneWithState(tmp, true, this.recenter);
		}

		obj.b(false);

		// An explicit texture name wins; otherwise one of frameNames is picked at random, and
		// neither is set when both are null.
		if (textureName != null)
			obj.b(textureName);
		else if (this.frameNames != null) {
			obj.b((String) this.frameNames
					.get(RandomUtil.random.nextInt(this.frameNames.size())));
		}

		obj.d(false);
		obj.b(255);
		if (this.alternateTextures) {
			obj.b(((Integer) this.textureList
					.get(RandomUtil.random.nextInt(this.textureList.size())))
					.intValue());
		}
		if (this.shaderType != Res.SHADER_TYPE.NONE)
			obj.a(ShaderPool.getInstance().getShader(this.shaderType, true)
					.getShader());
		if (this.useDefaultShader) {
			obj.c(1);
		}
		obj.e(this.loop);

		obj.i(SimpleVector.ORIGIN);

		obj.a(0);
		world.b(obj);
		obj.b(false);
		return obj;
	}

	/**
	 * Re-runs resetMotion, so all random motion values are redrawn along with the new side, and
	 * mirroring is reset.
	 */
	public void setDirection(int direction) {
		this.shootDirection = direction;
		resetMotion();
	}

	/**
	 * Before startOffset nothing changes; during the window the part animates; after it, finished
	 * waits for loopGap. With startOffset 0.5, duration 2 and loopGap 1: elapsed 1.5 gives nVal
	 * 0.5, elapsed 3 is hidden but not finished (0.5 < 1), and elapsed 3.5 sets finished.
	 */
	public void update(long dt) {
		if (this.initialized) {
			this.elapsed += (float) dt * 0.001F;
			if (!(this.elapsed < this.startOffset)) {
				float val = this.elapsed - this.startOffset;
				if (val <= this.duration) {
					this.wrapperObject.b(true);

					if ((this.object3d == null) || (this.object3d.n())) {
						float nVal = val / this.duration;

						// Tracking must run first because it writes the wrapper's position and
						// possibly flips offset, and the later steps build on both.
						updateTracking();
						if (this.autoRotateZ) {
							if (tickAnimation("rotate_auto_z", dt)) {
								this.rollAngle += this.rotateSpeedZ;
							}
						}
						// With neither flag set, baseMatrix keeps the value from updateTransform,
						// so the orientation stays fixed.
						if (this.useSkeleton)
							this.object3d.c(this.baseMatrix);
						else if (this.useSkin)
							Engine.camera.getCamera().a(scratchVector)
									.c(this.baseMatrix);
						this.baseMatrix.d(this.rotMatrixA);
						this.baseMatrix.c(this.rotMatrixB);
						this.baseMatrix.b(this.rotMatrixC);

						applyRotation(this.rotMatrixA, this.rotMatrixB);
						updateSize(nVal);
						updateAppearance(nVal, dt, val);
						updateParticle(nVal);
						// Axes are passed as X = C, Y = B and Z = A, the reverse of the order
						// applyRotation receives them in.
						applyAxisRotations(this.rotMatrixC, this.rotMatrixB,
								this.rotMatrixA);
						applyTextureFrame(val);
					}
				} else {
					this.wrapperObject.b(false);
					// Compared against the full hidden time after the window, so loopGap 0 sets
					// finished on the first frame past duration.
					if (this.elapsed - this.startOffset - this.duration >= this.loopGap)
						finished = true;
				}
			}
		}
	}

	/**
	 * Null falls back to the player car's model; updateTransform then re-seeds position and
	 * baseMatrix from the new anchor.
	 */
	public void setObject3d(Object3D object3d2) {
		this.object3d = object3d2;

		if (this.object3d == null)
			this.object3d = ((ModelComponent) this.context.getRaceData().playerCar
					.getComponentByType(ComponentType.MODEL3D)).getObject3d();
		updateTransform();
	}

	/**
	 * Applies l(vec) to both offset and velocity; accumulatedOffset is left as it is until
	 * resetMotion or setOffsetVector rebuilds it.
	 */
	public void addOffset(SimpleVector vec) {
		this.offset.l(vec);
		this.velocity.l(vec);
	}

	/**
	 * Requires object3d to be an Animated3D, or the cast throws. Every joint is scanned, so the
	 * last joint with the name wins; no match leaves the previous pose binding in place, and null
	 * clears it.
	 */
	public void bindJoint(String boneName) {
		if (boneName == null) {
			this.skeletonPose = null;
		} else {
			Skeleton s = ((Animated3D) this.object3d).getSkeleton();
			for (int i = 0; i < s.getNumberOfJoints(); i++) {
				Joint bone = s.getJoint(i);
				if (bone.getName().equals(boneName)) {
					this.skeletonPose = ((Animated3D) this.object3d)
							.getSkeletonPose();
					this.jointIndex = bone.a();
				}
			}
		}
	}

	public void setSkeleton(SkeletonPose skeleton, int jointIndex) {
		this.skeletonPose = skeleton;
		this.jointIndex = jointIndex;
	}

	/**
	 * Setting false makes update a no-op until restart sets it again.
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * Stored only; it affects the motion at the next resetMotion, through setDirection or
	 * setPaused.
	 */
	public void setYOffset(int offset) {
		this.extraOffset = offset;
	}

	/**
	 * Clears finished and re-arms the part without redrawing its motion. A non-negative dt
	 * advances elapsed and then folds it into one cycle; a negative dt jumps back to initialTime.
	 */
	public void restart(long dt) {
		if (this.wrapperObject != null) {
			this.wrapperObject.b(false);
			this.wrapperObject.w().a();
		}
		this.finished = false;
		this.initialized = true;

		if (dt >= 0L) {
			this.elapsed = (float) (this.elapsed + dt * 0.001);
			// Wrap the elapsed time back into a single cycle
			if (this.wrapTime) {
				// For example, duration 2 and loopGap 1 give a cycle of 3, so elapsed 3.8 becomes
				// 0.8; this cycle leaves out startOffset.
				float gap = this.duration + this.loopGap;
				this.elapsed -= (float) (int) (this.elapsed / gap) * gap;
			} else {
				// Including startOffset 0.5 the cycle is 3.5, so 3.8 becomes 0.3, which is still
				// before startOffset, and update(0) leaves the part untouched.
				float gap = this.startOffset + this.duration + this.loopGap;
				this.elapsed -= (float) (int) (this.elapsed / gap) * gap;
			}
			update(0L);
		} else {
			this.elapsed = this.initialTime;
		}
	}

	/**
	 * Applies l(offset) to velocity only, then rebuilds accumulatedOffset in the same order
	 * resetMotion uses.
	 */
	public void setOffsetVector(SimpleVector offset) {
		this.velocity.l(offset);

		this.accumulatedOffset.b(this.velocity);
		this.accumulatedOffset.m(this.offset);
	}

	/**
	 * Also re-runs resetMotion, so every random motion value is redrawn.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		resetMotion();
	}

	/**
	 * Switches updateTracking to the joint or object3d position and makes update refresh
	 * baseMatrix from object3d each frame.
	 */
	public void setUseSkeleton(boolean useSkeleton) {
		this.useSkeleton = useSkeleton;
	}
}
