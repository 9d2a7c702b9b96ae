/*
 * Ends an elimination race on a stage timer. isFinishing adds each tick's elapsed time. When the
 * current stage's time runs out, it either removes one NPC and moves to the next stage or, after
 * the last stage, finishes. The constructor caches each NPC's AI, 3D object and score by the same
 * index as data.npcCars, and reset restores every NPC and rewinds the stage clock.
 */
package com.telmevex.car.play.elimination;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.TimeTracker;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.normalrace.AbstractRaceFinish;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.car.util.EventPoster;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;

public class EliminationResultSystem extends AbstractRaceFinish {
    //消失的个数
    private final int npcCount;
    private int remainingNpcs;
    //ai
    private AiComponent[] npcAi;
    //npc对象
    private Object3D[] npcObjects;
    //npc的分数，level为名次
    private ScoreComponent[] npcScores;
    //player的特效
    private EffectComponent playerEffect;
    //已经逝去的时间
    private long elapsedTime;
    //需要多久消失人，每次耗尽减少一位
    private long[] stageTimes;
    //当前阶段
    private int stageIndex;
    //计时器
    private TimeTracker raceContext;
    //是否已经完成
    private boolean finished;

    EliminationResultSystem(NormalRaceContext raceContext) {
        super(raceContext);
        NormalRaceData data = ((NormalRaceContext) raceContext).getNormalRaceData();
        npcCount = data.npcNum;
        remainingNpcs = npcCount;
        npcAi = new AiComponent[npcCount];
        npcObjects = new Object3D[npcCount];
        npcScores = new ScoreComponent[npcCount];

        playerEffect = (EffectComponent) data.playerCar
                .getComponentByType(ComponentType.EFFECT);

        for(int i=0; i<npcCount; i++) {
            GameEntity entity = data.npcCars[i];
            npcAi[i] = (AiComponent) entity.getComponentByType(ComponentType.AI);
            // Elimination later reads and toggles this AI, so a missing AI component fails here
            // instead of mid-race.
            DebugUtils.checkNotNull(npcAi[i]);

            Logger.info("get npc obj: " + i);
            npcObjects[i] = ((ModelComponent) entity.getComponentByType(ComponentType.MODEL3D))
                    .getObject3d();
            npcScores[i] = (ScoreComponent) entity.getComponentByType(ComponentType.SCORE);
        }

        stageTimes = ((EliminationRaceData) ((NormalRaceContext) raceContext).getNormalRaceData()).stageTimes;
        this.raceContext = ((NormalRaceContext) raceContext).getRaceContext();
    }

    private void eliminateLeader() {
        // The player is last when their level equals remainingNpcs+1; e.g. with 3 NPCs left and
        // player level 4 the race finishes instead of removing an NPC.
        if(mPlayerScore.level != (remainingNpcs+1)) {
            int maxLevel = 0;
            int maxNpc = 0;
            for(int i=0; i<npcCount; i++) {
                if(npcAi[i].isDeactivate()) {
                    continue;
                }

                // Picks the active NPC with the largest level, keeping the first one found on
                // ties; deactivated NPCs are skipped.
                if(npcScores[i].level > maxLevel) {
                    maxLevel = npcScores[i].level;
                    maxNpc = i;
                }
            }

            // No active NPC with a positive level was found, so nothing is removed and
            // remainingNpcs stays unchanged.
            if(maxLevel <= 0) {
                return;
            }

            Object3D npc = npcObjects[maxNpc];
            npc.b(false);
            npc.a(0.0F, -500.0F, 0.0F);

            EventPoster.postInt(-1);
            EventPoster.postDelayed(remainingNpcs+1);

            EventPoster.postToggle(maxNpc, true);
            // Deactivating the AI excludes this NPC from every later search until reset.
            npcAi[maxNpc].setDeactivate(true);
            remainingNpcs--;

            EventPoster.postItem(remainingNpcs+1);
        } else {
            //finish the race
            EventPoster.postInt(-1);
            playerEffect.multiplier = 1;
            EventPoster.postTimedInt(0, 0);
            finished = true;
        }
    }

    private void finishRace() {
        //finish the race
        EventPoster.postInt(-1);
        playerEffect.multiplier = 1;
        EventPoster.postTimedInt(0, 0);
        finished = true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.telmevex.car.play.normalrace.AbstractRaceFinish#isFinishing(long)
     */
    @Override
    protected boolean isFinishing(long be) {

        elapsedTime += be;

        // A stage ends when the accumulated time reaches its entry; e.g. with stageTimes {30000,
        // 20000}, after 30000 ms the index moves to 1 and one NPC is removed, and after 20000 more
        // the race finishes with no removal.
        if(elapsedTime >= stageTimes[stageIndex]) {
            elapsedTime = 0;

            if(stageIndex < (stageTimes.length-1)) {
                stageIndex++;
                eliminateLeader();
            } else {
                finishRace();
            }
        }

        // Remaining time of the current stage, clamped to zero before being stored in both tracker
        // fields.
        long result = stageTimes[stageIndex]-elapsedTime;
        long temp = 0;
        if(result >= 0) {
            temp = result;
        }
        raceContext.setStartTime(temp);
        raceContext.setRemainingTime(result<0?0:result);

        return finished;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.telmevex.car.play.normalrace.AbstractRaceFinish#reset()
     */
    @Override
    public void reset() {
        super.reset();

        // Reactivates and restores every NPC before the stage clock is rewound, so the next race
        // starts with all npcCount opponents.
        remainingNpcs = npcCount;
        //restore all
        for(int i=0; i<npcCount; i++) {
            npcObjects[i].b(true);
            npcAi[i].setDeactivate(false);
        }
        EventPoster.postItem(remainingNpcs+1);

        elapsedTime = 0;
        stageIndex = 0;
        raceContext.reset();
        finished = false;
    }
}
