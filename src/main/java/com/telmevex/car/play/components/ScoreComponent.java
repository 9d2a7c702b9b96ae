/*
 * Tracks one car's race progress and counters: a progress score built from lap count, waypoint
 * index and distance, a combo that lasts 5000 ms after each hit, a 2000 ms pickup cooldown, streak
 * time kept only at level 1, and entries into looping waypoints counted as ticks. The
 * WaypointComponent is looked up on the same entity once, when this component is added. Time
 * arrives through addTime and tickComboTimer, events through registerHit, extendCombo and
 * recordPickup, and reset returns everything to its start values.
 */
package com.telmevex.car.play.components;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.Particle;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.message.Trigger;

public class ScoreComponent extends Component {

    private WaypointComponent waypoints;
    private float score;
    private int place = -1;
    protected boolean active;
    private boolean firstFrame = true;
    private boolean isInside;
    private boolean wasInside;
    private int ticks;
    private int rank;
    private int comboCount;
    private int roundCount;
    private long comboTimer;
    private int hitCount;
    private long totalTime;
    private long streakTime;
    protected int failCount;
    protected int pickupCount;
    protected int comboTimeMs;
    private int bonusCount;
    public int level;
    boolean finished;
    com.telmevex.woo3d.entity.GameEntity entity;
    public boolean cooldownActive = false;
    protected Trigger onHitTrigger = null;
    protected Trigger onTickTrigger = null;
    private boolean lapStarted;
    protected boolean started = false;

    public ScoreComponent(){}

    public ScoreComponent(boolean started){this.started = started;}

    /**
     * The combo survives while the timer stays positive. The first tick that finds the timer at or
     * below zero clears comboCount; it does not reload the timer.
     */
    final void tickComboTimer(long dt) {
        if (comboTimer > 0L) {
            comboTimer -= dt;
        } else {
            comboCount = 0;
        }
    }

    private void incrementTicks() {
        ticks++;
    }

    final void resetTicks() {
        ticks = 0;
    }

    private int getWaypointIndex() {
        return waypoints.getNextIndex();
    }

    public void registerHit() {
        hitCount++;
        extendCombo();
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void addTime(long dt) {
        totalTime += dt;

        // Any level other than 1 zeroes the streak, so it only counts unbroken time at level 1.
        if (1 == level) { // if level 1
            streakTime += dt;
        } else {
            streakTime = 0;
        }

        // Example: steps of 700 ms take comboTimeMs to 700, 1400 and then 2100, which drops to 100
        // and ends the cooldown. The leftover 100 carries into the next cooldown.
        if(cooldownActive){
            comboTimeMs += dt;
            if(comboTimeMs > 2000){
                comboTimeMs -= 2000;
                cooldownActive = false;
            }
        }
    }

    public void updateScore(SimpleVector objectPositionVec, Particle[] particles) {
        int waypointIndex = getWaypointIndex();
        float distToWaypoint = objectPositionVec.h(particles[waypointIndex].getPosition());
        // Laps weigh 1,000,000, waypoints 1000, and nearness to the waypoint fills the rest.
        // Example: lap 2, waypoint 5 and a distance of 120 give 2,000,000 + 5000 + 880 =
        // 2,005,880. A distance above 1000 makes the last term negative.
        score = (waypoints == null ? 0 : waypoints.getLapCount() * 1000000) + waypointIndex * 1000 + (1000f - distToWaypoint);
    }

    public final void updatePlace(SimpleVector playerCenter, Particle[] otherCarParticles, SimpleVector indexAxis) {
        // Place becomes the lap count, or 0 with no waypoints; the position and particle arguments
        // do not affect it.
        place = (waypoints == null ? 0 : waypoints.getLapCount());
    }

    public void setActive(boolean enabled) {
        active = enabled;
    }

    public void incrementRoundCount() {
        roundCount++;
    }

    public int getRoundCount() {
        return roundCount;
    }

    public void extendCombo() {
        incrementRoundCount();
        // A hit while the timer is still running adds to the combo; otherwise the combo restarts
        // at 1. Either way, the timer is reloaded to 5000 ms.
        if (comboTimer > 0L) {
            comboCount++;
        } else {
            comboCount = 1;
        }
        comboTimer = 5000L;
    }

    public int getHitCount() {
        return hitCount;
    }

    public int getComboCount() {
        return comboCount;
    }

    public void updateLapState() {
        if (entity.isActive()) {
            wasInside = isInside;
            // True only while the current waypoint reports looping; a missing waypoint component
            // or waypoint counts as outside.
            isInside = waypoints == null || waypoints.getCurrentWaypoint() == null ? false : waypoints.getCurrentWaypoint().isLooping();
            // Only the frame that moves from outside to inside counts, so staying inside adds no
            // further ticks. lapStarted is only ever set here, after waypoints has been checked as
            // non-null, which makes the isInAir call below reachable.
            if(!wasInside && isInside){
                incrementTicks();
                lapStarted = true;
            }
            if(lapStarted){
                // finished holds while the car is in the air after entering a loop. The first
                // frame on the ground clears both flags.
                if(waypoints.isInAir()){
                    finished = true;
                }else{
                    lapStarted = false;
                    finished = false;
                }
            }
        }
    }


    @Override
    public ComponentType getType() {
        return ComponentType.SCORE;
    }

    public int getTicks() {
        return ticks;
    }

    public int getPlace() {
        return place;
    }

    public float getScore() {
        return score;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getStreakTime() {
        return streakTime;
    }

    public void resetTimers() {
        streakTime = 0;
        totalTime = 0;
    }

    public boolean isActive() {
        return active;
    }

    public int getFailCount() {
        return failCount;
    }

    public void incrementFailCount() {
        failCount++;
    }

    public int getPickupCount() {
        return pickupCount;
    }

    public void recordPickup() {
        // A pickup counts only when no cooldown is running, and it starts one. addTime ends the
        // cooldown after more than 2000 ms, so at most one pickup is counted per window.
        if(!cooldownActive) {
            cooldownActive = true;
            pickupCount++;
        }
    }

    public int getBonusCount() {
        return bonusCount;
    }

    public void incrementBonusCount() {
        bonusCount++;
    }

    @Override
    protected void onAddedToGameEntity(com.telmevex.woo3d.entity.GameEntity parent) {
        super.onAddedToGameEntity(parent);
        entity = parent;
        waypoints = (WaypointComponent) getComponent(ComponentType.WAYPOINT);
        // The WaypointTrigger goes on the time listeners and the ComponentTrigger on the entity
        // listeners.
        onHitTrigger = new WaypointTrigger(this, this);
        onTickTrigger = new ComponentTrigger(this, this);

        parent.getEntityListeners().add(onTickTrigger);
        parent.getTimeListeners().add(onHitTrigger);
    }

    @Override
    public void reset() {
        super.reset();
        resetTicks();
        active = false;
        failCount = 0;
        pickupCount = 0;
        score = 0.0f;
        firstFrame = true;
        // -1 marks "no place yet" until updatePlace runs. Level 0 also stops streak accumulation
        // until level becomes 1.
        place = -1;
        bonusCount = 0;
        totalTime = 0L;
        streakTime = 0L;
        level = 0;
        comboCount = 0;
        comboTimer = 0L;
        hitCount = 0;
        roundCount = 0;
        comboTimeMs = 0;
        cooldownActive = false;
    }
}
