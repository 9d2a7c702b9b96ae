/*
 * Result system for the demolition race, in which a triggered timing checkpoint restarts the time
 * limit instead of letting the race end.
 */
package com.telmevex.car.play.demolitionrace;

import com.telmevex.car.play.TimingRace.TimingCheckpoint;
import com.telmevex.car.play.TimingRace.TimingResultSystem;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.util.EventPoster;

// 撞车赛的结果系统，检查点触发时重新开始计时
public class DemolitionResultSystem extends TimingResultSystem
{

    protected DemolitionResultSystem(NormalRaceContext race, long points) {
        super(race, points);
    }
    
    /**
     * 时间用完且检查点未触发时返回true，
     * 检查点触发时重置计时
     */
    @Override
    protected boolean isFinishing(long updateTime) {
        // Time runs out only when the limit is reached with no pending checkpoint; then resetRace
        // is called and true is returned. A triggered checkpoint instead clears the countdown HUD,
        // sets the multiplier back to 1, restarts elapsed time at 0 and posts the full remaining
        // time.
        boolean result = true;
        elapsedTime += updateTime;
         if (elapsedTime >= timing.getTimeLimit() && !TimingCheckpoint.triggered) {
            resetRace();
        }
         else {
            // The static flag is cleared after use, so one trigger restarts the timer only once.
            if (TimingCheckpoint.triggered)
            {
               EventPoster.postInt(-1);
               EventPoster.postBoolPair(false, false);
               effect.multiplier = 1;

               // 重置计时
               elapsedTime = 0;
               EventPoster.postTimedInt(getRemainingTime(), 0);

               // 清除触发标记
               TimingCheckpoint.triggered = false;
            }
            result = false;
        	return result;
        }
        return result;
    }

   @Override
   public void reset() {
	   super.reset();
   }

    @Override
    protected void onFinishing() {
    }

   
}
