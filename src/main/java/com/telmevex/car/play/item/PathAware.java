package com.telmevex.car.play.item;

/**
 * 道具使用者的标记接口（ItemUseEvent.pathAware）
 */
public interface PathAware {
}
