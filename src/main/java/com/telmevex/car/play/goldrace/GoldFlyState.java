/*
 * Short launch animation for a destroyed gold item, built on CarIntroAnimation with a 1000 ms
 * duration and a height of 20. beginState sets STATUS 1, and fly advances the object over the
 * duration, setting STATUS 2 when the time runs out. drop applies b(false) to the object.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.woo3d.entity.GameEntity;

public class GoldFlyState extends CarIntroAnimation {
    public GoldFlyState(AbstractRace raceSystem, GameEntity entity) {
        super(raceSystem, entity);

        FLY_TIME = 1000;
        FLY_HEIGHT = 20F;
    }

    @Override
    public void beginState() {
        STATUS = 1;
    }

    @Override
    protected void drop(long timeBetweenFrames) {
        if (mObj3D != null)
            mObj3D.b(false);
    }

    @Override
    protected void fly(long timeBetweenFrames) {
        Object3D obj = mObj3D;
        mFlyTime += timeBetweenFrames;
        // Progress is mFlyTime / FLY_TIME; e.g. at 500 ms it is 0.5, so the call below passes 10
        // for both offsets. Which of b or d gets the ratio is chosen at random each frame.
        if (mFlyTime <= FLY_TIME) {
            if (RandomUtil.random.nextBoolean()) {
                obj.b(1.0f * mFlyTime / FLY_TIME);
            } else {
                obj.d(1.0f * mFlyTime / FLY_TIME);
            }
            obj.a(0, FLY_HEIGHT * mFlyTime / FLY_TIME, 20.0f * mFlyTime / FLY_TIME);
        } else {
            mFlyTime = 0;
            STATUS = 2;

            if (mShadow != null)
                mShadow.b(false);
            // Captured only once, the first time a flight ends.
            if (mRotateMatrix == null)
                mRotateMatrix = obj.v().b();
        }
    }
}
