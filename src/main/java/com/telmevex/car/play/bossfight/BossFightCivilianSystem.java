/*
 * Spawns boss-fight civilians ahead of the camera, only while the race data's stage is FREE_FIGHT.
 * Each update counts mAppearTime down by the elapsed time. Once it reaches zero, one civilian
 * whose object fails its g() check is picked at random and fired an update. That civilian is then
 * placed at a random x across the scene width, 2000 past the boss AI's cached camera z, and turned
 * half a turn about Y. A new delay near 300 ms is then drawn.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SensorSteerController;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;

import java.util.ArrayList;

public class BossFightCivilianSystem extends RaceSystem {
	/**
	 * Base delay in ms between spawns; with randomFloat in 0..1, the drawn delay varies it by up
	 * to 20% either way.
	 */
	protected static final long APPEAR_FREQUENCY = 300; // 300ms
	protected static final float APPEAR_DISTANCE = 2000;

	protected long mAppearTime;
	
	protected ModelComponent[] mCivilianModels;
	
	protected ArrayList mCandidateCivilians = new ArrayList();
	
	protected BossFightData mRaceData;
	
	protected BossAiBase mBossAi;

	public BossFightCivilianSystem(AbstractRace race) { 
		super(race.getGameContext());
		
		mRaceData = (BossFightData)race.getRaceData();
	}
	
	@Override
	public void update(long elapsedTime) {
		ModelComponent thisCivilianModel = null;
		GameEntity[] civilians = mRaceData.getCivilians();
		
		// While getCivilians() returns null, mCivilianModels stays null and the whole spawn path
		// is skipped.
		if (mCivilianModels == null && civilians != null) {
			mCivilianModels = new ModelComponent[civilians.length];
			for (int i = 0; i < civilians.length; ++i) {
				mCivilianModels[i] = 
					(ModelComponent)civilians[i].getComponentByType(ComponentType.MODEL3D);
			}
		}
		if (mBossAi == null) {
			mBossAi = (BossAiBase)mRaceData.bossCar.getComponentByType(
					ComponentType.AI);
		}
		
		if (mCivilianModels != null) {
			if (mRaceData.getCurrentStage() == BossFightData.FIGHT_STAGES.FREE_FIGHT) {
				// mAppearTime starts at 0, so the first FREE_FIGHT update spawns at once. During a
				// countdown, the steering controller is enabled on every tick, and Math.max keeps
				// the delay from going below 0.
				if (mAppearTime > 0) {
					((SensorSteerController)SystemManager.getInstance().getSystem(SystemType.EControllSystem)).setEnabled(true);
					mAppearTime = Math.max(0, mAppearTime - elapsedTime);
				}
				
				if (mAppearTime <= 0) {
					mCandidateCivilians.clear();
					for (int i = 0; i < mCivilianModels.length; ++i) {
						if (!mCivilianModels[i].getObject3d().g()) {
							mCandidateCivilians.add(i);
						}
					}
					GameEntity appearCivilian = null;
					if (mCandidateCivilians.size() > 0) {
						int i = RandomUtil.randomInt(mCandidateCivilians.size() - 1);
						thisCivilianModel = mCivilianModels[((Integer)mCandidateCivilians.get(i)).intValue()];
						appearCivilian = mRaceData.getCivilians()[((Integer)mCandidateCivilians.get(i)).intValue()];
					}
					
					if (thisCivilianModel != null) {
						appearCivilian.fireUpdate();
						thisCivilianModel.getObject3d().b(true);
						
						SimpleVector position = BossAiBase.msTmpVec_0;
						thisCivilianModel.clearTranslation();
			            position.b(
                                (RandomUtil.randomFloat() - 0.5f) * (BossFightData.SCENE_WIDTH),
			            		0, 
			            		mBossAi.getCachedCameraPos().z + APPEAR_DISTANCE);
						thisCivilianModel.translate(position);
						thisCivilianModel.clearRotation();
						thisCivilianModel.rotateY(3.1415927F);
						
			            thisCivilianModel.getObject3d().a(true);
			            
			            // Example: randomFloat 0.75 gives (0.25 * 0.4 * 300) = 30, so the next
			            // spawn waits 330 ms. The range is about 240 to 360 ms.
			            mAppearTime = (long)(((RandomUtil.randomFloat() - 0.5f) * 0.4f) * APPEAR_FREQUENCY) + APPEAR_FREQUENCY;
					}
				}
			}
		}
	}
}
