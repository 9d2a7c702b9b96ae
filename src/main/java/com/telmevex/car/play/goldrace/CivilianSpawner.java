/*
 * Spawns civilian cars for the gold race on a timer. Each update lazily builds a model array
 * parallel to the race data's civilians and counts spawnDelay down by the frame time. Once the
 * delay reaches zero, it picks a random civilian whose model's g() is false and places it at a
 * random lateral offset 1500 beyond the background origin's z. It then schedules the next spawn
 * 400 to 600 ms later. Placement goes through the static GoldCarrier.tempVector scratch vector,
 * which GoldCarrier and GoldItem also write.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;

import java.util.ArrayList;

public class CivilianSpawner extends RaceSystem {
    protected long spawnDelay;
    protected ModelComponent[] civilianModels;
    protected GoldRaceData raceData;
    protected ArrayList candidateIndices = new ArrayList();

    public CivilianSpawner(AbstractRace race) {
        super(race.getGameContext());
        raceData = (GoldRaceData) race.getRaceData();
    }

    @Override
    public void update(long deltaMs) {
        ModelComponent selectedModel = null;
        GameEntity selectedEntity = null;
        GameEntity[] civilians = raceData.getCivilians();

        // Built once, and only after getCivilians() returns non-null; index i of civilianModels
        // matches index i of the civilians array, which the entity lookup below relies on.
        if (civilianModels == null && civilians != null) {
            civilianModels = new ModelComponent[civilians.length];
            for (int i = 0; i < civilians.length; i++)
                civilianModels[i] = (ModelComponent) civilians[i].getComponentByType(ComponentType.MODEL3D);
        }

        if (civilianModels != null) {
            if (spawnDelay > 0) {
                // Clamped at 0 so a long frame cannot push the delay negative.
                spawnDelay = Math.max(0, spawnDelay - deltaMs);
            }

            // If no civilian qualifies, nothing spawns and the delay stays 0, so the search
            // repeats on the next update.
            if (spawnDelay <= 0) {
                candidateIndices.clear();
                for (int i = 0; i < civilianModels.length; i++) {
                    if (!civilianModels[i].getObject3d().g())
                        candidateIndices.add(i);
                }

                if (candidateIndices.size() > 0) {
                    int index = RandomUtil.nextInt(candidateIndices.size() - 1);
                    selectedModel = civilianModels[(Integer) candidateIndices.get(index)];
                    // The same candidate index picks the entity, which is valid because the model
                    // array was filled in civilians order.
                    selectedEntity = raceData.getCivilians()[(Integer) candidateIndices.get(index)];
                }

                if (selectedModel != null) {
                    // 初始化NPC
                    selectedEntity.fireUpdate();
                    selectedModel.getObject3d().b(true);

                    // 计算生成点
                    SimpleVector v = GoldCarrier.tempVector;
                    // Translation is cleared first so the civilian is placed at the new point
                    // rather than offset from where it was last used.
                    selectedModel.clearTranslation();
                    // x starts in [1/11, 0.5) and is scaled by 550, giving a lateral distance from
                    // 50 up to just under 275; e.g. a random 0.5 gives (1/11 + 0.5 * 0.409) * 550
                    // ≈ 162.5, and the random sign then picks the side.
                    float x = (1.0f / 11.0f) + RandomUtil.nextFloat() * (0.5f - (1.0f / 11.0f));
                    x *= 550.0f;
                    x = RandomUtil.nextBoolean() ? x * -1 : x;
                    v.b(x, 0.0f, GoldRaceBackgroundSystem.getOrigin().z + 1500.0f);
                    selectedModel.translate(v);
                    selectedModel.clearRotation();
                    selectedModel.getObject3d().a(true);

                    // 生成完毕
                    spawnDelay = 500 + (long) (0.4f * (RandomUtil.nextFloat() - 0.5f) * 500);
                }
            }
        }
    }
}
