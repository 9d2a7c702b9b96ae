/*
 * Tracks the player car in a timing race. While enabled, each update passes the shared position
 * vector to the player's model component, then to the score's place update along the race
 * waypoints from the start position, and finally adds the frame's elapsed time to the score. reset
 * re-enables the system and clears the score.
 */
package com.telmevex.car.play.TimingRace;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.Particle;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.log.DebugUtils;

public class TimingCarSystem extends RaceSystem {
	private TimingRaceData timing;
	private Particle[] paths;
	private ModelComponent modelComponent;
	private ScoreComponent score;
	private SimpleVector position = SimpleVector.create();
	
	TimingCarSystem(NormalRaceContext raceContext) {
		super(raceContext.getGameContext());
		DebugUtils.checkNotNull(raceContext);
		timing = (TimingRaceData)raceContext.getNormalRaceData();
		DebugUtils.checkNotNull(timing);
		
		score = (ScoreComponent) timing.playerCar.getComponentByType(ComponentType.SCORE);
		// The score's time is seeded with timing.totalLaps before any frame time is added.
		score.addTime(timing.totalLaps);
		
		// Get model component
		modelComponent = (ModelComponent)timing.playerCar.getComponentByType(ComponentType.MODEL3D);  
		
		// Get waypoints
		paths = timing.getWayPoints();
	}
	
	private void applyPaths() {
		score.updatePlace(timing.startPosition, paths, position);
    }

	private void updateScore(long time) {
		score.addTime(time);
    }
	
	private void applyPosition() {
		modelComponent.position(position);
    }

	@Override
	public void reset() {
		// Re-enabling here means a restarted race resumes updates even if the system had been
		// disabled.
		enable();
		score.reset();
	}
	
	@Override
    public void update(long timeElapsed) {
        if (isEnable()) {
            // Position is applied to the model first, then the place is recomputed, then time is
            // added; each step reuses the same position vector.
            applyPosition();
            applyPaths();
            updateScore(timeElapsed);
        }
    }
}
