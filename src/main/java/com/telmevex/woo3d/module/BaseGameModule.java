/*
 * Game modules share a game context and an enabled flag through this base class, and subclasses
 * must supply update(elapsedTime) while the lifecycle hooks default to doing nothing. A new module
 * starts enabled, and after onDestroy getGameContext returns null until setGameContext supplies a
 * context again.
 */
package com.telmevex.woo3d.module;

import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameContextAware;

/**
 * 3D游戏模块的基本类
 */
public abstract class BaseGameModule implements GameContextAware {
	//是否生效
	private boolean mEnable;
	//游戏的AppContext
	private GameContext mGameContext;
	
	public BaseGameModule(final GameContext gameContext) {
		this.mGameContext = gameContext;
		// Every module is enabled as soon as it is constructed.
		this.enable();
	}
	
	@Override
    public final void setGameContext(GameContext gameContext) {
		this.mGameContext = gameContext;
    }
	
	/**
     * 获得App的Context
     */
    public final GameContext getGameContext() {
        return this.mGameContext;
    }
	
	/**
	 * 模块创建好之后调用的方法 
	 */
	public void onCreate(){}
	
	/**
	 * 模块对象使用完之后调用
	 */
	public void onDestroy() {
		// Overrides of onDestroy should call super so the context reference is still released.
		this.mGameContext = null;
	}
	
	/**
	 * 模块对象在使用之前是否需要初始化数据
	 */
	public void reset(){};
	
	public void onPause(){};
	
	public void onResume(){};
	
	/**
	 * 模块对象可用时需要持续运行的处理方法
	 */
	public abstract void update(long elapsedTime);
	
	/**
	 * 让模块对象开始生效
	 */
	public void enable() {
		this.mEnable = true;
	}

	/**
	 * 让模块对象不生效
	 */
	public void disable() {
		this.mEnable = false;
	}
	
	/**
	 * 获取是否生效
	 */
	public boolean isEnable(){
		return this.mEnable;
	}
}
