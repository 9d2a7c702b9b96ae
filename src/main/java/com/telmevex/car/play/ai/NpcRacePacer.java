/*
 * Paces NPC cars against the player by briefly raising the top speed of one car whose level is
 * above the player's, then easing it back down. update makes a random pick only when no boost is
 * pending, the player's level is below the car count, and the first car has no BIGITEM buff; that
 * buff also freezes the state machine. Each car moves through states 0 idle, 1 candidate, 2
 * boosting, 3 slowing and 4 recovering, driven by per-car timers in updateStates. The shared
 * boostPending flag is cleared when the boosting car starts slowing or its move component is
 * disabled, which allows the next pick.
 */
package com.telmevex.car.play.ai;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.buff.BuffCategory;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugUtils;

public class NpcRacePacer
{
	private int carCount;
	private ScoreComponent[] scores;
	private MoveComponent[] moveComponents;
	private ScoreComponent playerScore;
	private float baseSpeed;
	private BuffComponent buffComponent;
	private boolean boostPending;
	private int difficulty;

	/**
	 * 状态, 0 npc匹配, 1 准备加速 2 加速中 3 减速中 4 恢复中
	 */
	// 时间相关
	private int[] states;
	private long[] stateTimers;
	private long[] boostTimers;

	/**
	 * The BIGITEM check reads the buff component of the first entry in playerCars, not of
	 * playerCar; difficulty must lie in 0 to 7 or computeBoost throws.
	 */
	public NpcRacePacer(GameEntity[] playerCars, GameEntity playerCar) {
		carCount = playerCars.length;
		DebugUtils.checkTrue(carCount > 0);

		this.scores = new ScoreComponent[carCount];
		this.moveComponents = new MoveComponent[carCount];
		this.states = new int[carCount];
		this.stateTimers = new long[carCount];
		this.boostTimers = new long[carCount];
		for (int i = 0; i < carCount; ++i) {
			moveComponents[i] = (MoveComponent) playerCars[i]
					.getComponentByType(ComponentType.MOVE);
			scores[i] = (ScoreComponent) playerCars[i]
					.getComponentByType(ComponentType.SCORE);
			states[i] = 0;
		}
		this.buffComponent = (BuffComponent) playerCars[0]
				.getComponentByType(ComponentType.BUFF);

		readBaseSpeed(playerCar);
		difficulty = GameManager.getInstance().getCurrentLevel().getAiStrength();
	}

	private float computeBoost(int playerId)
	{
		float boosterRatio = 0.0f;
		ScoreComponent playerScoreComputer = this.playerScore;
		ScoreComponent npcScore = this.scores[playerId];
		int rankGap = Math.abs(playerScoreComputer.level - npcScore.level);

		// 加速相关参数
		float slowRatio;
		// Higher difficulty subtracts more from the boost ratio, and a ratio at or below 1 falls
		// back to 1.1 times baseSpeed. For example, difficulty 2 with a gap of 3 gives 2.0 - 0.3 =
		// 1.7 times baseSpeed, while difficulty 6 with a gap of 1 gives 0.3 and so 1.1 times.
		switch (difficulty)
		{
			case 0:
			case 1:
				slowRatio = 0.0f;
				break;
			case 2:
			case 3:
				slowRatio = 0.3f;
				break;
			case 4:
			case 5:
				slowRatio = 0.6f;
				break;
			case 6:
			case 7:
				slowRatio = 1.2f;
				break;
			default:
				throw new RuntimeException("car index is error!");
		}

		// 名次差距越大，追赶所需的速度越高
		if (rankGap <= 2)
		{
			float ratio = 1.5f - slowRatio;
			if (ratio <= 1.0f)
			{
				boosterRatio = baseSpeed * 1.1f;
			}
			else
			{
	        	boosterRatio = ratio * baseSpeed;
	        }
		}
		else if (rankGap >= 3 && rankGap <= 4)
		{
			float ratio = 2.0f - slowRatio;
			if (ratio <= 1.0f)
			{
				boosterRatio = baseSpeed * 1.1f;
			}
			else
			{
	        	boosterRatio = ratio * baseSpeed;
	        }
		}
		else if (rankGap >= 5 && rankGap <= 6)
		{
			float ratio = 2.5f - slowRatio;
			if (ratio <= 1.0f)
			{
				boosterRatio = baseSpeed * 1.1f;
			}
			else
			{
	        	boosterRatio = ratio * baseSpeed;
	        }
		}
		return boosterRatio;
	}

	private void readBaseSpeed(GameEntity playerCar)
	{
		ModelComponent modelComponent = (ModelComponent) playerCar
				.getComponentByType(ComponentType.MODEL3D);
		MoveComponent moveComponent = (MoveComponent) modelComponent
				.getComponent(ComponentType.MOVE);
		// Boosts are scaled from the player car's max speed, taken from the move component under
		// its model component.
		baseSpeed = moveComponent.getMaxSpeed();
		playerScore = (ScoreComponent)playerCar.getComponentByType(ComponentType.SCORE);
	}

