/*
 * Represents a named game object that holds at most one component per ComponentType in a map and
 * dispatches events to three listener lists. Callers fill the entity, time and update lists
 * through their getters, which return the lists themselves. The fire methods then walk each list
 * by index, skip null entries and cast the rest to Trigger. Adding a component stores it and then
 * calls its onAddedToGameEntity; removeAllComponents calls onRemove on each component before
 * clearing the map.
 */
package com.telmevex.woo3d.entity;

import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameContextAware;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.message.Trigger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class GameEntity implements GameContextAware {

	/**
	 * 该实体对象包含的组件，由它们的组件类型进行标识
	 */
	private HashMap components;
	
	/**
	 * False until setActive is called; this class only stores the flag and reports it through
	 * isActive.
	 */
	private boolean active;
	
	/**
	 * Entries must be Trigger instances or null, or the cast in the fire methods throws.
	 */
	private ArrayList entityListeners = new ArrayList();
	
	private ArrayList timeListeners = new ArrayList();
	
	private ArrayList updateListeners= new ArrayList();
	
	/**
	 * 对象名称
	 */
	private String name;
	
	/**
	 * 游戏上下文对象，里边包含有3D引擎的相关对象
	 */
	private GameContext gameContext;
	
	/**
	 * Only stored and returned here; null until setHandler is called.
	 */
	private EntityHandler handler;
	
    /**
     * 私有构造
     */
    private GameEntity(String name, GameContext gameContext) {
    	// The capacity of 16 matches the limit checked at the end of addComponent.
    	components = new HashMap(16);
    	this.name = name;
    	this.gameContext = gameContext;
    }
        
    /**
     * 创建一个游戏实体
     *
     * @return 游戏实体
     */
    public static GameEntity create(String name, GameContext gameContext) {     
        GameEntity entity = new GameEntity(name, gameContext);
        return entity;
    }
	
    /**
     * 根据组件类型获取组件
     * @param type 要获取的组件的类型，如果这个组件存在，则返回，否则返回null
     * @return 指定类型的组件，可能为null
     */
    public final Component getComponentByType(ComponentType type) { 	
		return (Component) components.get(type);
	}
    
    public void fireTimeEvent(long span) {
    	// The size is re-read on each pass, so a listener appended during dispatch is also called
    	// in this pass.
    	for(int i=0;i<timeListeners.size();i++){
    		if(timeListeners.get(i) != null){
    			((Trigger)timeListeners.get(i)).onTriggered(span);
    		}   		
    	}
    }
    
	/**
	 * 添加组件
	 */
	public final void addComponent(Component c) {
		ComponentType type = c.getType();
		if (type == null) {
			throw new RuntimeException("组件类型为null! "); 
		}
		
		// A second component of the same type is rejected, and the first one stays registered.
		if (components.containsKey(type)) {
			throw new RuntimeException("已经添加过相同类型的的组件了： " 
					+ c.getType());
		}
		
		components.put(type, c);
		// The map entry exists before this callback runs, so the component can already find itself
		// through getComponentByType.
		c.onAddedToGameEntity(this);
		DebugUtils.checkTrue(components.size() <= 16);
	}
	
	public void fireEntityEvent(GameEntity triggerer){
		for(int i=0;i<entityListeners.size();i++){
			if(entityListeners.get(i) != null){
				((Trigger)entityListeners.get(i)).onTriggered(triggerer);
			}   		
		}
	}
	
	public void fireEntityEventWithValue(GameEntity triggerer, float value)  {
		for(int i=0;i<entityListeners.size();i++){
			if(entityListeners.get(i) != null){
				((Trigger)entityListeners.get(i)).onTriggered(triggerer, value);
			}   		
		}
	}
	
	public void setHandler(EntityHandler handler) {
		this.handler = handler;
	}
	
	/**
	 * 设置名称
	 */
	public final void setName(String name) {
		this.name = name;
	}
	
	public void setActive(boolean enable) {
		this.active = enable;
	}
	
	public boolean isActive(){
		return this.active;
	}
	
	/**
	 * 获取当前实体所关联的游戏上下文
	 */
	public final GameContext getGameContext() {
		return gameContext;
	}
	
	public EntityHandler getHandler() {
		return handler;
	}

	public final void removeComponent(ComponentType type) {
		// Only drops the map entry and does not call onRemove, unlike removeAllComponents; an
		// absent type is ignored.
		components.remove(type);
	}
	
	public final String getName() {
		return name;
	}

	/**
	 * 将所有的组件从此对象中移除
	 */
	public final void removeAllComponents() {
		Collection values = components.values();
		//遍历值，回调每个组件的onRemove()方法
        for(Iterator iterator = values.iterator(); iterator.hasNext();) { 
        	Component c = (Component) iterator.next();
        	c.onRemove();         
        }
		// Clearing only after the loop means every component was still registered while its
		// onRemove ran.
		components.clear();
	}
	
	public ArrayList getEntityListeners() {
		return entityListeners;
	}
	
	public ArrayList getTimeListeners() {
		return timeListeners;
	}
	
	public ArrayList getUpdateListeners() {
		return updateListeners;
	}
		
	/**
	 * Update listeners receive null as their trigger argument.
	 */
	public void fireUpdate(){
		for(int i=0;i<updateListeners.size();i++){
			if(updateListeners.get(i) != null){
				((Trigger)updateListeners.get(i)).onTriggered(null);
			}
		}
	}
	
	/**
	 * 设置游戏上下文
	 */
	@Override
	public final void setGameContext(GameContext gameContext) {
		this.gameContext = gameContext;
		
	}
	
	@Override
	public final String toString() {
		return getName();
	}
	
	
}
