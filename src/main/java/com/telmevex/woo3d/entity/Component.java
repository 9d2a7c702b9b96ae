package com.telmevex.woo3d.entity;

import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameContextAware;

/**
 * 组件对象，所有的组件必须从此类继承，生命周期和管理将由游戏实体管理器应用程序在特定的时候调用
 * 
 */
public abstract class Component implements GameContextAware {

	/**
	 * 此组件所属的对象，在这个组件被移除之前，这个对象是不会改变的
	 */
	protected GameEntity mGameEntity;
	
	/**
	 * 该组件是否已添加
	 */
    private boolean mHasAddedToGameEntity;
    
	
	/**
	 * 销毁方法，默认实现不做任何事情
	 */
	public void destroy() {
		
	}
	
	/**
	 * 获取组件类型，对于每个组件类，这个函数将返回一个常数，
	 * 这个函数也将被用作组件的标识符
	 * @return 组件类型
	 */
	public abstract ComponentType getType();
	
	/**
	 * 此组件被重置时调用，默认实现不做任何事情
	 */
	public void reset() {}
	

	/**
	 * 获取游戏上下文，默认实现中，所有组件将是同一个游戏上下文的
	 * @return 游戏上下文
	 */
	public GameContext getGameContext() {
		return getParentGameEntity().getGameContext();
	}

	/**
	 * 获取父节点的另一个组件，这个方法只能在组件添加到游戏实体后调用
	 */
	public final Component getComponent(ComponentType type) {
		return getParentGameEntity().getComponentByType(type);
	}

	/**
	 * 获取父节点实体对象
	 * @return 所属的父节点游戏实体，如果尚未添加到实体，则将返回null
	 */
	public final GameEntity getParentGameEntity() {
		return mGameEntity;
	}

	
	  
    /**
     * 此方法不应被调用，调用时将抛出异常
     *
     * @param gamecontext
     *            此实体部分的相关联的游戏上下文
     */
    @Override
    public void setGameContext(GameContext gamecontext)
    {
        throw new RuntimeException("shouldn't call this!");
    }

	/**
	 * 当组件添加到一个新的实体时调用
	 * @param entity 游戏实体
	 */
	protected void onAddedToGameEntity(GameEntity entity) 
	{
		mGameEntity = entity;
		mHasAddedToGameEntity = true;
	}
	
	
	/**
	 * 当实体（或者组件）将被移除时调用，默认行为是清除所属实体并重置添加状态
	 */
	protected void onRemove()
	{
		mGameEntity = null;
		mHasAddedToGameEntity = false;
	}
	

	/**
	 * 该组件是否已添加
	 */
    protected final boolean hasAddedToGameEntity()
    {
        return mHasAddedToGameEntity;
    }

	/**
	 * 组件类型，标识符
	 * 
	 */
	public enum ComponentType 
	{
		SCORE, // 积分
	    BUFF, // 状态
	    EFFECT,
	    PRIZE, // 游戏奖品
		MODEL3D, // 3D模型
	    MOVE, // 移动
	    WAYPOINT, 
	    COLLISION, // 碰撞
	    CONTROLLER, // 控制器
	    AI,
	    RANDOM,  // 随机
	    HANDLER, 
	    ITEM, // 道具
	    WEAPON, // 武器
	    SKILL, // 技能
	    ANIMATION_CONTROLLER, // 动画控制
	    TIME,
	    GOLD_CARRIER, // 金币装载
	    ITEM_BOSS, // boss上的道具
	    GUN, // 枪
	}
}
