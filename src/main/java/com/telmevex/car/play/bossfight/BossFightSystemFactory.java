/*
 * Builds the system list for a boss fight by adding each game system to the SystemBuilder in the
 * order shown here. Control, player movement and the 2D view are replaced with boss-fight
 * versions, and the boss, boss item, civilian, road and stage camera systems are added on top. One
 * TaskSystem instance is both registered and handed to BossFightResultSystem, so both share its
 * state. The generic result system is switched off, and PlayManager.init() runs between adding the
 * boss item system and building the stage camera system.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SensorSteerController;
import com.telmevex.car.play.SystemBuilder;
import com.telmevex.car.play.TireAnimationSystem;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.view2d.init2d.PlayerInit;

public class BossFightSystemFactory extends SystemBuilder {

    @Override
    protected void build(AbstractRace raceData) {

        add(buildControllSystem(raceData));
        add(buildPlayerMovementSystem(raceData));
        add(buildGameObjectSystem(raceData));
        add(new TireAnimationSystem(raceData));

        add(buildReportSystem(raceData));
        add(buildCollisionSystem(raceData));

        add(buildItemSystem(raceData));
        add(buildBuffSystem(raceData));

        add(buildView2DSystem(raceData));
        // Kept in a local so that the instance added to the list is the same object the result
        // system reads, not a second TaskSystem.
        TaskSystem otaskSystem = new TaskSystem(raceData);
        add(otaskSystem);
        add(new BossFightResultSystem(raceData, otaskSystem));

        // more game systems
        add(buildParticleSystem(raceData));
        add(buildCameraSystem(raceData));
        add(buildCharacterAttriSystem(raceData));
        add(buildCharacterSkillSystem(raceData));
        add(buildCarSpecialSystem(raceData));

        add(buidBossFightSystem(raceData));
        add(buildBossFightNpcSystem(raceData));
        add(buildRoadSystem(raceData));//for boss road display
        add(buidBossFightItemsSystem(raceData));
        // PlayManager.init() is called partway through build, after every earlier system has been
        // added; keep it ahead of buildBossStageCameraSystem when reordering.
        PlayManager.init();
        add(buildBossStageCameraSystem(raceData));
    }

    protected RaceSystem buidBossFightSystem(AbstractRace raceData) {
        return new BossFightSystem(raceData);
    }
    protected RaceSystem buidBossFightItemsSystem(AbstractRace raceData) {
        return new BossFightItemsSystem(raceData);
    }
    protected RaceSystem buildBossFightNpcSystem(AbstractRace raceData) {
        return new BossFightCivilianSystem(raceData);
    }

    @Override
    protected RaceSystem buildControllSystem(AbstractRace raceData) {
        // The player's cashTotal is read from the PlayerInit singleton once, when the controller
        // is built, not on every frame.
        return new SensorSteerController(raceData, PlayerInit.getInstance().cashTotal);
    }

    @Override
    protected RaceSystem buildPlayerMovementSystem(AbstractRace raceData) {
        return new BossFightPlayerMovementSystem(raceData);
    }

    @Override
    protected RaceSystem buildView2DSystem(AbstractRace raceData) {
        return new BossFightView2DSystem(raceData);
    }

    @Override
    protected RaceSystem buildResultSystem(AbstractRace raceData) {
        // build() in this class never calls this method; BossFightResultSystem is added there
        // directly so it can take the shared TaskSystem.
        return null;// 结果由 BossFightResultSystem 处理
    }

    protected RaceSystem buildBossStageCameraSystem(AbstractRace raceData) {
        return new BossStageCameraSystem(raceData);
    }
    /**
     * 刷新路面
     */
    protected RaceSystem buildRoadSystem(AbstractRace raceData) {
        return new BossFightRoadSystem(raceData);
    }
}