	/**
	 * Only lowers a raised top speed back to base; a car left below base by slowing keeps that
	 * value, and its timers are not cleared.
	 */
	private void resetCar(int index)
	{
		// 恢复速度和状态
		if (moveComponents[index].getMaxSpeed() > moveComponents[index].getBaseSpeed())
		{
			moveComponents[index].setMaxSpeed(moveComponents[index].getBaseSpeed());
		}
		states[index] = 0;
	}

	private void updateStates(long updateTime)
	{
		for(int i = 0; i < carCount; i++)
	      {
			// 加速中
		    if (states[i] == 2) {
		        // The boost timer advances only while the player's level exceeds this car's, so
		        // the boost lasts until 500 units of that condition have passed.
		        if (playerScore.level > scores[i].level){
		        	stateTimers[i] += updateTime;
		        }
		        if (stateTimers[i] > 500){
		        	states[i] = 3;
		        	// 加速0.5秒后进入减速
		        	stateTimers[i] = 0;
		        	moveComponents[i].setMaxSpeed(moveComponents[i].getMaxSpeed() * 0.9f);

		        	boostPending = false;
		        }

		        // A disabled move component ends the boost at once and frees the next pick.
		        if (!moveComponents[i].isEnabled())
		        {
		        	resetCar(i);
		        	boostPending = false;
		        }
		    }
		    // 减速中
		    else if (states[i] == 3) {
		        stateTimers[i] += updateTime;
		        boostTimers[i] += updateTime;
		        // 减速持续5秒后切到恢复状态
		        if (stateTimers[i] > 5000) {
		        	states[i] = 4;
		        	// The floor is applied only on entering recovery: with a base of 100, any top
		        	// speed below 50 is lifted to 50.
		        	if (moveComponents[i].getMaxSpeed()
		        			< moveComponents[i].getBaseSpeed() * 0.5f)
		        	{
		        		// 速度不低于基础速度的一半
		        		moveComponents[i].setMaxSpeed(moveComponents[i].getBaseSpeed() * 0.5f);
		        	}
		        	stateTimers[i] = 0;
		        	boostTimers[i] = 0;
		        }
		        // 每0.5秒减慢10%
		        else{
			        // Every 500 units the top speed is multiplied by 0.9, e.g. 170 to 153 to about
			        // 138.
			        if (boostTimers[i] > 500)
			        {
			        	moveComponents[i].setMaxSpeed(moveComponents[i].getMaxSpeed() * 0.9f);
			        	boostTimers[i] = 0;
			        }
		        }
		    }
		    // 恢复中
		    else if (states[i] == 4) {
		        stateTimers[i] += updateTime;
		        // 恢复8秒后，清零开始下一轮
		        if (stateTimers[i] > 5000 + 3000) {
		        	// After 8000 units of recovery the car gets its base speed back and is
		        	// eligible again.
		        	states[i] = 0;
		        	stateTimers[i] = 0;
		        	moveComponents[i].setMaxSpeed(moveComponents[i].getBaseSpeed());
		        }
		    }
	      }
	}

	// 随机选择Npc进行加速
	private void chooseBoosters()
	{
		int availCount = 0;
		for(int i = 0; i < carCount; i++)
		{
			// 只对名次数值大于玩家的npc进行判别
			if (states[i] == 0 && scores[i].level > playerScore.level)
			{
				// Every eligible idle car is first marked as a candidate so the random pick can
				// range over all of them.
				states[i] = 1;
				++availCount;
			}
		}

		if (availCount == 0)
		{
			return;
		}

		boostPending = true;

		// Walks the candidates in index order, counting roundVal down: with candidates 1, 3 and 4
		// and roundVal 1, car 3 boosts and cars 1 and 4 return to idle.
		int roundVal = com.telmevex.woo3d.math.RandomUtil.random.nextInt(availCount);
		for (int i = 0; i < carCount; i++)
		{
			if (states[i] == 1)
			{
				if (roundVal == 0)
				{
					states[i] = 2;
					float maxs = computeBoost(i);
					this.moveComponents[i].setMaxSpeed(maxs);
				}
				else
				{
					states[i] = 0;
				}
				--roundVal;
			}
		}
	}

	/**
	 * Unlike reset, keeps the timer arrays and the pending flag, and only returns cars to idle
	 * with capped speeds.
	 */
	public void refresh()
	{
		resetAllCars();
	}

	public void update(long updateTime)
	{
		// 大车道具期间，pace失效
		if(!buffComponent.hasBuff(BuffCategory.BIGITEM))
        {
			// No new pick is made while a boost is pending; after one is chosen, later frames only
			// advance the states.
			if (!(boostPending)
        		&& (playerScore.level < carCount)
        		)
			{
				// 随机选择Npc进行加速
				chooseBoosters();
			}

			updateStates(updateTime);
        }
	}

	/**
	 * Reallocating the arrays zeroes every state and timer before top speeds are capped.
	 */
	public void reset()
	{
		boostPending = false;

		stateTimers = new long[carCount];
		boostTimers = new long[carCount];
		states = new int[carCount];

		resetAllCars();
	}

	public void resetAllCars()
	{
		for (int i = 0; i < carCount; i++)
		{
			resetCar(i);
		}
	}
}
