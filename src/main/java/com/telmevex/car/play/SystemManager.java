/*
 * Keeps an ordered list of RaceSystem objects behind a static instance, which create makes and
 * destroy drops, and relays each race phase to those systems. Every phase method calls the
 * matching hook on every registered system, in the order they were added. create replaces any
 * earlier instance with an empty list, and getInstance returns null before create or after
 * destroy.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.scene.level.LevelStar;

import java.util.ArrayList;

/**
 * 管理一场比赛的所有system, 按比赛状态调用它们
 */
public class SystemManager {
	private static SystemManager sInstance;

	/**
	 * Raw list of RaceSystem entries; 30 is only the starting capacity, not a limit.
	 */
	private ArrayList mSystems = new ArrayList(30);

	public static void create() {
		sInstance = new SystemManager();
	}

	public static void destroy() {
		sInstance = null;
	}

	public static SystemManager getInstance() {
		return sInstance;
	}

	public void addSystem(RaceSystem system) {
		mSystems.add(system);
	}

	/**
	 * Linear search that returns the first system of a matching type, so a later system of the
	 * same type is never found. Returns null when nothing matches.
	 */
	public RaceSystem getSystem(SystemType type) {
		for (int i = 0; i < mSystems.size(); i++) {
			RaceSystem system = (RaceSystem)mSystems.get(i);
			if (system.getType() == type) {
				return system;
			}
		}
		return null;
	}

	public TaskSystem getTaskSystem() {
		return (TaskSystem)getSystem(SystemType.ETaskSystem);
	}

	/** 被KO或被警察抓住(3505)时为true: 任务失效, 比赛判负(不记星级) */
	public void setSuccess(boolean success) {
		// Passes the flag straight to setDisabled. This method and getStar require that a
		// TaskSystem was added, because getTaskSystem otherwise yields null.
		getTaskSystem().setDisabled(success);
	}

	/** 比赛结果的星级, 判负时无效 */
	public LevelStar getStar() {
		return getTaskSystem().getCurrentState();
	}

	/** 创建所有system; 它们在比赛开始前的重新开始(3402)时回到初始数据 */
	public void init() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onCreate();
		}
	}

	public void preStart() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onPreStart();
		}
	}

	public void start() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onStart();
		}
	}

	public void pause() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onPause();
		}
	}

	public void resume() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onResume();
		}
	}

	public void finishing() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onFinishing();
		}
	}

	public void finish() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onFinished();
		}
	}

	/** 重新开始: 所有system回到初始数据 */
	public void restart() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).reset();
		}
	}

	/** 退出比赛 */
	public void release() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onQuit();
		}
	}

	/** 销毁所有system */
	public void clear() {
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onDestroy();
		}
	}

	/** 移除所有system */
	public void stopAll() {
		// Calls onRemoved on each system and then empties the list, so later phase calls reach no
		// system until new ones are added.
		for (int i = 0; i < mSystems.size(); i++) {
			((RaceSystem)mSystems.get(i)).onRemoved();
		}
		mSystems.clear();
	}
}
