/*
 * Drives the timing-race HUD for the player car by polling its score, move, effect and waypoint
 * components each frame and posting any change through EventPoster. update runs its steps in a
 * fixed order: one-time HUD init, place, speed, countdown, crash combo, lap progress, then the
 * frame time. Most steps compare a fresh reading with a cached one and post only when it differs.
 * The speed and countdown checks are also throttled by 200-unit accumulators. reset restores every
 * cache to its sentinel so the next frame posts fresh values, but leaves the one-time init flag
 * set.
 */
package com.telmevex.car.play.TimingRace;

import android.util.Log;

import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ItemComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.item.ItemCooldown;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.util.EventPoster;
import com.telmevex.car.view2d.dialog.GameMessageNotifier.FlyMessageType;
import com.telmevex.car.view2d.dialog.GameMessageNotifier;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugUtils;

/**
 * 计时赛HUD相关系统,包括名次变化，车速变化，倒计时，连续撞毁和进度变化
 */
public class TimingRaceSystem extends RaceSystem{   
    protected TimingRaceData race;

    /**
     * 最小的时间单位,
     * 定时播报倒计时时，需先累计经过的时间,
     * 直到累计时间大于此时间且也不等于0时,
     * 才进行此播报
     */
    private long timeAccumulator = 0;

    /**
     * Place last read from the score component; -1 makes the first update post whatever place is
     * read.
     */
    protected int lastCount = -1;

    /**
     * 最新的撞毁次数
     */
    private int seriesHit;

    /**
     * 上一刻的撞毁次数
     */
    private int prevSeriesHit;

    /**
     * 最新的车速
     */
    private int newSpeed = -1;

    /**
     * Frame time gathered since the speed was last posted; it is reset to 0 only after a post.
     */
    private long speedTimer = 0;

    /**
     * Whole second last posted for the final countdown, -1 meaning none yet.
     */
    private int lastSecond = -1;
    /**
     * Remaining time seen at the previous countdown check; -1 forces the first check to post.
     */
    private long lastTimeLeft = -1;

    private boolean bonusActive = false;

    private ScoreComponent scoreComponent;
    private MoveComponent moveComponent;

    private EffectComponent effectComponent;

    private WaypointComponent waypointComponent;
    private int maxItems;
    /**
     * Holds the next waypoint index seen at the last progress computation, not a race place; -1
     * forces a recompute.
     */
    private int lastRank;
    private float totalDistance;
    /**
     * Fraction of the whole race covered, kept from ever decreasing.
     */
    private float lastProgress;
    private int trackSegments;

    private NormalRaceContext normalRace;

    private ItemCooldown itemComponent;

    private boolean initialized;

    protected TimingRaceSystem(NormalRaceContext race) {
        super(race.getGameContext());

        DebugUtils.checkNotNull(race);
        this.normalRace = race;
        this.race = (TimingRaceData)race.getNormalRaceData();
        scoreComponent = (ScoreComponent)this.race.playerCar.getComponentByType(ComponentType.SCORE);
        moveComponent = (MoveComponent) this.race.playerCar.getComponentByType(ComponentType.MOVE);
        maxItems = this.race.totalLaps;


        effectComponent = (EffectComponent) this.race.playerCar.getComponentByType(ComponentType.EFFECT);

        waypointComponent = (WaypointComponent)this.race.playerCar.getComponentByType(ComponentType.WAYPOINT);
        trackSegments = this.race.wayPoints.length;
        // Race length in waypoints, e.g. 3 laps of 10 waypoints gives 30.
        totalDistance = maxItems * trackSegments;
        itemComponent = ((ItemComponent) this.race.playerCar
                .getComponentByType(ComponentType.ITEM)).getItemInventory();

        Log.i("timing", "this is timing");
    }

    private void sendTime(long timeElapsed) {
        EventPoster.postTime(timeElapsed);
    }

    private float computeProgress() {
        WaypointComponent waypoint = waypointComponent;
        int progress = waypoint.getNextIndex();
        // With 30 in total, lap 1 and next index 4 give (10 + 4) / 30 ≈ 0.47.
        float result = (waypoint.getLapCount() * trackSegments + progress) / totalDistance;
        // Keeps the bar from going backward if the lap or index reading drops.
        if (result < lastProgress)
        {
            result = lastProgress;
        }
        if (result > 1.0f)
        {
            result = 1.0f;
        }
        // Records the index so updateProgress recomputes only when it changes.
        lastRank = progress;
        lastProgress = result;
        return result;
    }

