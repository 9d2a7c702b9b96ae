/*
 * Drives the gold car in the gold race: its HP, its gold drops and its z position relative to the
 * camera. onAddedToGameEntity registers three triggers on the owning entity, the hit trigger
 * feeding takeDamage and the reset trigger calling reset. updateAnimation resolves the race
 * references through initRefs on its first call, which must happen before takeDamage or reset
 * touch goldModel. Each call holds the car a fixed distance ahead of the camera, or runs a timed
 * flight after a drop, or a return from 1500 ahead after setStartPlay. HP changes are posted to
 * the GameViewManager handler as message 13.
 */
package com.telmevex.car.play.goldrace;

import android.os.Message;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.components.GoldCarrierComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.animation.AnimationChannel;
import com.telmevex.woo3d.animation.ChannelIdAllocator;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.message.Trigger;
import com.telmevex.woo3d.resource.GoldAiHittedShader;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.telmevex.woo3d.util.Engine;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class GoldCarrier extends Component implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Static scratch vectors and matrix that other gold race classes reuse too; their contents
     * hold only until the next caller overwrites them.
     */
    public static SimpleVector tempVector = SimpleVector.a();
    public static SimpleVector tempVector2 = SimpleVector.a();
    public static Matrix tempMatrix = new Matrix();

    protected ModelComponent goldModel;
    protected ModelComponent mPlayerModel;
    protected ModelComponent[] mNpcModels;
    protected GoldAiHittedShader hitEffect;
    protected AnimationChannel mChannel;

    /**
     * Kept so destroy can remove the same trigger instances that onAddedToGameEntity registered.
     */
    protected Trigger mOnHitListener = null;
    protected Trigger mOnUpdateListener = null;
    protected Trigger mOnResetListener = null;

    /**
     * needsShow is set by setStartPlay and consumed by the next updateAnimation, which applies
     * mStartPlay to the model objects once.
     */
    protected boolean mStartPlay, needsShow;
    protected float mPercent;
    protected float mFullHp = 100f;
    protected float mHp = 100f;
    protected float mPlayerMoveDistanceZ;

    protected SimpleVector mCachedPlayerPos = SimpleVector.a();
    protected SimpleVector cachedGoldPos = SimpleVector.a();
    protected float flyOffset;
    // 升空时黄金车相对摄像机的z偏移
    private float flyDistance;
    protected SimpleVector mCachedCameraPos = SimpleVector.a();
    /**
     * The z offset ahead of the camera where the car is held outside a flight or return; reset
     * restores 500.
     */
    protected float mDistanceToCamera = 500;

    protected RaceScene mRaceData;
    protected ScoreComponent mPlayerScore;

    protected int mChannelIndex = -1;
    protected int hitDropAmount = 0;
    protected int defeatDropAmount = 0;

    /**
     * Count of 10% HP thresholds still able to trigger a drop: starting at 9, the thresholds are
     * 90%, 80% and so on down to 10% of mFullHp, so at most nine hit drops happen before death.
     */
    private int remainingDrops = 9;

    protected boolean flying = false;
    protected long flyTime = 0;
    protected float startSpeed = 0, endSpeed = 0;
    protected boolean returning = false;
    protected long returnTime = 0;
    protected float returnDistance = 0;

    public float getFullHp() {
        return mFullHp;
    }

    public void setFullHp(float fullHp) {
        this.mFullHp = fullHp;
    }

    public void setHitDropAmount(int hitDropAmount) {
        this.hitDropAmount = hitDropAmount;
    }

    protected void updateAnimation(long timeBetweenFrames) {
        if (mRaceData == null) {
            initRefs();
        }

        if (isDead()) {
            return;
        }

        if (needsShow) {
            // Applied to the main object and to every extra object, so the flag gets the same
            // setting.
            goldModel.getObject3d().b(mStartPlay);
            for (Map.Entry e : (Set<Map.Entry>) goldModel.getExtraObject3ds().entrySet()) {
                ((Object3D) e.getValue()).b(mStartPlay);
            }
            // Showing always starts a return run from 1500 ahead of the camera.
            returning = true;
            needsShow = false;
        }
        if (goldModel != null) {
            Object3D flag = goldModel.getExtraObject3d("goldFlag");
            if (flag != null) {
                // The argument grows with frame time at 0.005 per ms; a 16 ms frame passes 0.08.
                flag.c(0.005f * timeBetweenFrames);
            }
        }

        // 黄金车升空处理
        Engine.camera.getCamera().getPosition(mCachedCameraPos);
        if (flying) {
            flyTime += timeBetweenFrames;
            float timeRatio = timeBetweenFrames * 0.001f;
            // During the first 3000 ms the distance grows at startSpeed units per second, and
            // later at endSpeed - startSpeed; e.g. startSpeed 300 and a 16 ms frame add 4.8.
            flyDistance += flyTime > 3000 ? timeRatio * (endSpeed - startSpeed) : timeRatio * startSpeed;
            float z = flyDistance + mCachedCameraPos.z;
            tempVector.b(0.0f, 0.0f, z);
            goldModel.clearTranslation();
            goldModel.translate(tempVector);
            // The flight can only end after 3000 ms, once the car is back within mDistanceToCamera
            // of the camera.
            if (flyTime > 3000 && tempVector.z - mCachedCameraPos.z <= mDistanceToCamera) {
                flying = false;
            }
            // Returning while still flying keeps the normal placement below from overriding the
            // flight position.
            if (flying) {
                return;
            }
        }

        if (goldModel != null && goldModel.getObject3d().g()) {
            SimpleVector p = mPlayerModel.position(GameUtil.vectorOrigin);
            // Per-frame z travel of the player, measured against the position cached on the
            // previous frame.
            mPlayerMoveDistanceZ = p.z - mCachedPlayerPos.z;
            mCachedPlayerPos.b(p);
            if (!returning) {
                // 设置位置
                final float z = mDistanceToCamera + mCachedCameraPos.z;
                tempVector.b(0.0f, 0.0f, z);
                goldModel.clearTranslation();
                goldModel.translate(tempVector);
                // 设置偏移参数
                SimpleVector v = tempVector;
                v.b(cachedGoldPos);
                cachedGoldPos.b(goldModel.position(GameUtil.vectorFront));
                // flyOffset compares the newly read position with the value cachedGoldPos held
                // before this frame.
                flyOffset = cachedGoldPos.z - v.z;
            } else {
                // On the first returning frame the car is only placed 1500 ahead; returnTime
                // becomes nonzero afterwards, so the moving branch starts on the next frame.
                if (returnTime == 0) {
                    final float z = mCachedCameraPos.z + 1500f;
                    tempVector.b(0.0f, 0.0f, z);
                    goldModel.clearTranslation();
                    goldModel.translate(tempVector);
                } else {
                    float timeRatio = timeBetweenFrames * 0.001f;
                    // Moves at endSpeed - startSpeed per second; e.g. -500 per second closes the
                    // 1000 units from 1500 down to 500 in two seconds.
                    returnDistance += timeRatio * (endSpeed - startSpeed);
                    float z = returnDistance + mCachedCameraPos.z + 1500f;
                    tempVector.b(0.0f, 0.0f, z);
                    goldModel.clearTranslation();
                    goldModel.translate(tempVector);
                    SimpleVector pos = goldModel.position(GameUtil.vectorOffset);
                    // The return ends at a fixed 500, not at mDistanceToCamera.
                    if (pos.z - mCachedCameraPos.z <= 500f) {
                        returning = false;
                    }
                }
                if (returning) {
                    returnTime += timeBetweenFrames;
                } else {
                    // Cleared so the next return again starts from the 1500 placement.
                    returnTime = 0;
                }
            }
        }

        if (!mStartPlay) {
        }
    }

    public void takeDamage(GameEntity entity, float numDamage) {
        // Damage is ignored once HP has reached 0, so the death handling in hideGold runs once.
        if (isInvincible() || mHp <= 0) {
            return;
        }

        // HP is clamped at 0; e.g. 5 HP taking 20 damage becomes 0, not -15.
        mHp -= numDamage;
        if (mHp < 0) {
            mHp = 0;
        }

        Message msg = Message.obtain();
        msg.what = 13;
        // HP is sent truncated to an int; e.g. 42.7 is sent as 42.
        msg.arg2 = (int) mHp;
        GameViewManager.getInstance().handler.sendMessage(msg);

        if (isDead()) {
            hideGold();
        } else {
            GoldRaceData raceData = (GoldRaceData) GameManager.getInstance().getPlayManager().getRaceData();
            // The flash effect is looked up by the race data's bigCar entity.
            hitEffect = (GoldAiHittedShader) raceData.carShaders.get(raceData.bigCar);
            hitEffect.setTwinkleTiming(125, 500);

            // 掉金币处理
            dropGoldOnHpLoss(mHp);
        }
    }

    public void setStartPlay(boolean startPlay) {
        this.mStartPlay = startPlay;
        needsShow = true;
    }

    public void setStartSpeed(float startSpeed) {
        this.startSpeed = startSpeed;
    }

    public void setDefeatDropAmount(int defeatDropAmount) {
        this.defeatDropAmount = defeatDropAmount;
    }

    public boolean isDead() {
        return mHp <= 0;
    }

    public void setEndSpeed(float endSpeed) {
        this.endSpeed = endSpeed;
    }

    public boolean isInvincible() {
        return false;
    }

    protected void initRefs() {
        mRaceData = GameManager.getInstance().getPlayManager().getRaceData();
        mPlayerModel = (ModelComponent) mRaceData.playerCar.getComponentByType(ComponentType.MODEL3D);
        goldModel = (ModelComponent) mRaceData.bigCar.getComponentByType(ComponentType.MODEL3D);
        if (mRaceData.npcCars != null) {
            mNpcModels = new ModelComponent[mRaceData.npcCars.length];
            for (int i = 0; i < mRaceData.npcCars.length; i++)
                mNpcModels[i] = (ModelComponent) mRaceData.npcCars[i].getComponentByType(ComponentType.MODEL3D);
        } else {
            mNpcModels = null;
        }

        // Allocates an animation channel id that destroy releases.
        mChannelIndex = ChannelIdAllocator.allocateId();
        mChannel = mRaceData.bigCar.getGameContext().getSceneManager().getSceneConfig().getTextures().getChannel(mChannelIndex);
        // HP is refilled here, so the first frame starts at mFullHp whatever mHp held before.
        mHp = mFullHp;
    }

    protected void dropGoldOnHpLoss(float hp) {
        // Only one threshold is consumed per call: a single hit from 100 to 65 HP lowers
        // remainingDrops from 9 to 8, and the 80% and 70% drops are taken by the following hits.
        if (hp <= mFullHp * remainingDrops / 10.0F) {
            // 上升位置
            flyDistance = goldModel.position(GameUtil.vectorUp).z - mCachedCameraPos.z;
            remainingDrops--;

            GameManager.setPickableCount(PICKABLE_ITEM_TYPE.Gold, hitDropAmount);

            flyTime = 0;
            flying = true;

            // The GOLD_CARRIER component on the same entity is re-armed before onHit so it can
            // fire again for this drop.
            GoldCarrierComponent carrierComponent = (GoldCarrierComponent) mGameEntity.getComponentByType(ComponentType.GOLD_CARRIER);
            carrierComponent.setTriggered(false);
            carrierComponent.setEnable(true);
            carrierComponent.onHit(mRaceData.playerCar);
        }
    }

    @Override
    public void destroy() {
        // Removes each trigger from the same list it was added to in onAddedToGameEntity.
        if (mGameEntity != null) {
            mGameEntity.getEntityListeners().remove(mOnHitListener);
            mGameEntity.getTimeListeners().remove(mOnUpdateListener);
            mGameEntity.getUpdateListeners().remove(mOnResetListener);
        }

        // Requires that initRefs has run, since mChannel and mChannelIndex are only set there.
        ChannelIdAllocator.releaseId(mChannelIndex);
        mChannel.reset();
        hitEffect = null;
    }

    protected void hideGold() {
        goldModel.getObject3d().b(false);
        goldModel.getExtraObject3d("goldFlag").b(false);
        // Defeat payout: the pickable gold count is set to defeatDropAmount.
        GameManager.setPickableCount(PICKABLE_ITEM_TYPE.Gold, defeatDropAmount);
    }

    public boolean isStartPlay() {
        return mStartPlay;
    }

    @Override
    public ComponentType getType() {
        // Registers as an AI component; the separate GoldCarrierComponent is fetched by
        // GOLD_CARRIER in dropGoldOnHpLoss.
        return ComponentType.AI;
    }

    @Override
    protected void onAddedToGameEntity(GameEntity owner) {
        super.onAddedToGameEntity(owner);

        // Each trigger gets this component as owner, and their casts of mOwner back to GoldCarrier
        // depend on that.
        mOnUpdateListener = new GoldUpdateListener(this, this);
        mOnHitListener = new GoldHitListener(this, this);
        mOnResetListener = new GoldResetListener(this, this);

        owner.getTimeListeners().add(mOnUpdateListener);
        owner.getEntityListeners().add(mOnHitListener);
        owner.getUpdateListeners().add(mOnResetListener);
    }

    @Override
    public void reset() {
        // Restores HP, holding distance, flight, drop thresholds and return progress; it
        // dereferences goldModel, so initRefs must have run.
        mHp = mFullHp;
        mDistanceToCamera = 500;
        flying = false;
        flyTime = 0;
        remainingDrops = 9;

        returnTime = 0;
        returnDistance = 0;

        goldModel.getObject3d().b(false);
        goldModel.getExtraObject3d("goldFlag").b(false);

        Message msg = Message.obtain();
        msg.what = 13;
        // Posts the restored full HP with the same message 13 that takeDamage uses.
        msg.arg2 = (int) mFullHp;
        GameViewManager.getInstance().handler.sendMessage(msg);
    }
}
