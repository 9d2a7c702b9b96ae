/*
 * Base for mission tracking: each mission is reported as begun, then as failed or completed, all
 * keyed by the same id.
 */
package com.telmevex.thirdparty.report;

public abstract class MissionReporter {

	/**
	 * 开始任务
	 */
	public abstract void onBegin(String id);
	
	/**
	 * 任务失败
	 */
	public abstract void onFailed(String id, String reason);
	
	/**
	 * 任务成功 
	 */
	public abstract void onCompleted(String id);

}
