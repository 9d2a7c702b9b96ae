/*
 * Runnable posted by LoadingView.setProgress that writes the value as percentage text and onto the
 * bar, for example 40 gives "40%" and bar 40.
 */
package com.telmevex.car.scene;

/**
 * 进度更新
 */
class ProgressUpdater implements Runnable {
	final LoadingView owner;
	private final int progress;

	ProgressUpdater(LoadingView owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		String pro = progress + "%";
		owner.loadingInfoText.setText(pro);
		
		// 99%时进度条显示为97
		if (progress == 99) {
			owner.progressBar.setProgress(progress - 2);
		} else {
			owner.progressBar.setProgress(progress);
		}
	}
}
