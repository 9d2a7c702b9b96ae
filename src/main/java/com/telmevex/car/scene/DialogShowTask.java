/*
 * Runnable posted by LoadingView.showAsync so that showDialog runs on the UI thread.
 */
package com.telmevex.car.scene;

/**
 * 对话框任务
 */
class DialogShowTask implements Runnable {
	final LoadingView owner;

	DialogShowTask(LoadingView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.showDialog();
	}
};
