/*
 * Decides when a boss-fight race ends. When race time is shown and time can be added, the first
 * call after race time passes the total posts what 40 and 3400, and later calls wait until
 * GameManager reports inited. At that point a paused game restarts the race from zero, while an
 * unpaused one ends it. Otherwise the end follows the current task's isManualCheck.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceContext;
import com.telmevex.car.play.normalrace.AbstractRaceFinish;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.util.EventPoster;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.util.Engine;

public class BossFightResultSystem extends AbstractRaceFinish 
{
	protected BossFightData 	mRaceData;
	protected RaceContext	mTaskInfo;
	/**
	 * True until the first overrun posts its messages; set back to true once the overrun is
	 * resolved either way.
	 */
	private boolean isFirstAddTime =	true;
	
	private TaskSystem	mTaskSys;

	public BossFightResultSystem(AbstractRace pRace,TaskSystem pTaskSys) 
	{
		super(pRace);
		mRaceData = (BossFightData) pRace.getRaceData();
		mTaskSys = pTaskSys;
		mTaskInfo = mRace.getRaceContext().helper;
	}

	@Override
	protected boolean isFinishing(long pElapsedTime) 
	{

		if(mRaceData.isShowRaceTime()&&mRaceData
				.canAddTime())
		{
			
			// Only a race time strictly above the total counts as an overrun.
			if (mTaskInfo.raceTime > mRaceData.getTotalRaceTime())
			{
				if(isFirstAddTime)
				{
					// 任务失败
					Message e = Message.obtain();
					e.what = 40;
					GameViewManager.getInstance().handler.sendMessage(e);
					
					Engine.mainHandler.sendEmptyMessage(3400);
					isFirstAddTime = false;
				}
				else
				{
					if(GameManager.getInstance().isInited())
					{	
						// Clearing inited means this branch runs again only after something sets
						// it back.
						GameManager.getInstance().setInited(false);
						if(GameManager.getInstance().isPaused())
						{	
							GameManager.getInstance().setPaused(false);
							// 复播
							reset();// 恢复mRace状态抵达开始状态
							// After reset restarts the task, elapsed time and race time return to
							// zero and two events are posted, so the next overrun starts from the
							// first-time branch.
							mRace.getRaceContext().setElapsed(0);
							mTaskInfo.raceTime = 0;
							EventPoster.postInt(-1);
							EventPoster.postBoolPair(false, false);
							isFirstAddTime = true;
						}
						else
						{
							GameManager.getInstance().setPaused(false);
							isFirstAddTime	 = true;
							// Unpaused means the race finishes now.
							return true;
						}
					}
				}
			}
		}
		else
		{
			return mTaskSys.getTask().isManualCheck();
		}
		return false;
	}
	
	@Override
	protected void onFinished() 
	{
		super.onFinished();
	}
	
	@Override
    public void reset()
	{
		// Besides the base reset, the current task is restarted when a task system and a task
		// exist.
		super.reset();

		// 任务恢复
		if (mTaskSys != null && mTaskSys.getTask() != null) 
		{
			mTaskSys.getTask().restart();
		}
	}
}
