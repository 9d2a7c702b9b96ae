/*
 * Awards stars for gold picked up before each time threshold, reading the global pickable count on
 * each update and only raising the result. The race kept by bind decides the display denominator:
 * it is blank for gold races or before bind, and otherwise shows one coin target. Value text is
 * refreshed lazily in getValueText rather than in update. The parent's remaining-time display is
 * unused because update does not call the parent.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;

import org.xmlpull.v1.XmlPullParser;

public class GetCoinTask extends TimeBasedTask {

	protected int[] coinTargets = new int[3];
	protected int coinCount;
	
	protected AbstractRace race;
	
	@Override
	public int getIconRes() {
		return R.drawable.race_target_08;
	}
	
	/**
	 * When race is still null, as it is before any bind, the denominator stays empty. clearState
	 * calls this again, so a bound race that is not a gold race shows coinTargets[0].
	 */
	public void setTargetIndex(int index) {
		if (race == null || race.getType() == RaceType.GOLD) {
			denominator = "";
		}
		else {
			denominator = "/" + coinTargets[index];
		}
	}
	
	@Override
	public void update(long ms) {
		coinCount = GameManager.getPickableCount(PICKABLE_ITEM_TYPE.Gold);
		
		// With targets 30,20,10 and times 60,90,120, holding 25 coins at 70 seconds meets the one-
		// and two-star pairs, so the result becomes ETwo. It cannot later reach EThree, because
		// the three-star time has already passed.
		if(result == LevelStar.EInvalid) {
			if (coinCount >= coinTargets[2] && raceContext.raceTime <= timeThresholds[2]) {
				result = LevelStar.EOne;
			}
			if (coinCount >= coinTargets[1] && raceContext.raceTime <= timeThresholds[1]) {
				result = LevelStar.ETwo;
			}
			if (coinCount >= coinTargets[0] && raceContext.raceTime <= timeThresholds[0]) {
				result = LevelStar.EThree;
			}
		} 
		else if (result == LevelStar.EOne) {
			if (coinCount >= coinTargets[1] && raceContext.raceTime <= timeThresholds[1]) {
				result = LevelStar.ETwo;
			}
			if (coinCount >= coinTargets[0] && raceContext.raceTime <= timeThresholds[0]) {
				result = LevelStar.EThree;
			}
		} 
		else if (result == LevelStar.ETwo) {
			if (coinCount >= coinTargets[0] && raceContext.raceTime <= timeThresholds[0]) {
				result = LevelStar.EThree;
			}
		} 
	}

	@Override
	public void bind(AbstractRace race) {
		super.bind(race);
		this.race = race;
	}
	
	@Override
	public void parseConfig(XmlPullParser parser) {
		key = "timeToGetCoin";
		prefix = "拾取金币";
		suffix = "枚";
		showProgress = false;
		
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			String name = parser.getAttributeName(i);
			if (!name.equals("name")) {
				String val = parser.getAttributeValue(i);
				String[] vs = val.split(",");
				// Every attribute except name needs three values. Coin targets must not increase
				// and times must not decrease, or parsing throws.
				if (vs.length <= 0 || vs.length == 3) {
					if (parser.getAttributeName(i).equals("count")) {
						coinTargets[0] = Integer.parseInt(vs[0]);
						coinTargets[1] = Integer.parseInt(vs[1]);
						coinTargets[2] = Integer.parseInt(vs[2]);
						if(!(coinTargets[0] >= coinTargets[1] 
						   && coinTargets[0] >= coinTargets[2]
						   && coinTargets[1] >= coinTargets[2])) {
							throw new RuntimeException("Task " + getKey() + " 获取金币的数量应该递减。");
						}
						continue;
					}
					if (parser.getAttributeName(i).equals("time")) {
						timeThresholds[0] = Integer.parseInt(vs[0]) * 1000;
						timeThresholds[1] = Integer.parseInt(vs[1]) * 1000;
						timeThresholds[2] = Integer.parseInt(vs[2]) * 1000;
						if(!(timeThresholds[0] <= timeThresholds[1]
						   && timeThresholds[0] <= timeThresholds[2]
						   && timeThresholds[1] <= timeThresholds[2])) {
							throw new RuntimeException("Task" + getKey() + "的时间应该递增。");
						}
						continue;
					}
					
					throw new RuntimeException("Task" + getKey() + "的无效参数" + parser.getAttributeName(i));
				}
				else {
					throw new RuntimeException("Task配置错误,"  + getKey() + "的" + parser.getAttributeName(i) + "参数需要3个值。");
				}
			}
		}
		
		setTargetIndex(0);
	}

	@Override
	public LevelStar getResult() {
		return result;
	}

	@Override
	public String getValueText() {
		if (currentValue != coinCount) {
			currentValue = coinCount;
			valueText = currentValue + "";
		}
		return valueText;
	}
	
	@Override
	public void clearState() {
		super.clearState();
		
		setTargetIndex(0);
	}
}
