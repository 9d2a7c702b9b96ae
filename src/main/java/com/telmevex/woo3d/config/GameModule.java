/*
 * Contract for a module initialized with an Android Context that reports its state, priority and
 * numeric id.
 */
package com.telmevex.woo3d.config;

import android.content.Context;

public interface GameModule {
	/*
	 * 模块初始化
	 */
	void initialize(Context context);
	
	/*
	 * 判断模块是否已经初始化
	 */
	boolean isInitialized();
	
	/*
	 * 判断模块是否开启
	 */
	boolean isEnabled();
	
	/*
	 * 模块初始化优先级
	 */
	int getPriority();
	
	int getId();
}
