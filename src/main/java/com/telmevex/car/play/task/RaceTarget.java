/*
 * Base class of the race star targets. A target is configured by parseConfig, attached to a race
 * by bind and advanced by update. finish closes it: it settles the score, marks it finished and
 * drops the race references. Subclasses either set result inside update or compute it lazily in
 * computeResult from their getResult while not finished. settleScore scores the result as 3 minus
 * its ordinal and, outside a paused end, records that on the current level's progress.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceContext;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.car.scene.level.SubLevelProgress;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;

import org.xmlpull.v1.XmlPullParser;

public abstract class RaceTarget extends TaskConfigurableBase {
	protected RaceContext raceContext;
	protected ScoreComponent scoreComponent;

	// 任务标记
	protected boolean completed;
	/**
	 * finished means the score has been settled; completed means the settled result is worth at
	 * least one star.
	 */
	protected boolean finished;
	/** 是否获得奖励 */
	protected boolean bonusEarned;

	protected String key;
	protected String prefix = "";
	protected String suffix = "";
	protected String denominator = "";
	protected LevelStar defaultLevel = LevelStar.ETwo;

	// 当前进度值（显示用）
	protected int currentValue = -1;

	/** 是否显示进度 */
	protected boolean showProgress = true;
	
	/** 是否互斥 */
	protected boolean exclusive = false;
	protected boolean hidden = false;

    // 最终结果，一星，二星，三星，任务失败
    protected LevelStar result = LevelStar.EInvalid;
    protected String valueText = "";

    public boolean isManualCheck() {
        return false;
    }

    public boolean isBonusEarned() {
        return bonusEarned;
    }

    public boolean isHidden() {
        return hidden;
    }

    public abstract int getIconRes();

    public void update(long delta) {
    	
    }

    public void bind(AbstractRace pm) {
    	// Keeps the helper context, whose beingHitCount incrementCount raises, and the player
    	// car's score component; release nulls both again.
    	raceContext = pm.getRaceContext().helper;
    	scoreComponent = (ScoreComponent)pm.getRaceData().playerCar
    			.getComponentByType(ComponentType.SCORE);
    }
    
    public void setResult(LevelStar result) {
    	this.result = result;
    }
    
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	
    }

    public LevelStar getResult() {
        return result;
    }

    public String getKey() {
    	return key;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getValueText() {
        return valueText;
    }

    public String getDenominator() {
        return denominator;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void incrementCount() {
        raceContext.beingHitCount++;
    }

    /**
     * Example: a result with ordinal 1 leaves 3-1 = 2.
     */
    public int getRemaining() {
        return 3 - getResult().ordinal();
    }

    public void restart() {
        clearState();
    }

    public void finish() {
        // The finished guard turns a second call into a no-op.
        if (!finished) {
            complete();
        }
    }

    protected void complete() {
        // settleScore runs before finished is set so lazy subclasses compute their result one last
        // time. It also runs before release because some computeResult bodies read scoreComponent.
        settleScore();
        finished = true;
        release();
    }

    public void release() {
    	raceContext = null;
    	scoreComponent = null;
    }

    protected void computeResult() {
    }

    protected String getDescription() {
        return key;
    }

    protected void settleScore() {
    	SubLevelProgress lvInfo = GameManager.getInstance()
    			.getCurrentLevelInfo();

    	// When the game view exists and the task system is disabled, no stars are graded. A paused
    	// end clears the result; otherwise a level save is required and rank 0 is recorded.
    	if (GameViewManager.hasInstance()
    			&& SystemManager.getInstance().getTaskSystem().isDisabled()) {
    		if (GameUtil.getPaused()) {
    			result = LevelStar.EInvalid;
    			completed = false;
    		} else {
    			if (lvInfo == null) {
    				throw new RuntimeException("Current map don't have save!!!");
    			}
    			
    			lvInfo.recordRank(0);
    		}
    	} else {
    		// A paused end grades the result and sets a failure reason, but records nothing.
    		if (GameUtil.getPaused()) {
    			getResult();
    			completed = 3 - result.ordinal() > 0;
    			if (!completed) {
    				SystemManager.getInstance().getTaskSystem().setReason(getDescription());
    			}
    		} else {
    			getResult();

    			int stars = 3 - result.ordinal();
    			completed = stars > 0;
    			
    			// Without level progress, nothing is recorded, no completion callback runs and no
    			// reason is set.
    			if (lvInfo != null) {
    				// bonusEarned marks a first three-star clear: a stored best of 2 with 3 stars
    				// now sets it, but a stored 3 does not.
    				if (stars == 3 && lvInfo.getStars() < stars) {
    					bonusEarned = true;
    				}
    		    	lvInfo.recordRank(stars);
    		    	
    		    	if (completed) {
    		    		GameManager.getInstance().getCurrentLevel().onComplete();
    		    	} else {
    		    		SystemManager.getInstance().getTaskSystem().setReason(getDescription());
    		    	}
    			}
    		}
    	}
    }

    public void clearState() {
        finished = false;
        completed = false;
        bonusEarned = false;
        result = LevelStar.EInvalid;
        defaultLevel = LevelStar.ETwo;
        currentValue = -1;
        
        // raceContext must be bound here; after complete has released it, bind has to run again
        // before restart.
        raceContext.reset();
    }
    
    public boolean isShowProgress() {
    	return showProgress;
    }
}
