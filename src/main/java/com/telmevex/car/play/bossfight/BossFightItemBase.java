/*
 * Shared base for boss-fight pickups and obstacles. onCreate must run first, because it stores the
 * race and looks up the boss, the player's save data, entity and model, which init, showItem and
 * the subclasses' update all use. init clones a named model once per item into the world, and
 * showItem positions the clones and sets mVisibility. onReset and onDestroy then release the
 * clones. After onDestroy, mObject3ds is null, so no further calls may be made.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.SaveData;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;

import java.util.ArrayList;

//掉落道具基类
public abstract class BossFightItemBase {
	/**
	 * This is only the starting value of mCollisionRadius, because init replaces it through
	 * setCollisionRadius.
	 */
	protected static final float COLLISION_RADIUS = 20f;
	protected SaveData mPlayerData;
	protected Object3D mPlayerObject3d;
	protected GameEntity mPlayerEntity;
	protected GameEntity mBoss;
	protected float mScale = 3f;
	/**
	 * Raw list holding one cloned Object3D per item; subclasses cast it when iterating.
	 */
	protected ArrayList mObject3ds = new ArrayList();
	protected float mProbability;
	/**
	 * Gates the subclasses' update. It is false after init and after a pickup or a miss, and true
	 * after showItem.
	 */
	protected boolean mVisibility;
	protected SimpleVector mItemPos = new SimpleVector();
	protected float mCollisionRadius = COLLISION_RADIUS;	//碰撞半径
	protected int mNumber = 1;
	protected AbstractRace mRace;

	public ArrayList getObject3d() {
		return mObject3ds;
	}

	//创建道具模型并加入场景
	protected void init(String boneName, int itemNumber) {
		for(int i = 0; i < itemNumber; i++) {
			Object3D o;
			// Each clone comes from Res.models under boneName. An itemNumber of 0 leaves the list
			// empty, but the radius is still set.
			o = WheelAnimator.cloneWithState((Object3D)Res.models.get(boneName), true, true);
			o.b(false);
			mVisibility = false;
			o.e(mScale);
			o.b(256);
			mRace.getGameContext().getWorld().b(o);
			mObject3ds.add(o);
		}
		// This is called last, so a subclass override wins over the field default.
		setCollisionRadius();
	}
	
	protected void onCreate(AbstractRace race) {
		mRace = race;
		mBoss = race.getRaceData().bossCar;
		mPlayerData = GameInfo.getInstance().getResource();
		mPlayerEntity = mRace.getRaceData().playerCar;
		mPlayerObject3d = ((ModelComponent)mPlayerEntity.getComponentByType(Component.ComponentType.MODEL3D)).getObject3d();
	}
	
	protected void onDestroy() {
		for(Object3D o : (ArrayList<Object3D>) mObject3ds) {
			o.b(false);
			mRace.getGameContext().getWorld().a(o);
		}
		mObject3ds.clear();
		// The list is nulled after clearing, so calling onReset or init after onDestroy throws a
		// NullPointerException.
		mObject3ds = null;
	}
	
	protected void onReset() {
		for(Object3D o : (ArrayList<Object3D>) mObject3ds) {
			o.b(false);
		}
	}
	
	//设置碰撞半径，不同的道具有不同的碰撞半径
	protected void setCollisionRadius() {
		mCollisionRadius = 400;
	}
	
	//在主角前方的随机位置显示道具
	protected void showItem() {
		mVisibility = true;
		SimpleVector v = GameUtil.vectorUp;
		mPlayerObject3d.h(v);
		v.x = 0;
		SimpleVector offset = GameUtil.vectorBack;
		offset.b(0, 0, 1000);
		// For example, a Math.random() value of 0.5 gives (-137.5 + 275) * 0.5 = 68.75. The full
		// range runs from -68.75 up to just under 206.25.
		offset.x = (float) (-137.5 + Math.random() * 550.0) * 0.5f;
		v.l(offset);
		for(Object3D o : (ArrayList<Object3D>) mObject3ds) {
			o.b(true);
			o.w().a();
			o.a(v);
			o.h(mItemPos);
		}
	}
	
	public void update(long deltaTime) {
	}
}
