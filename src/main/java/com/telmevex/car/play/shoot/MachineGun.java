/*
 * Fires a machine gun from a fixed pool of bullets. onAddedToGameEntity reads the fly time and
 * shot interval, builds the pool by reflection and resets every bullet. onUpdate then runs a small
 * state machine: PREPARE turns into SHOOTING on the next update. While SHOOTING, the gun launches
 * the first free bullet each time a full interval has built up, and it advances every bullet on
 * each update. CEASE_FIRE advances the bullets once more and then switches to NONE.
 * onAddedToGameEntity must run before onUpdate, reset or destroy, because the pool is filled only
 * there.
 */
package com.telmevex.car.play.shoot;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.play.components.GunComponent;
import com.telmevex.car.play.components.ShootState;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;

import java.util.ArrayList;

public class MachineGun extends GunComponent
{
	protected static SimpleVector mTempVector_1 = new SimpleVector();
	protected static SimpleVector mTempVector_2 = new SimpleVector();
	protected static SimpleVector mTempVector_3 = new SimpleVector();

	protected String mBulletObjectName = "shoot";

	/**
	 * 是否是玩家接口(用来判断是否播放声音)
	 */
	protected boolean mIsPlayer;

	/**
	 * 子弹能飞多长时间
	 */
	protected long mFlyTime;

	/**
	 * 子弹发射间隔时间
	 */
	protected long mIntervalTime;

	/**
	 * 当前时间累计
	 */
	protected long mIntervalCurrent;

	/**
	 * 子弹的数目
	 */
	protected int mBulletNum;

	/**
	 * 射手的模型组件
	 */
	protected ModelComponent mShooterComModel3D;

	/**
	 * 射手的3D对象
	 */
	protected Object3D mShooterObj;

	protected int mLoseHP = 1;

	/**
	 * 子弹对象,固定分配
	 */
	protected ArrayList mBullets = new ArrayList();

	@Override
	public void destroy()
	{
		super.destroy();

		World world = getGameContext().getWorld();
		for (int i = 0; i < mBulletNum; i++)
		{
			((BulletBase) mBullets.get(i)).destroy(world);
		}
		
		// Once mBullets is null, this component must not be updated or reset again.
		mBullets.clear();
		mBullets = null;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity owner)
	{
		super.onAddedToGameEntity(owner);
		
		// This is read once, when the gun is attached, and it is the only condition that decides
		// whether shots play a sound.
		mIsPlayer = owner.isActive();

		mFlyTime = mBulletInfo.getFlyTime();
		mIntervalTime = mBulletInfo.getInvertalTime();
		// Integer division sets the pool size, e.g. a fly time of 1000 and an interval of 300 give
		// 3 + 2 = 5 bullets. An interval of 0 throws ArithmeticException.
		mBulletNum = (int) (mFlyTime / mIntervalTime) + 2;

		mShooterComModel3D = (ModelComponent) owner.getComponentByType(ComponentType.MODEL3D);
		mShooterObj = mShooterComModel3D.getObject3d();


		mBulletNum = (int) (mFlyTime / mIntervalTime) + 2;
		try
		{
			for (int i = 0; i < mBulletNum; i++)
			{
				// The bullet class is looked up by name in this package, so it must be a
				// BulletBase subclass with an accessible no-argument constructor for newInstance
				// to succeed.
				String name = "com.telmevex.car.play.shoot." + mBulletInfo.getBulletName();
				Class c = Class.forName(name);
				if (c == null)
				{
					throw new RuntimeException(name);
				}
				BulletBase b = (BulletBase) c.newInstance();
				// Each bullet is initialized and then reset before it joins the pool, so every
				// pooled bullet starts out idle.
				b.onInit(mRaceData, getGameContext().getWorld(), mGameEntity,
						mShooterObj, mBulletInfo);
				b.reset();
				mBullets.add(b);
			}
		} catch (ClassNotFoundException e)
		{
			throw new RuntimeException(e.toString() + "com.telmevex.car.play.shoot." + mBulletInfo.getBulletName());
		} catch (InstantiationException e)
		{
			throw new RuntimeException(e.toString() + "com.telmevex.car.play.shoot." + mBulletInfo.getBulletName());
		} catch (IllegalAccessException e)
		{
			throw new RuntimeException(e.toString() + "com.telmevex.car.play.shoot." + mBulletInfo.getBulletName());
		}
	}

	@Override
	public void onUpdate(long delta)
	{
		super.onUpdate(delta);
		if (mShootStat == ShootState.NONE)
		{
			return;
		}
		switch (mShootStat)
		{
		case PREPARE:
			// The PREPARE update only switches state. It adds no time and moves no bullets.
			mShootStat = ShootState.SHOOTING;
			break;
		case SHOOTING:
			// 计算是否能发射下一颗子弹
			mIntervalCurrent += delta;
			// The comparison is strict and the leftover time is carried over. With an interval of
			// 100 and 130 accumulated, one bullet fires and 30 remains. At most one bullet fires
			// per update, even when delta covers several intervals.
			if (mIntervalCurrent > mIntervalTime)
			{
				mIntervalCurrent -= mIntervalTime;
				// Only the first bullet that can shoot is launched. If none is free, no shot is
				// fired, but the interval has already been used up.
				for (int i = 0; i < mBulletNum; i++)
				{
					BulletBase b = (BulletBase) mBullets.get(i);
					if (b.canShoot())
					{
						if (mIsPlayer)
						{
							SoundPlayer.getInstance().playSoundOnce(
									((BulletLevelInfo.BulletModel) mBulletInfo.getBulletModels().get(0)).getBulletSound());
						}
						b.readyToShoot();
						break;
					}
				}
			}
			// 子弹飞行
			for (int i = 0; i < mBulletNum; i++)
			{
				((BulletBase) mBullets.get(i)).update(delta);
			}
			break;
		// Bullets get one final advance here. After the switch to NONE, onUpdate returns early and
		// bullets still in flight are no longer advanced.
		case CEASE_FIRE:
			for (int i = 0; i < mBulletNum; i++)
			{
				((BulletBase) mBullets.get(i)).update(delta);
			}
			mShootStat = ShootState.NONE;
			break;
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		// Reset is passed on to every pooled bullet, so all of them go back to their initial
		// state.
		for (int i = 0; i < mBulletNum; i++)
		{
			((BulletBase) mBullets.get(i)).reset();
		}
	}
}
