/*
 * Keeps two copies of a scene loader ahead of the camera, leapfrogging them along z. resetPos
 * disables and refreshes each copy and translates copy i by 15000*i. Once the camera passes the
 * end of the current 15000-unit span, update shifts the passed copy forward by 30000 and rotates
 * the array so index 0 stays the nearer copy. mCurrentSceneIdx counts spans passed and reset sets
 * it back to 0.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.SceneLoader;
import com.telmevex.woo3d.util.Engine;

public class BossFightRoadSystem extends RaceSystem
{
	protected int 					mCurrentSceneIdx = 0;

	protected ModelComponent 		mPlayerModel;

	protected BossFightData 		mRaceData;
	
	protected SceneLoader[] 		mSceneNodes;

	public BossFightRoadSystem(AbstractRace pRace)
	{
		super(pRace.getGameContext());

		mRaceData = (BossFightData) pRace.getRaceData();
	}

	@Override
	public void onCreate()
	{
		// Index 0 holds the loaded scene and index 1 a copy of it.
		mSceneNodes = new SceneLoader[2];
		
		// original node
		mSceneNodes[0] = Res.sounds.getVersionInfo();

		// copy
		for (int i = 1; i < 2; i++)
		{
			mSceneNodes[i] = mSceneNodes[0].copy();
		}

		resetPos();

		// Falls back to the play manager's race data when the race supplied none.
		if (null == mRaceData)
		{
			mRaceData = (BossFightData)GameManager.getInstance().getPlayManager().getRaceData();
		}

		mPlayerModel = (ModelComponent)mRaceData.playerCar.getComponentByType(ComponentType.MODEL3D);
	}

	@Override
	public void reset()
	{
		mCurrentSceneIdx = 0;

		resetPos();
	}
	
	protected void resetPos()
	{
		for (int i = 0; i < 2; i++)
		{
			mSceneNodes[i].setAllEnabled(false);
			mSceneNodes[i].refresh();

			// GameUtil.vectorLeft serves as a scratch vector, so its contents are overwritten here
			// and in update.
			SimpleVector p = GameUtil.vectorLeft;
			p.set(0, 0, 15000 * i);
			mSceneNodes[i].translate(p);
			
		}
	}

	@Override
	public void update(long pElapsedTime)
	{
		SimpleVector p = Engine.camera.followMode.getCamera().getPosition(GameUtil.vectorLeft);

		float rate = 15000;
		// Example: at index 0, the camera passing z 15000 moves to index 1 and shifts the passed
		// copy by 30000; the next switch comes after z 30000.
		if (p.z > (mCurrentSceneIdx + 1) * rate)
		{
			mCurrentSceneIdx += 1;

			// 把已经走过的节点移到最前面
			SimpleVector offset = GameUtil.vectorLeft;
			offset.set(0, 0, rate * 2);
			mSceneNodes[0].translate(offset);

			SceneLoader sn = mSceneNodes[0];
			// Shifting left and putting the moved copy last keeps the array ordered from nearest
			// to farthest.
			for (int i = 0; i < mSceneNodes.length - 1; i++)
			{
				mSceneNodes[i] = mSceneNodes[i + 1];
			}
			mSceneNodes[mSceneNodes.length - 1] = sn;
		}
		else
		{
			for (int i = 0; i < mSceneNodes.length; i++) 
			{
				// On other frames each copy is translated by the origin vector, a zero move.
				mSceneNodes[i].translate(SimpleVector.ORIGIN);
			}
		}
	}
}
