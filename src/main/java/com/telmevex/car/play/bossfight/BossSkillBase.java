/*
 * Base class for a boss's special skill. It holds the timing and asset settings taken from a
 * SaveRecord, plus the scene, boss entity and boss AI set in onInit. It provides hit tests that
 * fire an entity event on the first car in range, with the boss as the argument. Every lifecycle
 * method here does nothing, and canStart, isInProgress and isUseSkill all return false, so
 * subclasses supply the behaviour. onInit must run before any hit test, because those tests read
 * mBossAi and mRaceData.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.view2d.init2d.SaveRecord;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.math.VectorMath;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * boss战特殊技能
 *
 */
public class BossSkillBase implements Serializable {

    protected static final long WARNING_CHANGE_TIME = 300L;

    private static final long serialVersionUID = 1L;

    /**
     * 发射全程的时间
     */
    protected long mFireTime;
    /**
     * 发射后的冷却时间
     */
    protected long mCoolDownTime;
    /**
     * 当前场景实体
     */
    protected RaceScene mRaceData;
    /**
     * boss实体，用来在播放粒子、变换变形参考点的时候提供参数
     */
    protected GameEntity mBoss;
    /**
     * BossAI组件((需要AI中提供参数来配合技能表现))，提供车位置信息
     */
    protected BossAiBase mBossAi;
    /**
     * 特殊技能的贴图名
     */
    protected String mSkillTextureName;
    /**
     * 特殊技能的模型名
     */
    protected String mSkillModelName;

    /**
     * initTime overwrites this list with the record's children list.
     */
    protected ArrayList mSkillBoneNames = new ArrayList();

    protected boolean mDefultBoss;

    public boolean canStart() {
        return false;
    }

    /**
     * Maps record fields onto skill settings: createdAt to fire time, updatedAt to cooldown, path
     * to texture, title to model, children to bone names, visible to mDefultBoss. Subclasses that
     * compute values from mFireTime in onInit need this to run first.
     */
    public void initTime(SaveRecord sr) {
        this.mFireTime = sr.createdAt;
        this.mCoolDownTime = sr.updatedAt;
        this.mSkillTextureName = sr.path;
        this.mSkillModelName = sr.title;
        this.mSkillBoneNames = sr.children;
        this.mDefultBoss = sr.visible;
    }

    /**
     * NPCs are tested first and the player only when no NPC is in range, so at most one car gets
     * the event per call; null means nothing was hit.
     */
    public GameEntity isHitAnyCar(SimpleVector tagetPos, float hitRangeSquared) {
        GameEntity entity = isHitNpc(tagetPos, hitRangeSquared);
        if (entity == null) {
            entity = isHitPlayer(tagetPos, hitRangeSquared);
        }
        return entity;
    }

    /**
     * hitRangeSquared is compared with a squared distance, so a radius of 60 must be passed as
     * 3600. Index i of the AI's NPC models is assumed to match mRaceData.npcCars[i]. The loop
     * stops at the first NPC in range, and returns null if none is in range or the model array is
     * null.
     */
    public GameEntity isHitNpc(SimpleVector tagetPos, float hitRangeSquared) {
        GameEntity car = null;
        ModelComponent npcModels[] = mBossAi.getNpcModels();
        if (npcModels == null) {
            return car;
        }
        for (int i = 0; i < npcModels.length; i++) {
            float dist = VectorMath.distanceSquared(tagetPos, npcModels[i].getObject3d().b(GameUtil.vectorOrigin));

            if (dist < hitRangeSquared) {
                mRaceData.npcCars[i].fireEntityEvent(mBoss);
                car = mRaceData.npcCars[i];
                break;
            }
        }
        return car;
    }


    /**
     * 技能是否与玩家碰撞，如果碰到的话出发碰撞逻辑
     */
    public GameEntity isHitPlayer(SimpleVector tagetPos, float hitRangeSquared) {

        GameEntity car = null;
        // Uses the AI's cached player position, so the test matches the position the AI last
        // stored, not one read live from the model.
        float dist = VectorMath.distanceSquared(tagetPos, mBossAi.getCachedPlayerPos());

        if (dist < hitRangeSquared) {
            mRaceData.playerCar.fireEntityEvent(mBoss);
            car = mRaceData.playerCar;
        }

        return car;
    }

    public boolean isInProgress() {
        return false;
    }

    public boolean isUseSkill() {
        return false;
    }

    public void onInit(RaceScene raceData) {
        // Must be called with a scene that already has bossCar set and whose AI component is a
        // BossAiBase; otherwise the cast or lookup fails.
        mRaceData = raceData;
        // 肯定有boss车
        mBoss = mRaceData.bossCar;
        // 肯定有AI组件
        mBossAi = (BossAiBase) mBoss.getComponentByType(ComponentType.AI);
    }

    public void onDestroy() {
    }

    public void onReset() {
    }

    public void onUpdate(long elapsedTime) {
    }

    public void use() {
    }
}
