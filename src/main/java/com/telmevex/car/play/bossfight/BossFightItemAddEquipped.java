/*
 * Pickup for the boss fight that grants a weapon item. init clones the models through the base
 * class, picks mType from the player's inventory and spawns a particle on each model. While
 * mVisibility is set, each update compares the squared distance between mItemPos and a vector
 * taken from the player's model with mCollisionRadius. On contact it plays the collect sound,
 * clears mVisibility and calls addToEquippedItem, which sends an item-use event and then a UI
 * message. An item the player runs more than 50 past in z is retired with no reward.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.RandomCreateObjects;

import java.util.ArrayList;

//给装备子弹的道具
public class BossFightItemAddEquipped extends BossFightItemBase {
	/**
	 * Set in init to the first enabled item of thunder, micro air vehicle and defense, in that
	 * order.
	 */
	public RandomCreateObjects.PICKABLE_ITEM_TYPE mType;

	protected boolean addToEquippedItem(RandomCreateObjects.PICKABLE_ITEM_TYPE type) {
		// The reward is drawn at random here. Each case sets both the pickable type used by the UI
		// message and the matching item id for the event. t starts as Thunder, so it always holds
		// a type.
		int id = RandomUtil.nextInt(2);
		RandomCreateObjects.PICKABLE_ITEM_TYPE t = RandomCreateObjects.PICKABLE_ITEM_TYPE.Thunder;
		ItemUseEvent event = new ItemUseEvent();
		switch (id) {
		case 0:
			t = RandomCreateObjects.PICKABLE_ITEM_TYPE.Thunder;
			event.itemId = ItemManager.getItemId(ItemType.ETHUNDER);
			break;
		case 1:
			t = RandomCreateObjects.PICKABLE_ITEM_TYPE.Micro_Air_Vehicle;
			event.itemId = ItemManager.getItemId(ItemType.EMICRO_AIR_VEHICLE);
			break;
		case 2:
			t = RandomCreateObjects.PICKABLE_ITEM_TYPE.Defense;
			event.itemId = ItemManager.getItemId(ItemType.EDEFENSE);
			break;
		default :
			break;
		}
		event.level = 0;
		RaceLauncher.sendItemMessage(event);
		
		//本局显示界面
		Message m = Message.obtain();
		// Message.obtain takes a message from Android's pool. what 15 is passed as is, arg1
		// carries t's ordinal and arg2 carries mNumber, which is 1 by default.
		m.what = 15;
		m.arg1 = t.ordinal();
		m.arg2 = mNumber;
		GameViewManager.getInstance().handler.sendMessage(m);
		return true;
	}
	@Override
	protected void init(String boneName, int itemNumber) {
		// super.init must run first, because it fills mObject3ds and sets the collision radius
		// before the loop below uses the models.
		super.init(boneName, itemNumber);
		for(Object3D o : (ArrayList<Object3D>) mObject3ds) {
			o.a(o.e(GameUtil.vectorOrigin), (float)Math.PI);
		}

		// The order sets priority, so thunder wins if both thunder and defense are enabled. If
		// none of the three is enabled, init throws, so the player must own one of them.
		if (mPlayerData.getInventory().isEnabled(ItemType.ETHUNDER))
			mType = RandomCreateObjects.PICKABLE_ITEM_TYPE.Thunder;
		else if (mPlayerData.getInventory().isEnabled(ItemType.EMICRO_AIR_VEHICLE))
			mType = RandomCreateObjects.PICKABLE_ITEM_TYPE.Micro_Air_Vehicle;
		else if (mPlayerData.getInventory().isEnabled(ItemType.EDEFENSE))
			mType = RandomCreateObjects.PICKABLE_ITEM_TYPE.Defense;
		else
			throw new RuntimeException("错误的道具类型: ");

		if (RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold != mType) {
			for (Object3D o : (ArrayList<Object3D>) mObject3ds) {
				ParticleManager.getInstance().spawn(o, "pick_item_light").setUseSkeleton(true);
			}
		}
	}
	
	@Override
	protected void onCreate(AbstractRace race) {
		super.onCreate(race);
		// This must run before init, because the base init passes mScale to each clone. 1.8
		// replaces the default of 3.
		mScale = 1.8f;
	}
	
	@Override
	public void setCollisionRadius() {
		// The value is compared directly with VectorMath.distanceSquared's result, so 1000 is in
		// squared units. It replaces the base's 400.
		mCollisionRadius = 1000;
	}
	
	@Override
	public void update(long deltaTime) {
		if (mVisibility) {
			SimpleVector v = BossAiBase.msTmpVec_0;
			for(Object3D o : (ArrayList<Object3D>) mObject3ds) {
				float distance;
				o.w().a();
				o.a(mItemPos);
				// The argument scales with frame time: a 16 ms frame gives 0.08.
				o.c(0.005f * deltaTime);
				mPlayerObject3d.h(v);
				distance = VectorMath.distanceSquared(mItemPos, v); 
				if (distance < mCollisionRadius) {
					o.b(false);
					SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collect_item);
					mVisibility = false;
					if (!addToEquippedItem(mType))
						GameManager.setPickableCount(mType, mNumber);
				} else if (v.z - mItemPos.z > 50){
					o.b(false);
					mVisibility = false;
				}
			}
		}
	}
}
