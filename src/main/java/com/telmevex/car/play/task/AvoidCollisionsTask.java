/*
 * Keeps a star rating that can only drop, driven by the score component's pickup count. Each race
 * starts at three stars after clearState, and update lowers the rating as the count passes each of
 * the three configured limits. parseConfig reads those limits from one comma-separated count
 * attribute and sets the display denominator to the last limit.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class AvoidCollisionsTask extends RaceTarget {
	protected int[] collisionLimits = new int[3];
	protected String failMessage = "目标失败";
	protected int collisionCount = 0;
	
	@Override
	public int getIconRes() {
		return R.drawable.race_target_14;
	}
	
	@Override
	public void update(long ms) {
		// Work happens only when the count changes, so the value text and the rating are refreshed
		// together. With limits 2,4,6 and three stars, a count of 3 passes limits[0] only and
		// leaves two stars, while a count of 5 passes both checks and leaves one star.
		int collisionCountTmp = scoreComponent.getPickupCount();
		if (collisionCountTmp != collisionCount) {
			collisionCount = collisionCountTmp;
			valueText = collisionCount + "";
			if (result == LevelStar.EThree) {
				if (collisionCountTmp > collisionLimits[0]) {
					result = LevelStar.ETwo;
				}
				if (collisionCountTmp > collisionLimits[1]) {
					result = LevelStar.EOne;
				}
			}
			else if (result == LevelStar.ETwo) {
				if (collisionCountTmp > collisionLimits[1]) {
					result = LevelStar.EOne;
				}
			}
			else if (result == LevelStar.EOne) {
				if (collisionCountTmp > collisionLimits[2]) {
					result = LevelStar.EInvalid;
				}
			}
		}
	}
	
	@Override
	public void parseConfig(XmlPullParser parser) {
		key = "avoidCollisions";
		prefix = "碰撞减速＜";
		exclusive = true;
		hidden = true;
		
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			String name = parser.getAttributeName(i);
			if (!name.equals("name")) {
				String val = parser.getAttributeValue(i);
				String[] vs = val.split(",");
				// Every attribute except name needs exactly three values, and only count is
				// accepted. The limits must rise strictly, so 2,4,6 passes while 2,2,6 throws.
				if (vs.length <= 0 || vs.length == 3) {
					if(parser.getAttributeName(i).equals("count")) {
						collisionLimits[0] = Integer.parseInt(vs[0]);
						collisionLimits[1] = Integer.parseInt(vs[1]);
						collisionLimits[2] = Integer.parseInt(vs[2]);
						if(!(collisionLimits[0] < collisionLimits[1]
						   && collisionLimits[0] < collisionLimits[2]
						   && collisionLimits[1] < collisionLimits[2])) {
							throw new RuntimeException("Task " + getKey() + " 的碰撞次数应该递增。");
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
		
		denominator = "/" + collisionLimits[2];
	}

	@Override
	public LevelStar getResult() {
		return result;
	}
	
	@Override
	protected String getDescription() {
		return String.format("碰撞次数: %s", collisionCount);
	}
	
	@Override
	public String getValueText() {
		return valueText;
	}
	
	@Override
	public void clearState() {
		super.clearState();
		
		collisionCount = 0;
		// Three stars is the starting point because update only ever lowers the rating.
		result = LevelStar.EThree;
	}
}