    private void updateCountdown() {
        long timeLeft = normalRace.getRaceContext().getRemainingTime();

        if (lastTimeLeft != timeLeft)
        {
            lastTimeLeft = timeLeft;

            // The second argument flags the final stretch below 6000.
            if (timeLeft < 6000)
            {
                EventPoster.postTimedInt(timeLeft, 1);
            }
            else {
                EventPoster.postTimedInt(timeLeft, 0);
            }

            if (timeLeft < 6000) {
                // Integer division gives whole seconds: 5999 posts 5, 5000 posts nothing new, and
                // 4999 then posts 4.
                int second = (int) (timeLeft / 1000);

                if (second != lastSecond)
                {
                    EventPoster.postInt(second);
                    lastSecond = second;
                }

                // While bonusActive is false, the final stretch doubles the effect multiplier;
                // reset puts it back to 1.
                if (!bonusActive)
                {
                    effectComponent.multiplier = 2;
                }
            }
        }
    }

    private void updateSpeed()
    {
        // Throttles speed posts to once per 200 units of gathered frame time.
        if (speedTimer < 200)
        {
            return;
        }

        // An unchanged speed posts nothing and keeps the timer running, so the next change is
        // posted at once.
        if (newSpeed == moveComponent.getTotalSpeed())
        {
            return;
        }
        newSpeed = (int)moveComponent.getTotalSpeed();
        if (newSpeed < 0)
        {
            newSpeed = 0;
        }
        EventPoster.postItemRemove(newSpeed);

        speedTimer = 0;
    }

    private void initHud()
    {
        EventPoster.postIndex(maxItems);
        // reset does not clear this, so the lap count is posted only on the first update.
        initialized = true;
    }

    /**
     * 检测连续撞毁
     */
    public void checkSeriesHit()
    {
        prevSeriesHit = seriesHit;
        seriesHit = scoreComponent.getComboCount();
        if (seriesHit == 0)
        {
            return;
        }
        // Only a growing combo posts: going from 2 to 3 sends 3, while a drop to 0 returns above
        // without a message.
        if (prevSeriesHit < seriesHit)
        {
            GameMessageNotifier.getInstance().sendMessage(FlyMessageType.MSG_SERIES_HIT_DESTOR,seriesHit);
        }
    }

    protected void tickTimer(long updateTime) {
        // An empty accumulator refreshes at once, which covers the first frame after reset.
        if (timeAccumulator == 0) {
            updateCountdown();
        }
        else
        if (timeAccumulator > 200) {
            timeAccumulator -= 200;
            updateCountdown();
        }

        timeAccumulator += updateTime;
    }

    protected void updateItems()
    {
        if (lastCount != scoreComponent.getPlace())
        {
            lastCount = scoreComponent.getPlace();
            // Places at or above maxItems (the lap count) are not posted; negative places are
            // posted as 0.
            if (lastCount < maxItems)
            {
                EventPoster.postIncrement(lastCount > 0 ? lastCount : 0);
            }
        }
    }

    protected void updateProgress()
    {
        int nr = waypointComponent.getNextIndex();
        // Recomputes only when the next waypoint index has moved since computeProgress last stored
        // it.
        if (nr != lastRank)
        {
            lastProgress = computeProgress();
            EventPoster.postFloatInt(lastProgress, -1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void reset() {
        timeAccumulator = 0;
        lastSecond = -1;
        lastTimeLeft = -1;
        bonusActive = false;

        lastCount = -1;
        newSpeed = -1;
        speedTimer = 0;

        // These values make the updateProgress call below recompute from scratch and post the
        // starting progress.
        lastRank = -1;
        lastProgress = 0.0f;
        updateProgress();

        effectComponent.multiplier = 1;

        EventPoster.postInt(-1);
    }

    @Override
    public void update(long updateTime) {
        if(!isEnable()) {
            return;
        }
        // Added before updateSpeed runs so this frame counts toward its 200-unit throttle.
        speedTimer += updateTime;

        if (!initialized)
        {
            initHud();
        }

        updateItems();
        updateSpeed();
        tickTimer(updateTime);
        checkSeriesHit();

        updateProgress();

        // Posts this frame's time step, not a running total.
        sendTime(updateTime);

    }
}
