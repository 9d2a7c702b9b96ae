/*
 * Callback through which a component receives the shared GameContext instance.
 */
package com.telmevex.woo3d.context;

/**
 * 争取可以用依赖注入的方式来减小这个上下文的存在？
 */
public interface GameContextAware {
    void setGameContext(GameContext context);
}
