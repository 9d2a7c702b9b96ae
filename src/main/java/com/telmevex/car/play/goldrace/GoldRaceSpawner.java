/*
 * Keeps a fixed set of gold pickup groups cycling ahead of the player car and drops a few bonus
 * pickups across a course length estimated from its top speed. onCreate fills the group array
 * before onStart and update use it, and reset rewinds the layout cursor to z 500.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.gameobject.GameObjectManager;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.math.RandomUtil;

/**
 * 生成拾取物集合
 * @see GoldGroup
 */
public class GoldRaceSpawner extends GameObjectManager {

	private GoldGroup[] groups;
	private GoldPickup bonusGold;	// 特殊金币
	private float totalLength;
	private float lastSpawnZ;		// 上次生成特殊金币的位置
	private float nextZ = 500;		// 生成默认金币的z坐标
	private int targetCount = 0;
	private int spawnedCount;
	private float spacing;
	
	private static int groupSize = 10;
	private static int groupCount = 2;

	public GoldRaceSpawner(AbstractRace raceContext) {
		super(raceContext);
		
		long duration = raceContext.getRaceData().env.seed;
		MoveComponent move = (MoveComponent)raceContext.getRaceData().playerCar.
				getComponentByType(Component.ComponentType.MOVE);
		// 时长按整秒计算
		totalLength = move.getMaxSpeed() * (duration / 1000L) / 4.0f;
		totalLength *= 0.95f;
		
		groups = new GoldGroup[groupCount];
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		for (int i = 0; i < groupCount; ++i) {
			groups[i] = new GoldGroup(context, groupSize);
		}
		
		Object3D model = (Object3D)Res.models.get("gold");
		bonusGold = new GoldPickup(context, 
				WheelAnimator.cloneWithState(model, true, true), 35, 500);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		targetCount = RandomUtil.nextInt(2) + 2;	// 2 + [0, 1]
		// This is the base gap between bonus pickups: 1425 over 3 gives 475.
		spacing = totalLength / targetCount;
		spawnedCount = 0;
		
		for (int i = 0; i < groupCount; ++i) {
			groups[i].onStart(this);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		
		nextZ = 500;
		lastSpawnZ = 0;
		for (int i = 0; i < groupCount; ++i) {
			groups[i].onReset(this);
		}
		
		bonusGold.hide();
	}
	
	@Override
	public void update(long dt) {
		super.update(dt);
		
		bonusGold.update(dt);
		for (int i = 0; i < groupCount; ++i) {
			groups[i].update(dt);
			
			// 明显已经驶过的球
			if (groups[i].progress < position.z - 400) {
				// Start 200 past whichever is further, the last group's end or the car, so a group
				// never lands behind the player.
				nextZ = nextZ > position.z ? 
						nextZ + 200 : position.z + 200;
						
				groups[i].layoutPickups(nextZ - position.z);
				// Advance the cursor by the group's length so the next recycled group follows it.
				nextZ += groups[i].goldValue;
				groups[i].progress = nextZ;
				
				if (spawnedCount < targetCount) {
					float offsetZ = spacing + spacing * RandomUtil.nextFloat(1.0f);
					if (position.z > offsetZ + lastSpawnZ) {
						// A lane index of 0 to 3 becomes x = -200, -100, 0 or 100, at height 80,
						// with z relative to the car.
						GameUtil.vectorOrigin.b(RandomUtil.nextInt(16) % 4 * 100 - 200, 80, nextZ - position.z);
						
						bonusGold.onReset(null);
						bonusGold.placeAt(GameUtil.vectorOrigin);
						lastSpawnZ = nextZ;
						spawnedCount++;
					}
				}
			}
		}
	}
}
