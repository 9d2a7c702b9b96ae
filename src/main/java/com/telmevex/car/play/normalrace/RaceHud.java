/*
 * Feeds the race display through EventPoster, using the race data of one player and npcCount NPC
 * cars. Each update accumulates timers and posts the lap count once. It then posts milestone,
 * rank, speed and race time only when they change, with speed and time also throttled by their
 * timers. Combo and fly-series notifications follow, and then the elapsed time of the call. The
 * constructor registers for message 3700, whose text onEvent forwards, and reset clears the change
 * trackers so the next update resends their values.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.EventListener;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.TimeTracker;
import com.telmevex.car.play.components.ItemComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.item.ItemCooldown;
import com.telmevex.car.util.EventPoster;
import com.telmevex.car.view2d.dialog.GameMessageNotifier;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.MoveComponent;

public class RaceHud extends RaceSystem implements EventListener {

    private final int spacing = 2;

    protected TimeTracker raceContext;

    protected int npcCount;

    protected ScoreComponent playerScore;

    private MoveComponent playerMove;

    private int lapCount;//比赛圈数

    private WaypointComponent playerWaypoint;

    private int trackLength;

    private float totalLength;

    private WaypointComponent[] npcWaypoints;

    protected ScoreComponent[] npcScores;

    private int[] npcPositions;

    private ItemCooldown itemHolder;

    /**
     * -1 marks nothing sent yet, so the first update posts the current value; the same holds for
     * the three trackers below.
     */
    protected int lastMilestone = -1;

    private int lastRank = -1;

    private int lastRaceTime = -1;

    private int lastSpeed = -1;

    /**
     * Time since speed was last posted; it keeps growing while nothing is posted.
     */
    private long speedTimer = 0;

    private long timeTimer = 0;

    private long elapsed = 0;

    /**
     * reset does not clear this, so the lap count is posted once per instance.
     */
    private boolean introSent;

    private int prevHitSeries;
    private int hitSeries;
    private int prevFlySeries = 0;
    private int flySeries = 0;

    public RaceHud(NormalRaceContext context) {
        super(context.getGameContext());

        // TODO why we have raceContext in our hud?
        this.raceContext = context.getRaceContext();

        NormalRaceData raceData = context.getNormalRaceData();
        this.npcCount = raceData.npcNum;
        this.playerScore = (ScoreComponent) raceData.playerCar.getComponentByType(ComponentType.SCORE);
        this.playerMove = (MoveComponent) raceData.playerCar.getComponentByType(ComponentType.MOVE);
        this.lapCount = raceData.totalLaps;////比赛圈数
        this.playerWaypoint = (WaypointComponent) raceData.playerCar.getComponentByType(ComponentType.WAYPOINT);
        this.trackLength = raceData.wayPoints.length;
        // Example: 3 laps of 50 waypoints give 150.
        this.totalLength = this.lapCount * this.trackLength;

        this.npcWaypoints = new WaypointComponent[this.npcCount];
        this.npcScores = new ScoreComponent[this.npcCount];
        this.npcPositions = new int[this.npcCount];
        for (int i = 0; i < this.npcCount; i++) {
            this.npcWaypoints[i] = (WaypointComponent) raceData.npcCars[i].getComponentByType(ComponentType.WAYPOINT);
            this.npcScores[i] = (ScoreComponent) raceData.npcCars[i].getComponentByType(ComponentType.SCORE);
        }

        ItemComponent ic = (ItemComponent) raceData.playerCar.getComponentByType(ComponentType.ITEM);
        this.itemHolder = ic.getItemInventory();

        context.registerMessageListener(3700, this);
        sendNpcCount();
    }

    private float progressOf(int index) {
        if (index == -1) {
            // Index -1 selects the player, whose next index is offset by 2. Example: next index 12
            // on lap 1 of a 3-lap, 50-waypoint race gives (12 - 2 + 50) / 150 = 0.4.
            return (this.playerWaypoint.getNextIndex() - 2 + this.playerWaypoint.getLapCount() * this.trackLength) / this.totalLength;
        } else {
            return (this.npcWaypoints[index].getNextIndex() + this.npcWaypoints[index].getLapCount() * this.trackLength) / this.totalLength;
        }
    }

    private void reportElapsed(long elapsed) {
        EventPoster.postTime(elapsed);
    }

    private void sendPositions() {
        EventPoster.postFloatInt(progressOf(-1), -1);
        for (int i = 0; i < this.npcCount; i++) {
            // The player is always posted, but an NPC only while its place is at most lapCount -
            // 1.
            if (this.npcScores[i].getPlace() <= (this.lapCount - 1)) {
                EventPoster.postFloatInt(progressOf(i), i);
            }
        }
    }

    private void sendNpcCount() {
        // Posts the total car count, player included.
        EventPoster.postIntPair(-1, this.npcCount + 1);
    }

    private void updateRank() {
        if (this.lastRank == this.playerScore.level) {
            return;
        }
        this.lastRank = this.playerScore.level;
        EventPoster.postIntPair(-1, this.lastRank);
    }

    private void updateSpeed() {
        if (this.speedTimer < 100
                || this.lastSpeed == this.playerMove.getTotalSpeed()) {
            return;
        }
        this.lastSpeed = (int) this.playerMove.getTotalSpeed();
        // Negative speeds are shown as 0.
        this.lastSpeed = (this.lastSpeed < 0) ? 0 : this.lastSpeed;
        EventPoster.postItemRemove(this.lastSpeed);//直接转成int了
        // The timer restarts only after a post.
        this.speedTimer = 0;
    }

    private void sendLapCount() {
        EventPoster.postIndex(this.lapCount);
        this.introSent = true;
    }

    protected void updateRaceTime() {
        long time = this.raceContext.getElapsed();
        // Posts at most once per 200 of accumulated time, and only when the race time differs from
        // the last one posted.
        if (this.timeTimer < 200 || this.lastRaceTime == time) {
            return;
        }

        this.lastRaceTime = (int) time;

        EventPoster.postTimedInt(this.lastRaceTime, 0);
        this.timeTimer = 0;
    }

    @Override
    public void onEvent(int eventId, Object[] messages) {
        switch (eventId) {
            case 3700: {
                EventPoster.postString(messages[0].toString());
                return;
            }
        }
        // Any id other than 3700, the only one registered in the constructor, throws.
        throw new RuntimeException("this is error msgId=" + eventId);
    }

    public void updateHitSeries() {
        // The previous call's count is kept here, so each rise is reported once with the new
        // count; after a drop to 0, a rise to 1 is reported again.
        this.prevHitSeries = this.hitSeries;
        this.hitSeries = this.playerScore.getComboCount();

        if(this.hitSeries != 0 && (this.prevHitSeries < this.hitSeries)){//连击数不为0并且在递增
            GameMessageNotifier.getInstance().sendMessage(GameMessageNotifier.FlyMessageType.MSG_SERIES_HIT_DESTOR, this.hitSeries);
        }
    }

    public void updateFlySeries() {
        this.prevFlySeries = this.flySeries;
        this.flySeries = this.playerScore.getTicks();

        if(this.flySeries != 0 && (this.prevFlySeries < this.flySeries)){//飞行数不为0并且在递增
            GameMessageNotifier.getInstance().sendMessage(GameMessageNotifier.FlyMessageType.MSG_SERIETS_FLY, this.flySeries);
        }
    }

    protected void updateMilestone() {
        if (this.lastMilestone == this.playerScore.getPlace()) {
            return;
        }
        this.lastMilestone = this.playerScore.getPlace();

        // not send last lapCount mile stone?
        if (this.lastMilestone < this.lapCount) {
            // With 3 laps, places 0, 1 and 2 are posted and place 3 is not; negative places are
            // posted as 0.
            EventPoster.postIncrement((this.lastMilestone > 0) ? this.lastMilestone : 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void reset() {
        this.lastMilestone = -1;
        this.lastRank = -1;
        this.lastRaceTime = -1;
        this.lastSpeed = -1;
        this.speedTimer = 0;
        this.timeTimer = 0;
        this.elapsed = 0;
        // Positions and car count are resent right away rather than on the next update.
        sendPositions();
        sendNpcCount();
    }

    @Override
    public void update(long elapsed) {
        if (!isEnable()) {
            return;
        }
        this.speedTimer += elapsed;
        this.timeTimer += elapsed;
        this.elapsed += elapsed;

        if (this.introSent == false) {
            sendLapCount();
        }
        updateMilestone();
        updateRank();
        updateSpeed();

        updateRaceTime();

        updateHitSeries();
        updateFlySeries();

        // Posts this call's elapsed time, not the total accumulated in the field.
        reportElapsed(elapsed);
    }

}
