/*
 * Drives the elimination HUD. updateRaceTime calls sendPositions at most once per 200 ms.
 * sendPositions reads the remaining stage time and posts the timer, plus a per-second countdown
 * and a last-place warning during each stage's final six seconds. reset puts the player last and
 * the NPCs in index order, then posts every rank and progress value.
 */
package com.telmevex.car.play.elimination;

import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.car.play.normalrace.RaceHud;
import com.telmevex.car.util.EventPoster;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;

public class EliminationView2DSystem extends RaceHud {
	private long lastUpdateMillis = 0;
	private int lastShownSecond = -1;
	private boolean stateSent = false;
	private AiComponent[] npcAi;
	private EffectComponent playerEffect;
	
	/**
	 * Holds the number of NPCs whose AI is active, counted once per warning window; zero means not
	 * yet counted.
	 */
	private int eliminatedCount = 0;
    private boolean playerQualifying = false;
    private int playerRank;
    private int[] npcRanks;


	EliminationView2DSystem(NormalRaceContext raceContext) {
		super(raceContext);
		NormalRaceData data = raceContext.getNormalRaceData();
		playerEffect = (EffectComponent)data.playerCar.getComponentByType(ComponentType.EFFECT);
		
		npcAi = new AiComponent[data.npcNum];
        GameEntity[] npcs = data.npcCars;

        playerRank = -1;
        npcRanks = new int[data.npcNum];
        for(int i=0; i<data.npcNum; i++) {
            npcAi[i] = (AiComponent) npcs[i].getComponentByType(ComponentType.AI);
            npcRanks[i] = -1;
        }
	}
	
    /* (non-Javadoc)
     * @see com.telmevex.car.play.normalrace.RaceHud#updateRaceTime()
     */
    @Override
    protected void updateRaceTime() {
        // The first call after construction or reset posts immediately; later calls post only when
        // more than 200 ms have passed since the last post.
        if(lastUpdateMillis == 0) {
            lastUpdateMillis = (System.currentTimeMillis());
            sendPositions();
        } else if((System.currentTimeMillis() - lastUpdateMillis) > 200) {
            lastUpdateMillis = System.currentTimeMillis();
            
            sendPositions();
        }
    }
    
    private void sendPositions() {  
        long millis = raceContext.getRemainingTime();
        if(millis < 0) {
            return;
        }

        // Under 6000 ms left, the stage enters its warning window; at or above it, the warning is
        // cleared once, the count is zeroed for the next stage, and the plain timer is posted.
        if(millis < 6000) {
            //show the time first, and then the alert
            EventPoster.postTimedInt(millis, 1);
            
            //calculate the level
            if(eliminatedCount == 0) {
                // Counted only while the count is zero; if every NPC is deactivated it stays zero
                // and is recounted on each call.
                for(int i=0; i<npcAi.length; i++) {
                    if(!npcAi[i].isDeactivate()) {
                        eliminatedCount++;
                    }
                }
            }
            
            //is player in last place
            boolean qualifying = false;
            // The player is last when their level is one past the active NPC count; e.g. with 3
            // active NPCs and player level 4.
            if(playerScore.level == (eliminatedCount+1)) {
                qualifying = true;
            } else {
                qualifying = false;
            }
            
            if(!stateSent || (playerQualifying != qualifying)) {
                playerQualifying = qualifying;
                stateSent = true;
            }
        } else {
            if(stateSent) {
                EventPoster.postBoolFloat(false, -1);
                playerEffect.multiplier = 1;
                eliminatedCount = 0;
                stateSent = false;
            }
            
            EventPoster.postTimedInt(millis, 0);
        }
        
        if (millis < 6000) {
            // Whole seconds by truncation, e.g. 4300 ms gives 4; posted only when the value
            // changes.
            int second = (int)(millis / 1000);
            if (second != lastShownSecond) {
                EventPoster.postInt(second);
                lastShownSecond = second;
            }
            
            if(playerScore.level == (eliminatedCount+1)) {
                //player in last place: show the warning
                EventPoster.postBoolFloat(true, millis);
            } else {
                EventPoster.postBoolFloat(false, -1);
            }
        }
    }

    private void sendNpcCount() {
        float total = npcCount+2;
        // Fraction of the field behind a rank out of npcCount+2; e.g. with 3 NPCs the total is 5,
        // so the player at rank 4 gets 0.2 and an NPC at rank 1 gets 0.8.
        float playerProgress = ((total)-playerRank)/((total));

        EventPoster.postIntPair(-1, playerRank);
        EventPoster.postFloatInt(playerProgress, -1);

        for(int i=0; i<npcCount; i++) {
            EventPoster.postToggle(i, false);
            EventPoster.postIntPair(i, npcRanks[i]);
            EventPoster.postFloatInt(((total)-npcRanks[i])/((total)),i);
        }
    }

    /* (non-Javadoc)
     * @see com.telmevex.car.play.normalrace.RaceHud#reset()
     */
    @Override
    public void reset() {
        super.reset();
        
        lastUpdateMillis = 0;
        lastShownSecond = -1;
        stateSent = false;
        eliminatedCount = 0;
        
        // Starting order puts the player last at npcCount+1 and the NPCs at 1..npcCount by index.
        playerRank = npcCount+1;
        for(int i=0; i<npcCount; i++) {
            npcRanks[i] = i+1;
        }
        sendNpcCount();
        
        EventPoster.postInt(-1);
        EventPoster.postBoolFloat(false, -1);

    }

}
