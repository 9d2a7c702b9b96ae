/*
 * Base for event reporting, where mapOf builds a one-entry HashMap for the common single-parameter
 * event passed to onEvent.
 */
package com.telmevex.thirdparty.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class EventReporter {

	/**
	 * 事件工具方法, 创建只含一个键值对的事件参数
	 */
	public static Map mapOf(String key, String value) {
		Map map = new HashMap(1);
		map.put(key, value);
		return map;
	}
	
	public abstract void onEvent(Context ctx, String eventId, Map map);
}
