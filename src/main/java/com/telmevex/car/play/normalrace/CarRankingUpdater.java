/*
 * Keeps placement, scores and finishing order in step for one player car and npcCount NPC cars.
 * Each update first moves every 3D model to the position vector left by the previous update. Each
 * ScoreComponent then recomputes its position from the start position and waypoints, and scores
 * are updated from those positions. All cars are sorted by score into ranks stored in each score's
 * level, and finally elapsed time is added to every score. Player and NPC arrays are indexed in
 * parallel, with the player as car number carCount.
 */
package com.telmevex.car.play.normalrace;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.Particle;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.log.DebugUtils;

public class CarRankingUpdater extends RaceSystem {

    private boolean ready = false;
    private boolean ranked = false;
    private NormalRaceData raceData;
    private int npcCount;
    /**
     * The player plus all NPCs.
     */
    private int carCount;
    private Particle[] trackPoints;
    private ScoreComponent playerScore;
    private ModelComponent playerModel;
    private ModelComponent[] npcModels;
    private ScoreComponent[] npcScores;
    private SimpleVector playerPosition = SimpleVector.a();
    /**
     * One vector per NPC, filled by updatePlace and read by the model and score steps.
     */
    private SimpleVector[] npcPositions;
    /**
     * Car numbers 1..npcCount for NPCs and carCount for the player; after sorting, index i holds
     * the car in rank i + 1.
     */
    private int[] rankOrder;
    private float[] rankScores;

    public CarRankingUpdater(NormalRaceContext context) {
        super(context.getGameContext());

        this.raceData = context.getNormalRaceData();

        DebugUtils.checkNotNull(this.raceData);
        this.npcCount = raceData.npcNum;
        this.carCount = this.npcCount + 1;
        this.trackPoints = context.getNormalRaceData().getWayPoints();

        this.playerScore = (ScoreComponent) raceData.playerCar.getComponentByType(ComponentType.SCORE);
        this.playerScore.setRank(raceData.totalLaps);
        // The player counts as last place until the first updateRanks runs.
        this.playerScore.level = this.carCount;
        this.playerModel = (ModelComponent) raceData.playerCar.getComponentByType(ComponentType.MODEL3D);

        this.npcModels = new ModelComponent[this.npcCount];
        this.npcScores = new ScoreComponent[this.npcCount];
        this.npcPositions = new SimpleVector[this.npcCount];
        for (int i = 0; i < this.npcCount; i++) {
            this.npcScores[i] = (ScoreComponent) raceData.npcCars[i].getComponentByType(ComponentType.SCORE);
            this.npcModels[i] = (ModelComponent) raceData.npcCars[i].getComponentByType(ComponentType.MODEL3D);
            this.npcScores[i].setRank(raceData.totalLaps);
            // These vectors are allocated once here and reused on every update.
            this.npcPositions[i] = SimpleVector.a();
        }

        this.rankOrder = new int[this.carCount];
        this.rankScores = new float[this.carCount];
    }

    private void applyScorePositions() {
        playerScore.updateScore(playerPosition, trackPoints);
        for (int i = 0; i < this.npcCount; i++) {
            this.npcScores[i].updateScore(this.npcPositions[i], trackPoints);
        }
    }

    private void updateScores(long elapsed) {
        playerScore.addTime(elapsed);
        for (int i = 0; i < this.npcCount; i++) {
            this.npcScores[i].addTime(elapsed);
        }
    }

    private void computePositions() {
        this.playerScore.updatePlace(raceData.startPosition, trackPoints, this.playerPosition);
        for (int i = 0; i < this.npcCount; i++) {
            npcScores[i].updatePlace(raceData.startPosition, trackPoints, this.npcPositions[i]);
        }
    }

    private void applyModelPositions() {

        // Models get the vectors filled by computePositions on the previous update, so they trail
        // the score positions by one update.
        playerModel.position(this.playerPosition);
        for (int i = 0; i < this.npcCount; i++) {
            this.npcModels[i].position(this.npcPositions[i]);
        }
    }

    private void updateRanks() {
        // calculate ranking array
        for (int i = 0; i < this.npcCount; i++) {
            // NPC i is stored as car number i + 1, and the player as carCount in the last slot.
            this.rankOrder[i] = i + 1;
            this.rankScores[i] = this.npcScores[i].getScore();
        }

        this.rankScores[this.npcCount] = this.playerScore.getScore();
        this.rankOrder[this.npcCount] = this.carCount;

        // Bubble sort, descending by score. Example with two NPCs: scores [5, 9, 7] and order [1,
        // 2, 3] become [9, 7, 5] and [2, 3, 1]. So NPC 1 ranks first, the player second and NPC 0
        // third.
        for (int i = 0; i < this.npcCount; i++) {
            for (int j = 0; j < (this.npcCount - i); j++) {
                // Strict comparison keeps ties in their current order, so a tied NPC with a lower
                // index ranks above a higher one, and every tied NPC ranks above the player.
                if (this.rankScores[j] < this.rankScores[j + 1]) {
                    float temp = this.rankScores[j];
                    this.rankScores[j] = this.rankScores[j + 1];
                    this.rankScores[j + 1] = temp;
                    int index = this.rankOrder[j];
                    this.rankOrder[j] = this.rankOrder[j + 1];
                    this.rankOrder[j + 1] = index;
                }
            }
        }

        // apply car ranks
        for (int i = 0; i < this.carCount; i++) {
            int carIndex = this.rankOrder[i] - 1;
            int rank = i + 1;

            // Only the player's car number yields carIndex equal to npcCount.
            if (carIndex == this.npcCount) {
                this.playerScore.level = rank;
            } else {
                this.npcScores[carIndex].level = rank;
            }
        }
    }

    @Override
    protected void onStart() {
        this.playerScore.resetTimers();
        for (int i = 0; i < this.npcCount; i++)
            this.npcScores[i].resetTimers();
    }

    @Override
    public void reset() {
        enable();
        this.playerScore.reset();
        for (ScoreComponent score : this.npcScores) {
            score.reset();
        }
    }

    @Override
    public void update(long elapsed) {
        if (!isEnable()) {
            return;
        }
        // Order matters: positions are computed before scores use them, and ranks come from the
        // scores before this update's elapsed time is added.
        applyModelPositions();
        computePositions();
        applyScorePositions();
        updateRanks();
        updateScores(elapsed);
    }
}
