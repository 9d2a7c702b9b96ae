/*
 * Plays a short intro motion on an NPC car's model as a state machine that moves one step per
 * update call. beginState moves it from NONE to START. START runs fly until FLY_TIME has passed,
 * SHOWING runs one rotate step, and FINISHING runs drop until the full height is covered. END
 * restores the shadow and movement and returns to NONE, which isShowingFinished reports. The
 * model, shadow and MoveComponent come from the entity once, in the constructor. mFlyTime, mTime
 * and mLen carry timing across frames, and onReset stops the sequence at any step and clears them.
 */
package com.telmevex.car.play.ai;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;

public class CarIntroAnimation {
	protected static final float RANDOM_SLOWTIME_SHOW = 0.0f;
	protected static final int NONE = 0;
	protected static final int START = 1;
	protected static final int SHOWING = 2;
	protected static final int FINISHING = 3;
	protected static final int END = 4;

	protected Object3D mObj3D;
	protected Object3D mShadow;
	protected Matrix mRotateMatrix;
	protected long mTime;
	protected float mLen;
	protected MoveComponent mMove;
	
	protected AbstractRace mRace;
	protected GameEntity mNpc;
	protected boolean mTriggeredSlowTime;
	
	protected SimpleVector mPosVector = new SimpleVector();
	protected SimpleVector mFlyVector = new SimpleVector();
	protected float FLY_HEIGHT = 100;
	protected float FLY_HORIZONTAL = 100;
	protected int STATUS = NONE;
	protected long FLY_TIME = 200;
	protected long mFlyTime = 0;
	protected boolean mRotateByX;
	protected boolean mFlyByLeft;
	
	/**
	 * With a null npc it returns at once, leaving every field null.
	 */
	public CarIntroAnimation(AbstractRace raceContext, GameEntity npc) {
		if(npc == null) return;	// 下面都是intro动画的设置
		mRace = raceContext;
		mNpc = npc;
		ModelComponent modelComp = (ModelComponent) mNpc.getComponentByType(ComponentType.MODEL3D);
		mObj3D = modelComp.getObject3d();
		mShadow = modelComp.getExtraObject3d("shadow");
		mMove = (MoveComponent) mNpc.getComponentByType(ComponentType.MOVE);
	}
	
	public void beginState() {
		// A slowdown chosen here lasts until the SHOWING step or onReset sets the multiplier back
		// to 1.0.
		mTriggeredSlowTime = RandomUtil.nextFloat(1) < RANDOM_SLOWTIME_SHOW;
		if (mTriggeredSlowTime) {
			mRace.setSlowTimeMulti(0.1f);
		}
		STATUS = START;
	}
	
	public boolean isShowingFinished() {
		return STATUS == NONE;
	}
	
	public void onReset() {
		if (mShadow != null) {
			mShadow.b(true);
		}
		mRotateMatrix = null;
		mLen = 0;
		mTime = 0;
		STATUS = NONE;
		mFlyTime = 0;
		if(mTriggeredSlowTime) {
			mRace.setSlowTimeMulti(1.0f);
			mTriggeredSlowTime = false;
		}
	}
	
	public void update(long delta) {
		switch (STATUS) {
		case START:
			mLen = 0;
			mTime = 0;
			// mLen and mTime are zeroed on every START frame, so the drop in FINISHING begins from
			// zero height and zero time.
			fly(delta);
			break;
		case SHOWING:
			if(mTriggeredSlowTime) {
				mRace.setSlowTimeMulti(1.0f);
				mTriggeredSlowTime = false;
			}
			rotate(delta);
			// SHOWING lasts a single update: one rotate step, then straight to FINISHING.
			STATUS = FINISHING;
			break;
		case FINISHING:
			if (mMove != null) mMove.setEnabled(false);
			drop(delta);
			break;
		case END:
			if (mShadow != null) {
				mShadow.b(true);
			}
			if (mMove != null) {
				mMove.setEnabled(true);
				mMove.setCurrentSpeed(0);
				mMove.setExtraSpeed(0);
			}
			STATUS = NONE;
			break;
		default:
			return;
		}
	}
	
	protected void drop(long deltaTime) {
		Object3D obj = mObj3D;
		if (mRotateMatrix != null) {
			obj.a(mRotateMatrix);
			mRotateMatrix = null;
		}
		mTime += deltaTime;
		// Height grows with the square of elapsed time, 100 * t * t * 0.000005. At t = 200 it is
		// 20, and it first reaches FLY_HEIGHT at t = 448 (100.35, clamped to 100).
		float cal = FLY_HEIGHT * mTime * mTime *  0.000005f;
		if (cal >= FLY_HEIGHT) {
			cal = FLY_HEIGHT;
			STATUS = END;
		}
		// Only the change since the previous frame is applied: going from mLen 20 to cal 45 moves
		// by -25.
		obj.a(0, -cal + mLen, 0);
		mLen = cal;
	}
	
	protected void fly(long deltaTime) {
		Object3D obj = mObj3D;
		// Setup runs only while mFlyTime is still zero, so a zero delta on the first frame repeats
		// it with new random picks.
		if(mFlyTime == 0) {
			obj.b(mPosVector);
			// 随机选择旋转轴
			mRotateByX = (RandomUtil.random.nextBoolean());
			// 随机选择左和右
			mFlyByLeft = (RandomUtil.random.nextBoolean());
		}
		mFlyTime += deltaTime;
		if(mFlyTime <= FLY_TIME) {
			if(mRotateByX) {
				float angle = mFlyTime * 1.0f / FLY_TIME;
				obj.b(angle);
			}
			else obj.d(mFlyTime * 0.8f / FLY_TIME);
			setObjTranslate(obj);
		} else {
			mFlyTime = 0;
			STATUS = SHOWING;
			if(mShadow != null) mShadow.b(false);
			// The matrix is captured once here, then consumed and cleared by the first drop call.
			if(mRotateMatrix == null) mRotateMatrix = obj.v().b();
		}
	}
	
	protected void setObjTranslate(Object3D obj) {
		// length climbs to 1 across FLY_TIME. At mFlyTime 100 it is 0.5, giving x = 50 and y =
		// sin(pi/4) * 100, about 70.7, on a quarter-sine arc.
		final float length = mFlyTime * 1.0f / FLY_TIME;
		float x = FLY_HORIZONTAL * length;
		float y = RandomUtil.sin(length * 3.1415927f * 0.5f) * FLY_HEIGHT;
		if(mFlyByLeft) mFlyVector.b(-x, y, 0);
		else mFlyVector.b(x, y, 0);
		mFlyVector.l(mPosVector);
		obj.A();
		obj.a(mFlyVector);
	}
	
	protected void rotate(long deltaTime) {
		final Object3D obj = mObj3D;
		// All three calls get the same step, 0.005 per unit of delta.
		final float delta = deltaTime * 0.005f;
		obj.c(delta);
		obj.d(delta);
		obj.b(delta);
	}
}
